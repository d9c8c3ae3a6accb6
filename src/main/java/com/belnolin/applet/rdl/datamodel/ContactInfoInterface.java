package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.Element;

/**
 * A contact_info element; only its attributes (e.g. "company") are read.
 */
public interface ContactInfoInterface extends Element {
}
