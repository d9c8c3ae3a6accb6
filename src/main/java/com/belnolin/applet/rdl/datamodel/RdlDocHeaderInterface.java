package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.Element;

/**  interface to the Class of object For RDL Document Headers.
  *
  */

public interface RdlDocHeaderInterface extends Element {
    /**  Sets the RdlDocID of this element.
      *  @param rdlDocID The given RDL Document ID.
      * setRdlDocID()*/
    public void setRdlDocID(String rdlDocID);

    /**  Gets the <code>RdlDocID</code> of this element.
      *  @return The RDL Document ID.
      * getRdlDocID()*/
    public String getRdlDocID();

    /**  Sets the <code>docTitle</code> of this element.
      *  @param docTitle The given document title.
      * setDocTitle()*/
    public void setDocTitle(String docTitle);

    /**  Gets the <code>docTitle</code> of this element.
      *  @return The document title.
      * getDocTitle()*/
    public String getDocTitle();

    /**  Sets the <code>timstamp</code> of this element.
      *  @param timestamp The given timestamp.
      * setTimestamp()*/
    public void setTimestamp(String timestamp);

    /**  Gets the <code>timstamp</code> of this element.
      *  @return The timestamp.
      * getTimestamp()*/
    public String getTimestamp();

    /**  Sets the RdlDoc's version.
      *  @param version The RDL document version.
      * setVersion()*/
    public void setVersion(String version);

    /**  Gets the RdlDoc's version.
      *  @return The RDL document version.
      * getVersion()*/
    public String getVersion();

    /**  Gets the RdlDoc's expiration date
      *  @return String
      * getExpiration()*/
    public String getExpiration();

    /**
     * The expiration date is kept as a plain string and not parsed here.
     */
    public void setExpiration(String expirationDate);

    /**  Gets the RdlDoc's frequency of update.
      *  @return String
      * getFreqOfUpdate()*/
    public String getFreqOfUpdate();
    /**
     * Kept as a string, like every header value.
     */
    public void setFreqOfUpdate(String updateDate);

    /**
     * Counts are strings; callers parse them before use.
     */
    public String getNumLineItems();
    public void setNumLineItems(String numLines);
    public String getNumDatapoints();

    public void setNumDatapoints(String numDataPoints);
    /**
     * RdlDocHeader defaults this to "-3,-2,-1".
     */
    public void setXIndexes(String xIndexes);
    
    public String getXIndexes();
    public String getFirstLiWithData();
    
    public void setFirstLiWithData(String firstLiWithData);
    /**
     * In RdlDocHeader each source getter returns null when the child is absent, and each setter
     * replaces an existing child of that type.
     */
    public RdlDocSource getRdlDocSource();
    
    public void setRdlDocSource(RdlDocSource source);
    public FormattingSource getFormattingSource();
    public void setFormattingSource(FormattingSource formattingSource);
	public DataSource getDataSource();
    public void setDataSource(DataSource source);
    
    public LicenseTermsInterface getLicenseTerms();
    /**
     * This is the setter paired with getLicenseTerms.
     */
    public void setLicenceTerms(LicenseTermsInterface lti);
}
