/*
 * Image search parameters: the standard query setters, with the general search page as base URL
 * and nothing image-specific added.
 */
package net.bradano.data.google.queries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleImageSearchQueryParameters extends AbstractStandardGoogleQueryParameters {
	final static Logger logger = LoggerFactory.getLogger(GoogleImageSearchQueryParameters.class);

	static final String BASE_URL = "http://www.google.com/search?";

	public GoogleImageSearchQueryParameters() {
		super(BASE_URL);
	}
}
