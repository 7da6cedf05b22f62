/*
 * Turns a Tweet into a byte sequence for printing. The message is filtered through a
 * TwitterFormatFilter, word-wrapped to maxLineLength with syllable hyphenation, and its lines are
 * reversed; it is followed by the author's real name between two control byte sequences and then
 * the publish date. The constructor loads the preferences and the hyphenation table from the
 * parent sketch's data folder, and wordwrap relies on both the filter flags and the hyphenator.
 * Widths are counted in characters, one per char, or two in wide mode.
 */
package net.bradano.data.Twitter;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.BreakIterator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import net.davidashen.text.Hyphenator;
import net.davidashen.util.ErrorHandler;

import org.xml.sax.SAXException;

import processing.core.PApplet;
import processing.data.XML;

public class TwitterMessageFormatter
{
    /**
     * Used only for the date line that format appends.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss zzz");

    PApplet parent;

    TwitterFormatFilter tff = new TwitterFormatFilter();

    // values read from preferences.xml
    int maxLineLength = 35;
    /**
     * Shortest syllable that hyphenate keeps on its own; shorter ones are joined to the syllable
     * that follows.
     */
    int minSyllableLength = 3;

    boolean printTime = true;
    boolean printPublishedDate = true;
    boolean printAuthor = true;

    int linesBetweenTwits = 4;
    boolean blackLineBetweenTwits = true;

    /**
     * Set by loadHyphenator; hyphenate and wordwrap depend on it.
     */
    Hyphenator hyphenator; // used to perform syllable hyphenation

    public TwitterMessageFormatter(PApplet p)
    {
        parent = p;
        loadPreferences();
        loadHyphenator();
    }

    /**
     * Formats a "twit" for printing on our printers.
     */
    public byte[] format(Tweet twit)
    {
        final String rawMessage = twit.getMessage();

        // The real name is cut to at most 17 characters and placed on its own line.
        final String author = "\n" + twit.getAuthorRealName().substring(0,
                PApplet.min(17,
                        twit.getAuthorRealName().length()));

        final String date = "\n" + sdf.format(twit.getPublished());

        // Four newline bytes placed before the message.
        final byte[] blackLine = "\n\n\n\n".getBytes();

        // The wrapped text ends with a newline after every line plus one more, so after reversal
        // those become leading blank lines: "a\nb\n\n" comes out as "\n\nb\na".
        byte[] outputArray = PApplet.concat(blackLine,
                invertString(wordwrapToNewLines(rawMessage) + "\n"));

        outputArray = PApplet.concat(outputArray,
                getBoldString(author));

        outputArray = PApplet.concat(outputArray,
                date.getBytes());

        return outputArray;
    }

    public int getStringWidth(String s)
    {
        return getStringWidth(s,
                false);
    }

    public int getStringWidth(String s, boolean wide)
    {
        // One unit per character, doubled in wide mode: "abc" is 3, or 6 when wide.
        return s.length() * (wide ? 2 : 1);
    }

    public float getCharWidth(char c, boolean wide)
    {
        return wide ? 2 : 1;
    }

