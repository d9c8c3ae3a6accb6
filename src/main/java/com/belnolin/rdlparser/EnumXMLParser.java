/*
 * Turns an RDL file into the model. readDocument parses a stream into a DOM tree. parseDocument
 * then checks the rdldoc root and builds, in turn, the header with its sources and license terms,
 * the line item set, data_x, the line items and the footnotes. Each part is filled through
 * copyAttributes and the children/firstChild lookups, which look only at direct children.
 * parseLineItem and readSource build single parts, and contactInfos serves both the sources and
 * the license terms. No state is kept between calls, so one parser can read any number of files.
 */
package com.belnolin.rdlparser;

import com.belnolin.applet.rdl.datamodel.AbstractSource;
import com.belnolin.applet.rdl.datamodel.ContactInfo;
import com.belnolin.applet.rdl.datamodel.DataSource;
import com.belnolin.applet.rdl.datamodel.DataX;
import com.belnolin.applet.rdl.datamodel.DefaultRdlDataModel;
import com.belnolin.applet.rdl.datamodel.FormattingSource;
import com.belnolin.applet.rdl.datamodel.LicenseTerms;
import com.belnolin.applet.rdl.datamodel.LineItem;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.LineItemSet;
import com.belnolin.applet.rdl.datamodel.RdlDataModel;
import com.belnolin.applet.rdl.datamodel.RdlDocHeader;
import com.belnolin.applet.rdl.datamodel.RdlDocSource;
import com.belnolin.applet.rdl.datamodel.RdlFootNotes;
import com.belnolin.applet.rdl.datamodel.RdlFootNotesInterface;
import com.belnolin.applet.rdl.event.BadRDLException;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an RDL file into a DefaultRdlDataModel. Column labels are
 * <code>&lt;data&gt;</code> elements in data_x, values are
 * <code>&lt;data_y&gt;</code> elements in line_item; an empty value is
 * missing. Footnotes are rdl_footnote elements under rdldoc with their
 * text as content.
 */
public class EnumXMLParser {

    public EnumXMLParser() {
    }

