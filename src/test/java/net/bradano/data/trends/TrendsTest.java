/*
 * Checks how each trend source reads its page: Google hot searches from an Atom feed, Google news
 * headlines from column divs, OneRiot topics across pages, and Twitter geo trends from topic
 * headers. Each test swaps a static base URL for a LocalWeb address and restores the saved value
 * in finally, because these fields are shared static state that later tests would otherwise still
 * point at the local server. The last two tests cover HTMLCleanerTester's printed output and
 * AbstractTrend's weight clamping and encoding.
 */
package net.bradano.data.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;

import net.bradano.LocalWeb;
import net.bradano.data.Twitter.trends.HTMLCleanerTester;
import net.bradano.data.Twitter.trends.TwitterTrend;

import org.junit.Test;

public class TrendsTest {

	@Test
	public void searchTrendsComeFromTheHotTrendsFeed() throws Exception {
		// The class "hot up4" is expected to split into activity hot, direction up and steps 4;
		// "other down" has no number, and steps is then -1.
		String feed = "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><updated>2011-03-22T12:05:00Z</updated>"
				+ "<entry><content type=\"html\"><![CDATA[<ol>\n"
				+ "<li><span class=\"hot up4\"><a href=\"http://trends.example/stories/a\">alpha beta</a></span></li>\n"
				+ "<li><span class=\"other down\"><a href=\"http://trends.example/stories/b\">gamma</a></span></li>\n"
				+ "</ol>]]></content></entry></feed>";
		String old = GoogleSearchTrend.googleSearchTrendURL;
		try (LocalWeb web = new LocalWeb(uri -> feed)) {
			GoogleSearchTrend.googleSearchTrendURL = web.url() + "trends/hottrends/atom/hourly";
			ArrayList<GoogleSearchTrend> trends = GoogleSearchTrend.getLatestGoogleSearchTrends();

			assertEquals(2, trends.size());
			GoogleSearchTrend a = trends.get(0);
			assertEquals("alpha beta", a.getTrend());
			assertEquals("hot", a.activity);
			assertEquals("up", a.direction);
			assertEquals(4, a.steps);
			assertEquals(new URL("http://trends.example/stories/a"), a.link);
			// Taken from the feed's updated element 2011-03-22T12:05:00Z: 1300752000 s for
			// midnight plus 43500 s for 12:05 gives 1300795500 s, here in milliseconds.
			assertEquals(1300795500000L, a.getPublished().getTime());
			assertEquals(-1, trends.get(1).steps);
			assertEquals("down", trends.get(1).direction);

			// The count argument limits the result to one trend.
			assertEquals(1, GoogleSearchTrend.getLatestGoogleSearchTrends(1).size());
		} finally {
			GoogleSearchTrend.googleSearchTrendURL = old;
		}
	}

	@Test
	public void newsTrendsAreTheLinksInsideColumns() throws Exception {
		// Only anchors with text inside the column div count; the empty /4 link and the /3 link in
		// the side div are expected to be skipped.
		String page = "<html><body><div class=\"column\"><h2><a href=\"/1\">Storm hits coast</a></h2>"
				+ "<a href=\"/2\">Election results</a><a href=\"/4\"></a></div><div class=\"side\"><a href=\"/3\">Not me</a></div></body></html>";
		String old = GoogleNewsTrend.googleNewsURL;
		try (LocalWeb web = new LocalWeb(uri -> page)) {
			GoogleNewsTrend.googleNewsURL = web.url() + "news?";
			ArrayList<GoogleNewsTrend> trends = GoogleNewsTrend.getLatestGoogleNewsTrends("en", "uk");

			assertEquals(2, trends.size());
			assertEquals("Storm hits coast", trends.get(0).getTrend());
			assertEquals("Election results", trends.get(1).getTrend());
			// The language and edition are sent as ned=uk then hl=en, in that order.
			assertEquals("ned=uk&hl=en", web.requests.get(0).getQuery());
		} finally {
			GoogleNewsTrend.googleNewsURL = old;
		}
	}

	/**
	 * Builds a tag-directory page that lists each topic as an h2 link, in the given order.
	 */
	static String topicPage(String... topics) {
		StringBuilder sb = new StringBuilder("<html><body><div class=\"tagDirectory\"><ul>");
		for (String t : topics)
			sb.append("<li><h2><a href=\"/t\">").append(t).append("</a></h2></li>");
		return sb.append("</ul></div></body></html>").toString();
	}

