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
        RepeaterDayPeriod period = RepeaterDayPeriod.parse(closedInterval);
        if (period != null) closedExceptions.add(period);
    }
    public void setOpeningPeriod(String nlpString) { 
        RepeaterDayPeriod period = RepeaterDayPeriod.parse(nlpString);
        if (period != null) openIntervals.add(period);
    }
    
    public boolean isEnabled() { 
        return isEnabledAt(new DateTime());
    }
    
    /**
     * False while a closed exception covers the time; else true while an opening period covers
     * it, or when no opening period was set.
     */
    public boolean isEnabledAt(DateTime testTime) { 
        for (Object closed : closedExceptions)
            if (((RepeaterDayPeriod) closed).covers(testTime)) return false;
        for (Object open : openIntervals)
            if (((RepeaterDayPeriod) open).covers(testTime)) return true;
        return openIntervals.isEmpty();
    }
    
}
