/*
 * Represents an XML element named link with nine string attributes: form, href, behavior,
 * content-role, content-title, role, title, show and actuate. These are stored by name through the
 * inherited getAttribute and updateAttribute. setupAttributes starts each attribute as an empty
 * string, and setupChildren adds no children, so a link carries only attributes. LineItem.toXml
 * builds one of these and sets only its href when the line item's link text is non-blank. It then
 * places the link in a LinkSet before writing it out.
 */
package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.AbstractElement;

/**
 * Concrete implemenation of LinkInterface.
 *
 */
public class Link extends AbstractElement
   implements LinkInterface
{

   /*================= CONSTANTS ===================*/
   /* element name */
   private static final String ELEMENT_NAME = "link";
   //attributes
   private static final String FORM = "form";
   /**
    * Each constant is the key used by both its getter and its setter, so the string here is the
    * exact attribute name read and written, hyphens included for the content-role and
    * content-title keys.
    */
   private static final String HREF = "href";
   private static final String BEHAVIOR = "behavior";
   private static final String CONTENT_ROLE = "content-role";
   private static final String CONTENT_TITLE = "content-title";
   private static final String ROLE = "role";
   private static final String TITLE = "title";
   private static final String SHOW = "show";
   private static final String ACTUATE = "actuate";
  
   /*================= RESULT METHODS ===============*/
  /**
   * @see LinkInterface#setForm(String)
   */
   public void setForm(String form)
   {
	 updateAttribute(FORM, form);
   } 
     
   /**
    * @see LinkInterface#getForm()
    */
   public String getForm()
   {
	 return getAttribute(FORM);
   }  
   
 /**
  * @see LinkInterface#getHref()
  */
 public String getHref()
 {
   // LineItem.toXml sets only this attribute on a new Link, so for links built there href is the
   // one value that differs from the empty starting strings.
   return getAttribute(HREF);
 }   
     
 /**
  * @see LinkInterface#setHref(String)
  */
 public void setHref(String href)
 {
   updateAttribute(HREF, href);   
 }    
 
 /**
  * @see LinkInterface#getBehavior()
  */
 public String getBehavior()
 {
   return getAttribute(BEHAVIOR);
 }
  /**
   * @see com.belnolin.applet.rdl.datamodel.LinkInterface#setBehavior(String)
   */
  public void setBehavior(String behavior)
  {
    // Stores the given string unchecked; no value space is enforced for behavior or for the other
    // attributes set in the same way below.
    updateAttribute(BEHAVIOR, behavior);
  }
   
  /**
   * @see LinkInterface#getContentRole()
   */
  public String getContentRole()
  {
    return getAttribute(CONTENT_ROLE);
  }
  /**
   * @see com.belnolin.applet.rdl.datamodel.LinkInterface#setContentRole(String)
   */
  public void setContentRole(String contentRole)
  {
    updateAttribute(CONTENT_ROLE, contentRole);
  }
  
  /**
   * @see LinkInterface#getContentTitle()
   */
  public String getContentTitle()
  {
    return getAttribute(CONTENT_TITLE);
  }
  /**
   * @see com.belnolin.applet.rdl.datamodel.LinkInterface#setContentTitle(String)
   */
  public void setContentTitle(String contentTitle)
  {
    updateAttribute(CONTENT_TITLE, contentTitle);  
  }
  
  /**
  * @see LinkInterface#getRole()
  */
  public String getRole()
  {
    return getAttribute(ROLE);
  }
  /**
   * @see com.belnolin.applet.rdl.datamodel.LinkInterface#setRole(String)
   */
  public void setRole(String role)
  {
    updateAttribute(ROLE, role);
  }
  
  /**
  * @see LinkInterface#getTitle()
  */
  public String getTitle()
  {
    return getAttribute(TITLE);
  }
  /**
   * @see com.belnolin.applet.rdl.datamodel.LinkInterface#setTitle(String)
   */
  public void setTitle(String title)
  {
    updateAttribute(TITLE, title);
  }
  
    /**
    * @see LinkInterface#getShow()
    */
    public String getShow()
    {
      return getAttribute(SHOW);
    }
    /**
     * @see com.belnolin.applet.rdl.datamodel.LinkInterface#setShow(String)
     */
    public void setShow(String show)
    {
      updateAttribute(SHOW, show);
    }
    
  /**
  * @see LinkInterface#getActuate()
  */
  public String getActuate()
  {
    return getAttribute(ACTUATE);  
  } 
  /**
   * @see com.belnolin.applet.rdl.datamodel.LinkInterface#setActuate(String)
   */
  public void setActuate(String actuate)
  {
    updateAttribute(ACTUATE, actuate);
  }

  /*================= ELEMENT INTERFACE ================*/
   /**
    * @see Element#getElementName()
    */
   public String getElementName() {
      return ELEMENT_NAME;
   }

   /*================= OBJECT ===========================*/
   /**
    * Overrides Object's method to make easy to print.
    *
    * @see Object#toString()
    */
   public String toString() {
      StringBuffer result = new StringBuffer();
      // Shows only the href inside brackets, for example a link whose href is a.html prints as
      // Link: [a.html]; all other attributes are left out.
      result.append("Link: [" + getHref() + "]");
      return result.toString();
   }


   /*================= HELPER METHODS =================*/

   /**
    * @see AbstractElement#setupAttributes()
    */
   protected void setupAttributes() {
     // Every attribute starts as an empty string, unlike LineItemSet, where the set type and chart
     // type have non-empty defaults.
     addAttribute(FORM, "");
     addAttribute(TITLE, "");
     addAttribute(HREF, "");
     addAttribute(BEHAVIOR, "");
     addAttribute(CONTENT_ROLE, "");
     addAttribute(ROLE, "");
     addAttribute(TITLE, "");
     addAttribute(SHOW, "");
     addAttribute(ACTUATE, "");     
     addAttribute(CONTENT_TITLE,"");
   }

   /**
    * @see com.belnolin.xml.Element#setupChildren()
    */
   protected void setupChildren() {
   }
}
