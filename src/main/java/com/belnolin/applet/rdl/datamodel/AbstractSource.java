/*
 * Gives source elements a set of contact-info children. addContactInfo attaches one as a child
 * unless it is null or equal to one already attached, and getContactInfos picks those children
 * back out of the mixed child list in child order.
 */
package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.AbstractElement;
import com.belnolin.xml.Element;

import java.util.Vector;

public abstract class AbstractSource extends AbstractElement implements SourceInterface {

    public void addContactInfo(ContactInfoInterface cii) {

        if (cii == null) {
            return;
        }
        // Don't add identical ContactInfo's
        for (int i=0; i < getContactInfos().length; i++) {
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

        // An element with no contact-info children yields an empty array, not null.
        ContactInfoInterface[] cii = new ContactInfoInterface[v.size()];
        v.copyInto(cii);

        return cii;
    }
}
