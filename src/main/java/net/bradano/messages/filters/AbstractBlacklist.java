package net.bradano.messages.filters;

import net.bradano.messages.AbstractMessage;

/**
 * Blacklists implement this and are added to a {@link MessageModerator}.
 */
public interface AbstractBlacklist {
	/**
	 * Return true to make the moderator skip this message.
	 */
	public boolean isBlacklisted(AbstractMessage message);
}
