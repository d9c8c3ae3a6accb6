package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.Element;

/**
 * An Element for Legal License information.
 */

public interface LicenseTermsInterface extends Element {
    /**
     * LicenseTerms ignores null and duplicate contact infos.
     */
    public void addContactInfo(ContactInfoInterface cii);
    public ContactInfoInterface[] getContactInfos();
}
