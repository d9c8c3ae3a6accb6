/*
 * Breaks text into lines at spaces, either by a character count or by pixel width measured with an
 * AWT FontMetrics. The count-based path runs breakOnSpaces into breakOn, which, for each line,
 * picks the divider nearest the target column through findClosest and findNextDivider; the lines
 * are then joined with newlines. The width-based static methods share one scheme: characters
 * gather into a word until a space, and the word joins the current line unless line plus word
 * would exceed maxWidth, in which case the line is finished first. wrap also caps the number of
 * lines and ends the last allowed line with an ellipsis.
 */
package com.belnolin.util;

import com.belnolin.testutil.Arrays2;

import java.awt.FontMetrics;

public class StringFormatter
{
    /**
     * Target characters per line for breakOnSpaces. The no-argument constructor leaves it at 0,
     * which makes breakOn end a line at every divider, so "ab cd" gives "ab" and "cd".
     */
    private int preferredLength;
    private static final String DIVIDER = " ";
    private static final String ENDLINE = "\n";

    public StringFormatter()
    {
    }

    public StringFormatter(int length)
    {
        preferredLength = length;
    }

    public String breakOnSpaces( String original )
    {
        String[] lines = breakOn(DIVIDER, preferredLength, original);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < lines.length; i++)
        {
            buffer.append(lines[i]);
            // A newline goes only between lines, so the result has no trailing newline.
            if (i != lines.length - 1)
            {
                buffer.append(ENDLINE);
            }
        }
        return buffer.toString();
    }

    public static String[] splitByLength(String original, FontMetrics metrics, int maxWidth)
    {
        StringBuffer line = new StringBuffer();
        StringBuffer newWord = new StringBuffer();
        String[] lines = new String[0];
        String character;
        final String DELIM = " ";
        for (int i = 0; i < original.length(); i++)
        {
            character = original.substring(i, i + 1);
            /* got to a space. See if we have enough for another line */
            if (!character.equals(DELIM))
            {
                newWord.append(character);
            }
            else
            {
                // The width test measures line and word without the joining space. An empty line
                // never flushes, so a single word wider than maxWidth still gets a line of its
                // own.
                if (line.length() != 0 && metrics.stringWidth(line.toString() + newWord.toString()) > maxWidth)
                {
                    lines = Arrays2.add(lines, line.toString());
                    line = new StringBuffer();
                    line.append(newWord);
                    newWord = new StringBuffer();
                }
                else
                {
                    if (line.length() != 0)
                    {
                    line.append(DELIM);
                    }
                    line.append(newWord);
                    newWord = new StringBuffer();
                }
            }
        }
        /* get the last line */
        if (line.length() != 0 && metrics.stringWidth(line.toString() + newWord.toString()) > maxWidth)
        {
            lines = Arrays2.add(lines, line.toString());
            line = new StringBuffer();
            line.append(newWord);
            newWord = new StringBuffer();
        }
        else
        {
            if (line.length() != 0)
            {
                line.append(DELIM);
            }
            line.append(newWord);
            newWord = new StringBuffer();
        }
        // The final line is always added, even when empty, so empty input gives one empty string.
        lines = Arrays2.add(lines,line.toString());
        return lines;
    }

    /**
     * Each line ends at the divider nearest start plus length, so a line may run past length. For
     * "aa bb cc" with length 4, the target 4 lies between dividers at 2 and 5, and 5 is nearer,
     * giving "aa bb". Then the target 10 lies past the end, so the text length 8 is chosen, giving
     * "cc".
     */
    public String[] breakOn(String divider, int length, String original)
    {
        String[] lines;
        // Text with no divider comes back as one line, whatever its length.
        if (original.indexOf(divider) == -1)
        {
            lines = new String[1];
            lines[0] = original;
            return lines;
        }
        lines = new String[0];
        int start = 0;
        int end = 0;
        // closest is the index where the current line would ideally end.
        int closest = length;
        do
        {
            int lower = original.lastIndexOf(divider, closest);
            int higher = findNextDivider(original, divider, closest);
            int foundSpace = findClosest(lower, higher, closest);
            // A lower divider before start belongs to the previous line, so the next divider is
            // used instead.
            if (foundSpace < start)
            {
                foundSpace = higher;
            }
            end = foundSpace;
            lines = Arrays2.add(lines,original.substring(start, end));
            // Once foundSpace is the text length returned by findNextDivider, start passes the
            // length and the loop ends.
            start = foundSpace + divider.length();
            closest = start + length;
        }
        while (start <= original.length());

        return lines;
    }

    /**
     * Returns whichever index is nearer to closest, with ties going to the lower one. When closest
     * lies beyond the text, higherIndex is the text length and its distance is negative, so it
     * wins. For example, lower 5, higher 8 and closest 10 give 8.
     */
    private int findClosest(int lowerIndex, int higherIndex, int closest)
    {
        if (lowerIndex == -1)
        {
            return higherIndex;
        }

        int lower = closest - lowerIndex;
        int higher = higherIndex - closest;
        if (lower <= higher)
        {
            return lowerIndex;
        }
        return higherIndex;
    }

    private int findNextDivider(String original, String divider, int closest)
    {
        // Returns the text length when no divider follows, which breakOn treats as the end of the
        // text.
        int next = original.indexOf(divider, closest);
        if (next == -1)
        {
            return original.length();
        }
        return next;
    }


    /**
     * Each space ends a word, so runs of spaces yield empty strings: "a  b" gives "a", "", "b". A
     * leading space gives an empty first entry, and a trailing space adds nothing.
     */
    public static String[] splitByWord(String original)
    {
        StringBuffer line = new StringBuffer();
        String[] lines = new String[0];
        String character;
        final String DELIM = " ";
        for (int i = 0; i < original.length(); i++)
        {
            character = original.substring(i, i + 1);
            /* got to a space: the current word is complete */
            if (character.equals(DELIM))
            {
                lines = Arrays2.add(lines, line.toString());
                line = new StringBuffer();
            }
            else
            {
                line.append(character);
            }
        }
        /* get the last word */
        if (line.length() > 0)
        {
            lines = Arrays2.add(lines, line.toString());
        }
        return lines;
    }

    /**
     * Wrap a string.
     */
    public static String wrap(String original, FontMetrics metrics, int maxWidth)
    {
        // A maxLines of -1 means no limit, through the check at the start of the four-argument
        // wrap.
        return wrap(original, metrics, maxWidth, -1);
    }

    /**
     * Wrap a string.
     *
     * @return the wrapped string with newline characters (\n) inserted.
     * @param original
     * @param metrics
     * @param maxWidth
     * @param maxLines the maximum number of lines to be returned (if more lines would be required,
     * then the last line would be truncated with "..." appended.
     */
    public static String wrap(String original, FontMetrics metrics, int maxWidth, int maxLines)
    {
        StringBuffer line = new StringBuffer();
        StringBuffer newWord = new StringBuffer();
        StringBuffer buf = new StringBuffer("");
        String character;
        final String DELIM = " ";
        // lineCount counts the line being built, so it starts at 1 and rises at each flush into
        // buf.
        int lineCount = 1;
        if (maxLines <= 0) maxLines = Integer.MAX_VALUE;
        for (int i = 0; i < original.length(); i++)
        {
            character = original.substring(i, i + 1);
            /* got to a space. See if we have enough for another line */
            if (!character.equals(DELIM))
            {
                newWord.append(character);
            }
            else
            {
                // On the last allowed line the width is checked even while the line is empty, so a
                // lone word too wide for a one-line limit is still cut short.
                if ((line.length() != 0 || lineCount == maxLines) && metrics.stringWidth(line.toString() + newWord.toString()) > maxWidth)
                {
                    if (lineCount == maxLines)
                    {
                        // append this word to the line
                        if (line.length() != 0) line.append(DELIM);
                        line.append(newWord);
                        // find how many characters of this line to append (plus "..." for ellipsis)
                        int end = line.length();
                        // Drops one character at a time until the prefix plus "..." fits. If
                        // nothing fits, end reaches 0 and only "..." is added. The return discards
                        // the rest of the text.
                        while (end > 0 && metrics.stringWidth(line.toString().substring(0, end) + "...") > maxWidth)
                        {
                            end--;
                        }
                        buf.append(line.toString().substring(0, end)).append("...");
                        return buf.toString();
                    }
                    buf.append(line.toString());
                    line = new StringBuffer();
                    // Each later line begins with the newline held inside line, so the newline
                    // reaches buf together with that line's words.
                    line.append(ENDLINE);
                    line.append(newWord);
                    newWord = new StringBuffer();
                    ++lineCount;
                }
                else
                {
                    if (line.length() != 0)
                    {
                    line.append(DELIM);
                    }
                    line.append(newWord);
                    newWord = new StringBuffer();
                }
            }
        }
        /* get the last line */
        if ((line.length() != 0 || lineCount == maxLines) && metrics.stringWidth(line.toString() + newWord.toString()) > maxWidth)
        {
            // Same handling as inside the loop, applied to the final word, which no space
            // followed.
            if (lineCount == maxLines)
            {
                // append this word to the line
                if (line.length() != 0) line.append(DELIM);
                line.append(newWord);
                // find how many characters of this line to append (plus "..." for ellipsis)
                int end = line.length();
                while (end > 0 && metrics.stringWidth(line.toString().substring(0, end) + "...") > maxWidth)
                {
                    end--;
                }
                buf.append(line.toString().substring(0, end)).append("...");
                return buf.toString();
            }
            buf.append(line.toString());
            line = new StringBuffer();
            line.append(ENDLINE);
            line.append(newWord);
            newWord = new StringBuffer();
        }
        else
        {
            if (line.length() != 0)
            {
                line.append(DELIM);
            }
            line.append(newWord);
            newWord = new StringBuffer();
        }
        buf.append(line.toString());
        return buf.toString();
    }
}
