/*
 * Collects results from an Atom search feed into a map of tweets keyed by id. The constructor sets
 * the query and 100 results per page, then fetches pages 0 to totalPages-1 one after another
 * before it returns. getSearchPage downloads one page, parses it with Processing's XML and
 * converts each entry into a Tweet. A tweet found on several pages is stored once, and the copy
 * read last wins.
 */
package net.bradano.data.Twitter;

import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import net.bradano.data.Twitter.queries.TwitterSearchQueryParameters;
import net.bradano.io.IO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

import processing.data.XML;

public class TwitterFeedMiner {
	final static Logger logger = LoggerFactory.getLogger(TwitterFeedMiner.class.getName());
	/**
	 * Reads timestamps only after rewriting yyyy-MM-ddTHH:mm:ssZ into yyyy-MM-dd HH:mm:ss GMT.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
	TwitterSearchQueryParameters tsqp   = new TwitterSearchQueryParameters();
	
	HashMap<Long, Tweet> tweets = new HashMap<Long, Tweet>();
		
	public HashMap<Long, Tweet> getTweets() {
		// Returns the live map, not a copy.
		return tweets;
	}

	public TwitterFeedMiner(String searchQuery) {
		this(searchQuery, 15);
	}
	
	public TwitterFeedMiner(String searchQuery, int totalPages) {
		tsqp.setQuery(searchQuery);
		tsqp.setResultsPerPage(100);

		for(int page = 0; page < totalPages; page++){
			System.out.println("PAGE=" + page);
			getSearchPage(page);
		}
				
		System.out.println("TOTAL TWEETS FOUND=>" + tweets.size());

	}
	
	public void getSearchPage(int pageNumber) {
		// Page 0 sets no page number, so the request uses whatever page the parameters already
		// hold.
		if(pageNumber > 0) 	tsqp.setPage(pageNumber);
		
		String url = tsqp.generateAtomURL().toString();
		logger.debug("Retrieving items from {}", url); 
		Reader r = IO.createReader(url);

		// An unreachable page is logged and skipped; nothing is retried here.
		if(r == null) {
			logger.error("Unable to connect to twitter using: {}.  Will try again shortly.", url);
			return;
		}

		try {
			XML xml = new XML(r);
			XML[] entries = xml.getChildren("entry");

			// The feed's own id is stored on every tweet from this page.
			String searchID = xml.getChild("id").getContent();

			System.out.println("PAGE : " + pageNumber +" (" + entries.length + " ) new tweets " + tweets.size());
			// Entries are walked from last to first.
			for (int i = entries.length - 1; i > -1; i--) {
				String idString               = entries[i].getChild("id").getContent();
				// The id is the number after the last colon, so a value ending in ":12345" gives
				// 12345; a non-numeric tail throws a NumberFormatException that none of the
				// catches below handle.
				long id                 = Long.parseLong(idString.substring(idString.lastIndexOf(":") + 1));
				String message               = entries[i].getChild("title").getContent();
				String authorName             = entries[i].getChild("author/name").getContent();
				String authorURLString        = entries[i].getChild("author/uri").getContent();

				// get all ref'ed links..
				XML[] links = entries[i].getChildren("link");

				XML rawGeo = entries[i].getChild("twitter:geo/georss:point");
				String geoLat = null;
				String geoLon = null;
				if(rawGeo != null) {
					String geo = rawGeo.getContent();
					if(geo != null) {
						// The point must be exactly "lat lon" with one space; any other shape
						// leaves both values null.
						String[] latlon = geo.split(" ");
						if(latlon.length == 2) {
							geoLat = latlon[0];
							geoLon = latlon[1];
						}
					}
				}

				URL authorURL      = null;
				URL authorImageURL = null;
				URL tweetURL       = null;
				// A malformed author URL jumps straight to the catch, skipping the link scan, so
				// the image and tweet URLs stay null.
				try {
					authorURL = new URL(authorURLString);
					for(XML e : links) {
						String type 	  = e.getString ("rel");

						if(type != null) {
							if(type.compareToIgnoreCase("image") == 0) {
								authorImageURL = new URL(e.getString ("href", null));
							} 

							else if(type.compareToIgnoreCase("alternate") == 0) {
								tweetURL = new URL(e.getString ("href", null));
							}

							else {
								logger.error("Unknown link type. {}", e.toString());
							}
						}
					}

				} catch (MalformedURLException e1) {
					logger.error("URL error!", e1);
				}


				// The name is read as "username (Real Name)": "abc (Xyz)" has its paren at 4,
				// giving "abc" from 0..3 and "Xyz" from 5..8. A name without a paren makes
				// substring throw.
				int firstParen = authorName.indexOf("(");
				String username = authorName.substring(0, firstParen-1).trim();
				String realname = authorName.substring(firstParen+1,authorName.length()-1).trim();

				String publishedString = entries[i].getChild("published").getContent();
				// Every T and Z is replaced, which works because the timestamp holds just one of
				// each.
				publishedString = publishedString.replaceAll("T", " ");
				publishedString = publishedString.replaceAll("Z", " GMT");


				String updatedString = entries[i].getChild("updated").getContent();
				updatedString = updatedString.replaceAll("T", " ");
				updatedString = updatedString.replaceAll("Z", " GMT");


				Date published = null;
				Date updated = null;
				// If published fails to parse, updated is never tried; the tweet is still stored
				// with the null dates.
				try {
					published = sdf.parse(publishedString);
					updated = sdf.parse(updatedString);

				} catch (ParseException pe) {
					logger.error("ERROR: could not parse date in string \""+publishedString+" OR "+updatedString+"\"", pe);
				}


				Tweet t = new Tweet();

				t.setSearchID(searchID);
				t.setTweetURL(tweetURL);
				t.setId				(id);
				t.setAuthorUsername	(username);
				t.setAuthorRealName	(realname);
				t.setAuthorURL		(authorURL);
				t.setAuthorImageURL	(authorImageURL);
				t.setMessage		(message);
				t.setPublished		(published);
				t.setUpdated		(updated);
				t.setGeoLat			(geoLat);
				t.setGeoLon			(geoLon);
				
				// A later entry with the same id replaces the earlier one.
				tweets.put(id, t);
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		}
	}
}
