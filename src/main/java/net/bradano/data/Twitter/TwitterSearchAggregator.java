/*
 * Runs submitted tasks on a fixed pool of two threads with a waiting queue of five, and collects
 * the tweets handed back through the synchronized addMessages into one shared list. runTask prints
 * task and queue counts before and after each submission. shutDown stops new submissions while
 * letting queued tasks finish.
 */
package net.bradano.data.Twitter;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TwitterSearchAggregator
{
    ArrayList<Tweet> twits = new ArrayList<Tweet>();

    int poolSize = 2;
    int maxPoolSize = 2;
    long keepAliveTime = 10;
    ThreadPoolExecutor threadPool = null;
    /**
     * When both threads are busy and five tasks are already waiting, execute rejects the next task
     * with RejectedExecutionException under the default policy.
     */
    final ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(5);

    public TwitterSearchAggregator()
    {
        threadPool = new ThreadPoolExecutor(
                poolSize,
                maxPoolSize,
                keepAliveTime,
                TimeUnit.SECONDS,
                queue);
    }

    public void runTask(Runnable task)
    {

        System.out.println("Task count.." + threadPool.getTaskCount());
        System.out.println("Queue Size before assigning the task.." + queue.size());
        threadPool.execute(task);
        System.out.println("Queue Size after assigning the task.." + queue.size());
        System.out.println("Pool Size after assigning the task.." + threadPool.getActiveCount());
        System.out.println("Task count.." + threadPool.getTaskCount());
        System.out.println("Task count.." + queue.size());
    }

    public void shutDown()
    {
        threadPool.shutdown();
    }

    public synchronized void addMessages(ArrayList<Tweet> twits)
    {
        System.out.println("got a call back to add messages");
        this.twits.addAll(twits);
    }
}
