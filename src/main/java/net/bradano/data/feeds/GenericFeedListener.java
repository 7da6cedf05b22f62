/*
 * Base class for listeners that read an RSS or Atom feed with the Rome fetcher. The constructor
 * creates an HTTP fetcher backed by the cache from HashMapFeedInfoCache.getInstance() and sets a
 * default browser user agent. refresh(URL) retrieves the feed, copies its entries into a typed
 * list and sorts them with the current sorter. It then hands each entry, in that order, to the
 * subclass's processFeedEntry. The polling thread, the item list and the state handling come from
 * ItemListener.
 */
package net.bradano.data.feeds;

import com.sun.syndication.feed.synd.SyndEntryImpl;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.fetcher.FeedFetcher;
import com.sun.syndication.fetcher.impl.FeedFetcherCache;
import com.sun.syndication.fetcher.impl.HashMapFeedInfoCache;
import com.sun.syndication.fetcher.impl.HttpURLFeedFetcher;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class GenericFeedListener<T extends Comparable<T>> extends ItemListener<T>
{
    private final static long serialVersionUID = -4252359717891046886L;
    
    static final Logger logger = LoggerFactory.getLogger(GenericFeedListener.class.getName());
    public static String DEFAULT_UA = "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9.0.7) Gecko/2009021910 Firefox/3.0.7";

    FeedFetcherCache feedInfoCache;
    FeedFetcher fetcher;

    /**
     * Both comparators sort ascending, oldest first. UPDATED_SORT takes the published date of an
     * entry that has no updated date, as RSS items do.
     */
    public final static Comparator<SyndEntryImpl> UPDATED_SORT = new Comparator<SyndEntryImpl>()
    {
        public int compare(SyndEntryImpl e1, SyndEntryImpl e2)
        {
            // If an entry has neither an updated nor a published date, date() returns null and
            // compareTo throws NullPointerException. refresh catches it, so no entry from that
            // fetch is processed.
            return date(e1).compareTo(date(e2));
        }

        Date date(SyndEntryImpl e)
        {
            return e.getUpdatedDate() != null ? e.getUpdatedDate() : e.getPublishedDate();
        }
    };

    public final static Comparator<SyndEntryImpl> PUBLISHED_SORT = new Comparator<SyndEntryImpl>()
    {
        public int compare(SyndEntryImpl e1, SyndEntryImpl e2)
        {
            // Every entry needs a published date, or the sort throws and the whole fetch is
            // dropped.
            return e1.getPublishedDate().compareTo(e2.getPublishedDate());
        }
    };

    /**
     * Subclasses can swap in PUBLISHED_SORT.
     */
    protected Comparator<SyndEntryImpl> sorter = UPDATED_SORT;

    public GenericFeedListener()
    {
        super();
        // This placeholder is used in logs and in the thread name until setName is called.
        setName("URL NOT SET");
        feedInfoCache = HashMapFeedInfoCache.getInstance();
        fetcher = new HttpURLFeedFetcher(feedInfoCache);
        fetcher.setUserAgent(DEFAULT_UA);
    }

    public void setUserAgent(String ua)
    {
        fetcher.setUserAgent(ua);
    }

    public String getUserAgent()
    {
        return fetcher.getUserAgent();
    }

    /**
     * Fetches the feed, sorts its entries and passes each one to processFeedEntry().
     */
    
    public void refresh(URL feedURL)
    {
        if (feedURL != null)
        {
            SyndFeed feed = null;

            try
            {
                logger.debug("Polling feed {} : {}", name, feedURL.toString());
                feed = fetcher.retrieveFeed(feedURL);
                
                List rawEntries = feed.getEntries();

                ArrayList<SyndEntryImpl> entries = new ArrayList<SyndEntryImpl>();

                Iterator rawEntriesIter = rawEntries.iterator();

                while (rawEntriesIter.hasNext())
                {
                    // A raw entry that is not a SyndEntryImpl throws ClassCastException, which is
                    // caught below.
                    entries.add((SyndEntryImpl) rawEntriesIter.next());
                }

                // Ascending order means older entries reach processFeedEntry first.
                Collections.sort(entries, sorter);

                Iterator<SyndEntryImpl> iter = entries.iterator();

                // Logs the size of the whole fetched feed, not a count of unseen entries.
                logger.debug("Got {} new entries", feed.getEntries().size());

                while (iter.hasNext())
                {
                    SyndEntryImpl sei = iter.next();
                    processFeedEntry(sei);
                }
            } catch (Exception e)
            {
                // An exception from processFeedEntry also lands here and stops the loop, and the
                // entries already handled are not undone.
                logger.error("Problem fetching feed.", e);
            }
        } else
        {
            logger.error("No URL has been specified for this feed.");
        }
    }

    abstract protected void processFeedEntry(SyndEntryImpl sei);

    @Override
    public void dispose()
    {
        // ItemListener.dispose clears the runner, so the polling loop stops at its next check.
        super.dispose();

        logger.debug("disposing of the Generic Feed Listener");
    }

}
