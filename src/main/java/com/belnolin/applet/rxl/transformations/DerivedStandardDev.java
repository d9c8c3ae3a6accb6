package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;
import com.belnolin.xml.Element;

public class DerivedStandardDev extends AbstractTransformation {
	
	private static final String name = "Standard Deviation";

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "standardDev";
	}
	
	/**
	 * Appends one sample standard deviation per line item as its first value. Values equal to
	 * -9999.9999 are skipped, and the divisor is the count of the remaining values minus one. With
	 * fewer than two values the deviation is missing.
	 */
	public RdlContainer run (RdlContainer r) throws TransformationException {		
		for (int i = 0; i < r.getLineItemCount(); i++) {
			double[] data = r.getLineItem(i).getData();
			double mean = average(data);
			double variance = 0;
			for (int j = 0; j < data.length; j++) {
				if (data[j] != MISSING) {
					variance += Math.pow(mean - data[j], 2);
				}
			}
			// Example: values 2, 4, missing, 6 with a mean of 4 give 4+0+4 = 8; 8 / (4-1-1) = 4,
			// and the square root is 2.
			int sdLength = data.length - countMissing(data) - 1;
			variance = Math.sqrt (variance / sdLength);
			if (sdLength < 1) {
				variance = MISSING;
			}
			r.getLineItem(i).insert(0, variance);
		}
		// The label goes in at index 0, like the values, so the new column lines up with its
		// heading.
		r.getDataX().insert(0, name);
		updateHeader (r.getHeader(), name);
		return r;
	}	

	public Element[] run(DataXInterface dx, RdlDocHeaderInterface dh, LineItemInterface[] lineItems) throws TransformationException {
		throw new TransformationException("This signature of Normalize is no longer used");
	}
}
