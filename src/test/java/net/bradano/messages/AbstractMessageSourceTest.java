/*
 * Checks that start runs getNewMessages repeatedly on a timer and moves the source's state from
 * WAITING to CHECKING.
 */
package net.bradano.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AbstractMessageSourceTest {

	@Test
	public void startRunsGetNewMessagesOnTheTimer() throws Exception {
		final CountDownLatch fetches = new CountDownLatch(3);
		AbstractMessageSource source = new AbstractMessageSource(null, "test", AbstractMessageSource.Type.Unknown, null) {
			public void getNewMessages() {
				fetches.countDown();
			}
		};
		// No delay and a period of 20, so three calls are expected well within the five-second
		// await.
		source.setTimerDelayPeriod(0, 20);
		assertEquals(AbstractMessageSourceListener.State.WAITING, source.state);
		source.start();
		assertTrue(fetches.await(5, TimeUnit.SECONDS));
		assertEquals(AbstractMessageSourceListener.State.CHECKING, source.state);
		source.dispose();
	}
}
