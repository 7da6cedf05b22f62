/*
 * Stand-alone program that downloads a local trends page, cleans its HTML into a well-formed tree,
 * prints that tree as indented XML and runs an XPath query over it. The page address is the base
 * from the first argument, or the default trends base, followed by fi/helsinki. HtmlCleaner
 * produces a TagNode, DomSerializer turns it into a W3C Document, and the compiled XPath
 * expression is evaluated against that Document.
 */
package net.bradano.data.Twitter.trends;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import net.bradano.utils.Utils;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.PrettyXmlSerializer;
import org.htmlcleaner.TagNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class HTMLCleanerTester
{
    static final Logger logger = LoggerFactory.getLogger(HTMLCleanerTester.class);
    
    /**
     * Unescaping twice turns doubly escaped text such as "&amp;amp;" into "&". Tags are stripped
     * only after both passes, so escaped tags like "&lt;b&gt;" are removed too.
     */
    public static String doubleEscapeHack(String s)
    {
        s = org.apache.commons.lang.StringEscapeUtils.unescapeHtml(s);
        s = org.apache.commons.lang.StringEscapeUtils.unescapeHtml(s);
        
        s = Utils.stripHTMLTags(s);
        
        return s;
    }

    public static void main(String[] args)
    {
        XPath xpath = XPathFactory.newInstance().newXPath();

        // Selects font elements with size -2 that sit inside links within table cells.
        String geoTrends = "//table/tbody/tr/td/font/a/font[@size='-2']";
        
        String countryCode = "fi";
        String city = "helsinki";
        String baseURL = (args.length > 0) ? args[0] : "http://trendsmap.com/local/";
        // With no arguments this is the default base followed by fi/helsinki, joined without any
        // encoding.
        String finalURL = baseURL + countryCode + "/" + city;
                
        URL url = null;
        try
        {
            url = new URL(finalURL);
        } 
        catch (MalformedURLException e)
        {
            logger.error("Malformed URL", e);
        }

        try {
            HtmlCleaner cleaner = new HtmlCleaner();
            CleanerProperties props = cleaner.getProperties();
            // Turns on advanced XML escaping for the cleaner, and the DOM and pretty-print
            // serializers below use the same properties.
            props.setAdvancedXmlEscape(true);

            TagNode node = cleaner.clean(url);

            DomSerializer dom = new DomSerializer(cleaner.getProperties());
            
            // XPath works on a W3C DOM, not on the cleaner's TagNode, so the tree is converted
            // first.
            Document doc = dom.createDOM(node);
            
            PrettyXmlSerializer pxs = new PrettyXmlSerializer(props);
            // Writes the whole cleaned page to standard output before the query runs.
            pxs.writeXmlToStream(node, System.out);
            
            XPathExpression geoTrendsXPE = xpath.compile(geoTrends);
            
            NodeList nodes =  (NodeList) geoTrendsXPE.evaluate(doc, XPathConstants.NODESET);

            
            
            for (int i=0; i < nodes.getLength(); i++)
            {
                
            }
            
            
        } catch (Exception e) {
            // Any failure in fetching, cleaning, serializing or querying ends the run after a
            // single log line.
            logger.error("Exception dealing with geotrend : {}", e);
        }
    }
}
