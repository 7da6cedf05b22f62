/*
 * Tests that TwitterSearchAggregator runs tasks on an executor pool until shutDown, after which
 * runTask throws RejectedExecutionException, and that addMessages appends to twits in call order.
 */
package net.bradano.data.Twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TwitterSearchAggregatorTest {

	@Test
	public void runsTasksOnItsPoolUntilShutDown() throws Exception {
		TwitterSearchAggregator aggregator = new TwitterSearchAggregator();
		final CountDownLatch ran = new CountDownLatch(2);
		final ArrayList<String> threads = new ArrayList<String>();
		// Both tasks may run on different pool threads at once, so the shared list is written
		// under its lock.
		Runnable task = () -> {
			synchronized (threads) {
				threads.add(Thread.currentThread().getName());
			}
			ran.countDown();
		};
		aggregator.runTask(task);
		aggregator.runTask(task);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		// "pool-" is the prefix the default thread factory of Executors gives its threads.
		assertTrue(threads.get(0).startsWith("pool-"));
		aggregator.shutDown();
		try {
			aggregator.runTask(task);
			// Reached only if runTask accepted the task after shutDown.
			assertTrue(false);
		} catch (RejectedExecutionException expected) {
		}
	}

	@Test
	public void addMessagesKeepsTheTweets() {
		TwitterSearchAggregator aggregator = new TwitterSearchAggregator();
		Tweet a = new Tweet(), b = new Tweet();
		aggregator.addMessages(new ArrayList<Tweet>(Arrays.asList(a)));
		aggregator.addMessages(new ArrayList<Tweet>(Arrays.asList(b)));
		assertEquals(Arrays.asList(a, b), aggregator.twits);
		aggregator.shutDown();
	}
}
