/*
 * Adds a second, feed-specific base URL to the query parameters. It builds three URIs from the
 * same parameter map: RSS and Atom feed URIs from baseFeedURL, and a standard URI from baseURL.
 * Each generate method first overwrites the output parameter, so the map keeps the last format
 * requested. The constructor calls setDefaults after storing baseFeedURL.
 */
package net.bradano.data.google.queries;

import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class AbstractGoogleFeedQueryParameters extends AbstractGoogleQueryParameters {
	private static final long serialVersionUID = -636164307113874895L;
	public enum Output {
		/**
		 * STANDARD carries a null abbreviation, which generateURL passes to put for the output
		 * key.
		 */
		STANDARD(null),
		RSS("rss"),
		ATOM("atom");

		private final String abbreviation;
		Output(String abbreviation) {
			this.abbreviation = abbreviation;
		}
		public String getAbbreviation() {
			return abbreviation;
		}
	}

	final static Logger logger = LoggerFactory.getLogger(AbstractGoogleFeedQueryParameters.class);

	protected String baseFeedURL = null;

	public AbstractGoogleFeedQueryParameters(String baseURL, String baseFeedURL) {
		super(baseURL);
		this.baseFeedURL = baseFeedURL;

		setDefaults();
	}

	public String getBaseFeedURL() {
		return baseFeedURL;
	}

	public void setBaseFeedURL(String baseFeedURL) {
		this.baseFeedURL = baseFeedURL;
	}

	public URI generateRSSFeedURL() {
		setOutput(Output.RSS);

		return generateQueryURI(baseFeedURL);
	}

	public URI generateAtomFeedURL() {
		setOutput(Output.ATOM);

		return generateQueryURI(baseFeedURL);
	}

	public URI generateURL() {
		setOutput(Output.STANDARD);

		return generateQueryURI(baseURL);
	}

	public String setOutput(Output output) {
		return put("output", output.getAbbreviation());
	}
}
