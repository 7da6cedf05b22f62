/*
 * Passes a null base URL to the AbstractGoogleQueryParameters constructor and adds no parameters
 * of its own.
 */
package net.bradano.data.google.queries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleVideoSearchQueryParameters extends AbstractGoogleQueryParameters {

  final static Logger logger = LoggerFactory.getLogger(GoogleVideoSearchQueryParameters.class);

  public GoogleVideoSearchQueryParameters() {
    super(null);
  }


}
