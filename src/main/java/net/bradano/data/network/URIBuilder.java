package net.bradano.data.network;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Iterator;

import net.bradano.data.google.queries.AbstractGoogleQueryParameters;
import net.bradano.utils.NullRemoveableDoubleStringHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class URIBuilder.
 * Simplifies the building of a GET URI.
 * This class also removes any null values and URL encodes the values.
 */
public abstract class URIBuilder extends NullRemoveableDoubleStringHashMap {

  /** The Constant serialVersionUID. */
  private static final long serialVersionUID = 7434617422876579657L;

  /** The default url encoding. */
  public static String DEFAULT_URL_ENCODING = "UTF-8";

  /** The logger. */
  final static Logger logger = LoggerFactory.getLogger(AbstractGoogleQueryParameters.class);

  /** The constructor-provided base URL.  This is the foundation for building the final URL/URI. */
  protected String baseURL = null;

  /**
   * The base URL is only stored here; generateQueryURI builds from its own argument.
   */
  public URIBuilder(String baseURL) {
    this.baseURL = baseURL;
  }

  /**
   * Generate query uri.
   *
   * @param localBaseURL the base URL the query is appended to
   * @return the URI, returning null if there is a problem
   */
  public URI generateQueryURI(String localBaseURL) {

    URI outputURL = null;

    StringBuffer sb = new StringBuffer();

    // The base URL must already end in "?", as the search base does; pairs follow it with no
    // separator.
    sb.append(localBaseURL);

    Iterator<String> keyIterator = keySet().iterator();

    // Keys are appended unencoded in key-set order; values were encoded by put. For q="a b" and
    // num="10" this gives "base?q=a+b&num=10", in either order. An empty map yields the base URL
    // alone.
    while (keyIterator.hasNext()) {
      String key = keyIterator.next();
      String value = get(key);

      sb.append(key + "=" + value);
      if (keyIterator.hasNext()) {
        sb.append("&");
      }
    }

    try {
      // Returns null rather than throwing when the result is not a valid URI.
      outputURL = new URI(sb.toString());
    } catch (URISyntaxException e) {
      logger.error("Malformed URI", e);
    }
    return outputURL;
  }

  /**
   * URL encode.
   *
   * @param s the String to encode
   * @return the url encoded String provided, returning null if there is a problem
   */
  public String URLEncode(String s) {

    String result = null;

    try {
      // Form encoding, so "a b&c" becomes "a+b%26c".
      result = URLEncoder.encode(s, DEFAULT_URL_ENCODING);
    } catch (UnsupportedEncodingException e) {
      logger.error("URL Encoding error, using DEFAULT UTF-8.", e);
      try {
        result = URLEncoder.encode(s, "UTF-8");
      } catch (UnsupportedEncodingException encodingException) {
        logger.error("How did it come to this?", encodingException);
      }
    }
    return result;
  }

  /**
   * Add a URL-encoded string QUERY key-value pair to the URL.
   *
   * @param key the key
   * @param value the value
   * @return the previous value associated with key, or null if there was no mapping for key.
   * (A null return can also indicate that the map previously associated null with key.)
   */
  @Override
  public String put(String key, String value) {
    if (value == null) {
      // Null values are never stored, so no "key=null" pair can appear in the query.
      return this.remove(key);
    } else {
      String urlEncodedValue = URLEncode(value);
      return super.put(key, urlEncodedValue);
    }
  }

}
