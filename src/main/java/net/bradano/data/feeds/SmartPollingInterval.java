package net.bradano.data.feeds;

import net.bradano.utils.SimpleProperties;
import net.bradano.utils.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the polling interval, adjusting dynamically if necessary.
 */
public class SmartPollingInterval {
static final Logger logger = LoggerFactory.getLogger(SmartPollingInterval.class.getName());

/**
 * An empty SimpleProperties by default, so readPollingParametersFromConfig falls back to its own
 * defaults.
 */
SimpleProperties config = new SimpleProperties();

private long pollInterval = 30000;

private boolean isAutoAdjusting = false;

private long minPollInterval = 5000; // in milliseconds, 5s min
private long maxPollInterval = 120000; // in milliseconds, 120s max
private long pollAdjustmentStep = 1000; // in milliseconds, the step size that we increase/decrease based on the number of items

private long minPollAdjustmentStep = 200;
private long maxPollAdjustmentStep = 120000;

private long targetItemsPerPoll = 200; // the "target" number of items to acquire per poll request
private long numPolls = 0;
private long totalItemsAcquired = 0;
private double averageItemsPerPoll = 0;

/**
 * Constructs a SmartPollingInterval object, using default values.
 * 
 * <ul>
 * <li>isAutoAdjusting = false</li>
 * <li>numPolls</li>
 * <li>totalItemsAcquired</li>
 * <li>averageItemsPerPoll</li>
 * <li>pollInterval = 30000</li>
 * <li>minPollInterval = 5000</li>
 * <li>maxPollInterval = 120000</li>
 * <li>pollAdjustmentStep = 1000</li>
 * <li>minPollAdjustmentStep = 200</li>
 * <li>maxPollAdjustmentStep = 120000</li>
 * <li>targetItemsPerPoll = 200</li>
 * </ul>
 *
 */
public SmartPollingInterval() {}

/**
 *
 * @param config
 */
public SmartPollingInterval(SimpleProperties config) {
  this.config = config;
}

/**
 * Reads the interval without counting a poll.
 */
public long getPollInterval() {
  return pollInterval;
}

/**
 * This function is called with the number of items acquired in the previous poll, it then adjusts the polling interval based on what we are expecting to acquire from each poll. If things speed up (i.e. we're getting too many items) then we will reduce the polling interval, while if things slow down we will increase the polling interval.
 *
 * @param lastNumberOfItems
 * @return
 */
public long getPollInterval(long lastNumberOfItems) {
  // Each call counts as a poll and updates the running average when auto-adjusting.
  return adjustPollInterval(lastNumberOfItems);
}

public long adjustPollInterval(long numItems) {
  logger.debug("---");
  // With auto-adjusting off, nothing is counted and the current interval is returned unchanged.
  if (isAutoAdjusting) {
    logger.debug("Got {} items", numItems);

    // Incremented before the division below, so numPolls is never zero there.
    numPolls++;
    totalItemsAcquired += numItems;
    averageItemsPerPoll = (double) totalItemsAcquired / numPolls;

    logger.debug("numPolls = {}", numPolls);
    logger.debug("totalItemsAcquired = {}", totalItemsAcquired);
    logger.debug("averageItemsPerPoll = {}", averageItemsPerPoll);

    // Positive means the running average, truncated to whole items, is above target.
    long diff = (long) averageItemsPerPoll - targetItemsPerPoll;
    logger.debug("averageItemsPerPoll - targetItemsPerPoll = {}", diff);

    // diff is scaled from the range of plus or minus targetItemsPerPoll onto the step range, then
    // clamped to [minPollAdjustmentStep, maxPollAdjustmentStep].
    pollAdjustmentStep = (int) Utils.constrain(Utils.map(diff, -targetItemsPerPoll, targetItemsPerPoll,
                                                         minPollAdjustmentStep, maxPollAdjustmentStep), minPollAdjustmentStep, maxPollAdjustmentStep);

    logger.debug("currentPollInterval={} targetItemsPerPoll= {} minPollAdjustmentStep={} maxPollAdjustmentStep={} currentPollInterval={}", new Object[]{pollInterval, targetItemsPerPoll, minPollAdjustmentStep, maxPollAdjustmentStep, pollInterval});
    logger.debug("Avg items / poll={} target={}", getAverageItemsPerPoll(), targetItemsPerPoll);

    logger.debug("newPollInterval (constrained)= {}", pollInterval);

    // Only a strictly positive diff shortens the interval; an average exactly on target lengthens
    // it.
    if (diff > 0) {
      pollInterval -= pollAdjustmentStep;
      // Re-clamped after every step, so the interval stays within [minPollInterval,
      // maxPollInterval] even when the step is large.
      pollInterval = (long) Utils.constrain(pollInterval, minPollInterval, maxPollInterval);

      logger.debug("DECREASING POLL INTERVAL to: {}", pollInterval);
    } else {
      pollInterval += pollAdjustmentStep;
      pollInterval = (long) Utils.constrain(pollInterval, minPollInterval, maxPollInterval);
      logger.debug("INCREASING POLL INTERVAL to {}.", pollInterval);
    }
  }

  return pollInterval;
}

public long getMaxPollInterval() {
  return maxPollInterval;
}

/**
 *
 * @param maxPollInterval
 */
public void setMaxPollInterval(long maxPollInterval) {
  this.maxPollInterval = maxPollInterval;
}

public long getMinPollInterval() {
  return minPollInterval;
}

/**
 *
 * @param minPollInterval
 */
public void setMinPollInterval(long minPollInterval) {
  // Not checked against maxPollInterval; the current interval is only re-clamped on the next
  // adjustment.
  this.minPollInterval = minPollInterval;
}

public long getTargetItemsPerPoll() {
  return targetItemsPerPoll;
}

/**
 *
 * @param targetItemsPerPoll
 */
public void setTargetItemsPerPoll(long targetItemsPerPoll) {
  this.targetItemsPerPoll = targetItemsPerPoll;
}

public long getMinPollAdjustmentInterval() {
  return minPollAdjustmentStep;
}

/**
 *
 * @param minPollAdjustmentInterval
 */
public void setMinPollAdjustmentInterval(long minPollAdjustmentInterval) {
  this.minPollAdjustmentStep = minPollAdjustmentInterval;
}

public long getMaxPollAdjustmentInterval() {
  return maxPollAdjustmentStep;
}

/**
 *
 * @param maxPollAdjustmentInterval
 */
public void setMaxPollAdjustmentInterval(long maxPollAdjustmentInterval) {
  this.maxPollAdjustmentStep = maxPollAdjustmentInterval;
}

public double getAverageItemsPerPoll() {
  return averageItemsPerPoll;
}

/**
 * Overwrites every parameter, including any interval reached by adjustment, but leaves numPolls
 * and the running totals intact. The default target here is 10, not the field's 200.
 */
public void readPollingParametersFromConfig() {
  isAutoAdjusting = config.getBooleanProperty("polling.auto_adjust", false);

  targetItemsPerPoll = config.getIntProperty("polling.target_items_per_poll", 10);
  minPollAdjustmentStep = config.getIntProperty("polling.minimum_poll_adjustment_step", 200);
  maxPollAdjustmentStep = config.getIntProperty("polling.maximum_poll_adjustment_step", 120000);

  // msec!
  minPollInterval = config.getIntProperty("polling.minimum_poll_interval", 5000);
  maxPollInterval = config.getIntProperty("polling.maximum_poll_interval", 120000);

  // msec
  pollInterval = config.getIntProperty("polling.poll_interval", 30000);

  logger.debug("Polling Configuration: currentPollInterval={} targetItemsPerPoll= {} minPollAdjustmentStep={} maxPollAdjustmentStep={} currentPollInterval={}", new Object[]{pollInterval, targetItemsPerPoll, minPollAdjustmentStep, maxPollAdjustmentStep, pollInterval});
}

public void setPollInterval(long pollInterval) {
  this.pollInterval = pollInterval;
}

public boolean isAutoAdjusting() {
  return isAutoAdjusting;
}

/**
 *
 * @param isAutoAdjusting
 */
public void setAutoAdjusting(boolean isAutoAdjusting) {
  this.isAutoAdjusting = isAutoAdjusting;
}
}
