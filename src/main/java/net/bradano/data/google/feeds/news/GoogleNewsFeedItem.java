/*
 * Holds one parsed news entry: the headline lives in the inherited message field, next to an image
 * URL and its attribution, a story snippet and an ordered list of related stories. Items order by
 * the inherited numeric id. toString prints the image line, then the headline with its source,
 * then the story, then one tab-indented line per related story.
 */
package net.bradano.data.google.feeds.news;

import java.util.ArrayList;

import net.bradano.messages.AbstractMessage;

public class GoogleNewsFeedItem extends AbstractMessage implements Comparable<GoogleNewsFeedItem> {
	String originalQuery = null;
	
	String imageUrl = null;
	String imageSource = null;

	String story = null;

	ArrayList<GoogleNewsFeedItemRelatedStory> relatedStories = new ArrayList<GoogleNewsFeedItemRelatedStory>();

	public String getOriginalQuery() {
		return originalQuery;
	}

	public void setOriginalQuery(String originalQuery) {
		this.originalQuery = originalQuery;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageSource() {
		return imageSource;
	}

	public void setImageSource(String imageSource) {
		this.imageSource = imageSource;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}
	
	/**
	 * The headline is stored as the inherited message, so getMessage and getHeadline return the
	 * same value.
	 */
	public String getHeadline() {
		return getMessage();
	}

	public void setHeadline(String headline) {
		setMessage(headline);
	}

	public boolean addRelatedStory(GoogleNewsFeedItemRelatedStory rs) {
		return relatedStories.add(rs);
	}
	
	/**
	 * Boxes both ids as Long so they compare numerically. Two items with the same id compare as 0.
	 */
	public int compareTo(GoogleNewsFeedItem o) {
		return new Long(getId()).compareTo(new Long(o.getId()));
	}	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// A null field prints as the text "null" here, because string concatenation converts null
		// that way.
		sb.append(getImageUrl() + " (" + getImageSource() + ")\n");
		sb.append(getHeadline() + " (" + getSource() + ")\n");
		sb.append(getStory() + "\n");
		for (GoogleNewsFeedItemRelatedStory r : relatedStories) {
			sb.append("\t" + r.toString() + "\n");
		}
		return sb.toString();
	}
}
