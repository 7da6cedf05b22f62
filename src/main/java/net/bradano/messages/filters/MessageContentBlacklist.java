package net.bradano.messages.filters;

import net.bradano.messages.AbstractMessage;

public class MessageContentBlacklist extends SmartStringSet implements AbstractMessageBlacklist {
	boolean ignoreCase = true;

	@Override
	public boolean isBlacklisted(AbstractMessage message) {
		for (String blacklistItem : this) {
			// This is a substring test on the lowercased text, so entries containing capitals
			// cannot match.
			if (message.getMessage().toLowerCase().indexOf(blacklistItem) > -1) {
				return true;
			}
		}
		return false;
	}
}
