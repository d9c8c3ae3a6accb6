package com.belnolin.applet.rdl.datamodel;

import com.belnolin.util.PSet;
import com.belnolin.xml.Element;

/** Container object to hold a dexcripted RDLDoc data set.
 *  Includes methods to return incremental changes in data.
 *
 */

public class RdlContainer {
   /**
    * Set only by equals() to the reason of the latest failed comparison, and printed first by
    * toString().
    */
   private String lastError;
   private DataXInterface dataX;
   private RdlDocHeaderInterface header;
   private PSet lineItems;
   private PSet footnotes;
   private LineItemSetInterface liSet;

   /**  This container holds DataX, LineItemSet, Header, and one or more LineItems.
     */
   public RdlContainer() {
       // Empty arrays, not null, so the add loops in the main constructor run zero times instead
       // of throwing NullPointerException on length.
       this(null, null, null, new RdlFootNotesInterface[0], new LineItemInterface[0]);   
   }

   /**  Creates a container from a DataX and an array of LineItems.
     *  @param dxi A DataXInterface to be added to this container.
     *  @param liis An array of LineItems to be added to this container.
     */
   public RdlContainer(DataXInterface dxi, LineItemInterface[] liis) {
       this(dxi, null, null, new RdlFootNotesInterface[0], liis);
   }
   
   /**  Creates a container from a DataX, Header, and an array of LineItems.
     *  @param dxi A DataXInterface to be added to this container.
     *  @param rdhi A RdlDocHeaderInterface to be added to this container.
     *  @param liis An array of LineItems to be added to this container.
     */
   public RdlContainer(DataXInterface dxi, RdlDocHeaderInterface rdhi, LineItemInterface[] liis) {
       this(dxi, rdhi, null, new RdlFootNotesInterface[0], liis);
   }
   
   /**  Creates a container from a DataX, Header, Line Item Set, and an array of LineItems.
     *  @param dxi A DataXInterface to be added to this container.
     *  @param rdhi A RdlDocHeaderInterface to be added to this container.
     *  @param lisi A LineItemSetInterface to be added to this container.
     *  @param liis An array of LineItems to be added to this container.
     */
   public RdlContainer(DataXInterface dxi, RdlDocHeaderInterface rdhi, LineItemSetInterface lisi, LineItemInterface[] liis) {
       this(dxi, rdhi, lisi, new RdlFootNotesInterface[0], liis);
   }
   
   /**  Creates a container from a DataX, Header, Line Item Set, an array of FootNotes and an array of LineItems.
     *  @param dxi A DataXInterface to be added to this container.
     *  @param rdhi A RdlDocHeaderInterface to be added to this container.
     *  @param lisi A LineItemSetInterface to be added to this container.
     *  @param rfnis An array of FootNotes to be added to this container.
     *  @param liis An array of LineItems to be added to this container.
     */
   public RdlContainer(DataXInterface dxi, RdlDocHeaderInterface rdhi, LineItemSetInterface lisi, RdlFootNotesInterface[] rfnis, LineItemInterface[] liis) {
       set(dxi);
       set(rdhi);
       set(lisi);
       // Each PSet must exist before its add() call below, since the adds write into it. A null
       // header passed to set() leaves header null.
       lineItems = new PSet();
       add(liis);
       footnotes = new PSet();
       add(rfnis);
   }
   
   /**
    * Adds a DataXInterface, RdlDocHeaderInterface, or LineItemInterface to this
    * container.
    * <p><code>
    *     RdlContainer container = new RdlContainer();
    *     DataXInterface dataX = new DataX();
    *     RdlDocHeaderInterface rdlDocHeader = new RdlDocHeader();
    *     LineItemInterface lineItem = new LineItem();
    *     container.add(dataX);         // Work like set().
    *     container.add(rdlDocHeader);  // Work like set().
    *     container.add(lineItem);      // Works like add().
    * </code><p>
   */
   public void add(Element element) {
      // These are separate ifs, not else-ifs, so an element implementing several of these
      // interfaces is stored in every matching slot. Line items and footnotes accumulate, DataX,
      // line item set and header replace the current one, and the header is stored as a copy. An
      // element of none of these types is ignored.
      if (element instanceof LineItemInterface) {
         add((LineItemInterface)element);
      }
      if (element instanceof RdlFootNotesInterface) {
         add((RdlFootNotesInterface)element);
      }
      if (element instanceof DataXInterface) {
         set((DataXInterface)element);
      }
      if (element instanceof LineItemSetInterface) {
         set((LineItemSetInterface)element);
      }
      if (element instanceof RdlDocHeaderInterface) {
         set((RdlDocHeaderInterface)element);
      }
   }
   
