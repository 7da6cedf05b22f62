/*
 * Holds one row of the status events table: row id, timestamp, contact uid, key and value. All
 * five are set in the constructor and read through getters.
 */
package net.bradano.data.Adium;

import java.util.Date;

public class AdiumStatusEvent {
	long     rowID = -1;
	Date     timestamp;
	String   uid = null;
	String   key = null;
	String   value = null;
	
	public AdiumStatusEvent(long _rowID, Date _timestamp, String _uid, String _key, String _value){
		rowID = _rowID;
		timestamp = _timestamp;
		uid = _uid;
		key = _key;
		value = _value;
	}
	
	public long getRowID() {
		return rowID;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getUid() {
		return uid;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Renders as [rowID|timestamp|uid|key|value]; a null field appears as the text "null".
		StringBuilder ret = new StringBuilder();
		ret.append("[");
		ret.append(rowID);
		ret.append("|");
		ret.append(timestamp);
		ret.append("|");
		ret.append(uid);
		ret.append("|");
		ret.append(key);
		ret.append("|");
		ret.append(value);
		ret.append("]");
		
		return ret.toString();
	}
}
