package net.bradano.data.trends;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import net.bradano.utils.Utils;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for scraped trends; holds the text as given, a cached URL-encoded form, language, type and
 * a weight.
 */
public abstract class AbstractTrend {

  /** The logger. */
  final static Logger logger = LoggerFactory.getLogger(AbstractTrend.class);

  String trendType;

  /** a value (0-1) to inform how significant the trend is */
  float weight = 1;

  /** date of something like publication, creation, or last edit */
  Date published;

  /** the trend itself (a String) */
  String trend;

  /** a language code for the trend (i.e. "en" for English) */
  String lang;

  /** the url-encoded trend (a String) */
  String urlEncodedTrend = null;

  /**
   * Instantiates a new abstract trend.
   * Be careful to send the *unescaped* version that you would rather print.
   * Also expects the the lang String is a valid IETF language tag.
   *
   * @param published a Date that is the date it was last checked, published, etc
   * @param trend a String that is the trend itself
   * @param lang a String that is an IETF language tag
   */
  public AbstractTrend(Date published, String trend, String lang) {
    this.published = published;
    this.trend = trend;
    this.lang = lang;
  }

  /**
   * Gets the age, i.e. "how long since this was created?".
   *
   * @return the age in milliseconds
   */
  public long getAge() {
    // Milliseconds since published; throws NullPointerException when published is null, as for a
    // search trend whose feed date failed to parse.
    long age = new Date().getTime() - published.getTime();
    return age;
  }

  /**
   * Gets the date published (or whatever corresponds to 'created date').
   *
   * @return the date published as a Date
   */
  public Date getPublished() {
    return published;
  }

  /**
   * Gets the escaped trend. This is likely the version you want to store.
   * If you want the version that is ready for web transmission, use
   * getURLEncodedTrend().
   *
   * @return the trend exactly as it was provided
   */
  public String getTrend() {
    return trend;
  }

  /**
   * Gets the unescaped version of the trend. This is what you probably will
   * want if you are printing the trend to the screen, rather than storing it
   * in a database.
   *
   * @return the trend unescaped
   */
  public String getUnescapedTrend() {
    // Decodes HTML entities, so "Tom &amp; Jerry" becomes "Tom & Jerry"; the stored trend is
    // unchanged.
    return StringEscapeUtils.unescapeHtml(getTrend());
  }

  /**
   * Gets the URL encoded trend in case you are searching for it on Google.
   * Caches the value locally.
   * If you are just interested in the "on-the-street" version of the trend, use
   * getUnescapedTrend().
   *
   * @return the URLEncoded trend as a String
   */
  public String getURLEncodedTrend() {
    // Encoded once and reused; trend has no setter, so the cache cannot go stale. If encoding
    // fails the field stays null and the next call tries again. "a b" becomes "a+b".
    if (urlEncodedTrend == null) {
      try {
        urlEncodedTrend = URLEncoder.encode(trend, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        logger.error("URLencoding error", e);
      }
    }
    return urlEncodedTrend;
  }

  /**
   * Gets the significance weight of the trend.
   * The weight can be used against other trends and other factors (i.e. age,
   * relevance) to weight the overall significance of a trend.
   *
   * @return a float the weight of the trend
   */
  public float getWeight() {
    return weight;
  }

  public String getTrendType() {
    return trendType;
  }

  public void setTrendType(String trendType) {
    this.trendType = trendType;
  }

  /**
   * Sets the weight of the trend, constrained to 0.0 - 1.0.
   * The weight can be used against other trends and other factors (i.e. age,
   * relevance) to weight the overall significance of a trend.
   *
   * @param weight the weight of the trend.  0.0 is recommended for the lowest-ranked, 1.0 for the highest-ranked.
   */
  public void setWeight(float weight) {
    // The default weight of 1 is set directly on the field; only values passed here go through
    // Utils.constrain.
    this.weight = Utils.constrain(weight, 0.0f, 1.0f);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // A null published date prints as "null" rather than throwing.
    sb.append(getTrendType()).append(" | ").append(getPublished()).append(" | ").append(getUnescapedTrend());
    return sb.toString();
  }

}
