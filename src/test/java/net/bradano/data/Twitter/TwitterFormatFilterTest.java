/*
 * Checks that TwitterFormatFilter leaves text as it is with no flags set and that each flag
 * removes only its own pattern.
 */
package net.bradano.data.Twitter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TwitterFormatFilterTest {

	static final String TWEET = "RT @ann see #sauna http://example.org/x now\nok";

	@Test
	public void eachFlagStripsItsPattern() {
		TwitterFormatFilter f = new TwitterFormatFilter();
		assertEquals(TWEET, f.filter(TWEET));
		f.setStripNewLines(true);
		assertEquals("RT @ann see #sauna http://example.org/x nowok", f.filter(TWEET));
		f.setStripNewLines(false);
		f.setStripDirectMessagePattern(true);
		// "@ann " goes with one following space, leaving a single space between RT and see.
		assertEquals("RT see #sauna http://example.org/x now\nok", f.filter(TWEET));
		f.setStripDirectMessagePattern(false);
		f.setStripHashMessagePattern(true);
		assertEquals("RT @ann see http://example.org/x now\nok", f.filter(TWEET));
		f.setStripHashMessagePattern(false);
		f.setStripUrlPattern(true);
		assertEquals("RT @ann see #sauna now\nok", f.filter(TWEET));
		f.setStripUrlPattern(false);
		f.setStripRetweetPattern(true);
		assertEquals("@ann see #sauna http://example.org/x now\nok", f.filter(TWEET));
		// Only a standalone RT is removed, not the letters inside START or PARTY.
		assertEquals("START at PARTY", f.filter("START at RT PARTY"));
		f.setStripNewLines(true);
		f.setReplacementText("_");
		// With replacement text set, matches are replaced rather than deleted: the RT and the
		// newline each become "_".
		assertEquals("_@ann see #sauna http://example.org/x now_ok", f.filter(TWEET));
	}
}
