/*
 * Feed listener for tweets. Each refresh reads the configured URL through the GenericFeedListener
 * base, turns each entry into a Tweet keyed by its id, and alerts the registered callbacks of new
 * items or state changes. Callbacks are held in a set, so adding the same one twice registers it
 * once.
 */
package net.bradano.data.Twitter;

import com.sun.syndication.feed.synd.SyndEntryImpl;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;

import net.bradano.data.feeds.GenericFeedListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TwitterFeedListener extends GenericFeedListener<Tweet> {

	private static final long serialVersionUID = 6397339547436420808L;
	static final Logger logger = LoggerFactory.getLogger(TwitterFeedListener.class.getName());

	HashSet<TwitterFeedListenerCallback> callbacks = new HashSet<TwitterFeedListenerCallback>();
	ArrayList<Tweet> entries = new ArrayList<Tweet>();

	URL url;

	public TwitterFeedListener(URL url){
		// Items are ordered by publish date.
		sorter = PUBLISHED_SORT;
		this.url = url;
	}

	@Override
	public void retrieveNewItemsFromSource(){
		refresh(url);
	}

	@Override
	public void fireNewItemsCallback(){
		for(TwitterFeedListenerCallback t : callbacks){
			t.newItemAlert(this);
		}
	}

	@Override
	public void fireStateChangeCallback(){
		for(TwitterFeedListenerCallback t : callbacks){
			t.stateChangeAlert(this);
		}
	}

	@Override
	protected void processFeedEntry(SyndEntryImpl sei){
		Tweet tweet = TwitterFeedParser.parseContent(sei);
		// The id comes from TwitterFeedParser and is the publish time in milliseconds, so entries
		// published in the same millisecond share an id.
		addItem(tweet.getId(), tweet);
	}

	public boolean addCallback(TwitterFeedListenerCallback t){
		return callbacks.add(t);
	}

	public boolean removeCallback(TwitterFeedListenerCallback t){
		return callbacks.remove(t);
	}
}
