/*
 * Polls a search feed and turns each Atom entry into a Tweet, which is added to the inherited item
 * store; registered callbacks are notified through the overridden fire methods. generateURL builds
 * each request from the shared query parameters and adds a since ID once the inherited
 * lastLongIndex is not -1, unless a fixed URL is switched on. retrieveNewItemsFromSource reads the
 * feed, extracts the id, author, links, geo point and dates of each entry, and calls addItem keyed
 * by the numeric id. createListenersFromXML builds one configured listener per search element of a
 * configuration document.
 */
package net.bradano.data.Twitter;

import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import javax.xml.parsers.ParserConfigurationException;

import net.bradano.data.Twitter.queries.TwitterSearchQueryParameters;
import net.bradano.data.feeds.ItemListener;
import net.bradano.data.feeds.SmartPollingInterval;
import net.bradano.io.IO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

import processing.data.XML;

/**
 * This class facilitates real time examination/monitoring of twitter messages.
 * 
 * It doesn't store Twitter messages; rather, it executes repeated searches
 * to the Twitter servers to simulate a constant connection to the Twitter API.
 */
public class TwitterListener extends ItemListener<Tweet>
{
    private static final long serialVersionUID = -185956039872781383L;

    protected static final Logger logger = LoggerFactory.getLogger(TwitterListener.class.toString());

    /**
     * Handed out by getQueryParameters, so changes callers make to it take effect on the next
     * generateURL.
     */
    TwitterSearchQueryParameters tsq = new TwitterSearchQueryParameters();

    /**
     * When true, generateURL returns staticURLString as it is and ignores the query parameters and
     * the since ID.
     */
    public boolean staticURL = false;

    public String staticURLString = "";

    /**
     * Parses dates only after retrieveNewItemsFromSource has rewritten the feed's T separator and
     * Z suffix to fit this pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

    /**
     * A set, so adding the same callback twice keeps one entry and addCallback returns false; the
     * order of notification is not defined.
     */
    HashSet<TwitterListenerCallback> callbacks = new HashSet<TwitterListenerCallback>();

    public boolean removeCallback(TwitterListenerCallback tlc)
    {
        return callbacks.remove(tlc);
    }

    public boolean addCallback(TwitterListenerCallback tlc)
    {
        return callbacks.add(tlc);
    }

    @Override
    public void fireNewItemsCallback()
    {
        for (TwitterListenerCallback c : callbacks)
        {
            c.newItemAlert(this);
        }
    }

    @Override
    public void fireStateChangeCallback()
    {
        for (TwitterListenerCallback c : callbacks)
        {
            c.stateChangeAlert(this);
        }
    }

    public String generateURL()
    {
        if (this.staticURL)
        {
            return staticURLString;
        }

        // -1 marks no known last item, which is also the value createListenersFromXML sets when
        // last-message-id is absent; any other value asks only for items after that id.
        if (this.lastLongIndex != -1)
        {
            tsq.setSinceID(this.lastLongIndex);
        }
        return tsq.generateAtomURL().toString();
    }

