/*
 * Adds typed getters to java.util.Properties: each looks up the key with the default turned into a
 * string as fallback, then parses the result, so a missing key yields the default. The numeric
 * getters throw NumberFormatException on a value that does not parse, and the boolean getter gives
 * false for anything but "true" in any case.
 */
package net.bradano.utils;

import java.util.Properties;

public class SimpleProperties extends Properties{
	public boolean getBooleanProperty(String id, boolean defaultValue){
		return Boolean.parseBoolean(getProperty(id, String.valueOf(defaultValue)));
	}

	public String getStringProperty(String id, String defaultValue){
		return getProperty(id, defaultValue);
	}

	public double getDoubleProperty(String id, double defaultValue){
		return Double.parseDouble(getProperty(id, String.valueOf(defaultValue)));
	}

	public float getFloatProperty(String id, float defaultValue){
		return Float.parseFloat(getProperty(id, String.valueOf(defaultValue)));
	}

	public int getIntProperty(String id, int defaultValue){
		return Integer.parseInt(getProperty(id, String.valueOf(defaultValue)));
	}

	public char getCharProperty(String id, char defaultValue){
		// Only the first character is kept; an empty stored value throws
		// StringIndexOutOfBoundsException.
		return getProperty(id, String.valueOf(defaultValue)).charAt(0);
	}
}
