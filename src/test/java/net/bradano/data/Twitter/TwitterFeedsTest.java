/*
 * Tests the Twitter readers against a LocalWeb server: TwitterListener parsing search entries and
 * asking since the last id, listeners built from config XML, TwitterFeedMiner keeping each tweet
 * once over several pages, and TwitterFeedListener reading a plain Atom feed. searchEntry and
 * searchPage build the Atom pages. Tests that use the search URL point the static
 * TwitterSearchQueryParameters.twitterAtomSearchURL at the local server, and restore puts the
 * earlier value back after each test.
 */
package net.bradano.data.Twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import net.bradano.LocalWeb;
import net.bradano.data.Twitter.queries.TwitterSearchQueryParameters;
import net.bradano.data.feeds.SmartPollingInterval;

import org.junit.After;
import org.junit.Test;

import processing.data.XML;

public class TwitterFeedsTest {

	/**
	 * The published seconds digit is id % 10, so entry 1002 is published at second 2 and entry 13
	 * at second 3; geo, when given, becomes a georss:point holding "lat lon".
	 */
	public static String searchEntry(long id, String author, String title, String geo) {
		return "<entry><id>tag:search.twitter.com,2005:" + id + "</id>"
				+ "<published>2011-03-22T15:01:0" + (id % 10) + "Z</published>"
				+ "<link type=\"text/html\" href=\"http://twitter.com/x/statuses/" + id + "\" rel=\"alternate\"/>"
				+ "<title>" + title + "</title><updated>2011-03-22T15:01:00Z</updated>"
				+ "<link type=\"image/png\" href=\"http://img.example/" + id + ".png\" rel=\"image\"/>"
				+ (geo == null ? "" : "<twitter:geo><georss:point>" + geo + "</georss:point></twitter:geo>")
				+ "<author><name>" + author + "</name><uri>http://twitter.com/x</uri></author></entry>";
	}