    /**
     * Parses a stream with external DTDs turned off, and closes it.
     */
    static org.w3c.dom.Document readDocument(InputStream in, String systemId) throws Exception {
        // Turning validation off and the load-external-dtd feature off keeps the parser from
        // fetching the external DTD that a DOCTYPE names.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        try {
            // systemId is the base for resolving relative references in the document and may be
            // null. The finally closes the stream whether the parse returns or throws.
            return builder.parse(in, systemId);
        } finally {
            in.close();
        }
    }

    /**
     * Fills the model from the file at url. FileNotFoundException and
     * BadRDLException are passed on as they are.
     */
    public void parseDocument(DefaultRdlDataModel model, URL url) throws Exception {
        // Errors from openStream, such as FileNotFoundException, come out of this method
        // unchanged, since readDocument declares Exception and nothing here catches it.
        org.w3c.dom.Document doc = readDocument(url.openStream(), url.toString());

        org.w3c.dom.Element root = doc.getDocumentElement();
        // getTagName gives the full qualified name, so a prefixed root such as x:rdldoc fails this
        // check.
        if (!root.getTagName().equals("rdldoc")) {
            throw new BadRDLException("The root element is " + root.getTagName() + ", not rdldoc.");
        }

        // header and its sources
        RdlDocHeader header = new RdlDocHeader();
        // Even without an rdldoc_header element the model still gets an RdlDocHeader, an empty
        // one.
        org.w3c.dom.Element headerElement = firstChild(root, "rdldoc_header");
        if (headerElement != null) {
            copyAttributes(headerElement, header);

            // Only the first element of each source tag is read; any later ones are ignored. The
            // casts hold because readSource returns the object it was given.
            org.w3c.dom.Element e = firstChild(headerElement, "rdldoc_source");
            if (e != null) {
                header.setRdlDocSource((RdlDocSource) readSource(e, new RdlDocSource()));
            }
            e = firstChild(headerElement, "formatting_source");
            if (e != null) {
                header.setFormattingSource((FormattingSource) readSource(e, new FormattingSource()));
            }
            e = firstChild(headerElement, "data_source");
            if (e != null) {
                header.setDataSource((DataSource) readSource(e, new DataSource()));
            }
            e = firstChild(headerElement, "license_terms");
            if (e != null) {
                LicenseTerms terms = new LicenseTerms();
                copyAttributes(e, terms);
                Vector contacts = contactInfos(e);
                for (int i = 0; i < contacts.size(); i++) {
                    terms.addContactInfo((ContactInfo) contacts.elementAt(i));
                }
                header.setLicenceTerms(terms);
            }
        }

        // data_x and the line items sit in line_item_set, or directly in rdldoc
        org.w3c.dom.Element setElement = firstChild(root, "line_item_set");
        // data_x and line_item are looked up under body, while footnotes are always taken from
        // root itself.
        org.w3c.dom.Element body = root;
        LineItemSet lineItemSet = new LineItemSet();
        if (setElement != null) {
            copyAttributes(setElement, lineItemSet);
            body = setElement;
        }
        // setLineItemSet replaces the set that setDataX writes into
        model.setLineItemSet(lineItemSet);

        DataX dataX = new DataX();
        org.w3c.dom.Element dataXElement = firstChild(body, "data_x");
        if (dataXElement != null) {
            copyAttributes(dataXElement, dataX);
            // Labels keep document order, so data[i] is the label of column i.
            Vector labels = children(dataXElement, "data");
            String[] data = new String[labels.size()];
            for (int i = 0; i < data.length; i++) {
                data[i] = text((org.w3c.dom.Element) labels.elementAt(i));
            }
            dataX.setData(data);
        }
        model.setDataX(dataX);

        // Only direct children of body count. A line_item nested deeper, or one placed in rdldoc
        // when a line_item_set exists, is not read.
        Vector itemElements = children(body, "line_item");
        LineItemInterface[] lineItems = new LineItemInterface[itemElements.size()];
        for (int i = 0; i < lineItems.length; i++) {
            lineItems[i] = parseLineItem((org.w3c.dom.Element) itemElements.elementAt(i));
        }

        Vector noteElements = children(root, "rdl_footnote");
        RdlFootNotesInterface[] notes = new RdlFootNotesInterface[noteElements.size()];
        for (int i = 0; i < notes.length; i++) {
            org.w3c.dom.Element e = (org.w3c.dom.Element) noteElements.elementAt(i);
            RdlFootNotes note = new RdlFootNotes();
            copyAttributes(e, note);
            note.setNotesData(text(e));
            notes[i] = note;
        }

        // These three setters are reached only after every element was read. An exception from a
        // line item therefore leaves them uncalled, while setLineItemSet and setDataX have already
        // run.
        model.setRdlDocHeader(header);
        model.setLineItems(lineItems);
        model.setFootNotes(notes);
    }

    /**
     * Builds a line item from its attributes, its data_y values and the
     * href of its first linkset/link.
     */
    private LineItem parseLineItem(org.w3c.dom.Element e) {
        LineItem lineItem = new LineItem();
        copyAttributes(e, lineItem);

        // Values keep document order, matching the data_x labels by position.
        Vector values = children(e, "data_y");
        double[] data = new double[values.size()];
        for (int i = 0; i < data.length; i++) {
            String value = text((org.w3c.dom.Element) values.elementAt(i));
            // <data_y/> and <data_y> </data_y> both give MISSING_VALUE, and <data_y> 12.5
            // </data_y> gives 12.5. A non-numeric text such as n/a throws NumberFormatException
            // out of parseDocument.
            if (value.length() == 0) {
                data[i] = RdlDataModel.MISSING_VALUE;
            } else {
                data[i] = Double.valueOf(value).doubleValue();
            }
        }
        lineItem.setData(data);

        // Only the first link of the first linkset is kept. A link without an href attribute gives
        // the empty string, since DOM getAttribute returns that for an absent attribute.
        org.w3c.dom.Element linkSet = firstChild(e, "linkset");
        if (linkSet != null) {
            org.w3c.dom.Element link = firstChild(linkSet, "link");
            if (link != null) {
                lineItem.setLink(link.getAttribute("href"));
            }
        }

        // validate runs after the data and the link are set, so it sees the finished item.
        lineItem.validate();
        return lineItem;
    }

    /**
     * Fills source with the attributes and the contact_info children of e.
     */
    private AbstractSource readSource(org.w3c.dom.Element e, AbstractSource source) {
        // Returns the very object it received, which lets the caller cast it back to its concrete
        // source type.
        copyAttributes(e, source);
        Vector contacts = contactInfos(e);
        for (int i = 0; i < contacts.size(); i++) {
            source.addContactInfo((ContactInfo) contacts.elementAt(i));
        }
        return source;
    }

    /**
     * Reuses the Vector from children, replacing each DOM element in place by a ContactInfo
     * holding its attributes. The result keeps document order and size.
     */
    private Vector contactInfos(org.w3c.dom.Element parent) {
        Vector contacts = children(parent, "contact_info");
        for (int i = 0; i < contacts.size(); i++) {
            ContactInfo contact = new ContactInfo();
            copyAttributes((org.w3c.dom.Element) contacts.elementAt(i), contact);
            contacts.setElementAt(contact, i);
        }
        return contacts;
    }

    /**
     * Every attribute is copied by name and value through updateAttribute. A DOM NamedNodeMap has
     * no defined order, so attributes arrive in the parser's order.
     */
    private void copyAttributes(org.w3c.dom.Element from, com.belnolin.xml.Element to) {
        NamedNodeMap attributes = from.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node a = attributes.item(i);
            to.updateAttribute(a.getNodeName(), a.getNodeValue());
        }
    }

    /**
     * The child elements of parent with the given tag, in document order.
     */
    private Vector children(org.w3c.dom.Element parent, String name) {
        // Walking getChildNodes, instead of calling getElementsByTagName, keeps the search to
        // direct children. Text, comment and other non-element nodes are skipped.
        Vector result = new Vector();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
                result.addElement(n);
            }
        }
        return result;
    }

    /**
     * Returns null when no direct child has the tag.
     */
    private org.w3c.dom.Element firstChild(org.w3c.dom.Element parent, String name) {
        Vector v = children(parent, name);
        return v.size() == 0 ? null : (org.w3c.dom.Element) v.elementAt(0);
    }

    /**
     * getTextContent joins the text of all descendants. trim then drops the whitespace around the
     * value, such as line breaks.
     */
    private String text(org.w3c.dom.Element e) {
        return e.getTextContent().trim();
    }
}
