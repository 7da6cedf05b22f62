/*
 * Applies optional regex removals to a message string: line breaks, @-prefixed tokens, #-prefixed
 * tokens, http/https links and the RT marker. Each removal has its own flag, and all of them use
 * one shared replacement text. filter runs the enabled passes in a fixed order, each on the output
 * of the one before, so an earlier pass can change what a later one sees. With every flag at its
 * default of false, the input comes back unchanged.
 */
package net.bradano.data.Twitter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.bradano.messages.filters.AbstractFilter;

public class TwitterFormatFilter implements AbstractFilter
{
    /**
     * Each of the three line-ending forms counts as one break; CRLF is tried first, so it is
     * replaced once rather than twice.
     */
    public static final Pattern newLines = Pattern.compile("\r\n|\r|\n");
    public static final Pattern referenceMessagePattern = Pattern.compile("@[^\\s]+[^\b]");
    public static final Pattern hashMessagePattern = Pattern.compile("#[^\\s]+[^\b]");
    public static final Pattern urlPattern = Pattern.compile("http(s|)://[^\\s]+[^\b]");
    /**
     * RT must stand as a whole word between word boundaries; the + lets the final T repeat, as in
     * RTT.
     */
    public static final Pattern retweetPattern = Pattern.compile("\\bRT+\\b[^\b]");

    private boolean stripNewLines = false;
    private boolean stripReferenceMessagePattern = false;
    private boolean stripHashMessagePattern = false;
    private boolean stripUrlPattern = false;
    private boolean stripRetweetPattern = false;

    /**
     * Passed to Matcher.replaceAll, so a dollar sign or backslash in it is read as a group
     * reference or escape rather than literal text; the default empty string deletes each match.
     */
    private String replacementText = "";

    public String filter(String input)
    {
        String workingString = input;

        Matcher m = null;

        if (stripNewLines)
        {
            m = newLines.matcher(workingString);
            workingString = m.replaceAll(replacementText);
        }

        if (stripReferenceMessagePattern)
        {
            m = referenceMessagePattern.matcher(workingString);
            workingString = m.replaceAll(replacementText);
        }

        if (stripHashMessagePattern)
        {
            m = hashMessagePattern.matcher(workingString);
            workingString = m.replaceAll(replacementText);
        }

        if (stripUrlPattern)
        {
            m = urlPattern.matcher(workingString);
            workingString = m.replaceAll(replacementText);
        }

        if (stripRetweetPattern)
        {
            m = retweetPattern.matcher(workingString);
            workingString = m.replaceAll(replacementText);
        }

        return workingString;
    }

    public void setReplacementText(String txt)
    {
        replacementText = txt;
    }

    public String getReplacementText()
    {
        return replacementText;
    }

    public boolean isStripNewLines()
    {
        return stripNewLines;
    }

    public void setStripNewLines(boolean stripNewLines)
    {
        this.stripNewLines = stripNewLines;
    }

    /**
     * These two accessors read and write the flag for referenceMessagePattern, the @-token
     * pattern.
     */
    public boolean isStripDirectMessagePattern()
    {
        return stripReferenceMessagePattern;
    }

    public void setStripDirectMessagePattern(boolean stripDirectMessagePattern)
    {
        this.stripReferenceMessagePattern = stripDirectMessagePattern;
    }

    public boolean isStripHashMessagePattern()
    {
        return stripHashMessagePattern;
    }

    public void setStripHashMessagePattern(boolean stripHashMessagePattern)
    {
        this.stripHashMessagePattern = stripHashMessagePattern;
    }

    public boolean isStripUrlPattern()
    {
        return stripUrlPattern;
    }

    public void setStripUrlPattern(boolean stripUrlPattern)
    {
        this.stripUrlPattern = stripUrlPattern;
    }

    public boolean isStripRetweetPattern()
    {
        return stripRetweetPattern;
    }

    public void setStripRetweetPattern(boolean stripRetweetPattern)
    {
        this.stripRetweetPattern = stripRetweetPattern;
    }
}
