package net.bradano.exhibition;

import com.mdimension.jchronic.repeaters.RepeaterDay;
import com.mdimension.jchronic.repeaters.RepeaterDayName;
import com.mdimension.jchronic.repeaters.RepeaterMonthName;
import com.mdimension.jchronic.repeaters.RepeaterTime;
import com.mdimension.jchronic.utils.Token;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class RepeaterDayPeriod {
    	private static final Pattern NIGHT_PATTERN = Pattern.compile("^(night|nite)s?$");
    /** "from 8:00pm until 10pm" or "from 9-10pm". */
    private static final Pattern SPAN_PATTERN = Pattern.compile("from\\s+(\\d{1,2}(?::\\d{2})?)\\s*([ap]m)?\\s*(?:-|until)\\s*(\\d{1,2}(?::\\d{2})?)\\s*([ap]m)?");
    /** A month and a day of it: "jan 24th". */
    private static final Pattern DATE_PATTERN = Pattern.compile("([a-z]+)\\.?\\s+(\\d{1,2})(?:st|nd|rd|th)?\\b");

	
    RepeaterDay rd;
    RepeaterTime rtStart;
    RepeaterTime rtEnd;
    RepeaterDayName dayName;
    RepeaterMonthName monthName;
    int dayOfMonth = -1;

    

    /**
     * Reads a weekday, an optional month and day, and a span of times; null when the phrase has no
     * weekday or no span. An am or pm given only on the end applies to the start as well.
     */
    public static RepeaterDayPeriod parse(String dayPeriod) {
        String text = dayPeriod.toLowerCase();
        Matcher span = SPAN_PATTERN.matcher(text);
        RepeaterDayPeriod period = new RepeaterDayPeriod();
        for (String word : text.split("\\s+")) {
            if (period.dayName == null) period.dayName = RepeaterDayName.scan(new Token(word.replaceAll("s$", "")));
        }
        if (period.dayName == null || !span.find()) return null;

        Matcher date = DATE_PATTERN.matcher(text);
        while (period.monthName == null && date.find()) {
            period.monthName = RepeaterMonthName.scan(new Token(date.group(1)));
            period.dayOfMonth = Integer.parseInt(date.group(2));
        }
        period.rtStart = time(span.group(1), span.group(2) != null ? span.group(2) : span.group(4));
        period.rtEnd = time(span.group(3), span.group(4));
        return period;
    }

    static RepeaterTime time(String clock, String amPm) {
        RepeaterTime rt = new RepeaterTime(clock);
        int seconds = rt.getType().intValue();
        if ("pm".equals(amPm) && seconds < 12 * 3600) rt.getType().setTime(seconds + 12 * 3600);
        return rt;
    }

    /**
     * True when t falls on this period's weekday (and date, when it names one), from its start
     * until before its end.
     */
    public boolean covers(DateTime t) {
        if (t.getDayOfWeek() % 7 != dayName.getType().ordinal()) return false;
        if (monthName != null && (t.getMonthOfYear() != monthName.getIndex() || t.getDayOfMonth() != dayOfMonth)) return false;
        int seconds = t.getSecondOfDay();
        return seconds >= rtStart.getType().intValue() && seconds < rtEnd.getType().intValue();
    }
    
    
    public static void main(String[] args) {
        
        String[] strings = {"Open mondays from 8:00pm until 10pm","Closed Monday Jan 24th from 9-10pm","","","",};
        
        for (int i = 0; i < strings.length; i++) { 
            
            // Captures the last three whitespace-separated tokens at the end of each line. For
            // "...from 8:00pm until 10pm" it prints [8:00pm until 10pm][8:00pm][until
            // 10pm][until][10pm]. The empty strings match nothing and print nothing.
            Matcher  m = Pattern.compile("(?m)(\\S+)\\s+((\\S+)\\s+(\\S+))$")
            .matcher(strings[i]);
        // Find all matches

        while (m.find()) {
            // print every group of the match, group 0 being the whole match
            for (int j = 0; j <= m.groupCount(); j++) { 
                System.out.print("[" + m.group(j) + "]");


            }

            System.out.println();
        }

           
        }
    }
}
