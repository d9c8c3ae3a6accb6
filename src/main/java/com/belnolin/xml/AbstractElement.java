/*
 * Gives the elements a common attribute store and child list, together with an XML writer and deep
 * copying. The constructor calls the subclass hooks that declare attributes and fixed children;
 * afterwards the add, update, set and remove methods change them. makeCopy clones the element and
 * then replaces both stores. toXml writes the opening tag, each child two spaces deeper, then the
 * closing tag. equals compares class, attributes and children.
 */
package com.belnolin.xml;

import com.belnolin.util.ListMap;

import java.util.Vector;

/**
 * Base of the elements: keeps the attributes in the order they were
 * declared and the children in a list. Subclasses declare their
 * attributes in setupAttributes and their fixed children in setupChildren.
 */
public abstract class AbstractElement implements Element, Cloneable {

    // attribute name -> String value, in declaration order
    private ListMap attributes = new ListMap();
    private Vector children = new Vector();

    /**
     * The two hooks run inside this constructor, before the subclass's field initialisers and
     * constructor body, so they must not rely on the subclass's own fields. In DoubleData, for
     * example, elementName is still null while they run.
     */
    public AbstractElement() {
        setupAttributes();
        setupChildren();
    }

    protected abstract void setupAttributes();

    protected abstract void setupChildren();

    public String getAttribute(String name) {
        return (String) attributes.get(name);
    }

    /**
     * addAttribute and updateAttribute both put into the same map, so here they behave the same.
     */
    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void updateAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addChild(Element child) {
        children.addElement(child);
    }

    /**
     * index must lie between 0 and getChildCount()-1; otherwise Vector throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setChild(int index, Element child) {
        children.setElementAt(child, index);
    }

    public Element getChild(int index) {
        return (Element) children.elementAt(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public void removeChild(int index) {
        children.removeElementAt(index);
    }

    public void removeAllChildren() {
        children.removeAllElements();
    }

    public Element[] getChildren() {
        Element[] result = new Element[children.size()];
        children.copyInto(result);
        return result;
    }

    /**
     * Copies the attributes and makes a copy of each child. Plain fields
     * of subclasses are carried over by clone.
     */
    public Element makeCopy() {
        AbstractElement copy;
        try {
            // clone copies fields shallowly. Without the two replacements below, copy and original
            // would share one attribute map and one child list.
            copy = (AbstractElement) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable.
            throw new InternalError(e.toString());
        }

        copy.attributes = new ListMap();
        for (int i = 0; i < attributes.size(); i++) {
            // Entries are put again by index, keeping their order. The String values themselves
            // are shared, as Strings are immutable.
            copy.attributes.put(attributes.getKey(i), attributes.get(i));
        }

        copy.children = new Vector();
        for (int i = 0; i < children.size(); i++) {
            // Each child copies itself through its own makeCopy, so the copy goes down every
            // level.
            copy.children.addElement(getChild(i).makeCopy());
        }

        return copy;
    }

    public StringBuffer toXml(boolean addLineFeeds, int indent) {
        StringBuffer xml = new StringBuffer();
        xml.append(toXmlOpen(addLineFeeds, indent));
        for (int i = 0; i < getChildCount(); i++) {
            // With indent 0 and line feeds, an element a with x="1" and a child b gives <a x="1">,
            // then   <b>,   </b> and </a>, each on its own line.
            xml.append(getChild(i).toXml(addLineFeeds, indent + 2));
        }
        xml.append(toXmlClose(addLineFeeds, indent));
        return xml;
    }

    public StringBuffer toXmlOpen(boolean addLineFeeds, int indent) {
        StringBuffer xml = new StringBuffer();
        appendIndent(xml, indent);
        xml.append("<" + getElementName());
        for (int i = 0; i < attributes.size(); i++) {
            // Names are written as they are; only values pass through escape, and a null value is
            // written as an empty string.
            xml.append(" " + attributes.getKey(i) + "=\"");
            xml.append(escape((String) attributes.get(i)));
            xml.append("\"");
        }
        xml.append(">");
        if (addLineFeeds) {
            xml.append("\n");
        }
        return xml;
    }

    public StringBuffer toXmlClose(boolean addLineFeeds, int indent) {
        StringBuffer xml = new StringBuffer();
        appendIndent(xml, indent);
        xml.append("</" + getElementName() + ">");
        if (addLineFeeds) {
            xml.append("\n");
        }
        return xml;
    }

    /**
     * Equal when the class, the attributes and the children pairwise are equal.
     */
    public boolean equals(Object o) {
        // getClass is used rather than instanceof, so instances of different classes are never
        // equal, even with the same attributes.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        AbstractElement other = (AbstractElement) o;
        // Vector's equals compares the children pairwise.
        return attributes.equals(other.attributes) && children.equals(other.children);
    }

    public int hashCode() {
        // Only the tag goes into the hash, so elements with the same tag share a bucket whatever
        // their attributes.
        return getElementName().hashCode();
    }

    protected static void appendIndent(StringBuffer xml, int indent) {
        for (int i = 0; i < indent; i++) {
            xml.append(' ');
        }
    }

    /**
     * Escapes &amp; &lt; &gt; and &quot; for attribute values and element text.
     */
    protected static String escape(String s) {
        if (s == null) {
            return "";
        }
        // For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Apostrophes stay as they are,
        // which fits the double quotes that toXmlOpen puts around values.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
}
