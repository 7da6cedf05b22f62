/*
 * Builds trend objects from a local trends web page. getLatestTwitterGeoTrends joins the base
 * address with the country and city, cleans the fetched HTML with HtmlCleaner, converts it to a
 * W3C DOM and selects topic header links with a shared XPath instance. doubleEscapeHack unescapes
 * each link text and strips its tags. A text that starts with '#' can be skipped, and every other
 * text is wrapped in a TwitterTrend stamped with one common time. The no-argument
 * getLatestTwitterTrends only forwards to a version that returns an empty list.
 */
package net.bradano.data.Twitter.trends;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import net.bradano.data.trends.AbstractTrend;
import net.bradano.utils.Utils;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * TwitterTrend.java
 */
public class TwitterTrend extends AbstractTrend
{
	static final Logger logger = LoggerFactory.getLogger(TwitterTrend.class);
	
    /**
     * Every call to this class goes through this one static XPath instance.
     */
    public static XPath xpath = XPathFactory.newInstance().newXPath();    

    public static String TRENDSMAP_BASE_URL = "http://trendsmap.com/local/";
    /**
     * Matches the link inside each h2 under a div whose class is exactly topic_header, and the
     * link text is taken as the trend.
     */
    public static String geoTrends = "//div[@class='topic_header']/h2/a";
        
    /**
     * Two unescape passes turn "&amp;amp;" into "&", then tags are stripped.
     */
    public static String doubleEscapeHack(String s)
    {
        s = org.apache.commons.lang.StringEscapeUtils.unescapeHtml(s);
        s = org.apache.commons.lang.StringEscapeUtils.unescapeHtml(s);
        
        s = Utils.stripHTMLTags(s);
        
        return s;
    }
	
	public TwitterTrend(Date lastChecked, String trend)
	{
		// Sets the defaults: type Twitter Trend and language en.
		this(lastChecked, trend, "Twitter Trend", "en");
	}
			 
	public TwitterTrend(Date lastChecked, String trend, String trendType, String lang)
	{
		super(lastChecked, trend, lang);
        // The superclass constructor receives only the time, text and language, so the trend type
        // is set afterwards.
        super.setTrendType(trendType);
	}
	
	public static ArrayList<TwitterTrend> getLatestTwitterTrends()
	{
		return getLatestTwitterTrends(true);
	}
	
	/**
     * Fetches the local trends page for the given country and city, skipping hashed trends.
     */
	public static ArrayList<TwitterTrend> getLatestTwitterGeoTrends(String countryCode, String city)
    {
        return getLatestTwitterGeoTrends(true, countryCode, city, "en");
    }
    
    /**
     * Fetches the local trends page for the given country and city and extracts the trends from it.
     */
	public static ArrayList<TwitterTrend> getLatestTwitterGeoTrends(boolean ignoreHashes, String countryCode, String city, String lang)
	{
        // The list is returned in every case. It is empty when nothing matches or the fetch fails
        // early, and it holds the trends built before any exception.
        ArrayList<TwitterTrend> results = new ArrayList<TwitterTrend>();

        String baseURL = TRENDSMAP_BASE_URL;
        // For example, country fi and city helsinki give the base address followed by fi/helsinki,
        // and the parts are joined without encoding.
        String finalURL = baseURL + countryCode + "/" + city;

        URL url = null;
        try
        {
            url = new URL(finalURL);
        } 
        catch (MalformedURLException e)
        {
            logger.error("Malformed URL", e);
        }

        try {
            HtmlCleaner cleaner = new HtmlCleaner();
            CleanerProperties props = cleaner.getProperties();
            props.setAdvancedXmlEscape(true);

            TagNode node = cleaner.clean(url);

            DomSerializer dom = new DomSerializer(cleaner.getProperties());
            
            Document doc = dom.createDOM(node);
            
            XPathExpression geoTrendsXPE = xpath.compile(geoTrends);
            
            NodeList nodes =  (NodeList) geoTrendsXPE.evaluate(doc, XPathConstants.NODESET);

            // Every trend from one call gets this same timestamp.
            Date now = new Date();
            
            for (int i=0; i < nodes.getLength(); i++)
            {
                String trend = doubleEscapeHack(nodes.item(i).getTextContent()); 
                
                // With ignoreHashes set, a trend such as #music is logged at debug level and
                // dropped, while music is kept.
                if (ignoreHashes && trend.startsWith("#"))
                {
                    logger.debug("Skipping hashed trend : {}", trend);
                }
                else
                {
                    // The type records the location, for example Twitter Geo Trend (fi/helsinki).
                    TwitterTrend twitrend = new TwitterTrend(now, 
                                                             trend,
                                                             "Twitter Geo Trend (" + countryCode + "/" + city + ")",
                                                             lang);
                    
                    results.add(twitrend);
                }
            }
        } catch (Exception e) {
            logger.error("Exception dealing with geotrend : {}", e);
        }
        
        return results;
	}
	
    /**
     * Not implemented; prints an error and always returns an empty list.
     */
	public static ArrayList<TwitterTrend> getLatestTwitterTrends(boolean ignoreHashes)
	{
		ArrayList<TwitterTrend> results = new ArrayList<TwitterTrend>();
		
		System.out.println("ERRRRORORIOERIOEIROEROER  R ERERERR in getLatestTwitterTrends()");
		
		return results;		
    }
}
