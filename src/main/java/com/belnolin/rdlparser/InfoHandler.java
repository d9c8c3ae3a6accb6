/*
 * Builds the list of available transformations. The stream is parsed by
 * EnumXMLParser.readDocument, which also closes it. Each transformation element's class attribute
 * is then loaded by name and instantiated through its no-argument constructor.
 */
package com.belnolin.rdlparser;

import com.belnolin.applet.rxl.Transformation;

import java.io.InputStream;
import java.util.Vector;

import org.w3c.dom.NodeList;

/**
 * Reads the list of available transformations, e.g.
 * <code>&lt;transformations&gt;&lt;transformation class="com.belnolin.applet.rxl.transformations.Sum"/&gt;&lt;/transformations&gt;</code>,
 * and creates one instance of each class, in file order.
 */
public class InfoHandler {

    public InfoHandler() {
    }

    public Transformation[] loadTransformations(InputStream in) throws Exception {
        if (in == null) {
            throw new Exception("The list of available transformations (AvailableTransformations.xml) was not found.");
        }

        org.w3c.dom.Document doc = EnumXMLParser.readDocument(in, null);

        // getElementsByTagName searches every descendant of the root in document order, not only
        // direct children.
        NodeList nodes = doc.getDocumentElement().getElementsByTagName("transformation");
        Vector transformations = new Vector();
        for (int i = 0; i < nodes.getLength(); i++) {
            String name = ((org.w3c.dom.Element) nodes.item(i)).getAttribute("class").trim();
            // A class without a public no-argument constructor, or a missing class attribute
            // (which gives the empty name), throws and ends the whole load.
            transformations.addElement(Class.forName(name).newInstance());
        }

        Transformation[] retVal = new Transformation[transformations.size()];
        // copyInto stores into a Transformation array, so an instantiated class that is not a
        // Transformation raises ArrayStoreException here.
        transformations.copyInto(retVal);
        return retVal;
    }
}
