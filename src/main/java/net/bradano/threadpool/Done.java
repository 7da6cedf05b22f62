package net.bradano.threadpool;

/**
 * A synchronization class that is used to coordinate the completion and launching of
 * threads with the pool.
 *
 */
public class Done {

    private int  _activeThreads;
	private boolean _started = false;

	/**
	 * Default constructor.
	 */
	public Done() {
		_activeThreads = 0;
	}

	/**
	 * Tells the manager wait until all the threads are done.
	 */
	public synchronized void waitDone() {
		// Returns at once while no worker has begun, so call waitBegin first when workers may not
		// have started yet.
		try {
			while (_activeThreads > 0) {
				wait();
			}
		} catch (InterruptedException e) {}
	}
	
	/**
	 * Waits until at least one worker thread has begun.
	 */
	public synchronized void waitBegin() {
		try {
			while (_started == false) {
				wait();
	        }
		} catch (InterruptedException e) {}
	}
	
	/**
	 * Used by worker threads to signal the main thread that it has begun.
	 */
	public synchronized void workerBegin() {
		_activeThreads++;
		_started = true;
		// notify wakes only one waiting thread, so only one thread should wait on this object at a
		// time.
		notify();
	}

	/**
	 * Used by worker threads to signal the main thread that it is done.
	 */
	public synchronized void workerEnd() {
		_activeThreads--;
		notify();
	}

	/**
	 * Resets the manager. Basically sets the number of active threads to zero.
	 */
	public synchronized void reset() {
		// _started stays true, so a later waitBegin returns immediately.
		_activeThreads = 0;
	}
}
