package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.AbstractElement;

/**  A Foot note is a reference relating to the charateristics of a particular data value.
  *
  */


public class RdlFootNotes extends AbstractElement implements RdlFootNotesInterface {
   private static final int DATAX_INDEX = 0;
   private static final String ELEMENT_NAME = "rdl_footnote";

   /* Attributes */
   private final static String NOTE_ID = "id";
   /**
    * Registered as an attribute, but the note text is read and written through the notesdata
    * field.
    */
   private final static String NOTE_DATA = "data";

   // Note text, kept in a field rather than in the "data" attribute
   private String notesdata = "";

  /**
    * Constructs a <code>RdlFootNotes</code> object.
    */
   public RdlFootNotes() {
      super();
   }

	protected void setupAttributes() {
		addAttribute( NOTE_ID, "" );
		addAttribute( NOTE_DATA, "" );
	}

	protected void setupChildren() {
	}

   /**
     * Gets the id attribute of this element.
     * @return the ID attribute of this element.
     */
	public String getNotesID() {
		return getAttribute(NOTE_ID);
	}
    
	/**
	  * Sets the id attribute of this element.
	  * @param id
	  */
	public void setNotesID(String id) {
		updateAttribute(NOTE_ID, id);
	}

	public String getNotesData() {
		// Returns the field, never the "data" attribute.
		return notesdata;
	}
    
	public void setNotesData(String data) {
		// Changes only the field; the "data" attribute keeps its "" default.
		notesdata = data;
	}
	
	/**
	  * Returns the name of this element.
	  * @return Name of this element
	  */
	public String getElementName() {
		return ELEMENT_NAME;
	};
}
