package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.Element;

/**
 * This interface represents a link set element (and contained link
 * attributes).
 */
public interface LinkSetInterface extends Element
{
  /**
   * Get the link.
   * @return LinkInterface
   */
  public LinkInterface getLink();
    /**
   * Set the link.
   * @param link
   */
   public void setLink(LinkInterface link);  

  /**
   * Get form.
   * @return java.lang.String
   */
  public String getForm();
    /**
   * Set form.
   * @param form
   */
   public void setForm(String form);    
  /**
   * Get href.
   * @return java.lang.String
   */   
   public String getHref();    
  /**
   * Set href.
   * @param href
   */
   public void setHref(String href);
}