	@Test
	public void oneRiotTrendsReachIntoTheNextPage() throws Exception {
		String oldBase = OneRiotTrend.ONE_RIOT_BASE_URL;
		int oldPerPage = OneRiotTrend.RESULTS_PER_PAGE;
		// Paths ending in /1 get the first two topics and any other path gets the next two. With
		// RESULTS_PER_PAGE at 2 and three trends asked for, the listing must fetch /topics/1 and
		// then /topics/2, and keep only the first topic of the second page.
		try (LocalWeb web = new LocalWeb(uri -> uri.getPath().endsWith("/1") ? topicPage("sauna", "sisu &amp;amp; more")
				: topicPage("salmiakki", "sauna again"))) {
			OneRiotTrend.ONE_RIOT_BASE_URL = web.url() + "topics/";
			OneRiotTrend.RESULTS_PER_PAGE = 2;
			ArrayList<OneRiotTrend> trends = OneRiotTrend.getLatestOneRiotTrends(3);

			assertEquals(3, trends.size());
			// The double-escaped &amp;amp; is expected back as a single &.
			assertEquals("sisu & more", trends.get(1).getTrend());
			assertEquals("salmiakki", trends.get(2).getTrend());
			assertEquals("/topics/2", web.requests.get(web.requests.size() - 1).getPath());
		} finally {
			OneRiotTrend.ONE_RIOT_BASE_URL = oldBase;
			OneRiotTrend.RESULTS_PER_PAGE = oldPerPage;
		}
	}

	@Test
	public void geoTrendsSkipHashedOnesAndNameThePlace() throws Exception {
		// The hashtag topic is expected to be dropped, keeping only Sauna.
		String page = "<html><body><div class=\"topic_header\"><h2><a href=\"/a\">#tagged</a></h2></div>"
				+ "<div class=\"topic_header\"><h2><a href=\"/b\">Sauna</a></h2></div></body></html>";
		String old = TwitterTrend.TRENDSMAP_BASE_URL;
		try (LocalWeb web = new LocalWeb(uri -> page)) {
			TwitterTrend.TRENDSMAP_BASE_URL = web.url() + "local/";
			ArrayList<TwitterTrend> trends = TwitterTrend.getLatestTwitterGeoTrends("fi", "helsinki");

			assertEquals(1, trends.size());
			assertEquals("Sauna", trends.get(0).getTrend());
			assertEquals("Twitter Geo Trend (fi/helsinki)", trends.get(0).getTrendType());
			// Country and city are appended to the base path as fi/helsinki, and the trend type
			// names them the same way.
			assertEquals("/local/fi/helsinki", web.requests.get(0).getPath());
		} finally {
			TwitterTrend.TRENDSMAP_BASE_URL = old;
		}
	}

	@Test
	public void cleanerTesterPrintsTheCleanedPage() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Every path except /local/fi/helsinki gets a null body, so the cell can only be printed
		// if the tester requests that path under the base URL it is given.
		try (LocalWeb web = new LocalWeb(uri -> uri.getPath().equals("/local/fi/helsinki") ? "<table><tr><td>cell" : null)) {
			// System.out is swapped for a buffer so the printed page can be checked, and it is
			// restored in finally even if main throws.
			System.setOut(new PrintStream(buffer, true, "UTF-8"));
			HTMLCleanerTester.main(new String[] { web.url() + "local/" });
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString("UTF-8");
		// The unclosed table fragment is expected back with an inserted tbody and a closed td.
		assertTrue(printed, printed.contains("<tbody>") && printed.contains("<td>cell</td>"));
	}

	@Test
	public void weightIsClampedAndTrendEncoded() {
		AbstractTrend t = new OneRiotTrend(null, "Tom &amp; Jerry", "en");
		// Weight is clamped into 0 to 1: 3 becomes 1, -1 becomes 0, and 0.25 is kept.
		t.setWeight(3f);
		assertEquals(1f, t.getWeight(), 0f);
		t.setWeight(-1f);
		assertEquals(0f, t.getWeight(), 0f);
		t.setWeight(0.25f);
		assertEquals(0.25f, t.getWeight(), 0f);
		assertEquals("Tom & Jerry", t.getUnescapedTrend());
		// The URL encoding starts from the raw text, so &amp; becomes %26amp%3B, while
		// getUnescapedTrend turns it into &.
		assertEquals("Tom+%26amp%3B+Jerry", t.getURLEncodedTrend());
	}
}
