package com.belnolin.util;

import com.belnolin.applet.rdl.datamodel.RdlDataModel;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Util
{

    /**
     * At least one integer digit and one to three decimals: 3 gives "3.0", 2.5 gives "2.5",
     * 1.23456 gives "1.235".
     */
    private static final String DEFAULT_FORMAT_STRING = "#0.0##";

    /**
     * Parses the given <code>String</code> to convert it to as real
     * <code>double</code>.  The <code>Double</code> value for the
     * given <code>s</code> is returned.  If a <code>NumberFormatException</code>
     * is caught, the "empty" data default value of -9999.9999 is returned.
     *
     * @param s the String to be converted to a double
     * @return the converted double
     */
    public static double convertStringToDouble(String s)
    {
        try
        {
            return Double.valueOf(s).doubleValue();
        }
        catch (NumberFormatException nfe)
        {
            // Any unparsable text becomes -9999.9999, so a real input of that value looks the
            // same. A null string throws NullPointerException, which is not caught here.
            return RdlDataModel.MISSING_VALUE;
        }
    }

    /**
     * Parses the given <code>String</code> to convert it to an <code>int</code>
     * value, using <code>Integer.valueOf(String)</code>
     *
     * @param s the String to be converted to an int
     * @return the converted int
     */
    public static int convertStringToInt(String s)
    {
        // Unlike the double version, bad input throws NumberFormatException to the caller.
        return Integer.valueOf(s).intValue();
    }

    /**
     * Parses the given <code>String</code> to convert it to a <code>boolean</code>
     * value, using <code>Boolean.valueOf(String)</code>
     *
     */
    public static boolean convertStringToBoolean(String s)
    {
        // Only "true", in any case, gives true. Null and every other string give false.
        return Boolean.valueOf(s).booleanValue();
    }

    /**
     * Formats a <code>double</code> for display and returns the corresponding
     * String.  The value is formatted using <code>DecimalFormat</code>.
     * The following patterns are used:
     *<br>&nbsp;&nbsp;&nbsp;&nbsp;      0  a digit
     *<br>&nbsp;&nbsp;&nbsp;&nbsp;      #  a digit, zero shows as absent
     *<br>&nbsp;&nbsp;&nbsp;&nbsp;      .  placeholder for decimal separator
     * <p>
     */
    public static String formatDouble(double value)
    {
        String s = "";
        try
        {
            s = formatDouble(value, DEFAULT_FORMAT_STRING);
        }
        catch (Exception e)
        {
            s = Double.toString(value);
        }
        return s;
    }

    /**
     * Formats a <code>double</code> for display and returns the corresponding
     * String.  The value is formatted using <code>DecimalFormat</code>, with
     * the specified format string.
     *<br>&nbsp;&nbsp;&nbsp;&nbsp;      0  a digit
     *<br>&nbsp;&nbsp;&nbsp;&nbsp;      #  a digit, zero shows as absent
     *<br>&nbsp;&nbsp;&nbsp;&nbsp;      .  placeholder for decimal separator
     * <p>
     */
    public static String formatDouble(double value, String formatString)
    {
        String s = "";
        try
        {
            // An invalid pattern makes the DecimalFormat constructor throw. That is caught here,
            // and Double.toString is used instead.
            s = formatDouble(value, new DecimalFormat(formatString));
        }
        catch (Exception e)
        {
            s = Double.toString(value);
        }
        return s;
    }

    /**
     * Formats a <code>double</code> for display and returns the corresponding
     * String.  The value is formatted using the specified <code>NumberFormat</code>.
     *
     *@see DecimalFormat
     */
    public static String formatDouble(double value, NumberFormat format)
    {
        String s = "";
        try
        {
            s = format.format(value);
        }
        catch (Exception e)
        {
            s = Double.toString(value);
        }
        return s;
    }

    /**
     * Replaces all &lt;nbsp&gt; and ampersand characters in the specified String
     * with the corresponding escape character sequences ( &amp;nbsp; and &amp;amp;).
     * <em>Note</em> Existing escape sequences are not recognized, so their
     * ampersands are escaped as well.
     *
     */
    public static String formatForXml(String text)
    {
        // note: the semi-colons (";") are not included in the search.
        int amp = text.indexOf('&');
        int nbsp = text.indexOf('\u00A0');
        // Text with neither character is returned as the same object.
        if (amp == -1 && nbsp == -1)
        {
            return text;
        }
        StringBuffer buf = new StringBuffer();
        if (amp == -1)
        {
            amp = text.length();
        }
        if (nbsp == -1)
        {
            nbsp = text.length();
        }
        // A character that is absent was set to the text length, so the minimum is the first
        // special character. Everything before it is copied unchanged.
        int begin = Math.min(amp, nbsp);
        buf.append(text.substring(0, begin));
        for (int i = begin; i < text.length(); i++)
        {
            if (text.charAt(i) == '&')
            {
                buf.append("&amp;");
            }
            else
            if (text.charAt(i) == '\u00A0')
            {
                buf.append("&nbsp;");
            }
            else
            {
                buf.append(text.charAt(i));
            }
        }
        return buf.toString();
    }

    /**
     * Reads an image of the expected size from the stream.
     * Returns null if the stream holds more data than expected
     * or cannot be read.
     *
     */
    public static Image readImageFromStream(InputStream is, int imgSize)
    {
        // The buffer is at least one byte, so read always asks for data even when imgSize is zero
        // or less.
        int workSize = Math.max(imgSize, 1);
        byte[] bytes = new byte[workSize];
        int bytesRead = 0;
        int bytesReadThisTime = 0;
        int bytesToRead = bytes.length;
        try
        {
            // read may return fewer bytes than asked, so the loop runs until the buffer is full or
            // read returns -1. A short stream leaves the rest of the buffer as zeros, and the
            // image is still created.
            while (bytesToRead > 0 && (bytesReadThisTime = is.read(bytes, bytesRead, bytesToRead)) >= 0)
            {
                bytesRead += bytesReadThisTime;
                bytesToRead -= bytesReadThisTime;
            }
            // After the buffer is full, one more successful read means the stream holds more than
            // imgSize bytes.
            if (bytesToRead == 0 && is.read() != -1)
            {
                System.out.println("The image file was larger than expected. Did not load.");
                return null;
            }
        }
        catch (IOException ie)
        {
            System.out.println("Error reading image from InputStream: " + ie);
            return null;
        }
        return Toolkit.getDefaultToolkit().createImage(bytes);
    }

    public static URL createURL(String name, URL base) throws MalformedURLException
    {
        URL u = null;
        if (name.indexOf("file:") != -1 || name.indexOf("http:") != -1)
        {
            u = new URL(name);
        }
        else
        {
            // Only a drive letter, as in C:\data, makes a local path; other schemes such as
            // https: are left to the URL constructor, which ignores the base for them.
            if (name.indexOf(":") == 1)
            {
                String fixed = name.replace('\\', '/');
                u = new URL("file:///" + fixed);
            }
            else
            {
                u = new URL(base, name);
            }
        }
        return u;
    }
}
