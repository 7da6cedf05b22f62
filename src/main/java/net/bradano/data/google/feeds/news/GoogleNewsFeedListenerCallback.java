/*
 * Receives the listener itself when it reports new items or a state change.
 */
package net.bradano.data.google.feeds.news;

public interface GoogleNewsFeedListenerCallback {
	public void newItemAlert(GoogleNewsFeedListener gnfl);
	public void stateChangeAlert(GoogleNewsFeedListener gnfl);
}
