/*
 * Patent search parameters: the standard query setters, with the patent search page as base URL
 * and nothing patent-specific added.
 */
package net.bradano.data.google.queries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GooglePatentSearchQueryParameters extends AbstractStandardGoogleQueryParameters {
	final static Logger logger = LoggerFactory.getLogger(GooglePatentSearchQueryParameters.class);
	
	static final String BASE_URL = "http://www.google.com/patents/search?";
	
	public GooglePatentSearchQueryParameters() {
		super(BASE_URL);
	}
}
