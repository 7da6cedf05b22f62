/*
 * Flags a message whose decimal id string equals any entry exactly, so id 7 matches "7" but not
 * "07"; entries can be reloaded from a watched file.
 */
package net.bradano.messages.filters;

import net.bradano.messages.AbstractMessage;

public class MessageIdBlacklist extends SmartStringSet implements AbstractMessageBlacklist {
	@Override
	public synchronized boolean isBlacklisted(AbstractMessage message) {
		String id = Long.toString(message.getId()) ;

		for (String blacklistItem : this) {
			int comp = (ignoreCase)? id.compareToIgnoreCase(blacklistItem.toLowerCase()) : id.compareTo(blacklistItem) ;
			if (comp == 0) return true ;
		}

		return false;
	}
}