   /**  Adds the array of LineItems to this container.
     *  @param liis An array of LineItems to be added to this container.
     */
   public void add(LineItemInterface[] liis) {
       // A null array throws NullPointerException. Items are appended after those already held.
       for (int i = 0; i < liis.length; i++) {
           add(liis[i]);
       }
   }

   /**
     * Adds the array of Footnotes to this container, in addition to the Footnotes already in the
     * container.
     * @param rfnis An array of FootNotes to be added to this container.
     */
    public void add(RdlFootNotesInterface[] rfnis) {
       for (int i = 0; i < rfnis.length; i++) {
           add(rfnis[i]);
       }
    }

    /**
      * Adds a Footnote to this container, in addition to the Footnotes already in the
      * container.
      * @param rfni A FootNote to be added to this container.
      */
    public void add(RdlFootNotesInterface rfni) {
       footnotes.add(rfni);
    }

   /**
     * Adds a LineItem to this container, in addition to the LineItems already in the
     * container.
     * @param lii A LineItem to be added to this container.
     */
   public void add(LineItemInterface lii) {
       lineItems.add(lii);
   }
   
   /**
     * Merges another RdlContainer into this container.  This includes finding the
     * common header, and all lineitems from the other container.
     * @param container  The RdlContainer that needs to be merged into this one.
     */
  public void add(RdlContainer container) {
  	// DataX and line item set are taken from the other container only when this one has none; an
  	// existing one is kept as is.
  	if( !hasDataX() ) {
  		add( container.getDataX() );
  	}
  	
  	// With no header of its own, this container stores a copy of the other's header; otherwise the
  	// other's header, if it has one, is merged in.
  	if( !hasHeader() ) {
  		add( container.getHeader() );
  	} else if( container.hasHeader() ) {
      merge( container.getHeader() );
  	}
  	
  	if( !hasLineItemSet() ) {
  		add( container.getLineItemSet() );
  	}
  	
  	// The other container's line items are appended after this container's own. Its footnotes are
  	// not carried over.
  	add( container.getLineItems() );
  }

   /**
     * Returns an array of all the FootNotes contained in the container, in the order they were
     * added.
     * @return an array of all the FootNotes contained in the container.
    */
    public RdlFootNotesInterface[] getFootnotes() {
       // Builds a new array on every call, so changing the array does not change the container,
       // though the footnotes in it are shared.
       return footnotestoArray( footnotes );
    }

   /**
     * Returns the FootNote at the index provided.
     */
    public RdlFootNotesInterface getFootNote(int index) {
       // Builds the whole array for one lookup. An index outside 0..count-1 throws
       // ArrayIndexOutOfBoundsException.
       return getFootnotes()[index];
    }

   /**
    * Returns the total number of FootNotes in the container.
    * @return  Number of FootNotes contained in this object.
    */
     public int getFootnotesCount() {
        return footnotes.size();
     }

    /**
      * Returns the Footnotes array based on the given pset
     */
     private RdlFootNotesInterface[] footnotestoArray(PSet footnotes) {
        // Sized to the PSet's current size so copyInto fills it exactly.
        RdlFootNotesInterface[] rfnis = new RdlFootNotesInterface[footnotes.size()];
        footnotes.copyInto( rfnis );
        return rfnis;
     }
 
	/**
	  * Returns boolean depending if container has FootNotes
	  */
	 public boolean hasFootnotes() {
		 if( footnotes.size() <= 0 ) return false;
		return true;
	}


   /**
     * Returns an array of all the LineItems contained in the container.
     * @return An array of all the LineItems contained in the container.
     */
   public LineItemInterface[] getLineItems() {
       return toArray(lineItems);
   }

   /**
     * Returns the LineItem at the index provided.
     * @param index 
     * @return A LineItem at the specified index.
     */
   public LineItemInterface getLineItem(int index) {
       // Same cost and index range as getFootNote.
       return getLineItems()[index];
   }
   
   /**
    * Returns the total number of LineItems in the container.
    * @return  Number of LineItems contained in this object.
    */
     public int getLineItemCount() {
        return lineItems.size();
     }

    /**
      * Returns the LineItem array based on the given pset
     */
     private LineItemInterface[] toArray( PSet lineItems ) {
        LineItemInterface[] liis = new LineItemInterface[lineItems.size()];
        lineItems.copyInto( liis );
        return liis;
     }

   /**  Sets the single LineItemSetInterface element of this container.
     *  @param lisi 
     */
   public void set(LineItemSetInterface lisi) {
       this.liSet = lisi;
   }
   
   /**  Gets the LineItemSetInterface element of this container.
     *  @return A LineItemSetInterface of the container.
     */
   public LineItemSetInterface getLineItemSet() {
       return liSet;
   }
   
