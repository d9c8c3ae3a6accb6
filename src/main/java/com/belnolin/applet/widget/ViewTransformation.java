package com.belnolin.applet.widget;

import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.LineItemSetInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;

/**
 * Implementations must accept an empty line item array. The ones here wrap such input unchanged in
 * a new container.
 */
public interface ViewTransformation {
	/**
	 * Runs the ViewTransformation strategy on the parameters given.
	 * Note, that the RdlDocHeader and the LineItemSet are normally 
	 * returned as is. The DataX and the LineItems are expected to 
	 * be modified in some way per the strategy.
	 * The point of this method signature is to give you access to all the
	 * properties of a RDL doc since any of them may need to be modified.
	 * @returns a RdlContainer with information about the ViewTransformation
	 */
	RdlContainer run(
		DataXInterface datax, 
		RdlDocHeaderInterface rdl_doc_header, 
		LineItemSetInterface lineitemset, 
		LineItemInterface[] lineitems);
}
