package com.belnolin.applet.rdl.datamodel;

import com.belnolin.applet.rdl.event.BadRDLException;
import com.belnolin.xml.Element;

public interface RdlDataModel {
    /**
     * Shared marker for a missing value. Use this constant rather than repeating the literal, so
     * every implementation and caller agrees on it.
     */
    public final static double MISSING_VALUE = -9999.9999; 

    public LineItemInterface[]    extractLineItems( Element[] node );
     
    public RdlDocHeaderInterface getRdlDocHeader();
    public void                  setRdlDocHeader( RdlDocHeaderInterface rdlDocHeader );

    public void              setDataX( DataXInterface dataX );
    
    public void              setLineItemSet( LineItemSetInterface lineItemSet );

    public LineItemInterface[] getLineItems();
    /**
     * Looks up by line item id, whereas getLineItemElement looks up by position.
     */
    public LineItemInterface getLineItemById(int id);
    public LineItemInterface getLineItemElement(int index);
    public int getIndex(LineItemInterface line);

    /**
     * Declared to throw BadRDLException, so callers must handle line items being rejected.
     */
    public void    setLineItems( LineItemInterface[] lineItems ) throws BadRDLException;
  
    public DataXInterface        getDataX();
    
    public LineItemSetInterface getLineItemSet();
    
    /** Validate that the nested structure is correct, throws BadRDLException
      *  if the structure is bad.
      *  @exception com.belnolin.applet.rdl.event.BadRDLException if the indenting level is bad.
      * validate()*/
    public void                        validate() throws BadRDLException;
    
    /** Gets the total number of LineItem that this RdlDataModel contains.
      *  @return Number of LineItems that this RdlDataModel contains.
      * getLineItemCount()*/
    public int                         getLineItemCount();
    
    /** Returns the original line items array.  This is primarily for debugging only, so that
      *  developers can see that the indenting levels really are set like they need to be.
      *  @return <code>LineItemInterface[]</code>.
      * getOriginalLineItems()*/
    public LineItemInterface[] getOriginalLineItems();
    
    /** Returns the direct parent of the designated object.
      * getParentOf()*/
    public LineItemInterface getParentOf( int index );
    
    /** Returns a RdlContainer that holds the ancestors of the designated object index.
      * getAncestorsOf()*/
    public RdlContainer getAncestorsOf( int index );

    /**
     * Footnotes are kept apart from the line items returned above.
     */
    public RdlFootNotesInterface[] getFootnotes();
}
