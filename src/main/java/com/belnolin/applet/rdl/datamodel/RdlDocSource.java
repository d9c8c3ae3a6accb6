package com.belnolin.applet.rdl.datamodel;

/**  This class defines the Originating Source that first published the RDL doc.
  *
  */

public class RdlDocSource extends AbstractSource
					   implements SourceInterface {
	/**
	 * Only the element name differs here; no attributes or children are registered.
	 */
	private final static String ELEMENT_NAME = "rdldoc_source";

	protected void setupAttributes() {
	}
	

	protected void setupChildren() {
	}

    public String getElementName() {
 	   return ELEMENT_NAME;
    };          
}
