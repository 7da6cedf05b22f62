/*
 * Collects Twitter search parameters as key/value pairs through the inherited put and turns them
 * into a request URI. Each setter stores one parameter, and a few of them clamp or quote the value
 * first. The three generate methods pass the same stored parameters to generateQueryURI with
 * different base addresses, so one set of settings can give an HTML, JSON or Atom search URI.
 */
package net.bradano.data.Twitter.queries;

import java.net.URI;

import net.bradano.data.network.URIBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter class to handle URI generation.
 */
public class TwitterSearchQueryParameters extends URIBuilder
{
    static final Logger logger = LoggerFactory.getLogger(TwitterSearchQueryParameters.class);
    
	public static String twitterJSONSearchURL = "http://search.twitter.com/search.json?";
	public static String twitterAtomSearchURL = "http://search.twitter.com/search.atom?";
	public static String twitterSearchURL = "http://search.twitter.com/search?";
		
	private static final long serialVersionUID = -5808649104491569904L;
	
	static final int NUM_RESULTS_MAX = 100;
	static final int NUM_RESULTS_MIN = 0;
	
	public TwitterSearchQueryParameters()
	{
		// The HTML search address becomes the base, and generateURL later builds from it as
		// baseURL.
		super(twitterSearchURL);
	}
	
	public URI generateAtomURL()
	{
		return generateQueryURI(twitterAtomSearchURL);
	}
	
	public URI generateJSONURL()
	{
		return generateQueryURI(twitterJSONSearchURL);
	}
	
	public URI generateURL() 
	{
		return generateQueryURI(baseURL);
	}

	///////////////// Getters and Setters /////////////////////
	
	protected void setDefaults()
	{
	}
	
	public String setLanguage(String lang)
	{
		return put("lang", lang);
	}
	
	public String setResultsPerPage(Integer num)
	{
		// Clamps to the range 0 to 100: 250 is stored as 100, -5 as 0 and 20 as 20. A null
		// argument throws NullPointerException when it is unboxed.
		if (num > NUM_RESULTS_MAX)
		{
			return put("rpp", NUM_RESULTS_MAX);
		}
		else if (num < NUM_RESULTS_MIN)
		{
			return put("rpp", NUM_RESULTS_MIN);
		}
		else
		{
			return put("rpp", num);
		}
	}

	public String setJSONCallback(String callback)
	{
		return put("callback", callback);
	}
	
	public String setStart(Integer start)
	{
		// Negative offsets become 0, so -3 is stored as 0, while 0 and 7 pass through unchanged.
		return put("start", (start > -1) ? start : 0);
	}
	
	public String setPage(Integer page)
	{
		return put("page", page);
	}
	
	public String setQuery(String query)
	{
	    // A query over 140 characters is only logged, and it is still stored.
	    if (query.length() > 140)
	    {
	        logger.error("Your query {} is too long. Twitter max is 140.", query);
	    }

		return put("q", query);
	}
	
	/** Puts quotes around the query string */
	public String setEQUALSQuery(String query)
	{  	
	    if (query.length() > 140)
	    {
            logger.error("Your query {} is too long. Twitter max is 140.", query);
        }
	    
		// The length check runs on the unquoted text, so the stored value is two characters
		// longer: hello is stored as "hello" with the quotes.
		return put("q", "\"" + query + "\"");
	}
	
	public String setSinceID(Long since_id)
	{
		return put("since_id", since_id);
	}
	
	public String setGeoCode(String geocode)
	{
		return put("geocode", geocode);
	}
	
	public String setShowUser(Boolean showUser)
	{
		return put("show_user", Boolean.toString(showUser));
	}
}
