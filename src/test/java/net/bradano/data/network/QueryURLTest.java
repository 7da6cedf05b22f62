/*
 * Checks the query URLs built by the Twitter search parameters, by the Google news and blog search
 * parameters, and by an anonymous AbstractURLGenerator. Each test reads the query string back
 * through pairs into a sorted map, so the assertions compare keys and values without depending on
 * the order the generator writes them.
 */
package net.bradano.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.TimeZone;
import java.util.TreeMap;

import net.bradano.data.Twitter.queries.TwitterSearchQueryParameters;
import net.bradano.data.google.queries.GoogleBlogSearchQueryParameters;
import net.bradano.data.google.queries.GoogleNewsSearchQueryParameters;

import org.junit.Test;

public class QueryURLTest {

	/** The query's pairs, in a fixed order. */
	static TreeMap<String, String> pairs(String url) {
		// Takes the text after the first ?, or the whole url if there is none, since indexOf then
		// gives -1. It splits that on & and cuts each pair at its first =, so a later duplicate
		// key overwrites an earlier one, and a pair with no = throws
		// StringIndexOutOfBoundsException.
		TreeMap<String, String> m = new TreeMap<String, String>();
		String query = url.substring(url.indexOf('?') + 1);
		if (!query.isEmpty())
			for (String pair : query.split("&"))
				m.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		return m;
	}

	@Test
	public void twitterSearchURLs() {
		TwitterSearchQueryParameters tsq = new TwitterSearchQueryParameters();
		// The space and the ampersand must come back form-encoded as + and %26.
		tsq.setQuery("sauna & sisu");
		tsq.setResultsPerPage(250);
		tsq.setLanguage("fi");
		tsq.setLanguage(null);
		tsq.setStart(-3);
		tsq.setShowUser(true);

		String url = tsq.generateAtomURL().toString();
		assertTrue(url.startsWith("http://search.twitter.com/search.atom?"));
		// rpp=100 shows that 250 is capped at 100, and start=0 shows that -3 is raised to 0. The
		// missing lang key shows that setLanguage(null) removed the earlier fi.
		assertEquals("{q=sauna+%26+sisu, rpp=100, show_user=true, start=0}", pairs(url).toString());
		assertTrue(tsq.generateURL().toString().startsWith("http://search.twitter.com/search?"));
		tsq.setResultsPerPage(-5);
		// A negative page size gives rpp=0, so the lower bound is 0.
		assertEquals("0", pairs(tsq.generateJSONURL().toString()).get("rpp"));
	}

	@Test
	public void googleURLsWithDateRangeAndOutput() {
		GoogleNewsSearchQueryParameters news = new GoogleNewsSearchQueryParameters();
		news.setQuery("sauna");
		news.setNumResults(250);
		// Day, month and year of the start and then of the end, read back as as_mind, as_minm,
		// as_miny and as_maxd, as_maxm, as_maxy, with as_drrb=b and as_qdr=a.
		news.setPublished(7, 3, 2009, 8, 4, 2010);
		news.setTopic(GoogleNewsSearchQueryParameters.Topic.SPORTS);

		TreeMap<String, String> atom = pairs(news.generateAtomFeedURL().toString());
		assertEquals("atom", atom.get("output"));
		assertEquals("100", atom.get("num"));
		assertEquals("7 3 2009 8 4 2010 b a", atom.get("as_mind") + " " + atom.get("as_minm") + " " + atom.get("as_miny") + " "
				+ atom.get("as_maxd") + " " + atom.get("as_maxm") + " " + atom.get("as_maxy") + " " + atom.get("as_drrb") + " "
				+ atom.get("as_qdr"));
		// the news defaults null these keys out
		assertFalse(atom.containsKey("safe") || atom.containsKey("ie") || atom.containsKey("c2coff"));
		// SPORTS is expected to be written as topic=s, alongside pz=1.
		assertEquals("1", atom.get("pz"));
		assertEquals("s", atom.get("topic"));

		URI page = news.generateURL();
		// The plain page URL carries no output key, while the feed variants add atom or rss.
		assertFalse(pairs(page.toString()).containsKey("output"));
		assertEquals("rss", pairs(news.generateRSSFeedURL().toString()).get("output"));

		GoogleBlogSearchQueryParameters blogs = new GoogleBlogSearchQueryParameters();
		// GMT-5 is expected as ctz=-300, the offset in minutes (-5 × 60), and LastWeek as as_qdr=w
		// with as_drrb=q.
		blogs.setPublished(GoogleBlogSearchQueryParameters.Published.LastWeek, TimeZone.getTimeZone("GMT-5"));
		blogs.setNumResults(-3);
		TreeMap<String, String> b = pairs(blogs.generateAtomFeedURL().toString());
		assertTrue(blogs.generateAtomFeedURL().toString().startsWith(GoogleBlogSearchQueryParameters.BASE_FEED_URL));
		assertEquals("Search+Blogs", b.get("btnG"));
		assertEquals("active", b.get("safe"));
		assertEquals("0", b.get("num"));
		assertEquals("w q -300", b.get("as_qdr") + " " + b.get("as_drrb") + " " + b.get("ctz"));
	}

	@Test
	public void urlGeneratorJoinsEncodedPairsOrGivesNull() {
		AbstractURLGenerator gen = new AbstractURLGenerator("http://example.org/find?") {
		};
		// With no pairs added, the URL is the base unchanged.
		assertEquals("http://example.org/find?", gen.generateQueryURL("http://example.org/find?").toString());
		gen.put("q", "a b&c");
		gen.put("n", 3);
		gen.put("gone", "x");
		// Putting null removes the earlier value, so gone is absent below; the int 3 is written as
		// its text.
		gen.put("gone", (String) null);
		assertEquals("{n=3, q=a+b%26c}", pairs(gen.generateQueryURL("http://example.org/find?").toString()).toString());
		// The base nowhere? yields null rather than a URL.
		assertEquals(null, gen.generateQueryURL("nowhere?"));
	}
}
