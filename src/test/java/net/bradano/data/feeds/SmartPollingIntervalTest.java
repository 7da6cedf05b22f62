package net.bradano.data.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
