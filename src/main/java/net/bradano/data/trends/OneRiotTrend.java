package net.bradano.data.trends;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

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

/**
 * Topic names scraped from the topic directory pages, all tagged "en" and stamped with one fetch
 * time.
 */
public class OneRiotTrend extends AbstractTrend {

  /** The logger. */
  static Logger logger = LoggerFactory.getLogger(OneRiotTrend.class.toString());

  /** the xpath. */
  public static XPath xpath = XPathFactory.newInstance().newXPath();

  /** XPath to the trend links in the topic directory. */
  public static String trends = "//div[@class='tagDirectory']/ul/li/h2/a";

  /** Constant RESULTS_PER_PAGE. */
  public static int RESULTS_PER_PAGE = 120;

  /** Total number of topic pages. */
  public static int TOTAL_PAGES = 100;

  public static String ONE_RIOT_BASE_URL = "http://topics.oneriot.com/topics/";

  /**
   * Instantiates a new one riot trend.
   *
   * @param published the published
   * @param trend the trend
   * @param lang the language
   */
  public OneRiotTrend(Date published, String trend, String lang) {
    super(published, trend, lang);
    super.setTrendType("One Riot");
  }

  public static String doubleEscapeHack(String s) {
    // Unescapes HTML entities twice, so double-escaped text like "&amp;amp;" ends as "&", then
    // passes the result through Utils.stripHTMLTags.
    return Utils.stripHTMLTags(StringEscapeUtils.unescapeHtml(StringEscapeUtils.unescapeHtml(s)));
  }

  /**
   * Gets the latest default number of One Riot Trends.
   *
   * @return the latest one riot trends
   */
  public static ArrayList<OneRiotTrend> getLatestOneRiotTrends() {
    return getLatestOneRiotTrends(10);
  }

  /**
   * Gets the latest One Riot Trends.
   *
   * @param numResults the number of results
   * @return the latest one riot trends
   */
  public static ArrayList<OneRiotTrend> getLatestOneRiotTrends(int numResults) {

    ArrayList<OneRiotTrend> results = new ArrayList<OneRiotTrend>();

    // One page per 120 results, rounded up: 10 gives 1 page, 250 gives 3; zero or a negative count
    // gives no pages and an empty list.
    int numPages = (int)Math.ceil((float)numResults/RESULTS_PER_PAGE);

    URL url = null;
    Date now = new Date();

    for (int pageIndex = 0; pageIndex < numPages; pageIndex++) {
      // Pages are numbered from 1.
      String finalURL = ONE_RIOT_BASE_URL + (pageIndex+1);

      try {
        url = new URL(finalURL);
      } catch (MalformedURLException e1) {
        logger.error("Malformed URL", e1);
      }

      try {
        HtmlCleaner cleaner = new HtmlCleaner();
        CleanerProperties props = cleaner.getProperties();
        props.setAdvancedXmlEscape(true);
        TagNode node = cleaner.clean(url);
        DomSerializer dom = new DomSerializer( cleaner.getProperties() );

        Document doc = dom.createDOM(node);

        XPathExpression trendsXPE = xpath.compile(trends);

        NodeList nodes = (NodeList) trendsXPE.evaluate(doc, XPathConstants.NODESET);

        for (int i = 0; i < nodes.getLength(); i++) {

          String trend = doubleEscapeHack(nodes.item(i).getTextContent());

          OneRiotTrend ort = new OneRiotTrend(now, trend, "en");
          results.add(ort);
          // Returns as soon as numResults is reached, possibly partway through a page.
          if (results.size() == numResults) {
            return results;
          }
        }
      } catch (Exception e) {
        // Any failure on one page is logged and the loop moves on to the next page.
        logger.error("Exception dealing with geotrend : {}", e);
      }

    }
    return results;
  }

}
