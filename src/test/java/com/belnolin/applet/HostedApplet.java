package com.belnolin.applet;

import host.AppletHost;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;

/**
 * An applet started the way the launcher starts it: the host reads the page, shows the applet in
 * a window and waits until it has loaded. What the host prints (status, documents shown, page
 * script calls) is kept for the tests.
 */
public class HostedApplet {
    public AppletHost host = new AppletHost();
    public FullFeaturedApplet applet;
    private ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out = System.out;

    /** Opens a page of the example folder, or any other page file. */
    public static HostedApplet open(String page) throws Exception {
        File file = new File(page);
        if (!file.exists())
            file = new File("example", page);
        return open(file.getAbsoluteFile().toURI().toURL(), true);
    }

    public static HostedApplet open(URL page, boolean waitForLoad) throws Exception {
        HostedApplet h = new HostedApplet();
        System.setOut(new PrintStream(h.printed, true));
        h.applet = (FullFeaturedApplet) h.host.start(page);
        if (waitForLoad)
            h.host.waitForStatus();
        return h;
    }

    /** Plays one line of page script through the host. */
    public void call(String line) {
        host.call(line);
    }

    /** Everything printed since the page was opened. */
    public String printed() {
        return printed.toString();
    }

    public void close() {
        System.setOut(out);
        Window w = (Window) applet.getParent();
        w.dispose();
    }
}
