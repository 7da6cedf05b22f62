package net.bradano.data.trends;

import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import net.bradano.io.IO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

import processing.data.XML;

/**
 * The Class GoogleSearchTrend.
 */
public class GoogleSearchTrend extends AbstractTrend {

  /** The logger. */
  final static Logger logger = LoggerFactory.getLogger(GoogleSearchTrend.class);

  /** The google search Trend url. */
  static String googleSearchTrendURL = "http://www.google.com/trends/hottrends/atom/hourly";

  // <li><span class="down sparks1">
  // <a href="http://trends.google.com/trends/us/hottrends/stories/oSevce-Rt0eo_1302293940">Rt0eo</a></span></li>
  /** The Constant trendPattern. */
  public static final Pattern trendPattern =
      Pattern.compile("^<li><span class=\"([A-z]+) ([A-z]+)([0-9]+)?\"><a href=\"(.*)\">(.*)(</a></span></li>)");

  /**
   * Taken from the class attribute and href of one feed line; link is null when the href is not a
   * valid URL, and steps is -1 when the class has no digits.
   */
  URL link;
  String activity;
  String direction;
  int steps;

  /**
   * Instantiates a new google search trend.
   *
   * @param lastChecked the last checked
   * @param trend the trend
   * @param link the link
   * @param activity the activity
   * @param direction the direction
   * @param steps the steps
   * @param lang the language
   */
  public GoogleSearchTrend(Date lastChecked,
                           String trend,
                           URL link,
                           String activity,
                           String direction,
                           int steps,
                           String lang) {
    super(lastChecked, trend, lang);
    super.setTrendType("Google Search");
    this.link = link;
    this.activity = activity;
    this.direction = direction;
    this.steps = steps;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(super.toString());
    sb.append("\t[ activity=").append(activity);
    sb.append(" | direction=").append(direction);
    sb.append(" steps=").append(steps).append("]");
    return sb.toString();
  }


  /**
   * Just provide the number of keywords needed.
   *
   * @param numResults the number of results desired
   * @return an ArrayList<GoogleSearchTrend> containing the latest trends
   */
  public static ArrayList<GoogleSearchTrend> getLatestGoogleSearchTrends(int numResults) {
    return getLatestGoogleSearchTrends("en", numResults);
  }

  /**
   * Gets the latest WORLDWIDE Google Search Trends.
   * These are produced without any respect for locale.
   *
   * @return an ArrayList<GoogleSearchTrend> containing the latest trends
   */
  public static ArrayList<GoogleSearchTrend> getLatestGoogleSearchTrends() {
    // -1 never equals the list size, so every matching line is returned.
    return getLatestGoogleSearchTrends("en", -1);
  }

  /**
   * Returns the latest Google Search Trends from the hourly hot trends feed.
   *
   * @param lang - a String that is the IETF language tag for the trend
   * @param numResults - number of results desired
   * @return the latest Google Trends
   */
  public static ArrayList<GoogleSearchTrend> getLatestGoogleSearchTrends(
      String lang,
      int numResults) {

    SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss z");

    ArrayList<GoogleSearchTrend> results = new ArrayList<GoogleSearchTrend>();

    Reader reader = IO.createReader(googleSearchTrendURL);

    try {
      XML xml = new XML(reader);

      // <updated>2011-03-22T05:01:00Z</updated>
      String updatedString = xml.getChild("updated").getContent().replaceAll("T", " ").replaceAll("Z", " GMT");

      Date updated = null;

      try {
        // Input like "2011-03-22T05:01:00Z" arrives here as "2011-03-22 05:01:00 GMT". If parsing
        // fails, updated stays null and every trend gets a null date, so getAge on them throws.
        updated = sdf.parse(updatedString);
      } catch (ParseException pe) {
        logger.error("ERROR: could not parse date in string {}", updatedString, pe);
      }

      // get the entries
      // HTML NICE and easy: content>!CDATA[[<ol>...</ol>]]
      String content = xml.getChild("entry/content").getContent().trim();

      // now remove the leading <ol> and everything from </ol> on
      content = content.substring(5,content.indexOf("</ol>"));

      // each sub-line is something like this:
      // <li><span class="other up4"><a href="http://trends.google.com/trends/us/hottrends/stories/oFabingplestexithFabing-hing-_san_03-22-2011_08_45"> ...hingjao san</a></span></li>
      // but they are also separated with a newline
      String[] lines = content.split("\n");
      // The substring above drops the first five characters and everything from </ol> on; if </ol>
      // is missing, indexOf gives -1 and substring throws an exception that none of the catch
      // blocks handle.
      for (String line : lines) {
        // For class="other up4", group 1 is "other", group 2 "up" and group 3 "4"; group 4 is the
        // href and group 5 the link text.
        Matcher matcher = trendPattern.matcher(line);
        // matches() needs the whole line, so lines with leading spaces or a trailing carriage
        // return are logged and skipped.
        if (matcher.matches()) {
          if (matcher.groupCount() != 6) {
            logger.error("There was some problem with the GoogleSearchTrend Regex.");
          } else {

            // first index is everything
            String activity = matcher.group(1);// <span class="activity1">...
            String direction = matcher.group(2);// <span class="up1"> or <span class="down1">
            // Stays -1 when the class has no trailing digits.
            int steps = -1;
            if (matcher.group(3) != null) {
              steps = Integer.parseInt(matcher.group(3));// number of rating number
            }

            // now the URL
            URL link = null;
            try {
              link = new URL(matcher.group(4));
            } catch (MalformedURLException e) {
              // if there is a validation issue, just print it and move on
              // (google is good, but not this good)
              logger.error("Invalid URL {}", matcher.group(4), e);
            }
            String search = matcher.group(5);

            // The trend is added even when link is null, and it carries the feed's updated date,
            // not the time of the fetch.
            GoogleSearchTrend gt = new GoogleSearchTrend(updated, search, link, activity, direction, steps, lang);
            results.add(gt);
            // Stops once numResults trends are collected; 0 or a negative count never matches, so
            // all lines are kept.
            if (results.size() == numResults) {
              return results;
            }

          }
        } else {
          // just move along, no match
          logger.error("No Regex match in GoogleSearchTrend :: {}", line);
        }
      }

    } catch (IOException ioException) {
      // Feed or parse failures are printed, and whatever was collected so far is returned,
      // possibly an empty list.
      ioException.printStackTrace();
    } catch (ParserConfigurationException parserException) {
      parserException.printStackTrace();
    } catch (SAXException saxException) {
      saxException.printStackTrace();
    }

    return results;
  }

}
