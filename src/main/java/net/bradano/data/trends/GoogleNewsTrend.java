package net.bradano.data.trends;

import java.util.ArrayList;
import java.util.Date;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.beans.FilterBean;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.HasParentFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A headline scraped from the Google News page; every trend from one fetch shares the same check
 * time.
 */
public class GoogleNewsTrend extends AbstractTrend {

  final static Logger logger = LoggerFactory.getLogger(GoogleNewsTrend.class);

  static String googleNewsURL = "http://news.google.com/news?";

  String ned;

  /**
   * Instantiates a new google news trend.
   *
   * @param lastChecked the last checked
   * @param trend the trend
   * @param lang the language
   * @param ned the news edition
   */
  public GoogleNewsTrend(Date lastChecked, String trend, String lang, String ned) {

    super(lastChecked, trend, lang);
    this.ned = ned;
    super.setTrendType("Google News");
  }


  public static ArrayList<GoogleNewsTrend> getLatestGoogleNewsTrends() {
    return getLatestGoogleNewsTrends("en", "us");
  }

  public static ArrayList<GoogleNewsTrend> getLatestGoogleNewsTrends(String lang, String ned) {

    Date now = new Date();
    ArrayList<GoogleNewsTrend> results = new ArrayList<GoogleNewsTrend>();

    FilterBean bean = new FilterBean ();

    String url = googleNewsURL + "ned=" + ned + "&hl=" + lang;
    try {
      bean.setURL (url);
    } catch (Exception e) {
      // A failed fetch is only printed, not rethrown, and the method still goes on to read nodes.
      e.printStackTrace();
    }

    logger.debug("NEWS_TREND_URL {}", url);

    // retrieve all nodes from the web page
    NodeList page = bean.getNodes ();

    // filter for the correct data
    TagNameFilter aTagFilter = new TagNameFilter ();
    aTagFilter.setName("A");

    HasParentFilter parentFilter = new HasParentFilter();
    HasAttributeFilter colAttributeFilter = new HasAttributeFilter();
    colAttributeFilter.setAttributeName("class");
    colAttributeFilter.setAttributeValue("column");
    parentFilter.setParentFilter(colAttributeFilter);
    // Recursive, so an anchor matches when any ancestor, not just its direct parent, has class
    // exactly "column".
    parentFilter.setRecursive(true);

    NodeFilter andFilterArray[] = {
        aTagFilter, parentFilter
    };
    AndFilter andFilter = new AndFilter();
    andFilter.setPredicates(andFilterArray);

    NodeList matchedNodes = page.extractAllNodesThatMatch (andFilter, true);
    Node[] nodes = matchedNodes.toNodeArray();

    for (Node n : nodes) {
      // Only the first child's text is used, so text in later child nodes of the anchor is
      // dropped. An anchor without children names no trend.
      if (n.getFirstChild() == null) continue;
      String name = n.getFirstChild().toPlainTextString();
      GoogleNewsTrend gnt = new GoogleNewsTrend(now, name, lang, ned);
      results.add(gnt);
    }

    return results;


  }
}
