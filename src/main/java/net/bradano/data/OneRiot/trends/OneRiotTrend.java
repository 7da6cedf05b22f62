/*
 * Scrapes trend names from numbered topic directory pages. Each page is fetched and cleaned into a
 * DOM with HtmlCleaner, the trends XPath selects the link elements, and each link's text is
 * unescaped and stripped into a OneRiotTrend. Pages are read in order from 1 until numResults
 * trends are collected or the needed pages run out. Every trend from one call carries the same
 * time stamp.
 */
package net.bradano.data.OneRiot.trends;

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

import org.apache.commons.lang.StringEscapeUtils;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class OneRiotTrend extends AbstractTrend {

	static Logger 				logger = LoggerFactory.getLogger (OneRiotTrend.class.toString());
	public static XPath  		xpath  = XPathFactory.newInstance().newXPath();
	public static String 		trends = "//div[@class='tagDirectory']/ul/li/h2/a";
	/**
	 * Used only to work out how many pages to request.
	 */
	public static int       	RESULTS_PER_PAGE = 120;
	public static int			TOTAL_PAGES = 100;
	public static String		ONE_RIOT_BASE_URL = "http://topics.oneriot.com/topics/";



	public OneRiotTrend(Date published, String trend, String lang) {
		super(published, trend, lang);
		super.setTrendType("One Riot");
	}

	/**
	 * Unescapes twice so doubly encoded text such as "&amp;amp;" ends up as "&", then strips tags.
	 */
	public static String doubleEscapeHack(String s){
		// Unescapes twice so doubly encoded text such as "&amp;amp;" ends up as "&", then strips
		// tags.
		return Utils.stripHTMLTags(StringEscapeUtils.unescapeHtml(StringEscapeUtils.unescapeHtml(s)));
	}

	public static ArrayList<OneRiotTrend> getLatestOneRiotTrends (){
		return getLatestOneRiotTrends( 10 );
	}


	public static ArrayList<OneRiotTrend> getLatestOneRiotTrends (int numResults){
		ArrayList<OneRiotTrend> results = new ArrayList<OneRiotTrend>();
		// Pages needed, rounded up: 10 results need ceil(10/120) = 1 page, and 250 need ceil(2.08)
		// = 3; a count of 0 requests no page and returns an empty list.
		int numPages = (int) Math.ceil((float)numResults/RESULTS_PER_PAGE);


		URL url = null;

		// all trends from this query share one time stamp
		Date now = new Date();

		for(int pageIndex=0; pageIndex<numPages; pageIndex++){
			String finalURL = ONE_RIOT_BASE_URL + (pageIndex+1);
			try {
				url = new URL(finalURL);
			} catch (MalformedURLException e) {
				logger.error("Malformed URL", e);
			}

			try {
				//use HtmlCleaner to extract results
				HtmlCleaner cleaner = new HtmlCleaner();
				CleanerProperties props = cleaner.getProperties();
				props.setAdvancedXmlEscape(true);

				TagNode node = cleaner.clean( url );


				DomSerializer dom = new DomSerializer(cleaner.getProperties());
				Document doc = dom.createDOM(node);


				XPathExpression trendsXPE = xpath.compile(trends);
				NodeList nodes = (NodeList) trendsXPE.evaluate(doc, XPathConstants.NODESET);

				for(int i=0; i<nodes.getLength(); i++) {
					String trend = doubleEscapeHack(nodes.item(i).getTextContent());
					OneRiotTrend ort = new OneRiotTrend(now, trend, "en");
					results.add(ort);

					// Returns as soon as the requested count is reached, so the last page may be
					// read only in part.
					if(results.size() == numResults){
						return results;
					}
				}
			} 
			catch (Exception e) {
				// A failure on one page is logged and the loop moves on, so fewer trends than
				// requested can come back.
				logger.error ("Exception dealing with geotrend : {}", e );
			}
		}

		return results;
	}
}
