package net.bradano.data.feeds;

/**
 * Each alert receives the listener itself, which is also the item list.
 */
public interface ItemListenerCallback
{
	/** Called whenever we receive a new item */
    public void newItemAlert(ItemListener listener);

	/** Called whenever the state of the listener changes */
    public void itemListenerStateAlert(ItemListener listener);
}
