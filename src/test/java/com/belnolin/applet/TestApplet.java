package com.belnolin.applet;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The full applet with its parameters from a table and the example folder as document base,
 * started on the calling thread. Status messages are kept in a list.
 */
public class TestApplet extends FullFeaturedApplet {
    public Hashtable parameters = new Hashtable();
    public Vector statusMessages = new Vector();

    /** name, value, name, value, ... */
    public TestApplet(String[] nameValues) {
        for (int i = 0; i + 1 < nameValues.length; i += 2)
            parameters.put(nameValues[i], nameValues[i + 1]);
    }

    /** Runs what init() runs, without the thread. */
    public TestApplet startUp() {
        minimalInit();
        run();
        return this;
    }

    public String getParameter(String name) {
        return (String) parameters.get(name);
    }

    public URL getDocumentBase() {
        try {
            return new File("example/index.html").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public URL getCodeBase() {
        return getDocumentBase();
    }

    public void showStatus(String message) {
        statusMessages.addElement(message);
    }
}
