/*
 * Receives new-item and state-change notifications from a blog feed listener.
 */
package net.bradano.data.google.feeds.blogs;

public interface GoogleBlogFeedListenerCallback
{
public void newItemAlert(GoogleBlogFeedListener t);

public void stateChangeAlert(GoogleBlogFeedListener t);
}