	/**
	  * Sequentially indexes the LineItems in RdlContainer.
	  */
   public void renumberLineItems() {
      LineItemInterface[] lineItems = getLineItems();
      // Ids start at 1 in the current order, so three items get 1, 2, 3. The array holds the same
      // objects, so setId changes the stored items.
      for( int i=1; i<=lineItems.length; i++ ) {
      	lineItems[i-1].setId(i);
      }
   }

   /**  Sets the single DataXInterface element of this container.
     *  @param dxi 
     */
   public void set(DataXInterface dxi) {
       this.dataX = dxi;
   }
   
   /**  Gets the DataXInterface object of this container.
     *  @return A DataXInterface of the container.
     */
   public DataXInterface getDataX() {
       return dataX;
   }

   /**  Merges the provided RdlDocHeaderInferface with the existing RdlDocHeader.
     *  Appends the title and the contact infos found in the provided RdlDocHeader
     *  to the existing RdlDocHeader.
     *  @param rdhi 
     */
   public void merge(RdlDocHeaderInterface rdhi) {
       // With no header yet, the given one is copied in whole and nothing is merged.
       if (!hasHeader()) {
            set(rdhi);
            return;
       }

       // Set the Document Title
       if (rdhi.getDocTitle() != null && rdhi.getDocTitle().trim().length() > 0) {
		   // The new title is the old one, ", ", then the other. For example, "Sales" and "Costs"
		   // give "Sales, Costs". A null or blank title on either side is skipped so no bare ", "
		   // is added.
		   StringBuffer sb = new StringBuffer();
		   if (getHeader().getDocTitle() != null && getHeader().getDocTitle().trim().length() > 0) {
		      sb.append( getHeader().getDocTitle() ).append(", ");
		   }
          sb.append( rdhi.getDocTitle() );
          getHeader().setDocTitle( sb.toString() );
       }

	   // Set the Data Source
	   SourceInterface dataSource = getHeader().getDataSource();
	   // Contact infos are appended, never deduplicated, so merging the same header twice lists
	   // them twice. Each of the four sources is read without a null check, so both headers need
	   // all of them.
	   ContactInfoInterface[] dataContactInfo = rdhi.getDataSource().getContactInfos();
	   for( int i=0; i<dataContactInfo.length; i++ ) {
          dataSource.addContactInfo( dataContactInfo[i] );
	   }

	   // Set the Formatting Source
	   SourceInterface formattingSource = getHeader().getFormattingSource();
	   ContactInfoInterface[] formattingContactInfo = rdhi.getFormattingSource().getContactInfos();
	   for( int i=0; i<formattingContactInfo.length; i++ ) {
          formattingSource.addContactInfo( formattingContactInfo[i] );
	   }

	   // Set the RDL Source
	   SourceInterface rdlDocSource = getHeader().getRdlDocSource();
	   ContactInfoInterface[] rdlDocContactInfo = rdhi.getRdlDocSource().getContactInfos();
	   for( int i=0; i<rdlDocContactInfo.length; i++ ) {
          rdlDocSource.addContactInfo( rdlDocContactInfo[i] );
	   }

	   // Set the License Terms
       LicenseTermsInterface licenseTerms = getHeader().getLicenseTerms();
       ContactInfoInterface[] licenseContactInfo = rdhi.getLicenseTerms().getContactInfos();
       for( int i=0; i<licenseContactInfo.length; i++ ) {
          licenseTerms.addContactInfo( licenseContactInfo[i] );
       }
   }
   
   /**  Sets the single RdlDocHeaderInterface object of this container to a copy of the given header.
     *  @param header 
     */
   public void set(RdlDocHeaderInterface header) {
       if (header != null) {
          // Stores a copy, so later changes to the caller's header do not reach this container.
          // Null leaves the current header in place and cannot clear it.
          this.header = (RdlDocHeaderInterface)(header.makeCopy());
       }
   }
   
   /**  Gets the RdlDocHeaderInterface object of this container.
     *  @return A RdlDocHeaderInterface object of this container.
     */
   public RdlDocHeaderInterface getHeader() {
       return header;
   }
   
   /**  Returns true if this container has a line item set.
     *  @return If the container has a line item set.
     */
   public boolean hasLineItemSet() {
       if (liSet == null) {
          return false;
       }
       return true;
   }
   
   /**  Returns true if this container has line items.
     *  @return If the container has line items.
     */
   public boolean hasLineItems() {
       if (lineItems.size() <= 0) {
          return false;
       }
       return true;
   }
   
   /**  Returns true if this container has a header.
     *  @return If the container has a header.
     */
   public boolean hasHeader() {
       if (header == null) {
          return false;
       }
       return true;
   }
   
