/*
 * Writes an applet page with the revenue file and two report parameters, one targeting an https
 * address and one an http address. It runs both reports through HostedApplet.call and checks that
 * the printed output shows each address opened as given, in the _idvreport window.
 */
package com.belnolin.util;

import com.belnolin.applet.HostedApplet;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/** Addresses that applet parameters give, as a report's URL opens them. */
public class UtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HostedApplet h;

    @After
    public void close() {
        h.close();
    }

    @Test
    public void aReportOpensItsSecureAddressAsGiven() throws Exception {
        File page = folder.newFile("links.html");
        FileWriter w = new FileWriter(page);
        w.write("<applet code=\"com.belnolin.applet.FullFeaturedApplet.class\" width=\"900\" height=\"640\">\n"
                + "<param name=\"rdlFileName.1\" value=\"" + new File("example/revenue.rdl").getAbsoluteFile().toURI() + "\">\n"
                + "<param name=\"reports.0\" value=\"Links,Secure,LineItems,Revenue,URL,https://example.com/notes.html\">\n"
                + "<param name=\"reports.1\" value=\"Links,Plain,LineItems,Revenue,URL,http://example.com/notes.html\">\n"
                + "</applet>\n");
        w.close();
        h = HostedApplet.open(page.getPath());
        h.call("runReport Links Secure");
        h.call("runReport Links Plain");
        // The whole printed output is the assertion message, so a failure shows what was printed
        // instead.
        assertTrue(h.printed(), h.printed().indexOf("showDocument https://example.com/notes.html _idvreport") >= 0);
        assertTrue(h.printed(), h.printed().indexOf("showDocument http://example.com/notes.html _idvreport") >= 0);
    }
}
