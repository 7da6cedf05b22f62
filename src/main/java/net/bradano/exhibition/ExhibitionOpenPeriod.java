/*
 * Holds one weekly opening period, given as a day of week with start and end hour and minute, and
 * reports whether the current time falls inside it.
 */
package net.bradano.exhibition;

import java.util.Calendar;

public class ExhibitionOpenPeriod
{
    int dayOfWeek;
    int startHour;
    int startMinute = 0;
    int endHour;
    int endMinute = 0;
    
    public ExhibitionOpenPeriod(int dayOfWeek, int startHour, int startMinute, int endHour, int endMinute) {
        this.dayOfWeek = dayOfWeek;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }
    
    /**
     * The period starts and ends on the hour, since both minutes are 0.
     */
    public ExhibitionOpenPeriod(int dayOfWeek, int startHour, int endHour) {
        this(dayOfWeek, startHour, 0, endHour, 0);
    }
    
    @Override
    public String toString() { 
        return "day " + dayOfWeek + " opening: " + startHour + ":" + startMinute + "--" + endHour+":" +endMinute;
    }
    
    public boolean isOpen() { 
        Calendar now = Calendar.getInstance();
        long day = now.get(Calendar.DAY_OF_WEEK);
        long hourOfDay  =   now.get(Calendar.HOUR_OF_DAY);
        long minuteOfDay  =   now.get(Calendar.MINUTE);
        System.out.println("FROM:: +" + this + "IS OPEN? " + "day==" + day + " hourOfDay==" + hourOfDay + " minuteOfDay==" + minuteOfDay);
        // Open from startHour up to but not including endHour, while the day and minutes are only
        // printed. With 10 and 18, 17:59 is open and 18:00 is closed.
        boolean open = hourOfDay >= startHour && hourOfDay < endHour;
        
        return open;
        
    }
}