	public static String searchPage(String... entries) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\""
				+ " xmlns:twitter=\"http://api.twitter.com/\" xmlns:georss=\"http://www.georss.org/georss\">"
				+ "<id>tag:search.twitter.com,2005:search/q</id>" + String.join("", entries) + "</feed>";
	}

	/**
	 * Read when JUnit creates the instance for a test, before the test overwrites the static, so
	 * restore always puts back the earlier value.
	 */
	String oldSearchURL = TwitterSearchQueryParameters.twitterAtomSearchURL;

	@After
	public void restore() {
		TwitterSearchQueryParameters.twitterAtomSearchURL = oldSearchURL;
	}

	@Test
	public void listenerTurnsSearchEntriesIntoTweetsAndAsksSinceTheLastId() throws Exception {
		// The page lists 1003 before 1002, yet get(0) is 1002, so the listener keeps tweets oldest
		// first; the author text "ann (Ann Lee)" splits into username and real name.
		String page = searchPage(searchEntry(1003, "bob (Bob Smith)", "second", null),
				searchEntry(1002, "ann (Ann Lee)", "first tweet", "60.17 24.94"));
		try (LocalWeb web = new LocalWeb(uri -> page)) {
			TwitterSearchQueryParameters.twitterAtomSearchURL = web.url() + "search.atom?";
			TwitterListener tl = new TwitterListener();
			tl.getQueryParameters().setQuery("processing");
			tl.retrieveNewItemsFromSource();

			assertEquals(2, tl.size());
			Tweet t = tl.get(0);
			assertEquals(1002, t.getId());
			assertEquals("ann", t.getAuthorUsername());
			assertEquals("Ann Lee", t.getAuthorRealName());
			assertEquals("first tweet", t.getMessage());
			assertEquals("60.17", t.getGeoLat());
			assertEquals("24.94", t.getGeoLon());
			assertEquals(1300806062000L, t.getPublished().getTime());
			assertEquals(new URL("http://img.example/1002.png"), t.getAuthorImageURL());
			assertNull(tl.get(1).getGeoLat());

			// A second round must carry since_id of the largest id seen so far, 1003, while the
			// first request has none.
			tl.retrieveNewItemsFromSource();
			assertFalse(web.requests.get(0).getQuery().contains("since_id"));
			assertTrue(web.requests.get(1).getQuery().contains("since_id=1003"));
			assertTrue(web.requests.get(1).getQuery().contains("q=processing"));
		}
	}

	@Test
	public void listenersAreConfiguredFromXML() throws Exception {
		XML xml = XML.parse("<config><twitter>"
				+ "<global-query query-interval=\"20000\" initial-query-delay=\"100\" max-tweets-per-query=\"250\""
				+ " target-tweets-per-query=\"15\" min-query-interval=\"6000\" max-query-interval=\"90000\" lang=\"fi\"/>"
				+ "<twitter-searches><twitter-search name=\"Sauna\" last-message-id=\"77\">sauna</twitter-search>"
				+ "<twitter-search>sisu</twitter-search></twitter-searches></twitter></config>");
		ArrayList<TwitterListener> listeners = TwitterListener.createListenersFromXML(xml);

		assertEquals(2, listeners.size());
		TwitterListener tl = listeners.get(0);
		// A search with a name attribute is named after it; one without falls back to "Twitter
		// Search: " plus its query text.
		assertEquals("TwitterListener - Sauna", tl.getName());
		assertEquals("TwitterListener - Twitter Search: sisu", listeners.get(1).getName());
		assertEquals("sauna", tl.getQueryParameters().get("q"));
		assertEquals("fi", tl.getQueryParameters().get("lang"));
		assertEquals("100", tl.getQueryParameters().get("rpp"));
		assertEquals(100, tl.getInitialDelay());
		// last-message-id 77 from the config becomes since_id in the URL before any request is
		// made.
		assertTrue(tl.generateURL().contains("since_id=77"));
		SmartPollingInterval spi = tl.getSmartPollingInterval();
		// The global-query attributes set the polling interval: query-interval 20000,
		// target-tweets-per-query 15, min 6000 and max 90000.
		assertTrue(spi.isAutoAdjusting());
		assertEquals(20000, spi.getPollInterval());
		assertEquals(15, spi.getTargetItemsPerPoll());
		assertEquals(6000, spi.getMinPollInterval());
		assertEquals(90000, spi.getMaxPollInterval());
	}

	@Test
	public void minerKeepsEachTweetOnceById() throws Exception {
		String page1 = searchPage(searchEntry(11, "a (A)", "one", null), searchEntry(12, "b (B)", "two", null));
		String page2 = searchPage(searchEntry(12, "b (B)", "two", null),
				searchEntry(13, "c (C)", "three", null).replace("T15:01:03Z</published>", "T12:30:00Z</published>"));
		// Requests whose query holds page=1 get page2 and the rest get page1; id 12 is on both
		// pages and must still be stored once, over exactly two requests.
		try (LocalWeb web = new LocalWeb(uri -> uri.getQuery().contains("page=1") ? page2 : page1)) {
			TwitterSearchQueryParameters.twitterAtomSearchURL = web.url() + "search.atom?";
			HashMap<Long, Tweet> tweets = new TwitterFeedMiner("processing", 2).getTweets();

			assertEquals(3, tweets.size());
			assertEquals("three", tweets.get(13L).getMessage());
			assertEquals(1300797000000L, tweets.get(13L).getPublished().getTime());
			assertEquals("b", tweets.get(12L).getAuthorUsername());
			assertEquals(2, web.requests.size());
		}
	}

	@Test
	public void feedListenerReadsAnyAtomFeed() throws Exception {
		// Entry e1 is newer than e2 and has an HTML-escaped title with a bold tag; e2 has a plain
		// title.
		String feed = "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><title>f</title><id>f</id>"
				+ "<updated>2011-03-22T15:00:00Z</updated>"
				+ "<entry><id>e1</id><title type=\"html\">&lt;b&gt;Hi&lt;/b&gt; there</title>"
				+ "<published>2011-03-22T15:00:05Z</published><updated>2011-03-22T15:00:05Z</updated>"
				+ "<author><name>bob</name></author><link rel=\"alternate\" href=\"http://example.org/1\"/>"
				+ "<link rel=\"image\" href=\"http://img.example/bob.png\"/><content type=\"html\">Hi there</content></entry>"
				+ "<entry><id>e2</id><title>older</title>"
				+ "<published>2011-03-22T15:00:01Z</published><updated>2011-03-22T15:00:01Z</updated>"
				+ "<author><name>ann</name></author><link rel=\"alternate\" href=\"http://example.org/2\"/>"
				+ "<link rel=\"image\" href=\"http://img.example/ann.png\"/><content>older</content></entry></feed>";
		try (LocalWeb web = new LocalWeb(uri -> feed)) {
			TwitterFeedListener tfl = new TwitterFeedListener(new URL(web.url() + "feed.atom"));
			tfl.retrieveNewItemsFromSource();

			assertEquals(2, tfl.size());
			Tweet t = tfl.get(1);
			// Index 1 is bob's newer entry, so items are kept oldest first, and the message holds
			// no markup.
			assertEquals("Hi there", t.getMessage());
			assertEquals("bob", t.getSource());
			assertEquals(new URL("http://img.example/bob.png"), t.getAuthorImageURL());
			// The id of a feed entry equals its published time in epoch milliseconds.
			assertEquals(1300806005000L, t.getId());
			assertEquals("older", tfl.get(0).getMessage());
		}
	}
}
