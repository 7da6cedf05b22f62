/*
 * Lazily builds one shared Hyphenator from the TeX pattern table stored beside this class, then
 * uses it to mark break points in text with soft hyphens (U+00AD). getSyllables calls hyphenate,
 * which calls getHyphenator. The first call runs makeHyphenator, which fills the static field that
 * later calls reuse.
 */
package net.bradano.typography.hyphenation;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import net.davidashen.text.Hyphenator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Hyphenation
{
    static final Logger logger = LoggerFactory.getLogger(Hyphenation.class);

    private static Hyphenator hyphenator = null;

    public static String[] getSyllables(String txt)
    {
        // Splitting on the soft hyphen gives the pieces between break points, so a word with no
        // break point comes back as a one-element array.
        return hyphenate(txt).split(Character.toString('\u00ad'));
    }

    public static String hyphenate(String txt)
    {
        return getHyphenator().hyphenate(txt);
    }

    private static Hyphenator getHyphenator()
    {
        if (hyphenator == null)
        {
            makeHyphenator();
        }

        return hyphenator;
    }

    private static void makeHyphenator()
    {
        Hyphenator hyphenator = new Hyphenator();
        hyphenator.setErrorHandler(new HyphenatoryErrorHandler());

        InputStream table = null;
        URL tableLocation = null;

        try
        {
            tableLocation = Hyphenation.class.getResource("hyphen.tex");
            table = new BufferedInputStream(tableLocation.openStream());
        }
        catch (IOException e)
        {
            logger.error("cannot open hyphenation table {}",
                         tableLocation.toString(),
                         e);
        }

        // This identity list maps each of the 256 byte values to itself and is passed with the
        // table to loadTable.
        int codelist[] = new int[256];

        for (int i = 0; i != 256; i++)
            codelist[i] = i;

        try
        {
            hyphenator.loadTable(table, codelist);
            table.close();
        }
        catch (IOException e)
        {
            logger.error("error loading hyphenation table {}",
                        tableLocation.toString(),
                        e);
        }

        // The field is set only after the load has been attempted. Load errors are only logged, so
        // later calls reuse this instance.
        Hyphenation.hyphenator = hyphenator;
    }
}
