package com.belnolin.xml;

/**
 * An XML element: a tag, an ordered set of attributes and an ordered
 * list of child elements.
 */
public interface Element {

    /**
     * Returns the tag of this element.
     */
    public String getElementName();

    /**
     * Returns the value of the attribute, or null when the name is unknown.
     */
    public String getAttribute(String name);

    /**
     * Declares the attribute, or replaces its value when it is already declared.
     */
    public void addAttribute(String name, String value);

    /**
     * Sets the value of the attribute, adding the name when it is absent.
     */
    public void updateAttribute(String name, String value);

    public void addChild(Element child);

    public void setChild(int index, Element child);

    public Element getChild(int index);

    public int getChildCount();

    public void removeChild(int index);

    public void removeAllChildren();

    /**
     * Returns the children in a new array, so the caller may remove
     * children while walking it.
     */
    public Element[] getChildren();

    /**
     * Returns a deep copy that equals this element.
     */
    public Element makeCopy();

    /**
     * Returns this element and its children as XML.
     */
    public StringBuffer toXml(boolean addLineFeeds, int indent);

    /**
     * Returns the opening tag with the attributes.
     */
    public StringBuffer toXmlOpen(boolean addLineFeeds, int indent);

    /**
     * Returns the closing tag.
     */
    public StringBuffer toXmlClose(boolean addLineFeeds, int indent);
}
