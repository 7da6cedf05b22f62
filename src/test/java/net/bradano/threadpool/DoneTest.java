/*
 * Checks Done's counting of workers: waitDone returns after every workerBegin is matched by
 * workerEnd, at once when none began, and after reset.
 */
package net.bradano.threadpool;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DoneTest {

	@Test(timeout = 5000)
	public void waitDoneReturnsOnceEveryWorkerThatBeganHasEnded() throws Exception {
		final Done done = new Done();
		final AtomicInteger finished = new AtomicInteger();
		for (int i = 0; i < 3; i++) {
			done.workerBegin();
			new Thread(() -> {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				finished.incrementAndGet();
				done.workerEnd();
			}).start();
		}
		done.waitBegin();
		done.waitDone();
		assertEquals(3, finished.get());

		Done fresh = new Done();
		fresh.waitDone(); // no worker began: returns at once
		new Thread(() -> fresh.workerBegin()).start();
		fresh.waitBegin();
		// reset is expected to clear the one begun worker, so waitDone returns although workerEnd
		// is never called.
		fresh.reset();
		fresh.waitDone();
	}
}
