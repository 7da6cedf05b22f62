/*
 * Checks that the Google news and blog feed listeners turn Atom entries into items. Each test
 * builds an Atom document with feed and entry and serves it from a LocalWeb whose lambda returns
 * the same page for every request URI. It then points the listener's base feed URL at that server
 * and calls retrieveNewItemsFromSource once, before asserting on the parsed items and on the
 * recorded request.
 */
package net.bradano.data.google.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.bradano.LocalWeb;
import net.bradano.data.google.feeds.blogs.GoogleBlogFeedItem;
import net.bradano.data.google.feeds.blogs.GoogleBlogFeedListener;
import net.bradano.data.google.feeds.news.GoogleNewsFeedItem;
import net.bradano.data.google.feeds.news.GoogleNewsFeedListener;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;

public class GoogleFeedsTest {

	/**
	 * Wraps the given entry strings, joined with no separator, in a minimal Atom feed with a fixed
	 * title, id and updated time; with no entries it yields an empty feed.
	 */
	static String feed(String... entries) {
		return "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><title>f</title><id>f</id>"
				+ "<updated>2011-03-22T15:00:00Z</updated>" + String.join("", entries) + "</feed>";
	}

	/**
	 * Builds one Atom entry whose id, published and updated all equal time, so the parsed item id
	 * can be checked against that instant. The html content is XML-escaped once here, so its
	 * markup reaches the parser as the text of an html content element.
	 */
	static String entry(String title, String time, String author, String html) {
		return "<entry><id>" + time + "</id><title>" + title + "</title><published>" + time + "</published><updated>" + time
				+ "</updated><author><name>" + author + "</name></author><link href=\"http://example.org/\"/>"
				+ "<content type=\"html\">" + StringEscapeUtils.escapeXml(html) + "</content></entry>";
	}

	/**
	 * A news item's HTML body: an image cell with its credit, then a cell with the headline link,
	 * the source, the story, one related story and a link to all articles. The story holds
	 * &amp;amp;, which the test expects back as a single &.
	 */
	static final String NEWS_TABLE = "<table border=\"0\" cellpadding=\"2\"><tr>"
			+ "<td width=\"80\" valign=\"top\"><font style=\"font-size:85%\"><a href=\"http://example.org/a\">"
			+ "<img src=\"http://img.example/news.jpg\" alt=\"\" /><br /><font size=\"-2\">Reuters</font></a></font></td>"
			+ "<td valign=\"top\" class=\"j\"><div class=\"lh\"><a href=\"http://example.org/h\"><b>Big</b> headline</a><br />"
			+ "<font size=\"-1\"><b><font color=\"#6f6f6f\">BBC News</font></b></font><br />"
			+ "<font size=\"-1\">The story &amp;amp; more</font><br />"
			+ "<font size=\"-1\"><a href=\"http://example.org/r\">Related one</a><font size=\"-1\" color=\"#6f6f6f\">CNN</font></font><br />"
			+ "<font size=\"-1\" class=\"p\"><a href=\"http://example.org/all\">all 5 news articles</a></font></div></td></tr></table>";

	@Test
	public void newsEntriesBecomeItemsWithRelatedStories() throws Exception {
		// The title carries the source after " - ", while the headline asserted below is only "Big
		// headline" and "BBC News" is asserted as the source.
		String page = feed(entry("Big headline - BBC News", "2011-03-22T15:00:07Z", "news", NEWS_TABLE));
		try (LocalWeb web = new LocalWeb(uri -> page)) {
			GoogleNewsFeedListener listener = new GoogleNewsFeedListener();
			// The base URL ends in ? so the generated query can follow it; the last assertion
			// checks that output=atom was sent.
			listener.getQueryParameters().setBaseFeedURL(web.url() + "news?");
			listener.getQueryParameters().setQuery("sauna");
			listener.retrieveNewItemsFromSource();

			assertEquals(1, listener.size());
			GoogleNewsFeedItem item = listener.get(0);
			assertEquals("Big headline", item.getHeadline());
			assertEquals("BBC News", item.getSource());
			assertEquals("The story & more", item.getStory());
			assertEquals("http://img.example/news.jpg", item.getImageUrl());
			assertEquals("Reuters", item.getImageSource());
			// The id equals the entry time in epoch milliseconds: 2011-03-22T15:00:00Z is
			// 1300806000 s, plus 7 s gives 1300806007, times 1000.
			assertEquals(1300806007000L, item.getId());
			// The related link and the source font after it are expected in toString as a
			// tab-indented line "Related one (CNN)".
			assertTrue(item.toString().contains("\tRelated one (CNN)\n"));
			assertTrue(web.requests.get(0).getQuery().contains("output=atom"));
		}
	}

	@Test
	public void blogEntriesBecomeItems() throws Exception {
		// Three entries in feed order, newest first; the last has no content element and no
		// author.
		String page = feed(entry("Second &amp;amp; last", "2011-03-22T15:00:09Z", "carol", "<p>More <b>words</b></p>"),
				entry("First post", "2011-03-22T15:00:03Z", "dave", "Plain words"),
				"<entry><id>e</id><title>No content</title><published>2011-03-22T15:00:01Z</published></entry>");
		try (LocalWeb web = new LocalWeb(uri -> page)) {
			GoogleBlogFeedListener listener = new GoogleBlogFeedListener();
			listener.getQueryParameters().setBaseFeedURL(web.url() + "blogsearch_feeds?");
			listener.retrieveNewItemsFromSource();

			// Only two items are expected, so the entry without content is left out, and they come
			// oldest first, the reverse of the feed order.
			assertEquals(2, listener.size());
			GoogleBlogFeedItem first = listener.get(0);
			assertEquals("First post", first.getHeadline());
			assertEquals("dave", first.getSource());
			assertEquals("Plain words", first.getStory());
			assertEquals(1300806003000L, first.getId());
			assertEquals("Second & last", listener.get(1).getHeadline());
			// Tags are stripped from the story, leaving "More words".
			assertEquals("More words", listener.get(1).getStory());
		}
	}
}
