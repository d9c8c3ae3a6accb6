/*
 * Models a license_terms element with seven attributes, all starting as empty strings, plus any
 * number of contact-info children. Contact infos are added and read the same way as on source
 * elements: addContactInfo skips null and any entry equal to one already attached, and
 * getContactInfos filters the child list for them in child order. toString reports only the
 * element name.
 */
package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.AbstractElement;
import com.belnolin.xml.Element;

import java.util.Vector;

/**
 * An Element for Legal License information.
 */

public class LicenseTerms extends AbstractElement implements LicenseTermsInterface {

    // Attributes
    private static final String COPYRIGHT_CITE = "copyright_cite";
    private static final String HOLDER = "holder";
    private static final String LICENSE_TYPE = "license_type";
    private static final String WARRANTY = "warranty";
    private static final String DISCLAIMER = "disclaimer";
    private static final String TERMS = "terms";
    private static final String DATE = "date";

    private static final String ELEMENT_NAME = "license_terms";

    public void addContactInfo(ContactInfoInterface cii) {

        if (cii == null) {
            return;
        }
        // Don't add identical ContactInfo's
        for (int i=0; i < getContactInfos().length; i++) {
            // getContactInfos is rebuilt from the children on each pass, so the test compares
            // against the current child list, with equality left to the contact-info type's
            // equals.
            if (cii.equals(getContactInfos()[i])) {
                return;
            }
        }

        addChild(cii);
    }

    public ContactInfoInterface[] getContactInfos() {

        Vector v = new Vector();
        Element child;
        int end = getChildCount();

        for (int i=0; i<end; i++) {
            child = getChild(i);
            if (child instanceof ContactInfoInterface) {
                v.addElement(getChild(i));
            }
        }

        // No contact-info children gives an empty array, not null.
        ContactInfoInterface[] cii = new ContactInfoInterface[v.size()];
        v.copyInto(cii);

        return cii;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getElementName());
        return buf.toString();
    }

    protected void setupChildren() {}

    /**
     * Every attribute, date included, is registered with an empty string as its starting value.
     */
    protected void setupAttributes() {
        addAttribute(COPYRIGHT_CITE, "");
        addAttribute(HOLDER, "");
        addAttribute(LICENSE_TYPE, "");
        addAttribute(WARRANTY, "");
        addAttribute(DISCLAIMER, "");
        addAttribute(TERMS, "");
        addAttribute(DATE, "");
    }
}
