/*
 * Tests SmartPollingInterval's bounded adjustment, configured through polling.* keys of
 * SimpleProperties, and the ItemListener polling loop: one interval step per round, a retry after
 * a round that throws, and no overlap of rounds across a stop and restart. The last test checks
 * that GenericFeedListener hands RSS items that carry only a pubDate to processFeedEntry sorted
 * oldest first.
 */
package net.bradano.data.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.syndication.feed.synd.SyndEntryImpl;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import net.bradano.LocalWeb;
import net.bradano.utils.SimpleProperties;

import org.junit.Test;

public class SmartPollingIntervalTest {

	@Test
	public void adjustsWithinBoundsOnlyWhenAutoAdjusting() {
		SimpleProperties config = new SimpleProperties();
		config.setProperty("polling.auto_adjust", "true");
		config.setProperty("polling.target_items_per_poll", "10");
		config.setProperty("polling.poll_interval", "10000");
		config.setProperty("polling.minimum_poll_interval", "8000");
		config.setProperty("polling.maximum_poll_interval", "12000");
		SmartPollingInterval spi = new SmartPollingInterval(config);
		spi.readPollingParametersFromConfig();
		assertTrue(spi.isAutoAdjusting());
		assertEquals(10000, spi.getPollInterval());
		assertEquals(8000, spi.getMinPollInterval());

		// above target: shorter, but not below the minimum
		long shorter = spi.getPollInterval(20);
		assertTrue(shorter < 10000);
		for (int i = 0; i < 50; i++)
			spi.getPollInterval(1000);
		assertEquals(8000, spi.getPollInterval());

		// at or below target: longer, capped at the maximum
		SmartPollingInterval slow = new SmartPollingInterval(config);
		slow.readPollingParametersFromConfig();
		// Exactly the target of 10 already lengthens the interval; 50 empty rounds push it up to
		// the 12000 maximum.
		assertTrue(slow.getPollInterval(10) > 10000);
		for (int i = 0; i < 50; i++)
			slow.getPollInterval(0);
		assertEquals(12000, slow.getPollInterval());

		SmartPollingInterval fixed = new SmartPollingInterval();
		// With no config the interval stays at 30000 whatever the item count.
		assertEquals(30000, fixed.getPollInterval(1000));
		assertEquals(30000, fixed.getPollInterval(0));
	}

	@Test(timeout = 10000)
	public void listenerStepsTheIntervalOncePerRound() throws Exception {
		SimpleProperties config = new SimpleProperties();
		config.setProperty("polling.auto_adjust", "true");
		config.setProperty("polling.target_items_per_poll", "5");
		config.setProperty("polling.poll_interval", "300");
		config.setProperty("polling.minimum_poll_interval", "50");
		config.setProperty("polling.minimum_poll_adjustment_step", "10");
		config.setProperty("polling.maximum_poll_adjustment_step", "100");
		final ArrayList<Long> seen = new ArrayList<Long>();
		ItemListener<Long> listener = new ItemListener<Long>() {
			public void retrieveNewItemsFromSource() {
				for (long id = 0; id < 10; id++)
					addItem(id, id);
			}

			public void fireNewItemsCallback() {
				synchronized (seen) {
					// Records the interval in effect when each round's callback fires, under the
					// same lock the test thread waits on.
					seen.add(getPollingInterval());
					seen.notify();
				}
			}

			public void fireStateChangeCallback() {
			}
		};
		// Lets the same ids 0 to 9 count again each round, so every round reports ten items.
		listener.setAddNewItemsOnly(false);
		listener.setSmartPollingInterval(new SmartPollingInterval(config));
		listener.getSmartPollingInterval().readPollingParametersFromConfig();
		listener.startListener();
		synchronized (seen) {
			while (seen.size() < 3)
				seen.wait();
			listener.stopListener();
			// 10 items a round against a target of 5: one step of 100 ms each round
			assertEquals(Arrays.asList(300L, 200L, 100L), seen.subList(0, 3));
		}
	}

