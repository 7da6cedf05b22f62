package net.bradano.examples.threadpool;

import net.bradano.data.Twitter.TwitterSearchAggregator;

/**
 * Runs Job1 and Job2 on the aggregator's pool, then shuts it down.
 */
public class ThreadPoolExample
{
    public static void main(String[] args)
    {
        TwitterSearchAggregator aggregator = new TwitterSearchAggregator();
        aggregator.runTask(new Job1());
        aggregator.runTask(new Job2());
        aggregator.shutDown();
    }
}
