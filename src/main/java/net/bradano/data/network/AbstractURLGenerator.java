package net.bradano.data.network;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import net.bradano.data.google.queries.AbstractGoogleQueryParameters;
import net.bradano.utils.NullRemoveableDoubleStringHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is an abstract generator class for generating URLs. It makes use of putting String/String pairs into a hash map.
 *
 */
public abstract class AbstractURLGenerator extends NullRemoveableDoubleStringHashMap
{

  private static final long serialVersionUID = 7434617422876579657L;

  /**
   * Default URL encoding
   */
  public static String DEFAULT_URL_ENCODING = "UTF-8";

  static final Logger logger = LoggerFactory.getLogger(AbstractGoogleQueryParameters.class);

  protected String baseURL = null;

  public AbstractURLGenerator(String baseURL)
  {
    this.baseURL = baseURL;
  }

  /**
   *
   * Generate a query URL.
   *
   * @param localBaseURL the base URL the key-value pairs are appended to
   * @return the generated URL, or null if it is malformed
   */
  public URL generateQueryURL(String localBaseURL)
  {
    URL outputURL = null;
    StringBuffer sb = new StringBuffer();
    sb.append(localBaseURL);
    Iterator<String> keyIterator = this.keySet().iterator();
    while (keyIterator.hasNext())
    {
      String key = keyIterator.next();
      String value = this.get(key);
      // Keys are appended unencoded, and nothing adds a "?", so localBaseURL must already end with
      // one.
      sb.append(key + "=" + value);
      // The "&" goes only between pairs; an empty map yields localBaseURL alone.
      if (keyIterator.hasNext())
      {
        sb.append("&");
      }
    }
    try
    {
      // On failure this logs and returns null, so callers must check.
      outputURL = new URL(sb.toString());
    } catch (MalformedURLException e)
    {
      logger.error("Malformed URL", e);
    }
    return outputURL;
  }

  /**
   * Returns the escaped string using DEFAULT_URL_ENCODING, falling back to UTF-8.
   *
   * @param s The string to escape
   * @return The escaped string.
   */
  public String URLEncode(String s)
  {
    String result = null;
    try
    {
      result = URLEncoder.encode(s, DEFAULT_URL_ENCODING);
    } catch (UnsupportedEncodingException e)
    {
      logger.error("URL Encoding error, using DEFAULT UTF-8.", e);

      // DEFAULT_URL_ENCODING is public and mutable, so it may name an unsupported charset; UTF-8
      // is required on every Java platform.
      try
      {
        result = URLEncoder.encode(s, "UTF-8");
      } catch (UnsupportedEncodingException e1)
      {
        logger.error("How did it come to this?", e1);
      }
    }
    return result;
  }

  /**
   * sets a key-value query parameter.
   *
   * @param key the String key
   * @param value the String value. If the value is null, the key-value pair is removed.
   */
  @Override
  public String put(String key, String value)
  {
    if (value == null)
    {
      return remove(key);
    }

    // Values are stored already encoded, so get returns the encoded form and putting an encoded
    // value encodes it again; for example, "a b&c" is stored as "a+b%26c".
    String urlEncodedValue = URLEncode(value);

    return super.put(key, urlEncodedValue);
  }

}
