package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.AbstractElement;

/**
 * Conrecte implementation of the LinkSetInterface.
 *
 */
public class LinkSet extends AbstractElement
   implements LinkSetInterface
{

   /*================= CONSTANTS ===================*/
   /* index of link */
   private static final int LINK_INDEX = 0;
   /* element name */
   private static final String ELEMENT_NAME = "linkset";
   //attributes
   private static final String FORM = "form";
   /**
    * The set's own href and form stay empty when LineItem.toXml builds it; the address goes on the
    * inner Link.
    */
   private static final String HREF = "href";


   /*================= RESULT METHODS ===============*/
  /**
   * @see LinkSetInterface#getForm()
   */
   public String getForm()
   {
     return getAttribute(FORM);
   }  
     
 /**
  * @see LinkSetInterface#setForm(String)
  */
 public void setForm(String form)
 {
   updateAttribute(FORM, form);   
 }   
 
 /**
  * @see LinkSetInterface#getHref()
  */
 public String getHref()
 {
   return getAttribute(HREF);
 }   
     
 /**
  * @see LinkSetInterface#setHref(String)
  */
 public void setHref(String href)
 {
   updateAttribute(HREF, href);   
 } 
 
 /*================= ELEMENT INTERFACE ================*/
   /**
    * @see Element#getElementName()
    */
   public String getElementName() {
      return ELEMENT_NAME;
   }
 /*================= RESULT METHODS ================*/
   /**
    * @see LinkSetInterface#getLink()
    */
   public LinkInterface getLink() {
      // Child LINK_INDEX is the Link added in setupChildren unless setLink replaced it. The cast
      // expects a LinkInterface there.
      return (LinkInterface)getChild(LINK_INDEX);
   }

   /**
    * @see LinkSetInterface#setLink(LinkInterface)
    */
   public void setLink(LinkInterface link) {
      // This writes the same index that getLink reads. LineItem.toXml uses it to put its own Link
      // in place of the empty one.
      setChild(LINK_INDEX, link);
   }


   /*================= HELPER METHODS =================*/

   /**
    * @see AbstractElement#setupAttributes()
    */
   protected void setupAttributes() {
     addAttribute(FORM, "");
     addAttribute(HREF, "");     
   }

   /**
    * @see com.belnolin.xml.Element#setupChildren()
    */
   protected void setupChildren() {
      // A new link set already holds an empty Link at index 0, so getLink has a child to return
      // before setLink is called.
      addChild(new Link());
   }
}
