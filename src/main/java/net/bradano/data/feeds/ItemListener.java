package net.bradano.data.feeds;

import java.util.ArrayList;

import net.bradano.utils.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ItemListener.java
 * 
 * This abstract class defines a Runnable that can be started and stopped as 
 * needed. Polling interval can be set, and checks for not-yet-seen items that fit
 * based on the lastLongIndex value. 
 * 
 * Fires fireNewItemsCallback() when new items are available; the list is
 * cleared after each polling round.
 */
public abstract class ItemListener<T extends Comparable<T>> extends ArrayList<T> implements Runnable, Disposable
{
    /// Finals /////
    private static final long serialVersionUID = -3597957972438104691L;
    

    /// Logging ///
    final Logger logger = LoggerFactory.getLogger(ItemListener.class);
    
    /** The thread for all operations */
    private volatile Thread runner;
              
    public static enum PollingState {STATE_WAITING, STATE_CHECKING}; 
    
    protected PollingState listenerState = PollingState.STATE_WAITING;

    protected String name = "GENERIC ITEM LISTENER";
    
    protected SmartPollingInterval pollingInterval = new SmartPollingInterval();

    /**
     * -1 lets the first id of 0 or more pass the addNewItemsOnly check.
     */
    protected long lastLongIndex = -1;
    
    protected boolean addNewItemsOnly = true;
    
    protected boolean runOnce = false;
    
    protected long initialDelay = 0;
    
        
	/**  Adds an item to the list; with addNewItemsOnly set, only ids not below the last index are added. */
	public boolean addItem(long id, T o)
	{	
	    logger.debug("ADDING  THIS=ID={} LLI={}", id, lastLongIndex);
	    boolean addItem = false;
	    if(addNewItemsOnly)
	    {
	    	
	        // Equal ids pass, so an item with the same id as the last one is added again. Lower
	        // ids are dropped, and false is returned.
	        if (id >= lastLongIndex) // Should be ordered...
	        {
	            lastLongIndex = id;
	            addItem = super.add(o);
	        }
	    }
	    else
	    {
	       // Without the filter, the index follows the latest id even when it goes down.
	       lastLongIndex = id;	
	       addItem = super.add(o);
	    }
	    
	    return addItem;
    }
    
	public void startListener()
	{
	    // Only one thread per listener. A non-null runner means a thread has been started and not
	    // stopped.
	    if (runner == null)
        {
            runner = new Thread(this);
            runner.setName("AA Thread - " + name);
            runner.start();
        }else{
        	logger.error("Please stop the {} before begining another one.", name);
        }
    }
	
	
	public boolean getRunOnce()
	{
		return runOnce;
	}

	
	public void setRunOnce(boolean runOnce)
	{
		this.runOnce = runOnce;
	}

	
    public void stopListener()
    {
        // Clearing runner does not interrupt the thread. The loop sees the change only at its next
        // check, so the current round, including its sleep, finishes first, and a thread started
        // meanwhile waits in run() until it has.
        runner = null;
        logger.debug("Listener stopped {}", name);
    }

	/** Cleanup */
	public void dispose()
	{
	    stopListener();
		logger.debug("Listener disposed {}", name);
	}
	
    public synchronized void run()
    {
        // Exits once stopListener() clears runner or a new thread replaces it.
        while (Thread.currentThread() == runner)
		{	
            try
            {
            	if(initialDelay > 0)
            	{
            		logger.debug("Enjoying an initial delay of: {} ms {}",initialDelay, name);
                    Thread.sleep(initialDelay);
                    // The delay is consumed here, so later rounds skip it until setInitialDelay()
                    // is called again.
                    initialDelay = 0;
            	}
            	else
            	{
            		initialDelay = 0;
            	}
                
                logger.debug("Listener checking {}",name);
                updateState(PollingState.STATE_CHECKING);
                
                logger.debug("Retrieving new items from source {}",name);
                retrieveNewItemsFromSource();
                updateState(PollingState.STATE_WAITING);

                logger.debug("{} items available {}.", size(), name);

                // The callback is skipped on empty rounds, so implementations always see at least
                // one item.
                if (size() > 0)
                {
                	logger.debug("Firing callback {}", name);
                    fireNewItemsCallback();             
                }

                // Each call counts as a poll and adjusts the interval, so it is asked once a round.
                long interval = pollingInterval.getPollInterval(size());
                logger.debug("Sleeping for {} ms {}.", interval, name);
                
                // A one-shot run stops itself here. runOnce is reset so that a later
                // startListener() polls repeatedly.
                if(runOnce)
                {
                	stopListener();
                	runOnce = false;
                }else{
                	// The interval depends on how many items this round produced. Those items stay
                	// in the list until after the sleep.
                	Thread.sleep(interval);
                }

                // Cleared last, so each round starts empty and the next callback sees only that
                // round's items.
                clear();
            }
            catch( Exception e )
            {
            	// After an exception, the state can remain STATE_CHECKING. The round's items are
            	// dropped and the loop waits one interval before it retries. An interrupted sleep
            	// also lands here.
            	logger.error("Failed to get new items and/or callback. {} {}", name, e);
              	e.printStackTrace();
              	clear();
              	try { Thread.sleep(pollingInterval.getPollInterval()); } catch (InterruptedException ie) {}
            }
			
		}
    }
    

    /** This function fetches any new items from a source. Those items should be
     *  added to the list. */
    public abstract void retrieveNewItemsFromSource();

    
    /** This method should fire a callback, the assumption is that the result set
     *  should be processed before returning */
    public abstract void fireNewItemsCallback();
    
    
    /** This method should fire a callback, used to alert others when state of polling
     *  has been changed.  */
    public abstract void fireStateChangeCallback();
    
    
    /** Is there a thread associated with this listener ? */
    public boolean isRunning()
    {
        if (runner != null)
        {
            return true;
        }
        return false;
    }
    
    
    /**
     * Every state change notifies through fireStateChangeCallback(), which happens twice per
     * polling round.
     */
    protected void updateState(PollingState listenerState)
    {
        this.listenerState = listenerState;
        fireStateChangeCallback();
    }
    
    
    public String getName()
    {
        return name;
    }


    public void setName(String name)
    {
        this.name = name;
    }

    
	public PollingState getPollingState()
	{
		return listenerState;
	}
	
    
	public String getPollingStateString()
	{
		switch (listenerState)
		{
		case STATE_WAITING:
			return "Waiting";
		case STATE_CHECKING:
			return "Checking";
		}
		return "Unknown state.";
	}

	
	public boolean isAddNewItemsOnly()
	{
		return addNewItemsOnly;
	}


	public void setAddNewItemsOnly(boolean addNewItemsOnly)
	{
		this.addNewItemsOnly = addNewItemsOnly;
	}


	public void setPollingInterval(long pollInterval)
	{
		this.pollingInterval.setPollInterval(pollInterval);
	}
	
    public long getPollingInterval()
    {
        return pollingInterval.getPollInterval();
    }
    
    public SmartPollingInterval getSmartPollingInterval()
    {
        return pollingInterval;
    }
    
    public void setSmartPollingInterval(SmartPollingInterval pollingInterval)
    {
        this.pollingInterval = pollingInterval;
    }
    
    public long getInitialDelay()
	{
		return initialDelay;
	}


	public void setInitialDelay(long initialDelay)
	{
		this.initialDelay = initialDelay;
	}

	public void setLastLongIndex(long index)
	{
		this.lastLongIndex = index;
	}

}
