package net.bradano.data.google.queries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  QUERY PARAMETERS
 *    as_epq
 *    as_eq
 *    as_filetype
 *    as_inurl
 *    as_nlo
 *    as_nhi
 *    as_occt
 *    as_oq
 *    as_q
 *    as_qdr
 *    as_rights
 *    as_sitesearch
 *    biw
 *    client
 *    cr
 *    cs
 *    ct
 *    hl
 *    ie
 *    lr
 *    num
 *    oe
 *    preload
 */
public class GoogleSearchQueryParameters extends AbstractStandardGoogleQueryParameters {

  final static Logger logger = LoggerFactory.getLogger(GoogleSearchQueryParameters.class);

  /**
   * Ends in "?" so generateQueryURI can append key=value pairs directly after it.
   */
  final static String BASE_URL = "http://www.google.com/search?";

  public GoogleSearchQueryParameters() {
    super(BASE_URL);
  }

  /**
   * Restricts your results to a particular file type.
   * @param ft a String that specifies the file type (i.e. pdf, doc, xls, or ppt)
   * @return the previous value associated with key, or null if there was no mapping for key.
   * (A null return can also indicate that the map previously associated null with key.)
   */
  public String setFileTypes(String ft) {
    // put URL-encodes the value, and passing null removes as_filetype instead of storing it.
    return put("as_filetype", ft);
  }

}
