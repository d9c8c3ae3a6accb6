package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.Element;

/**  Represents Source. 
  * <P>The "Source" definitions are used in the rdldoc header
  *  to define information about the entities responsible for
  *  publishing the RDL doc, describing it, and documenting
  *  and/or formatting the text.
  *
  */

public interface SourceInterface extends Element {
    /**
      * Adds a contact information to this Source.  Each Source can contain contact information.
      * @param ci Source can contain contact information.
      */
    public void addContactInfo(ContactInfoInterface ci);

    /**
      * Returns an array of ContactInfoInterfaces objects.
      * @return  An array of <code>ContactInfos</code> for this <code>Source</code>.
      */
    public ContactInfoInterface[] getContactInfos();
}
