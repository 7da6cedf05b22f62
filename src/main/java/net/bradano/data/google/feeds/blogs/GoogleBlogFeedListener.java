/*
 * Polls a blog search feed whose URL comes from the current query parameters, turns each entry
 * into a blog item through the parser and stores it in the base listener keyed by id. Registered
 * callbacks are told when new items arrive and when state changes.
 */
package net.bradano.data.google.feeds.blogs;

import com.sun.syndication.feed.synd.SyndEntryImpl;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;

import net.bradano.data.feeds.GenericFeedListener;
import net.bradano.data.google.queries.GoogleBlogSearchQueryParameters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleBlogFeedListener extends GenericFeedListener<GoogleBlogFeedItem>
{
private static final long serialVersionUID = 6397339547436420808L;

static final Logger logger = LoggerFactory.getLogger(GoogleBlogFeedListener.class.getName());

GoogleBlogSearchQueryParameters query = new GoogleBlogSearchQueryParameters();

/**
 * A set, so adding the same callback twice has no effect and addCallback then returns false.
 */
HashSet<GoogleBlogFeedListenerCallback> callbacks = new HashSet<GoogleBlogFeedListenerCallback>();

ArrayList<GoogleBlogFeedItem> entries = new ArrayList<GoogleBlogFeedItem>();

public GoogleBlogFeedListener()
{
  super();

  // default sorting for blogs
  sorter = PUBLISHED_SORT;
}

@Override
public void retrieveNewItemsFromSource()
{
  try
  {
    // The URL is rebuilt on every poll, so a query swapped in through setQuery is used from the
    // next retrieval.
    refresh(query.generateAtomFeedURL().toURL());
  }
  catch (MalformedURLException e)
  {
    // A bad URL is only printed; the poll is skipped and nothing reaches the caller.
    e.printStackTrace();
  }
}

public GoogleBlogSearchQueryParameters getQueryParameters()
{
  return query;
}

public void setQuery(GoogleBlogSearchQueryParameters query)
{
  this.query = query;
}

@Override
public void fireNewItemsCallback()
{
  // HashSet iteration order is unspecified, so callbacks run in no fixed order.
  for (GoogleBlogFeedListenerCallback callback : callbacks)
  {
    callback.newItemAlert(this);
  }

}

@Override
public void fireStateChangeCallback()
{
  for (GoogleBlogFeedListenerCallback callback : callbacks)
  {
    callback.stateChangeAlert(this);
  }
}

  @Override
  protected void processFeedEntry(SyndEntryImpl sei)
  {
    GoogleBlogFeedItem gbfi = GoogleBlogFeedParser.parseContent(sei);
    // The parser returns null for entries it cannot read, and those are dropped.
    if (gbfi != null) addItem(gbfi.getId(), gbfi);
  }

  public boolean addCallback(GoogleBlogFeedListenerCallback callback)
{
  return callbacks.add(callback);
}

public boolean removeCallback(GoogleBlogFeedListenerCallback callback)
{
  return callbacks.remove(callback);
}
}
