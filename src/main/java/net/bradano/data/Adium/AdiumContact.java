/*
 * Keeps one contact's status history: every event is appended to a list, and events keyed Idle or
 * Online (in any letter case) also update the idle flag and time, or the online flag.
 */
package net.bradano.data.Adium;

import java.util.ArrayList;

public class AdiumContact{
	String         uid = null;
	long           idleTime = -1;
	boolean        isIdle = false;
	boolean        isOnline = false;
	ArrayList<AdiumStatusEvent>  allEventsByContact = new ArrayList<AdiumStatusEvent>();

	public AdiumContact(String _uid){
		uid =_uid;
	}

	public void addEvent(AdiumStatusEvent ase){
		allEventsByContact.add(ase);

		//add a check for the adium idle tag
		if(ase.getKey().compareToIgnoreCase("Idle") == 0){
			// The value must parse as a long, or a NumberFormatException escapes after the event
			// was already stored.
			long value = Long.parseLong(ase.getValue());
			isIdle = value > 0;
			idleTime = value;
		}

		else if(ase.getKey().compareToIgnoreCase("Online") == 0){
			long value = Long.parseLong(ase.getValue());
			isOnline = value > 0;
		}
	}

	@Override
	public String toString() {
		return uid;
	}
}
