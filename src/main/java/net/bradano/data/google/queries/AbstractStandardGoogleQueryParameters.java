/*
 * Adds the sitesearch parameter to the common query parameters. It is the base for the groups,
 * image and patent query classes.
 */
package net.bradano.data.google.queries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractStandardGoogleQueryParameters extends AbstractGoogleQueryParameters {
	final static Logger logger = LoggerFactory.getLogger(AbstractStandardGoogleQueryParameters.class);

	public AbstractStandardGoogleQueryParameters(String baseURL) {
		super(baseURL);
	}

	public String setSiteSearch(String site) {
		return put("sitesearch", site);
	}
}
