package com.belnolin.util;

/**
 * This class contains utility methods useful for processing input
 * strings such as quoted text and file paths.
 *
 */
public class SmartRatioUtil extends Util
{

    /**
     * Removes the quotes (double quotes or single quotes) that
     * surround the specified String.
     * If the String does not begin and end with the same kind of quote, no
     * stripping will be done.  If the String begins and ends
     * with multiple quotes (eg. "blah""", or '''blah'), one
     * quote will be stripped from the beginning and one stripped
     * from the end.  No other processing (eg. trimming spaces)
     * is performed.
     *
     * @return the String,  with the surrounding quote (if exists)
     * removed.
     */
    public static String stripQuotes(String text)
    {
        String s = text;
        int len = text.length();
        // The len > 1 check matters because a lone quote both starts and ends with a quote.
        // Without it, substring(1, 0) would throw.
        if (len > 1 && ((text.startsWith("\"") && text.endsWith("\"")) || (text.startsWith("'") && text.endsWith("'"))))
        {
            s = text.substring(1, len - 1);
        }
        return s;
    }

    /**
     * Removes any directory information from the specified String
     * representing a full file path.
     *
     * @return the file name, without the directory part (separated
     * by either forward slashes or back slashes)
     */
    public static String stripPath(String s)
    {
        if (s.indexOf("/") >= 0)
        {
            // Forward slashes become back slashes so a single lastIndexOf finds the last separator
            // of either kind. For example, "a/b\c.txt" gives "c.txt".
            s = s.replace('/', '\\');
        }
        int pos = s.lastIndexOf("\\");
        // A name with no separator is returned unchanged.
        if (pos < 0)
        {
            return s;
        }
        return s.substring(pos + 1);
    }
}
