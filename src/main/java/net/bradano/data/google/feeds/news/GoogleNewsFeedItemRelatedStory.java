package net.bradano.data.google.feeds.news;

/**
 * A related story listed under a news item: its headline and its source.
 */
public class GoogleNewsFeedItemRelatedStory {
	String headline;
	String source;

	public GoogleNewsFeedItemRelatedStory(String headline, String source) {
		this.headline = headline;
		this.source = source;
	}

	@Override
	public String toString() {
		return headline + " (" + source + ")";
	}
}