	/**
	 * Builds a listener with a fixed interval, since the config sets no auto_adjust key, whose
	 * rounds only run the given Runnable.
	 */
	static ItemListener<Long> listener(final Runnable retrieve, long interval) {
		ItemListener<Long> listener = new ItemListener<Long>() {
			public void retrieveNewItemsFromSource() {
				retrieve.run();
			}

			public void fireNewItemsCallback() {
			}

			public void fireStateChangeCallback() {
			}
		};
		SimpleProperties config = new SimpleProperties();
		config.setProperty("polling.poll_interval", String.valueOf(interval));
		listener.setSmartPollingInterval(new SmartPollingInterval(config));
		listener.getSmartPollingInterval().readPollingParametersFromConfig();
		return listener;
	}

	@Test(timeout = 10000)
	public void failingSourceIsRetriedAfterAnInterval() throws Exception {
		final ArrayList<Long> calls = new ArrayList<Long>();
		ItemListener<Long> listener = listener(() -> {
			synchronized (calls) {
				calls.add(System.nanoTime());
				calls.notify();
			}
			// Every round throws, so the second call proves the loop survives a failing round.
			throw new IllegalStateException("source down");
		}, 200);
		listener.startListener();
		synchronized (calls) {
			while (calls.size() < 2)
				calls.wait();
			listener.stopListener();
			// Nanoseconds to milliseconds; 190 leaves 10 ms of slack under the 200 ms interval.
			assertTrue((calls.get(1) - calls.get(0)) / 1000000 >= 190);
		}
	}

	@Test(timeout = 10000)
	public void restartedListenerWaitsForTheOldRound() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicInteger active = new AtomicInteger(), most = new AtomicInteger();
		final AtomicInteger calls = new AtomicInteger();
		ItemListener<Long> listener = listener(() -> {
			// most keeps the peak number of rounds running at the same moment.
			most.accumulateAndGet(active.incrementAndGet(), Math::max);
			// The first round blocks until release, so it is still running when the listener is
			// stopped and started again.
			if (calls.incrementAndGet() == 1)
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			active.decrementAndGet();
		}, 50);
		listener.startListener();
		while (calls.get() < 1)
			Thread.sleep(10);
		listener.stopListener();
		listener.startListener();
		// 300 ms spans six 50 ms intervals in which the restarted listener could start a round if
		// it did not wait for the blocked one.
		Thread.sleep(300);
		release.countDown();
		while (calls.get() < 2)
			Thread.sleep(10);
		listener.stopListener();
		// A peak of 1 means the old and new rounds never ran at once.
		assertEquals(1, most.get());
	}

	@Test
	public void rssItemsWithOnlyAPublishedDateAreSorted() throws Exception {
		// The later item comes first in the feed, and neither item has an updated date.
		String rss = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>c</title><link>http://example.org/</link>"
				+ "<description>d</description><item><title>late</title><pubDate>Tue, 22 Mar 2011 15:00:09 GMT</pubDate></item>"
				+ "<item><title>early</title><pubDate>Tue, 22 Mar 2011 15:00:03 GMT</pubDate></item></channel></rss>";
		final ArrayList<String> titles = new ArrayList<String>();
		try (LocalWeb web = new LocalWeb(uri -> rss)) {
			// Only processFeedEntry does work here; refresh fetches and parses the URL and feeds
			// each entry through it.
			new GenericFeedListener<Long>() {
				protected void processFeedEntry(SyndEntryImpl sei) {
					titles.add(sei.getTitle());
				}

				public void retrieveNewItemsFromSource() {
				}

				public void fireNewItemsCallback() {
				}

				public void fireStateChangeCallback() {
				}
			}.refresh(new URL(web.url() + "blog.rss"));
		}
		// Sorting by pubDate puts the earlier item first.
		assertEquals(Arrays.asList("early", "late"), titles);
	}
}
