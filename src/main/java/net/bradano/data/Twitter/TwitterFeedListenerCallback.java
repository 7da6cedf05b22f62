/*
 * Receives alerts from a TwitterFeedListener when new items arrive or its state changes.
 */
package net.bradano.data.Twitter;

public interface TwitterFeedListenerCallback {
	public void newItemAlert(TwitterFeedListener listener);
	public void stateChangeAlert(TwitterFeedListener listener);
}
