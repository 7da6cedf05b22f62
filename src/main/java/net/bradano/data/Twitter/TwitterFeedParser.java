/*
 * Converts a ROME feed entry into a Tweet. Author and title are HTML-unescaped once and stripped
 * of tags, the publish date becomes both the timestamp and the id, and the second link, when
 * present, is taken as the author image URL.
 */
package net.bradano.data.Twitter;

import com.sun.syndication.feed.synd.SyndContentImpl;
import com.sun.syndication.feed.synd.SyndEntryImpl;
import com.sun.syndication.feed.synd.SyndLink;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import net.bradano.utils.Utils;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TwitterFeedParser {
	protected final static Logger logger = LoggerFactory.getLogger(TwitterFeedParser.class);
	
	public static String sauhtml(String html){
		return Utils.stripHTMLTags(StringEscapeUtils.unescapeHtml(html));
	}
	
	public static Tweet parseContent(SyndEntryImpl sei){
		Tweet tweet = new Tweet();

		SyndContentImpl content = (SyndContentImpl) sei.getContents().get(0);
		String author = sauhtml(sei.getAuthor());
		Date date = sei.getPublishedDate();
		String title = sauhtml(sei.getTitle());

		// the author image is the second link
		if(sei.getLinks().size() > 1) {
			URL authorImageUrl = null;
			
			try {
				// A malformed href is logged and leaves the image URL null.
				authorImageUrl = new URL(((SyndLink) sei.getLinks().get(1)).getHref());
			} catch (MalformedURLException e) {
				logger.error("Exception getting url {}",e);
				e.printStackTrace();
			}

			tweet.setAuthorImageURL(authorImageUrl);
		}

		tweet.setSource(author);
		tweet.setMessage(title);
		tweet.setTimestamp(date);
		// The id is the publish time in milliseconds; an entry without a published date throws a
		// NullPointerException here.
		tweet.setId(sei.getPublishedDate().getTime());
		return tweet;
	}
}