    /**
     * This is the main method that does the word wrapping
     */
    public String[] wordwrap(String txt)
    {
        // Filtering happens before wrapping, so removed text never counts toward line length.
        txt = tff.filter(txt);

        final ArrayList<String> lines = new ArrayList<String>();

        // word break iterator
        final Locale currentLocale = new Locale("en",
                "US");
        // A line instance ends each segment after a break opportunity, so segments keep their
        // trailing whitespace and their widths include it.
        final BreakIterator boundary = BreakIterator.getLineInstance(currentLocale);

        boundary.setText(txt);

        int start = boundary.first();
        int end = boundary.next();

        // how long is the current line?
        float lineLength = 0f;

        // build up a string for breaking lines with
        // and later place into the arraylist
        StringBuffer thisLine = new StringBuffer();

        while (end != BreakIterator.DONE)
        {
            final String word = txt.substring(start,
                    end);

            // is this word too long for the current line?
            if (lineLength + getStringWidth(word) >= maxLineLength)
            {
                // start constructing a new line
                final StringBuffer nextLine = new StringBuffer();
                float proposedLength = lineLength;

                // The word is split at the soft hyphens that hyphenate inserts.
                final String hyphenatedWord = hyphenate(word);
                final String[] syllables = hyphenatedWord.split(Character.toString('\u00ad'));

                boolean addedAbit = false;

                // Syllables go on the current line while the line plus the syllable and a hyphen
                // stays below maxLineLength. Once one fails, proposedLength reaches at least
                // maxLineLength - 1, so every later syllable also goes to the next line and their
                // order is kept. Example: with maxLineLength 35, a line at 30 and syllables "won",
                // "der", "ful ": 30+4 fits and gives 33, then 33+4 does not, so the line ends
                // "won-" and the next line starts "derful " with length 7.
                for (int i = 0; i < syllables.length; i++)
                {
                    // does the line with this syllable hyphenated fit?
                    if (proposedLength + getStringWidth(syllables[i] + "-") >= maxLineLength)
                    {
                        // no, it goes on the next line
                        proposedLength += getStringWidth(syllables[i]);
                        nextLine.append(syllables[i]);
                    }
                    // yes, it fits
                    else
                    {
                        proposedLength += getStringWidth(syllables[i]);
                        thisLine.append(syllables[i]);
                        addedAbit = true;
                    }
                }

                lineLength += proposedLength; // finish the line

                // If no syllable was placed, the current line is closed without a hyphen and the
                // whole word starts the next line; a word wider than the limit stays whole there.
                if (addedAbit)
                {
                    thisLine.append("-"); // mark a hyphen for the added part
                }

                // end the last line
                lines.add(thisLine.toString());

                // start a new line
                thisLine = nextLine;
                // The new line's length is recomputed from the text carried over to it.
                lineLength = getStringWidth(thisLine.toString());
            }
            else
            {
                // no word wrap will occur for this word
                lineLength += getStringWidth(word);

                // add it to this line
                thisLine.append(word);
            }

            start = end;
            end = boundary.next();
        }

        // when the iterator terminates, the last line
        // of text won't be added to the array
        lines.add(thisLine.toString());

        // Empty input still yields one empty line, because the last line is always added.
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * convenience method to get new line delimited lines
     */
    public String wordwrapToNewLines(String txt)
    {
        // Every line, including the last, ends with a newline.
        final String[] wrappedLines = wordwrap(txt);
        final StringBuffer sb = new StringBuffer();

        for (int i = 0; i < wrappedLines.length; i++)
        {
            sb.append(wrappedLines[i] + "\n");
        }

        return sb.toString();
    }

    /**
     * reverses the input string's lines
     */
    byte[] invertString(String s)
    {
        // Lines are appended in reverse order and joined by newlines, with none after the final
        // one; the bytes use the platform default charset.
        String output = "";
        final String[] lines = PApplet.split(s,
                "\n");

        for (int i = lines.length - 1; i > -1; i--)
        {
            output += lines[i];
            if (i != 0)
            {
                output += "\n";
            }
        }

        return output.getBytes();
    }

    public void loadPreferences()
    {
        try
        {
            // Each flag is true only when its element's text parses to the integer 1; text that is
            // not an integer throws NumberFormatException, which is not caught here. The filter's
            // #-token flag is not set here and keeps its default.
            final XML xml = new XML(new FileInputStream(parent.dataPath("preferences.xml")));
            maxLineLength = Integer.parseInt(xml.getChild("formatter-preferences/line-length").getContent());

            final boolean stripRetweetPattern = (Integer.parseInt(xml.getChild("formatter-preferences/remove-retweets").getContent()) == 1);
            tff.setStripRetweetPattern(stripRetweetPattern);

            final boolean removeDirectMessageAddresses = (Integer.parseInt(xml.getChild("formatter-preferences/remove-direct-messages").getContent()) == 1);
            tff.setStripDirectMessagePattern(removeDirectMessageAddresses);

            final boolean removeLinks = (Integer.parseInt(xml.getChild("formatter-preferences/remove-links").getContent()) == 1);
            tff.setStripUrlPattern(removeLinks);

            final boolean removeNewLines = (Integer.parseInt(xml.getChild("formatter-preferences/remove-new-lines").getContent()) == 1);
            tff.setStripNewLines(removeNewLines);

            printTime = (Integer.parseInt(xml.getChild("formatter-preferences/print-time").getContent()) == 1);
            printPublishedDate = (Integer.parseInt(xml.getChild("formatter-preferences/print-published-date").getContent()) == 1);
            printAuthor = (Integer.parseInt(xml.getChild("formatter-preferences/print-author").getContent()) == 1);

            linesBetweenTwits = Integer.parseInt(xml.getChild("formatter-preferences/line-length").getContent());
            blackLineBetweenTwits = (Integer.parseInt(xml.getChild("formatter-preferences/black-line-between-tweets").getContent()) == 1);

            minSyllableLength = Integer.parseInt(xml.getChild("formatter-preferences/min-syllable-length").getContent());

        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }
        catch (final ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (final SAXException e)
        {
            e.printStackTrace();
        }
    }

    public void loadHyphenator()
    {
        hyphenator = new Hyphenator();

        final String filename = "hyphen.tex";

        // Debug output is dropped and isDebugged always returns false; info, warnings, errors and
        // exceptions go to standard error.
        hyphenator.setErrorHandler(new ErrorHandler()
                {
                    public void debug(final String guard, final String s)
                    {
                    }

                    public void info(final String s)
                    {
                        System.err.println(s);
                    }

                    public void warning(final String s)
                    {
                        System.err.println("WARNING: " + s);
                    }

                    public void error(final String s)
                    {
                        System.err.println("ERROR: " + s);
                    }

                    public void exception(final String s,
                            final Exception e)
                    {
                        System.err.println("ERROR: " + s);
                        e.printStackTrace();
                    }

                    public boolean isDebugged(final String guard)
                    {
                        return false;
                    }
                });

        InputStream table = null;

        try
        {
            // If opening fails, a message is printed and table is still null when it reaches
            // loadTable below.
            table = new BufferedInputStream(new FileInputStream(parent.dataPath(filename)));
        }
        catch (final IOException e)
        {
            System.err.println("cannot open hyphenation table " + filename + ": " + e.toString());
        }

        // Identity code list: each of the 256 byte values maps to itself for loadTable.
        final int codelist[] = new int[256];
        for (int i = 0; i != 256; i++)
        {
            codelist[i] = i;
        }

        try
        {
            hyphenator.loadTable(table,
                    codelist);
            table.close();
        }
        catch (final IOException e)
        {
            System.err.println("error loading hyphenation table: " + e.toString());
        }
    }

    public String hyphenate(String s)
    {
        // The hyphenator marks break points with the soft hyphen U+00AD.
        final String hyphenatedWord = hyphenator.hyphenate(s);
        final String[] syllables = hyphenatedWord.split(Character.toString('\u00ad'));

        // make sure minimum syllable length is adhered to
        // syllables that are smaller should simply be merged
        // with the right, unless we're at the end of the word
        final StringBuffer sb = new StringBuffer();
        String lastSyllable = "";
        // Short syllables accumulate until the run reaches minSyllableLength, and the last run is
        // emitted whatever its length. With minSyllableLength 3, "a", "ble", "ly" give "able" then
        // "ly", each followed by a soft hyphen.
        for (int i = 0; i < syllables.length; i++)
        {
            lastSyllable += syllables[i];

            if (lastSyllable.length() >= minSyllableLength || i == syllables.length - 1)
            {
                // Every emitted run, including the last, gets a soft hyphen; String.split drops
                // the resulting trailing empty piece, so callers see no empty syllable.
                sb.append(lastSyllable + Character.toString('\u00ad'));
                lastSyllable = "";
            }
        }

        // return the modified string!
        return sb.toString();
    }

    /**
     * Returns the text's default-charset bytes between boldText before and normalText after.
     */
    byte[] getBoldString(String text)
    {
        final byte[] boldText =
            {
                0x1B, 0x21, 0x20 }
        ;
        final byte[] normalText =
            {
                0x1B, 0x21, 0x00 }
        ;

        byte[] outputBytes = PApplet.concat(boldText,
                text.getBytes());
        outputBytes = PApplet.concat(outputBytes,
                normalText);

        return outputBytes;
    }
}
