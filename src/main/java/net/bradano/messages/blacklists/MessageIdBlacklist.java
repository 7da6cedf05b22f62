/*
 * Flags a message whose numeric id, written in decimal, equals any list entry exactly; a partial
 * match does not count.
 */
package net.bradano.messages.blacklists;

import net.bradano.messages.AbstractMessage;
import net.bradano.messages.filters.AbstractBlacklist;
import net.bradano.utils.SmartStringList;

public class MessageIdBlacklist extends SmartStringList implements AbstractBlacklist {
	@Override
	public synchronized boolean isBlacklisted(AbstractMessage message) {
		String id = Long.toString(message.getId()) ;

		for (String blacklistItem : this) {
			int comp = (ignoreCase)? id.compareToIgnoreCase(blacklistItem.toLowerCase()) : id.compareTo(blacklistItem) ;
			// Example: id 42 matches entry "42" but not "420".
			if (comp == 0) return true ;
		}

		return false;
	}
}
