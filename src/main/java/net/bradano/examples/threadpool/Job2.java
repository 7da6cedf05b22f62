/*
 * A Runnable task that only prints "Job 2" when run.
 */
package net.bradano.examples.threadpool;

class Job2 implements Runnable
{
    
    public void run()
    {
        System.out.println("Job 2");
    }
}
