/*
 * Blog search parameters: base URLs for the blog search page and its feeds, the common defaults
 * with a different button label, and setters for the post title, blog title, blog URL, author and
 * edition keys.
 */
package net.bradano.data.google.queries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleBlogSearchQueryParameters extends AbstractGoogleFeedQueryParameters {
	final static Logger logger = LoggerFactory.getLogger(GoogleBlogSearchQueryParameters.class);

	public static final String BASE_URL = "http://blogsearch.google.com/blogsearch?";
	public static final String BASE_FEED_URL = "http://blogsearch.google.com/blogsearch_feeds?";

	public GoogleBlogSearchQueryParameters() {
		super(BASE_URL, BASE_FEED_URL);
	}

	/**
	 * Runs from the inherited feed constructor. The common defaults run first, so the button label
	 * here replaces GO.
	 */
	@Override
	protected void setDefaults() {
		super.setDefaults();
		setBTNG("Search Blogs");
	}

	public String setQueryWordsInPostTitle(String query) {
		return put("bl_pt", query);
	}

	public String setQueryWordsInBlogTitle(String query) {
		return put("bl_bt", query);
	}

	public String setBlogURL(String query) {
		return put("bl_url", query);
	}

	public String setBlogAuthor(String author) {
		return put("bl_auth", author);
	}

	public String setNewsEdition(String ned) {
		return put("ned", ned);
	}
}
