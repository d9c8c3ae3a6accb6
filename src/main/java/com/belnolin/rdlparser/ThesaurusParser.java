/*
 * Builds a synonym table from a thesaurus file parsed by EnumXMLParser.readDocument. Each term
 * element's direct synonym children are collected, as trimmed text, into a Vector. That Vector is
 * stored under the term's trimmed name attribute.
 */
package com.belnolin.rdlparser;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a thesaurus of line item legends:
 * <code>&lt;thesaurus&gt;&lt;term name="Revenue"&gt;&lt;synonym&gt;Sales&lt;/synonym&gt;&lt;/term&gt;&lt;/thesaurus&gt;</code>.
 */
public class ThesaurusParser {

    public ThesaurusParser() {
    }

    /**
     * Returns a table from each term name to a Vector of its synonyms, all trimmed.
     */
    public Hashtable parseDocument(URL url) throws Exception {
        org.w3c.dom.Document doc = EnumXMLParser.readDocument(url.openStream(), url.toString());

        Hashtable thesaurus = new Hashtable();
        // Finds term elements at any depth below the root, in document order.
        NodeList terms = doc.getDocumentElement().getElementsByTagName("term");
        for (int i = 0; i < terms.getLength(); i++) {
            org.w3c.dom.Element term = (org.w3c.dom.Element) terms.item(i);
            Vector synonyms = new Vector();
            NodeList children = term.getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                Node child = children.item(j);
                if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals("synonym")) {
                    synonyms.addElement(child.getTextContent().trim());
                }
            }
            // A later term with the same name replaces the earlier entry. A term without a name
            // attribute is stored under the empty string, and one without synonyms maps to an
            // empty Vector.
            thesaurus.put(term.getAttribute("name").trim(), synonyms);
        }
        return thesaurus;
    }
}
