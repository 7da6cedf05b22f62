/*
 * Flags a message whose text contains any list entry as a substring, lowercasing both sides so
 * letter case never matters.
 */
package net.bradano.messages.blacklists;

import net.bradano.messages.AbstractMessage;
import net.bradano.messages.filters.AbstractBlacklist;
import net.bradano.utils.SmartStringList;

public class MessageContentBlacklist extends SmartStringList implements AbstractBlacklist {
	boolean ignoreCase = true;

	@Override
	public synchronized boolean isBlacklisted(AbstractMessage message) {
		for (String blacklistItem : this) {
			// Example: entry "Spam" matches text "no SPAMMING".
			if (message.getMessage().toLowerCase().indexOf(blacklistItem.toLowerCase()) > -1) {
				return true;
			}
		}
		return false;
	}
}
