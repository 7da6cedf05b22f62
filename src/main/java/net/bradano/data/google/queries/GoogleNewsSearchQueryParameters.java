/*
 * News search parameters. The page and the feed share one base URL, so feed and standard URIs
 * differ only in the output value. setDefaults adds pz and a Search button label, then passes null
 * for safe search, both encodings and c2coff, replacing the common values. The topic, occurrence,
 * source, location, author, geography and edition setters add keys used only by news search.
 */
package net.bradano.data.google.queries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleNewsSearchQueryParameters extends AbstractGoogleFeedQueryParameters {
	public enum Occurance {
		Any("any"), Title("title"), Body("body"), URL("url"), Links("links");

		private final String abbreviation;

		Occurance(String abbreviation) {
			this.abbreviation = abbreviation;
		}

		public String getAbbreviation() {
			return abbreviation;
		}
	}

	public enum Topic {
		HEADLINES("h"), WORLD("w"), BUSINESS("b"), NATION("n"), SCIENCE_AND_TECHNOLOGY(
				"t"), ELECTIONS("el"), POLITICS("p"), SPORTS("s"), HEALTH("m");

		private final String abbreviation;

		Topic(String abbreviation) {
			this.abbreviation = abbreviation;
		}

		public String getAbbreviation() {
			return abbreviation;
		}
	}

	final static Logger logger = LoggerFactory.getLogger(GoogleNewsSearchQueryParameters.class);
	public static final String DEFAULT_BASE_URL = "http://news.google.com/news?";
	public static final String DEFAULT_BASE_FEED_URL = "http://news.google.com/news?";

	public GoogleNewsSearchQueryParameters() {
		super(DEFAULT_BASE_URL, DEFAULT_BASE_FEED_URL);

		// setDefaults already ran in the inherited constructor, so this second call applies the
		// same values again.
		setDefaults();
	}

	@Override
	protected void setDefaults() {
		super.setDefaults();
		setPZ(1);
		setBTNG("Search");
		// null takes the three-argument put path in setSafeSearch instead of the active/off
		// branch.
		setSafeSearch(null);
		setInputEncoding(null);
		setOutputEncoding(null);
		setC2Coff(null);
	}

	private String setPZ(Integer pz) {
		return put("pz", pz);
	}

	public String setTopic(Topic topic) {
		return put("topic", topic.getAbbreviation());
	}

	public String setGeographicConstraint(String geo) {
		return put("geo", geo);
	}

	public String setNewsSource(String src) {
		return put("as_nsrc", src);
	}

	public String setNewsSourceLocation(String loc) {
		return put("as_nloc", loc);
	}

	public String setNewsAuthor(String author) {
		return put("as_author", author);
	}

	public String setNewsOccurance(Occurance occurance) {
		return put("as_occt", occurance.getAbbreviation());
	}

	public String setNewsEdition(String ned) {
		return put("ned", ned);
	}
}
