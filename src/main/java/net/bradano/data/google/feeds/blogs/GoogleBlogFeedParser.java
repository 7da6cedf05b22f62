package net.bradano.data.google.feeds.blogs;

import com.sun.syndication.feed.synd.SyndContentImpl;
import com.sun.syndication.feed.synd.SyndEntryImpl;

import java.util.Date;

import net.bradano.utils.Utils;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains the necessary functions for parsing Google Blog feed entries.
 */
public class GoogleBlogFeedParser
{
protected static final Logger logger = LoggerFactory.getLogger(GoogleBlogFeedParser.class);

// unescapes HTML entities, then strips the HTML tags
public static String sauhtml(String html)
{
  return Utils.stripHTMLTags(StringEscapeUtils.unescapeHtml(html));
}

public static GoogleBlogFeedItem parseContent(SyndEntryImpl sei)
{
  GoogleBlogFeedItem gbfi = null;

  try
  {
    gbfi = new GoogleBlogFeedItem();

    // Only the first content block is used; an entry without contents throws here and is caught
    // below.
    SyndContentImpl content = (SyndContentImpl) sei.getContents().get(0);

    String story = sauhtml(content.getValue());
    String author = sauhtml(sei.getAuthor());
    Date date = sei.getUpdatedDate();
    String title = sauhtml(sei.getTitle());

    gbfi.setSource(author);
    gbfi.setStory(story);
    gbfi.setHeadline(title);
    gbfi.setTimestamp(date);
    // The id comes from the published date, while the timestamp uses the updated date.
    gbfi.setId(sei.getPublishedDate().getTime());
  }
  catch (Exception e)
  {
    logger.error("Exception dealing with feed {},{}", sei, e);
    // A partly filled item is not returned.
    gbfi = null;
  }

  return gbfi;
}
}
