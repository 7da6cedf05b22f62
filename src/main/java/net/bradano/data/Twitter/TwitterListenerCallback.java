/*
 * Receives new-item and state-change notifications from a TwitterListener it is registered with.
 */
package net.bradano.data.Twitter;

public interface TwitterListenerCallback
{
    public void newItemAlert(TwitterListener tl);

    public void stateChangeAlert(TwitterListener tl);
}
