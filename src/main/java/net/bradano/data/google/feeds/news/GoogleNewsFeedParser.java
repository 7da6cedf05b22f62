/*
 * Turns one feed entry's HTML content into a GoogleNewsFeedItem. The HTML is cleaned into a DOM,
 * then fixed XPath expressions pull out the image URL and attribution, the headline, source, story
 * and related-story links. Each text value is unescaped twice and stripped of tags. Any exception
 * makes parseContent log the entry and return null, which GoogleNewsFeedListener treats as an
 * entry to skip.
 */
package net.bradano.data.google.feeds.news;

import com.sun.syndication.feed.synd.SyndContentImpl;
import com.sun.syndication.feed.synd.SyndEntryImpl;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import net.bradano.utils.Utils;

import org.apache.commons.lang.StringEscapeUtils;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class GoogleNewsFeedParser {
	protected static final Logger logger = LoggerFactory.getLogger(GoogleNewsFeedParser.class);

	public static XPath xpath = XPathFactory.newInstance().newXPath();

	/**
	 * These expressions assume the content is laid out as a table whose text cell has class j. A
	 * string evaluation that matches nothing yields an empty string, not an error.
	 */
	public static String imgAttributionXPath = "//table/tbody/tr/td/font/a/font[@size='-2']";
	public static String imgXPath = "//table/tbody/tr/td[not(@class='j')]/font/a/img/@src";
	public static String headlineXPath = "//table/tbody/tr/td[@class='j']/div[@class='lh']/a[1]";
	public static String sourceXPath = "//table/tbody/tr/td[@class='j']/div[@class='lh']/font[1]";
	public static String storyXPath = "//table/tbody/tr/td[@class='j']/div[@class='lh']/font[2]";
	/**
	 * Selects the links inside the text cell's font elements that lack class p. The node after
	 * each link is read as that related story's source.
	 */
	public static String relatedStoriesXPath = "//table/tbody/tr/td[@class='j']/div[@class='lh']/font[not(@class='p')]/a";

	/**
	 * Unescapes twice for text that arrives escaped twice, then strips tags. For example
	 * "&amp;amp;" becomes "&amp;" and then "&".
	 */
	public static String doubleEscapeHack(String s) {
		return Utils.stripHTMLTags(StringEscapeUtils.unescapeHtml(StringEscapeUtils.unescapeHtml(s)));
	}

	public static GoogleNewsFeedItem parseContent(SyndEntryImpl sei) {
		GoogleNewsFeedItem gnfi = null;
		try {
			gnfi = new GoogleNewsFeedItem();

			// Only the first content block is read. An entry with no contents throws here, and the
			// catch below logs and drops it.
			SyndContentImpl content = (SyndContentImpl) sei.getContents().get(0);

			HtmlCleaner cleaner = new HtmlCleaner();

			CleanerProperties props = cleaner.getProperties();

			props.setAdvancedXmlEscape(true);

			TagNode node = cleaner.clean(content.getValue());
			// javax.xml.xpath needs a DOM, not the TagNode.
			Document doc = new DomSerializer(props).createDOM(node);

			XPathExpression imageAttributionXPE = xpath.compile(imgAttributionXPath);
			XPathExpression imageXPE = xpath.compile(imgXPath);
			XPathExpression headlineXPE = xpath.compile(headlineXPath);
			XPathExpression sourceXPE = xpath.compile(sourceXPath);
			XPathExpression storyXPE = xpath.compile(storyXPath);
			XPathExpression relatedStoriesXPE = xpath.compile(relatedStoriesXPath);

			// The image URL is kept raw, without the unescaping used for the text fields.
			String imageURL = (String) imageXPE.evaluate(doc, XPathConstants.STRING);
			String imageSource = doubleEscapeHack((String) imageAttributionXPE.evaluate(doc,
					XPathConstants.STRING));

			String headline = doubleEscapeHack((String) headlineXPE.evaluate(doc,
					XPathConstants.STRING));
			String source = doubleEscapeHack((String) sourceXPE.evaluate(doc,
					XPathConstants.STRING));
			String story = doubleEscapeHack((String) storyXPE.evaluate(doc,
					XPathConstants.STRING));

			NodeList nodes = (NodeList) relatedStoriesXPE.evaluate(doc, XPathConstants.NODESET);

			for (int i = 0; i < nodes.getLength(); i++) {
				String subHeadline = GoogleNewsFeedParser.doubleEscapeHack(nodes.item(i)
						.getTextContent());

				// Reads the node right after the link. If a link has no next sibling, this throws
				// a NullPointerException and the whole entry is dropped by the catch below.
				String subHeadlineSource = GoogleNewsFeedParser.doubleEscapeHack(nodes.item(i)
						.getNextSibling().getTextContent());
				GoogleNewsFeedItemRelatedStory rs = new GoogleNewsFeedItemRelatedStory(
						subHeadline, subHeadlineSource);
				gnfi.addRelatedStory(rs);
			}

			// All setters run after every extraction has succeeded.
			gnfi.setSource(source);
			gnfi.setHeadline(headline);
			gnfi.setStory(story);
			gnfi.setImageUrl(imageURL);
			gnfi.setImageSource(imageSource);
			// The timestamp and the id both come from the entry's updated date, so two entries
			// updated in the same millisecond get the same id.
			gnfi.setTimestamp(sei.getUpdatedDate());
			// A null updated date throws here, and the entry is dropped.
			gnfi.setId(sei.getUpdatedDate().getTime());
			return gnfi;
		} catch (Exception e) {
			logger.error("Exception dealing with feed {},{}", sei, e);
		}

		// A partly filled item is not returned.
		return null;
	}
}
