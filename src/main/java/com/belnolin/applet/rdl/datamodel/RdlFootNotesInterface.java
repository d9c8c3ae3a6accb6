package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.Element;

/**  RDL Data has a number of ways in which it identifies the characteristics of
  * particular data values. Foot notes let the user explain more about the
  * data values' characteristics and circumstances.
  * 
  * A note in the &lt;rdl_footnote&gt; element has:
  * id         -  Serves as a foreign key to allow data value note linkages.
  *               For example, "n" or "note5"
  * notes data -  the actual text of the note.
  * 
  */

public interface RdlFootNotesInterface extends Element {
	
	/**
      * Gets the id attribute of this element.
      * @return the ID attribute of this element.
      */
	public String getNotesID();
    
	/**
	  * Sets the id attribute of this element.
	  * @param id
	  */
	public void setNotesID(String id);

	/**
     * Gets the notes string.
     * @return the FootNotes string.
     */
    public String getNotesData();

	/**
      * Sets the notes string.
      * @param data
      */
    public void setNotesData(String data);
	
}
