package net.bradano.messages.blacklists;

import net.bradano.messages.AbstractMessage;
import net.bradano.messages.filters.AbstractBlacklist;
import net.bradano.utils.SmartStringList;

public class MessageContentBlacklist extends SmartStringList implements AbstractBlacklist {
	boolean ignoreCase = true;

	@Override
	public boolean isBlacklisted(AbstractMessage message) {
		for (String blacklistItem : this) {
			// Only the message text is lowercased, so entries containing capitals cannot match.
			if (message.getMessage().toLowerCase().indexOf(blacklistItem) > -1) {
				return true;
			}
		}
		return false;
	}
}
