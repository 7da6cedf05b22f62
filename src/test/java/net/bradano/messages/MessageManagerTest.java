/*
 * Checks MessageManager's dealing order, blacklists, expiration rules and content filters using
 * SMS messages built by sms. getNextMessage deals new messages first, then old ones, then
 * recycles. Blacklists skip and flag matching messages, a ViewCountExpirationRule of 1 lets a
 * message be dealt twice before removing it, and MessageContentFilter changes only the filtered
 * text.
 */
package net.bradano.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.bradano.data.google.feeds.ViewCountExpirationRule;
import net.bradano.messages.filters.AbstractBlacklist;
import net.bradano.messages.filters.MessageContentFilter;
import net.bradano.messages.sms.SMS;
import net.bradano.utils.SmartStringList;

import org.junit.Test;

public class MessageManagerTest {

	/**
	 * Builds an SMS with only its id, sender and text set.
	 */
	static SMS sms(long id, String sender, String text) {
		SMS s = new SMS();
		s.setId(id);
		s.setSender(sender);
		s.setMessage(text);
		return s;
	}

	@Test
	public void dealsUnseenThenOutgoingThenRecycles() {
		MessageManager<AbstractMessage> mm = new MessageManager<AbstractMessage>();
		SMS old = sms(1, "a", "old one");
		// Marked old, it is dealt after the two new messages even though it was added first.
		old.markAsOld();
		SMS first = sms(2, "b", "first"), second = sms(3, "c", "second");
		mm.addMessage(old);
		mm.addMessages(new java.util.ArrayList<AbstractMessage>(Arrays.asList(first, second)));

		assertSame(first, mm.getNextMessage());
		assertSame(second, mm.getNextMessage());
		assertSame(old, mm.getNextMessage());
		// Each deal raises the view count by one.
		assertEquals(1, first.getViewCount());
		assertFalse(mm.isUsingRecycled());
		// The fourth deal comes from the recycled messages, after which isUsingRecycled turns
		// true.
		assertTrue(mm.contains(mm.getNextMessage()));
		assertTrue(mm.isUsingRecycled());
		assertEquals(2, mm.getOutgoingMessagesCount());

		// Marking all as new makes all three unseen again, and the old message is then dealt
		// first.
		mm.markAllMessagesAsNew();
		assertEquals(3, mm.getUnseenMessagesCount());
		assertSame(old, mm.getNextMessage());
		// An empty manager deals null.
		assertNull(new MessageManager<AbstractMessage>().getNextMessage());
	}

	@Test
	public void blacklistsOfBothPackagesSkipAndFlag() {
		// The classes from the blacklists package and from the filters package are run through the
		// same checks.
		List<SmartStringList> lists = Arrays.asList(new net.bradano.messages.blacklists.MessageContentBlacklist(),
				new net.bradano.messages.blacklists.MessageIdBlacklist(),
				new net.bradano.messages.blacklists.MessageSourceBlacklist());
		lists.get(0).add("spam");
		lists.get(1).add("42");
		lists.get(2).add("news");
		net.bradano.messages.filters.MessageContentBlacklist content = new net.bradano.messages.filters.MessageContentBlacklist();
		content.add("spam");
		net.bradano.messages.filters.MessageIdBlacklist ids = new net.bradano.messages.filters.MessageIdBlacklist();
		ids.add("42");
		net.bradano.messages.filters.MessageSourceBlacklist sources = new net.bradano.messages.filters.MessageSourceBlacklist();
		sources.add("news");

		// Each blacklist matches the bad SMS by one field. Text spam matches "Buy SPAM now"
		// despite case, news matches inside the source DailyNews, and id 42 does not match the
		// good message's id 420, so ids must match whole.
		for (AbstractBlacklist blacklist : Arrays.asList((AbstractBlacklist) lists.get(0), (AbstractBlacklist) lists.get(1),
				(AbstractBlacklist) lists.get(2), content, ids, sources)) {
			MessageManager<AbstractMessage> mm = new MessageManager<AbstractMessage>();
			SMS bad = sms(42, "DailyNews", "Buy SPAM now");
			SMS good = sms(420, "ann", "hello");
			mm.addMessage(bad);
			mm.addMessage(good);
			assertTrue(mm.addBlacklist(blacklist));

			// The bad message is skipped and flagged but kept, so both messages still count.
			assertSame(blacklist.toString(), good, mm.getNextMessage());
			assertTrue(bad.isBlacklisted());
			assertFalse(good.isBlacklisted());
			assertEquals(2, mm.getMessagesCount());
			// With good removed, only the blacklisted message remains and nothing is dealt.
			mm.removeExpiredMessage(good);
			assertNull(mm.getNextMessage());
		}
	}

	@Test
	public void expiredMessagesAreRemovedAndFiltersApplied() {
		MessageManager<AbstractMessage> mm = new MessageManager<AbstractMessage>();
		// With a limit of 1, the message is dealt at view counts 1 and 2; the third call finds it
		// expired, removes it and returns null.
		mm.addExpirationRule(new ViewCountExpirationRule(1));
		MessageContentFilter filter = new MessageContentFilter();
		filter.add("darn");
		SmartStringList replacements = new SmartStringList();
		replacements.add("gosh");
		filter.setReplacementWordSet(replacements);
		mm.addFilter(filter);
		SMS m = sms(1, "a", "oh Darn it");
		mm.addMessage(m);

		assertSame(m, mm.getNextMessage());
		// The filter matches Darn despite its case and replaces it from the replacement set, while
		// getMessage keeps the original text.
		assertEquals("oh gosh it", m.getFilteredMessage());
		assertEquals("oh Darn it", m.getMessage());
		assertTrue(m.hasFiltered());
		assertSame(m, mm.getNextMessage());
		assertEquals(2, m.getViewCount());
		assertNull(mm.getNextMessage());
		assertEquals(0, mm.getMessagesCount());
	}

	@Test
	public void contentFilterReplacesOrRemoves() {
		MessageContentFilter filter = new MessageContentFilter();
		filter.add("heck");
		// Without replacements, matches are removed, the spaces around them stay, and case is
		// ignored by default.
		assertEquals("what the  is ", filter.filter("what the heck is Heck"));
		filter.setIgnoreCase(false);
		// With case sensitivity on, HECK no longer matches heck.
		assertEquals("what the HECK", filter.filter("what the HECK"));
		SmartStringList replacements = new SmartStringList();
		replacements.add("fudge");
		filter.setReplacementWordSet(replacements);
		// Every match is replaced, and empty input stays empty.
		assertEquals("fudge fudge", filter.filter("heck heck"));
		assertEquals("", filter.filter(""));
	}
}
