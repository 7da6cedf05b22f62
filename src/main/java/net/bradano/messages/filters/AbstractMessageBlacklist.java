package net.bradano.messages.filters;

import net.bradano.messages.AbstractMessage;

/**
 * Same contract as AbstractBlacklist, but MessageModerator only accepts AbstractBlacklist.
 */
public interface AbstractMessageBlacklist {
	public boolean isBlacklisted(AbstractMessage message);
}
