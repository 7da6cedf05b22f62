package net.bradano.data.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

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
		assertTrue(slow.getPollInterval(10) > 10000);
		for (int i = 0; i < 50; i++)
			slow.getPollInterval(0);
		assertEquals(12000, slow.getPollInterval());

		SmartPollingInterval fixed = new SmartPollingInterval();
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
					seen.add(getPollingInterval());
					seen.notify();
				}
			}

			public void fireStateChangeCallback() {
			}
		};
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
}
