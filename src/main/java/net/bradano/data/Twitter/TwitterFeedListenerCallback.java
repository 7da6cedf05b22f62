package net.bradano.data.Twitter;

/**
 * Both methods receive the listener that fired the alert.
 */
public interface TwitterFeedListenerCallback {
	public void newItemAlert(TwitterFeedListener cgmn);
	public void stateChangeAlert(TwitterFeedListener cgmn);
}
