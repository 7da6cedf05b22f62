package net.bradano.messages.filters;

import net.bradano.messages.AbstractMessage;

/**
 * Same contract as AbstractBlacklist, so MessageModerator accepts these blacklists too.
 */
public interface AbstractMessageBlacklist extends AbstractBlacklist {
	public boolean isBlacklisted(AbstractMessage message);
}
