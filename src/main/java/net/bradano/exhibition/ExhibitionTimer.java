package net.bradano.exhibition;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ExhibitionTimer {
    
    ArrayList closedExceptions = new ArrayList();
    ArrayList openIntervals = new ArrayList();
    
    public ExhibitionTimer() { 
        
    }
    
    public void addOpenInterval() { 
        
    }
    
    public void addClosedException(String closedInterval) { 
        
    }
    public void setOpeningPeriod(String nlpString) { 
        
    }
    
    public boolean isEnabled() { 
        return isEnabledAt(new DateTime());
    }
    
    /**
     * Returns true for every time, so isEnabled() is always true whatever intervals are added.
     */
    public boolean isEnabledAt(DateTime testTime) { 
        return true;
    }
    
}
