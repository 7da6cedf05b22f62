/*
 * Decides whether an exhibition is enabled at a given time from two lists of periods parsed from
 * English phrases. Closed exceptions are checked first and disable it whenever one covers the
 * time. Opening intervals then enable it when one of them covers the time.
 */
package net.bradano.exhibition;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ExhibitionTimer {
    
    ArrayList<RepeaterDayPeriod> closedExceptions = new ArrayList<RepeaterDayPeriod>();
    ArrayList<RepeaterDayPeriod> openIntervals = new ArrayList<RepeaterDayPeriod>();
    
    public ExhibitionTimer() { 
        
    }
    
    public void addOpenInterval() { 
        
    }
    
    /**
     * A phrase that parses to null is dropped without notice.
     */
    public void addClosedException(String closedInterval) { 
        RepeaterDayPeriod period = RepeaterDayPeriod.parse(closedInterval);
        if (period != null) closedExceptions.add(period);
    }
    /**
     * Each call appends another interval, and earlier ones stay.
     */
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
        for (RepeaterDayPeriod closed : closedExceptions)
            if (closed.covers(testTime)) return false;
        for (RepeaterDayPeriod open : openIntervals)
            if (open.covers(testTime)) return true;
        // This is reached only when nothing matched, so a timer with no opening intervals is
        // enabled at any time no closed exception covers.
        return openIntervals.isEmpty();
    }
    
}
