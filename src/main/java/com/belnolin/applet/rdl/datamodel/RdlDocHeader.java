package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.AbstractElement;

/**  Represents RDL Document header
  *
  */
public class RdlDocHeader extends AbstractElement
       implements RdlDocHeaderInterface {
    /**
     * Returned by getElementName().
     */
    private final static String ELEMENT_NAME = "rdldoc_header";

	/* Attributes */
	private final static String RDL_DOC_ID        = "rdldoc_ID";
	/**
	 * These names are the keys used with addAttribute, updateAttribute and getAttribute. Renaming
	 * one changes the stored key for every reader and writer.
	 */
	private final static String DOC_TITLE         = "doc_title";
	private final static String TIMESTAMP         = "timestamp";
	private final static String VERSION           = "version";
	private final static String EXPIRATION        = "expiration";
	private final static String FREQ_OF_UPDATE    = "freq_of_update";
	private final static String NUM_LINE_ITEMS    = "num_line_items";
	private final static String NUM_DATAPOINTS    = "num_datapoints";
	private final static String X_INDEXES         = "x_indexes";
	private final static String FIRST_LI_WITHDATA = "first_li_withdata";

	/* Attribute Default Values */
	private final static String X_INDEXES_DEFAULT = "-3,-2,-1";
	/**
	 * All attributes are strings, numeric ones included, so callers parse them themselves.
	 */
	private final static String FIRST_LI_WITHDATA_DEFAULT = "0";
    
	/**
	 * Every attribute is registered here with a default. Most start as "", while x_indexes and
	 * first_li_withdata start from the defaults declared above.
	 */
	protected void setupAttributes() {
		addAttribute( RDL_DOC_ID, "" );
		addAttribute( DOC_TITLE, "" );
		addAttribute( TIMESTAMP, "" );
		addAttribute( VERSION, "" );
		addAttribute( EXPIRATION, "" );
		addAttribute( FREQ_OF_UPDATE, "" );
		addAttribute( NUM_LINE_ITEMS, "" );
		addAttribute( NUM_DATAPOINTS, "" );
		addAttribute( X_INDEXES, X_INDEXES_DEFAULT );
		addAttribute( FIRST_LI_WITHDATA, FIRST_LI_WITHDATA_DEFAULT );
	}

	/**
	 * Children are added later through the setters below, not registered here.
	 */
	protected void setupChildren() {
	}

    public RdlDocHeader() {
      super();
    }
    
    /**  Sets the RdlDocID of this element.
      *  @param rdlDocID The given RDL Document ID.
      * setRdlDocID()*/
    public void setRdlDocID(String rdlDocID) {
       updateAttribute(RDL_DOC_ID, rdlDocID);
    }
    
    /**  Gets the <code>RdlDocID</code> of this element.
      *  @return The RDL Document ID.
      * getRdlDocID()*/
    public String getRdlDocID() {
       return getAttribute(RDL_DOC_ID);
    }
    
    /** Sets the <code>docTitle</code> of this element.
      *  @param docTitle The given document title.
      * setDocTitle()*/
    public void setDocTitle(String docTitle) {
       updateAttribute(DOC_TITLE, docTitle);
    }
    
    /**  Gets the <code>docTitle</code> of this element.
      *  @return The document title.
      * getDocTitle()*/
    public String getDocTitle() {
       return getAttribute(DOC_TITLE);
    }
    
	/** Sets the <code>timstamp</code> of this element.
	  *  @param timestamp The given timestamp.
	  * setTimestamp()*/
	public void setTimestamp(String timestamp) {
	   updateAttribute(TIMESTAMP, timestamp);
	}

	/** Gets the <code>timstamp</code> of this element.
	  *  @return The timestamp.
	  * getTimestamp()*/
	public String getTimestamp() {
	   return getAttribute(TIMESTAMP);
	}

    /**  Sets the RdlDoc's <code>version</code>.
      *  @param version Version of this <code>RdlDoc</code>.
      * setVersion()*/
    public void setVersion(String version) {
	   updateAttribute(VERSION, version);
    }
    
    /**  Gets the RdlDoc's <code>version</code>.
      *  @return Version of the <code>RdlDoc</code>.
      * getVersion()*/
    public String getVersion() {
       return getAttribute(VERSION);
    }
    
    /** Gets the <code>expiration</code> of this element.
      *  @return The expiration date.
      * getExpiration()*/
    public String getExpiration() {
       return getAttribute(EXPIRATION);
    }
    
    /** Sets the <code>expiration</code> of this element.
      *  @param expiration The given expiration date.
      * setExpiration()*/
    public void setExpiration(String expiration) {
       updateAttribute(EXPIRATION, expiration);
    }
    
    /** Gets the <code>freqOfUpdate</code> of this element.
      *  @return The estimated frequency of update.
      * getFreqOfUpdate()*/
    public String getFreqOfUpdate() {
       return getAttribute(FREQ_OF_UPDATE);
    }
    
    /** Sets the <code>freqOfUpdate</code> of this element.
      *  @param freqOfUpdate The estimated frequency of update.
      * setFreqOfUpdate()*/
    public void setFreqOfUpdate(String freqOfUpdate) {
       updateAttribute(FREQ_OF_UPDATE, freqOfUpdate);
    }
    
    /** Gets the <code>numLineItems</code> of this element.
      *  @return The number of line items.
      * getNumLineItems()*/
    public String getNumLineItems() {
       return getAttribute(NUM_LINE_ITEMS);
    }
    
    /** Sets the <code>numLineItems</code> of this element.
      *  @param numLineItems The number of line items.
      * setNumLineItems()*/
    public void setNumLineItems(String numLineItems) {
       updateAttribute(NUM_LINE_ITEMS, numLineItems);
    }
    
    /** Gets the <code>numDatapoints</code> of this element.
      *  @return The number of data points.
      * getNumDatapoints()*/
    public String getNumDatapoints() {
       return getAttribute(NUM_DATAPOINTS);
    }
    
    /** Sets the <code>numDatapoints</code> of this element.
      *  @param numDatapoints The number of data points.
      * setNumDatapoints()*/
    public void setNumDatapoints(String numDatapoints) {
       updateAttribute(NUM_DATAPOINTS, numDatapoints);
    }
    
    /** Sets the <code>xIndexes</code> of this element.
      *  @param xIndexes The X indexes.
      * setXIndexes()*/
    public void setXIndexes(String xIndexes) {
       updateAttribute(X_INDEXES, xIndexes);
    }
    
    /** Gets the <code>xIndexes</code> of this element.
      *  @return The X indexes.
      * getXIndexes()*/
    public String getXIndexes() {
       return getAttribute(X_INDEXES);
    }

    /** Gets the <code>firstLiWithData</code> of this element.
      *  @return The first line item that has data.
      * getFirstLiWithData()*/
    public String getFirstLiWithData() {
       return getAttribute(FIRST_LI_WITHDATA);
    }
    
    /** Sets the <code>firstLiWithData</code> of this element.
      *  @param firstLiWithData The first line item that has data.
      * setFirstLiWithData()*/
    public void setFirstLiWithData(String firstLiWithData) {
       updateAttribute(FIRST_LI_WITHDATA, firstLiWithData);
    }
    
    /** Gets the <code>RdlDocSource</code> of this element.
      *  @return The RDL document's originating source.
      * getRdlDocSource()*/
    public RdlDocSource getRdlDocSource() {
       // Returns the first child of this type, or null when the header has none.
       int childCount = getChildCount();
       for (int i = 0; i < childCount; i++) {
          if (getChild(i) instanceof RdlDocSource) {
             return (RdlDocSource)getChild(i);
          }
       } 
       return null;
    }
    
    /** Sets the RdlDocHeaderSource of this element.
      *  @param source The given RDL document's source.
      * setRdlDocSource()*/
    public void setRdlDocSource(RdlDocSource source) {
       // Replaces the first child of this type in its current position, so child order is kept;
       // only when none exists is the source appended. One call never adds a second one.
       int childCount = getChildCount();
       for (int i = 0; i < childCount; i++) {
          if (getChild(i) instanceof RdlDocSource) {
             setChild(i, source);
             return;
          }
       } 
       addChild(source);
    }
    
    /** Gets the FormattingSource of this element.
      *  @return The formatting source.
      * getFormattingSource()*/
    public FormattingSource getFormattingSource() {
       // Returns the first FormattingSource child, or null when absent.
       int childCount = getChildCount();
       for (int i = 0; i < childCount; i++) {
          if (getChild(i) instanceof FormattingSource) {
             return (FormattingSource)getChild(i);
          }
       } 
       return null;
    }
    
    /** Sets the FormattingSource of this element.
      *  @param source The given formatting source.
      * setFormattingSource()*/
    public void setFormattingSource(FormattingSource source) {
       // Replaces in place if present, otherwise appends, as in setRdlDocSource.
       int childCount = getChildCount();
       for (int i = 0; i < childCount; i++) {
          if (getChild(i) instanceof FormattingSource) {
             setChild(i, source);
             return;
          }
       } 
       addChild(source);
    }
    
    /** Gets the DataSource of this element.
     *  @return The data source.
     * getDataSource()*/
    public DataSource getDataSource() {
       // Returns the first DataSource child, or null when absent.
       int childCount = getChildCount();
       for (int i = 0; i < childCount; i++) {
          if (getChild(i) instanceof DataSource) {
             return (DataSource)getChild(i);
          }
       } 
       return null;
    }
    
    /** Sets the DataSource of this element.
      *  @param source The given data source.
      * setDataSource()*/
    public void setDataSource(DataSource source) {
       // Replaces in place if present, otherwise appends.
       int childCount = getChildCount();
       for (int i = 0; i < childCount; i++) {
          if (getChild(i) instanceof DataSource) {
             setChild(i, source);
             return;
          }
       } 
       addChild(source);
    }
    
    /** Gets the LicenseTerms of this element.
      *  @return The licensing terms, or null.
      * getLicenseTerms()*/
    public LicenseTermsInterface getLicenseTerms() {
       int childCount = getChildCount();
       for (int i = 0; i < childCount; i++) {
          // Matched by interface, so any LicenseTermsInterface child counts.
          if (getChild(i) instanceof LicenseTermsInterface) {
             return (LicenseTermsInterface)getChild(i);
          }
       }
       return null;
    }
    
    /**  sets the license terms to the given license terms.  if an existing element
      *  is set up for licenseTerms, the new licenseTerms replaces it.
      *  @param lti (LicenseTermsInterface)
      * setLicenceTerms()*/
    public void setLicenceTerms(LicenseTermsInterface lti) {
       // Replaces the first LicenseTermsInterface child in place, or appends when there is none.
       int childCount = getChildCount();
       for (int i = 0; i < childCount; i++) {
          if (getChild(i) instanceof LicenseTermsInterface) {
             setChild(i, lti);
             return;
          }
       }
       addChild(lti);
    }
    
    /** Returns a string representation of this object.
      * toString()*/
    public String toString() {
        // The title is "" until it is set, because of its default in setupAttributes.
        return super.toString() + ": " + getDocTitle();
    }
    
    /**  Returns the element name
      *  @return String
      * getElementName()*/
     public String getElementName() {
  	  return ELEMENT_NAME;
     };
     
}
