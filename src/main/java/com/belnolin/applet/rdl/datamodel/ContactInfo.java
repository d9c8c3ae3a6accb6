/*
 * Declares the contact_info element, which has no child elements and twelve attributes; toString
 * reports only the element name.
 */
package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.AbstractElement;

/**
 * The ContactInfo Element describes contact information about
 * Persons or Entities involved in the data collection or
 * publication processes.
 */
public class ContactInfo extends AbstractElement implements ContactInfoInterface {
    private static final String ELEMENT_NAME = "contact_info";

    public String getElementName() {
        return ELEMENT_NAME;
    }

    /**
     * Only the element name is printed, not any attribute value, so every contact prints the same
     * text.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getElementName());
        return buf.toString();
    }

    protected void setupChildren() {}

    /**
     * Each of the twelve attributes is registered with an empty string as its starting value, so
     * every key exists even when nothing has been filled in.
     */
    protected void setupAttributes() {
        addAttribute("role", "");
        addAttribute("name", "");
        addAttribute("company", "");
        addAttribute("address", "");
        addAttribute("city", "");
        addAttribute("state", "");
        addAttribute("zip", "");
        addAttribute("country", "");
        addAttribute("email", "");
        addAttribute("form", "");
        addAttribute("href", "");
        addAttribute("comments", "");
    }
}
