/*
 * Holds one parsed blog entry as a message, keeping the headline in the inherited message text
 * beside story, image, query and related-story fields. Items order by their numeric id, and
 * toString renders image, headline, story and related stories as lines of text.
 */
package net.bradano.data.google.feeds.blogs;

import java.util.ArrayList;

import net.bradano.data.google.feeds.news.GoogleNewsFeedItemRelatedStory;
import net.bradano.messages.AbstractMessage;

public class GoogleBlogFeedItem extends AbstractMessage implements Comparable<GoogleBlogFeedItem>
{
  String originalQuery = null;
  String imageUrl = null;
  String imageSource = null;
  String story = null;

  /**
   * Starts empty and is only appended to, so toString can loop over it without a null check.
   */
  ArrayList<GoogleNewsFeedItemRelatedStory> relatedStories = new ArrayList<GoogleNewsFeedItemRelatedStory>();

  public GoogleBlogFeedItem()
  {

  }

  public String getOriginalQuery()
  {
    return originalQuery;
  }

  public void setOriginalQuery(String originalQuery)
  {
    this.originalQuery = originalQuery;
  }

  public String getImageUrl()
  {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }

  public String getImageSource()
  {
    return imageSource;
  }

  public void setImageSource(String imageSource)
  {
    this.imageSource = imageSource;
  }

  public String getStory()
  {
    return story;
  }

  public void setStory(String story)
  {
    this.story = story;
  }

  /**
   * The headline has no field of its own; it reads and writes the inherited message text.
   */
  public String getHeadline()
  {
    return getMessage();
  }

  public void setHeadline(String headline)
  {
    setMessage(headline);
  }

  /**
   * Returns the list's add result; no duplicate or null check is made.
   */
  public boolean addRelatedStory(GoogleNewsFeedItemRelatedStory rs)
  {
    return relatedStories.add(rs);
  }

  /**
   * Ascending by id; the blog parser sets the id to the published time, so this sorts oldest
   * first.
   */
  public int compareTo(GoogleBlogFeedItem o)
  {
    return (new Long(getId())).compareTo(new Long(o.getId()));
  }

  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    // Null fields concatenate as the text "null" rather than failing.
    sb.append(getImageUrl() + " (" + getImageSource() + ")\n");
    sb.append(getHeadline() + " (" + getSource() + ")\n");

    sb.append(getStory() + "\n");

    // Each related story gets its own tab-indented line after the story.
    for (GoogleNewsFeedItemRelatedStory r : relatedStories)
    {
      sb.append("\t" + r.toString() + "\n");
    }

    return sb.toString();
  }
}
