/*
 * Adds put overloads to a String-to-String HashMap that store boxed primitives as their string
 * form and treat a null value as removal of the key, so these overloads never add an entry for
 * null. Each returns the previous string value for the key, as HashMap.put and remove do.
 */
package net.bradano.utils;

import java.util.HashMap;

/**
 * String map where putting a null value removes the key.<br>
 * <br>
 * Boxed primitives are stored as strings:<br>
 * put("MaxSpeed", 2.0f);<br>
 * put("NumChan", 2);
 *
 */
public class NullRemoveableDoubleStringHashMap extends HashMap<String, String> {
	private static final long serialVersionUID = 3575789183989938077L;

	public NullRemoveableDoubleStringHashMap(){

	}

	// ----------------------------------------------------------------------------------------------------
	// Boxed Primitives
	// ----------------------------------------------------------------------------------------------------
	public String put(String key, Character value){
		if(value == null)
			return remove(key);
		// The String argument makes this call resolve to the inherited HashMap.put, not back into
		// these overloads.
		return put(key, Character.toString(value));
	}

	public String put(String key, Integer value){
		if(value == null)
			return remove(key);
		return put(key, Integer.toString(value));
	}

	public String put(String key, Long value){
		if(value == null)
			return remove(key);
		return put(key, Long.toString(value));
	}

	public String put(String key, Float value){
		if(value == null)
			return remove(key);
		return put(key, Float.toString(value));
	}

	public String put(String key, Double value){
		if(value == null)
			return remove(key);
		return put(key, Double.toString(value));
	}

	public String put(String key, Boolean value, boolean numerical){
		if(value == null)
			return remove(key);
		// With numerical set, true is stored as "1" and false as "0"; otherwise as "true" or
		// "false", which is what put(key, Boolean) uses.
		if(numerical)
			return put(key, (value)?"1":"0");
		return put(key, Boolean.toString(value));
	}

	public String put(String key, Boolean value){
		return put(key, value, false);
	}

}
