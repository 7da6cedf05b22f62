package net.bradano.messages.filters;

import net.bradano.messages.AbstractMessage;

public class MessageContentBlacklist extends SmartStringSet implements AbstractMessageBlacklist {
	boolean ignoreCase = true;

	@Override
	public synchronized boolean isBlacklisted(AbstractMessage message) {
		for (String blacklistItem : this) {
			// This is a substring test on the lowercased text and entry.
			if (message.getMessage().toLowerCase().indexOf(blacklistItem.toLowerCase()) > -1) {
				return true;
			}
		}
		return false;
	}
}
