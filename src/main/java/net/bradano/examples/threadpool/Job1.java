/*
 * A Runnable task that only prints "Job 1" when run.
 */
package net.bradano.examples.threadpool;

class Job1 implements Runnable
{
    
    public void run()
    {
        System.out.println("Job 1");
    }
}
