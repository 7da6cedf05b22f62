/*
 * Declares the two ways a source hands out messages: next or random.
 */
package net.bradano.messages;

public interface MessageSource<T> {
	public T getNextMessage() ;
	public T getRandomMessage() ;
}
