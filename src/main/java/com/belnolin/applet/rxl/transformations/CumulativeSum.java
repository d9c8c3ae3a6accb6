package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

/**
 * CumulativeSum replaces the data points of every lineItem with
 * their running total. A missing value repeats the previous total.
 */
public class CumulativeSum extends AbstractTransformation {

	private static final String name = "Cumulative Sum";

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "CumulativeSum";
	}

	/**
	 * run builds the running total of each lineItem
	 */
	public RdlContainer run(RdlContainer document) throws TransformationException {

		for (int q = 0; q < document.getLineItemCount(); q++) {
			double oldRow[] = document.getLineItem(q).getData();
			double newRow[] = new double[oldRow.length];
			// Starting from the missing value keeps leading gaps missing until the first real
			// point. For example, missing,2,missing,3 becomes missing,2,2,5.
			double previousValue = MISSING;
			for (int x = 0; x < oldRow.length; x++) {

				if (oldRow[x] == MISSING)
					newRow[x] = previousValue;
				else {
					if(previousValue == MISSING) 
						previousValue = oldRow[x]; 
					else
						previousValue = previousValue + oldRow[x]; 
					newRow[x] = previousValue; 
					
				}// end if check for missingValue
			}//end for 
			document.getLineItem(q).setData(newRow);
			 
		}
		 //Abstract Superclass's updateHeader method
		 updateHeader(document.getHeader(), name );
		return document;
	}

}
