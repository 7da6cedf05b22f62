package net.bradano.exhibition;

import com.mdimension.jchronic.repeaters.RepeaterDay;
import com.mdimension.jchronic.repeaters.RepeaterTime;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RepeaterDayPeriod {
    	private static final Pattern NIGHT_PATTERN = Pattern.compile("^(night|nite)s?$");

	
    RepeaterDay rd;
    RepeaterTime rtStart;
    RepeaterTime rtEnd;

    

    /**
     * Always returns null, so callers must handle a null result.
     */
    public static RepeaterDayPeriod parse(String dayPeriod) {
        return null;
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
