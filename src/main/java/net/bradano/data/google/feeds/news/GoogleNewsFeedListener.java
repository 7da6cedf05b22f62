/*
 * Polls a news search as an Atom feed and passes each entry through GoogleNewsFeedParser into the
 * inherited item store, keyed by the entry's id. retrieveNewItemsFromSource builds the feed URL
 * from the current query parameters on every call, so changes made through getQueryParameters or
 * setQuery apply to the next refresh. Registered callbacks are held in a set, and each one is told
 * of new items or state changes when the fire methods run.
 */
package net.bradano.data.google.feeds.news;

import com.sun.syndication.feed.synd.SyndEntryImpl;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;

import net.bradano.data.feeds.GenericFeedListener;
import net.bradano.data.google.queries.GoogleNewsSearchQueryParameters;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleNewsFeedListener extends GenericFeedListener<GoogleNewsFeedItem> {
	private static final long serialVersionUID = 4136471421823478116L;

	final static Logger logger = LoggerFactory.getLogger(GoogleNewsFeedListener.class.getName());

	GoogleNewsSearchQueryParameters query = new GoogleNewsSearchQueryParameters();

	/**
	 * A HashSet, so adding the same callback twice registers it only once, and the second
	 * addCallback returns false.
	 */
	HashSet<GoogleNewsFeedListenerCallback> callbacks = new HashSet<GoogleNewsFeedListenerCallback>();
	ArrayList<GoogleNewsFeedItem> entries = new ArrayList<GoogleNewsFeedItem>();

	public GoogleNewsFeedListener() {
		super();
		super.sorter = GenericFeedListener.UPDATED_SORT;
	}
	
	@Override
	public void retrieveNewItemsFromSource() {
		try {
			// generateAtomFeedURL also sets the query's output parameter to atom, so each refresh
			// changes the query object. A malformed URL only prints a stack trace, and the refresh
			// is skipped.
			refresh(query.generateAtomFeedURL().toURL());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public GoogleNewsSearchQueryParameters getQueryParameters() {
		return query;
	}

	public void setQuery(GoogleNewsSearchQueryParameters query) {
		this.query = query;
	}

	@Override
	public void fireNewItemsCallback() {
		for (GoogleNewsFeedListenerCallback callback : callbacks) {
			callback.newItemAlert(this);
		}
	}

	@Override
	public void fireStateChangeCallback() {
		for (GoogleNewsFeedListenerCallback callback : callbacks) {
			callback.stateChangeAlert(this);
		}
	}

	@Override
	protected void processFeedEntry(SyndEntryImpl sei) {
		GoogleNewsFeedItem gnfi = GoogleNewsFeedParser.parseContent(sei);
		// Entries the parser could not handle come back null and are skipped.
		if (gnfi != null) addItem(gnfi.getId(), gnfi);
	}
	
	public boolean addCallback(GoogleNewsFeedListenerCallback callback) {
		return callbacks.add(callback);
	}

	public boolean removeCallback(GoogleNewsFeedListenerCallback callback) {
		return callbacks.remove(callback);
	}
}