   /**  Returns true if this container has a DataX.
     *  @return If the container has a dataX.
     */
   public boolean hasDataX() {
       if (dataX == null) {
          return false;
       }
       return true;
   }
   
   /**  Returns true if this container is equal to the RdlContainer object provided.
     *  @param  o The object compared to this object
     *  @return true if the object's values are equal to this RdlContainer.
     * equals(Object o)*/
   public boolean equals(Object o) {
      // Each of DataX, line item set and header must be either null on both sides or present and
      // equal. Line items and footnotes are compared with PSet.equals. The first mismatch is
      // recorded in lastError.
      if (!(o instanceof RdlContainer)) {
         lastError = "Different Objects";
         return false;
      }
      RdlContainer rdlContainer = (RdlContainer)o;
      
      // Check the DataX's
      if (hasDataX() && rdlContainer.hasDataX()) {
         // hasDataX() tests the same field, so the else branch below is reached only when at most
         // one side has a DataX.
         if (!rdlContainer.getDataX().equals( this.getDataX() )) {
            lastError = "dataX not equal";
            return false;
         }
      } else if (dataX != null || rdlContainer.dataX != null) {
         lastError = "DataX's not both null";
         return false;
      }

      // Check the lineItemSets        
      if (hasLineItemSet() && rdlContainer.hasLineItemSet()) {
         if (!rdlContainer.getLineItemSet().equals( this.getLineItemSet() )) {
            lastError = "lineItemSets not equal";
            return false;
         }
      } else if (liSet != null || rdlContainer.liSet != null) {
          lastError = "lineItemSets not both null";
          return false;
      }

      // Check the headers        
      if (hasHeader() && rdlContainer.hasHeader()) {
         if (!rdlContainer.getHeader().equals( this.getHeader() )) {
            lastError = "headers not equal";
            return false;
         }
      } else if (header != null || rdlContainer.header != null) {
          lastError = "headers not both null";
          return false;
      }

      // Check the LineItems
      if( !lineItems.equals( rdlContainer.lineItems )) {
          lastError = "lineItems don't match";
          return false;
      }

      // Check the Footnotes
      if( !footnotes.equals( rdlContainer.footnotes )) {
          lastError = "footnotes don't match";
          return false;
      }
      return true;
   }
   
   /**  Returns a string representation of the line items in this container
     *  @return A string representation of this container.
     * toString()*/
   public String toString() {
      StringBuffer buffer = new StringBuffer();
      // Starts with the reason from the latest failed equals(), if any, then each line item id
      // followed by ": ".
      if (lastError != null) {
         buffer.append(lastError + " ");
      }
      LineItemInterface[] lineItems = getLineItems();
      for (int i = 0; i < lineItems.length; i++) {
         buffer.append(lineItems[i].getLineItemID() + ": ");
      }
      return buffer.toString();
   }

   /**  Returns the XML representation of this container
     *  @return  XML representation of this container
     * toXml()*/
   public String toXml(boolean newline, int indent) {
      StringBuffer buffer = new StringBuffer();
      // Written in this order: header, line item set opening, DataX, line items, then line item
      // set closing. Line items sit inside the line item set element only when one exists.
      // Footnotes are not written.
      buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
      buffer.append("<rdldoc>\n");
      if (hasHeader()) {
         buffer.append(header.toXml(newline, indent));
      }
      if (hasLineItemSet()) {
         buffer.append(liSet.toXmlOpen(newline, indent));
      }
      if (hasDataX()) {
         buffer.append(dataX.toXml(newline, indent));
      }
      LineItemInterface[] lineItems = getLineItems();
      for (int i = 0; i < lineItems.length; i++) {
          buffer.append(lineItems[i].toXml(newline, indent));
      }
      if (hasLineItemSet()) {
         buffer.append(liSet.toXmlClose(newline, indent));
      }
      buffer.append("</rdldoc>\n");
      return buffer.toString();
   }
   
   /**  Returns the total number of objects in this container.
     *  @return The total number of objects in this container.
     * size()
     */
    public int size() {
       // Counts line items plus DataX and header. For example, 3 items with both present give 5.
       // The line item set and footnotes are not counted.
       int totalCount = getLineItemCount();
       if (hasDataX()) {
          totalCount++;
       }
       if (hasHeader()) {
          totalCount++;
       }
       return totalCount;
    }
    
   /**  Returns the total number of LineItems in this container.
     *  @return The total number of LineItems in this container.
     * lineItemCount()
     */
     public int lineItemCount() {
    	// Returns the same number as getLineItemCount() but builds an array to get it.
    	return getLineItems().length;
     }

	/**
	* Removes all LineItems from this container.
	*/
	public void clearLineItems() {
		// Only line items are removed; header, DataX, line item set and footnotes stay.
		lineItems.clear();
	}
}
