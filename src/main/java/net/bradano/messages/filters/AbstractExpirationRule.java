package net.bradano.messages.filters;

import net.bradano.messages.AbstractMessage;

/**
 * A MessageModerator consults its rules, and any single rule returning true gets the message
 * removed.
 */
public interface AbstractExpirationRule {
	/**
	 * If this message is identified as expired, returns true to mark the message
	 * for {@link net.bradano.messages.MessageManager} removal.
	 * @param message an {@link AbstractMessage} under scrutiny
	 * @return true if this message is expired, false otherwise
	 */
	public boolean isExpired(AbstractMessage message); 
}
