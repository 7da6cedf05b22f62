package net.bradano.data.feeds;

/**
 * Same alerts as ItemListenerCallback, overloaded to take a GenericFeedListener.
 */
public interface GenericFeedListenerCallback extends ItemListenerCallback
{
	/** Called whenever we receive a new item */
    public void newItemAlert(GenericFeedListener listener);

	/** Called whenever the state of the listener changes */
    public void itemListenerStateAlert(GenericFeedListener listener);
}
