package net.bradano.messages.filters;

/**
 * Filters a message string and returns the result. A {@link MessageModerator} applies its filters
 * one after another, each receiving the output of the previous one.
 */
public interface AbstractFilter {
	/**
	 * The returned string becomes the next filter's input.
	 */
	public String filter(String originalMessage);
}
