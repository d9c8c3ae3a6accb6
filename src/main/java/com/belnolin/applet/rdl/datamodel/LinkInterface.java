package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.Element;

/**
 * This interface represents a link element (and all link attributes).
 */
public interface LinkInterface extends Element
{
  
  /**
   * Gets form.
   * @return java.lang.String
   */
  public String getForm();
    /**
   * Sets form.
   * @param form
   */
   public void setForm(String form);    
  /**
   * Gets href or reference or link itself.
   * @return java.lang.String
   */   
   public String getHref();    
  /**
   * Sets href or reference for this element.
   * @param href
   */
   public void setHref(String href);
   
  /**
   * Get behavior.
   * @return java.lang.String
   */   
   public String getBehavior();
  /**
   * Set behavior.
   * @param behavior
   */
   public void setBehavior(String behavior);    
   
  /**
   * The role can indicate some information
   * about the purpose or intended use of the target resource.
   * Value space is not specified by this DTD.
   * @return java.lang.String
   */ 
   public String getContentRole();   
    /**
   * Sets the value.
   * @param <code>String contentRole</code>
   */  
   public void setContentRole(String contentRole);
   
  /**
   * The title can indicate information about the target resource
   * that can be displayed to a human reader.
   * This element is in addition to the role attribute
   * for this same purpose.
   * @return <code>java.lang.String</code>
   */ 
   public String getContentTitle();   
    /**
   * Sets the value.
   * @param <code>String</code>
   */  
   public void setContentTitle(String contentTitle);
 
  /**
   * The role can indicate some information
   * about the purpose or intended use of the link.
   * Value space is not specified by this DTD.
   * @return java.lang.String
   */ 
   public String getRole();   
    /**
   * Sets the value.
   * @param role
   */  
   public void setRole(String role);

  /**
   * The title can indicate information about the link
   * that can be displayed to a human reader.
   * This element is in addition to the role attribute
   * for this same purpose.
   * @return <code>java.lang.String</code>
   */ 
   public String getTitle();   
    /**
   * Sets the title.
   * @param <code>String</code>
   */  
   public void setTitle(String title);
  /**
   * The "show" attribute is used to indicate what should happen
   * after traversal to the target occurs, for example,
   * whether the target should be displayed in a new
   * window or replace the current display.
   * Value space not specified by this DTD.
   * @return <code>java.lang.String</code>
   */ 
   public String getShow();   
    /**
   * Sets the value.
   * @param show
   */  
   public void setShow(String show);
 
  /**
   * The "actuate" attribute is used to indicate when
   * traversal of a link is to be initiated.
   * Value space is not specified by this DTD.
   * @return <code>java.lang.String</code>
   */ 
  public String getActuate();   
  /**
   * Sets the value.
   * @param actuate
   */  
  public void setActuate(String actuate);

}
