/*
 * Configures an InteractiveTextInputManager from XML with one Twitter search and one SQLite SMS
 * database, runs each listener once, and checks that both messages reach the manager. The search
 * page comes from a LocalWeb after the static twitterAtomSearchURL is swapped, and the old URL is
 * put back in finally.
 */
package net.bradano.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import net.bradano.LocalWeb;
import net.bradano.data.Twitter.TwitterFeedsTest;
import net.bradano.data.Twitter.TwitterListener;
import net.bradano.data.Twitter.queries.TwitterSearchQueryParameters;
import net.bradano.data.feeds.ItemListener;
import net.bradano.messages.sms.SMSListenerTest;

import org.junit.Test;

import processing.data.XML;

public class InteractiveTextInputManagerTest {

	@Test
	public void tweetsAndSMSReachOneManager() throws Exception {
		// One tweet and one SMS row, so two messages in total are awaited.
		String page = TwitterFeedsTest.searchPage(TwitterFeedsTest.searchEntry(1001, "ann (Ann Lee)", "sauna tonight", null));
		String db = SMSListenerTest.smsDatabase(new Object[] { 1000L, "by phone", "+358" });
		String oldURL = TwitterSearchQueryParameters.twitterAtomSearchURL;
		try (LocalWeb web = new LocalWeb(uri -> page)) {
			TwitterSearchQueryParameters.twitterAtomSearchURL = web.url() + "search.atom?";
			InteractiveTextInputManager itim = new InteractiveTextInputManager();
			// initial-query-delay 0 lets the search run at once, and the db element takes the JDBC
			// URL returned by smsDatabase.
			itim.configureListenersFromXML(XML.parse("<listeners><twitter><global-query initial-query-delay=\"0\"/>"
					+ "<twitter-searches><twitter-search>sauna</twitter-search></twitter-searches></twitter>"
					+ "<sms><db type=\"SQLite\" url=\"" + db + "\"/></sms></listeners>"));
			// Every listener is set to run once before starting, so each polls a single time.
			for (ItemListener<?> l : itim.twitterListeners)
				l.setRunOnce(true);
			for (ItemListener<?> l : itim.smsListeners)
				l.setRunOnce(true);
			itim.startAllListeners();
			// Polls up to 250 times at 20 ms, about five seconds, until two messages arrive; the
			// count assertion runs whether or not they did.
			for (int i = 0; i < 250 && itim.getMessagesCount() < 2; i++)
				Thread.sleep(20);

			assertEquals(2, itim.getUnseenMessagesCount());
			HashSet<String> dealt = new HashSet<String>();
			// The two sources can arrive in either order, so the texts are compared as a set.
			dealt.add(itim.getNextMessage().getFilteredMessage());
			dealt.add(itim.getNextMessage().getFilteredMessage());
			assertEquals(new HashSet<String>(java.util.Arrays.asList("sauna tonight", "by phone")), dealt);
			itim.dispose();
		} finally {
			TwitterSearchQueryParameters.twitterAtomSearchURL = oldURL;
		}
	}
}