    /**
     * Retrieves new tweets from the search feed and adds them as items.
     */
    @Override
    public void retrieveNewItemsFromSource()
    {
        String url = generateURL();
        logger.debug("Retrieving items from {}",
                url);

        // A null reader means the feed could not be opened, so this poll is skipped and nothing is
        // added.
        Reader r = IO.createReader(url);
        if (r == null)
        {
            logger.error("Unable to connect to twitter using: {}.  Will try again shortly.",
                    url);
            return;
        }

        XML xml;
        try
        {
            xml = new XML(r);

            XML[] entries = xml.getChildren("entry");

            // One value for the whole feed, stored on every Tweet from this poll.
            String searchID = xml.getChild("id").getContent(); // this is a URL

            // Walks the entries from last to first, so items are added in the reverse of their
            // order in the feed document.
            for (int i = entries.length - 1; i > -1; i--)
            {
                String idString = entries[i].getChild("id").getContent();

                // The numeric id is the text after the last colon of the entry id, e.g.
                // "abc:def:12345" gives 12345; text there that is not a long throws
                // NumberFormatException, which none of the catches below handles.
                long id = Long.parseLong(idString.substring(idString.lastIndexOf(":") + 1));
                String message = entries[i].getChild("title").getContent();
                String authorName = entries[i].getChild("author/name").getContent();
                String authorURLString = entries[i].getChild("author/uri").getContent();
                XML[] links = entries[i].getChildren("link");

                XML rawGeo = entries[i].getChild("twitter:geo/georss:point");
                String geo = null;
                String geoLat = null;
                String geoLon = null;

                if (rawGeo != null)
                {
                    geo = rawGeo.getContent();

                    if (geo != null)
                    {
                        // Lat and lon are set only when the point splits on a space into exactly
                        // two parts, e.g. "40.7 -74.0" gives "40.7" and "-74.0"; any other shape
                        // leaves both null.
                        String[] latlon = geo.split(" ");

                        if (latlon.length == 2)
                        {
                            geoLat = latlon[0];
                            geoLon = latlon[1];
                        }
                    }
                }

                URL authorURL = null;
                URL authorImageURL = null;
                URL tweetURL = null;

                // A malformed author URI or link href ends this block at that point, so the
                // remaining link URLs stay null, but the tweet is still built and added.
                try
                {
                    authorURL = new URL(authorURLString);

                    for (XML e : links)
                    {
                        // Links without a rel attribute are skipped; only image and alternate,
                        // compared without regard to case, are used.
                        String type = e.getString("rel");

                        if (type == null)
                        {
                            continue;
                        }
                        else if (type.compareToIgnoreCase("image") == 0)
                        {
                            authorImageURL = new URL(e.getString("href", null));
                        }
                        else if (type.compareToIgnoreCase("alternate") == 0)
                        {
                            tweetURL = new URL(e.getString("href", null));
                        }
                        else
                        {
                            logger.error("Unknown link type. {}",
                                    e.toString());
                            continue;
                        }
                    }
                }
                catch (MalformedURLException e)
                {
                    logger.error("URL error!",
                            e);
                }

                // Expects the form "user (Real Name)": for "bob (Bob Smith)" firstParen is 4,
                // username becomes "bob", and realname becomes "Bob Smith" with the closing
                // character dropped. A name with no parenthesis gives -1 here, and the substring
                // call then throws.
                int firstParen = authorName.indexOf("(");

                String username = authorName.substring(0, firstParen - 1).trim();
                String realname = authorName.substring(firstParen + 1, authorName.length() - 1).trim();

                // Every T becomes a space and every Z becomes " GMT", so the text fits the
                // "yyyy-MM-dd HH:mm:ss z" pattern of sdf.
                String publishedString = entries[i].getChild("published").getContent().replaceAll("T", " ").replaceAll("Z",
                        " GMT");
                String updatedString = entries[i].getChild("updated").getContent().replaceAll("T", " ").replaceAll("Z",
                        " GMT");

                Date published = null;
                Date updated = null;

                // If published fails to parse, updated is not tried, and both stay null on the
                // Tweet.
                try
                {
                    published = sdf.parse(publishedString);
                    updated = sdf.parse(updatedString);
                }
                catch (ParseException pe)
                {
                    logger.error("ERROR: could not parse date in string \"" + publishedString + " OR " + updatedString
                            + "\"",
                            pe);
                }

                Tweet t = new Tweet();

                t.setSearchID(searchID);
                t.setTweetURL(tweetURL);
                t.setId(id);
                t.setAuthorUsername(username);
                t.setAuthorRealName(realname);
                t.setAuthorURL(authorURL);
                t.setAuthorImageURL(authorImageURL);
                t.setMessage(message);
                t.setPublished(published);
                t.setUpdated(updated);
                t.setGeoLat(geoLat);
                t.setGeoLon(geoLon);

                // Keyed by the numeric id parsed from the entry id above.
                addItem(id,
                        t);

            }

        }
        catch (IOException e)
        {
            // The feed is parsed before the loop begins, so a read or parse failure is only
            // printed and the poll ends with no entries added.
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the global-query attributes of the twitter element once and applies them to one new
     * listener for each twitter-searches/twitter-search child, whose text is the query. The
     * defaults are a 15000 ms interval, a 5000 ms initial delay, 100 results per page, a target of
     * 10 items, interval bounds of 5000 and 120000 ms, and the language "en".
     */
    public static ArrayList<TwitterListener> createListenersFromXML(XML xml)
    {
        ArrayList<TwitterListener> listeners = new ArrayList<TwitterListener>();

        XML twitterXML = xml.getChild("twitter");

        XML globalQueryXML = twitterXML.getChild("global-query");

        // global query settings
        int g_queryInterval = globalQueryXML.getInt("query-interval", 15000);
        int g_initialQueryDelay = globalQueryXML.getInt("initial-query-delay", 5000);
        int g_maxTweetsPerQuery = globalQueryXML.getInt("max-tweets-per-query", 100);

        // Auto-adjusting polling is on only when target-tweets-per-query is present, even though
        // the target itself has a default of 10.
        boolean g_isAutoAdjustingQueryInterval = globalQueryXML.hasAttribute("target-tweets-per-query");
        int g_targetTweetsPerQuery = globalQueryXML.getInt("target-tweets-per-query", 10);
        int g_minimumQueryInterval = globalQueryXML.getInt("min-query-interval", 5000);
        int g_maximumQueryInterval = globalQueryXML.getInt("max-query-interval", 120000);

        String g_queryLanguage = globalQueryXML.getString("lang", "en");

        for (XML twitterSearch : twitterXML.getChildren("twitter-searches/twitter-search"))
        {
            String queryString = twitterSearch.getContent();
            System.out.println(queryString);

            String name = twitterSearch.getString("name", "Twitter Search: " + queryString);

            // Parsed with Long.parseLong, so a non-numeric attribute throws; the default "-1"
            // means no since ID.
            long lastMessageID = Long.parseLong(twitterSearch.getString("last-message-id", "-1"));

            TwitterListener tl = new TwitterListener();

            // global query parameters
            tl.getQueryParameters().setLanguage(g_queryLanguage);

            // search specific query parameters
            tl.getQueryParameters().setQuery(queryString);
            tl.setName("TwitterListener - "
                    + name);
            tl.getQueryParameters().setResultsPerPage(g_maxTweetsPerQuery);
            tl.setLastLongIndex(lastMessageID);

            // parameters applying to the listener
            tl.setInitialDelay(g_initialQueryDelay);
            SmartPollingInterval spi = tl.getSmartPollingInterval();
            spi.setTargetItemsPerPoll(g_targetTweetsPerQuery);
            spi.setMinPollInterval(g_minimumQueryInterval);
            spi.setMaxPollInterval(g_maximumQueryInterval);
            spi.setPollInterval(g_queryInterval);
            spi.setAutoAdjusting(g_isAutoAdjustingQueryInterval);

            listeners.add(tl);

        }

        return listeners;
    }

    /**
     * Returns the fixed base search address from the query parameters class, not the URL that
     * generateURL builds.
     */
    public String getBaseSearchUrl()
    {
        return TwitterSearchQueryParameters.twitterAtomSearchURL;
    }

    public TwitterSearchQueryParameters getQueryParameters()
    {
        return tsq;
    }

    public void setTsq(TwitterSearchQueryParameters tsq)
    {
        this.tsq = tsq;
    }

}
