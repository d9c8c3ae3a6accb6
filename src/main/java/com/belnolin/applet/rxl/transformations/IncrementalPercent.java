/*
 * Replaces each line item's values with the percent change from the previous value, then sets a
 * one-decimal format and a "% change" y-axis title.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;
import com.belnolin.xml.Element;

public class IncrementalPercent extends AbstractTransformation {
	
	private static final String name = "Incremental % Change";

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "inc%";
	}
	
	public Element[] run(DataXInterface dx, RdlDocHeaderInterface dh,
		LineItemInterface[] lineItems) throws TransformationException {
		
		throw new TransformationException("This signature of Normalize is no longer used");
	}

	
	public RdlContainer run(RdlContainer r) throws TransformationException {
		for (int i = 0; i < r.getLineItemCount(); i++) {
			LineItemInterface l = r.getLineItem(i);
			double[] data = l.getData();
			double[] normal = new double[data.length];
			// The first position has no previous value; the array must hold at least one value or
			// this assignment throws.
			normal[0] = MISSING;
			for (int j = 1; j < data.length; j++) {
				// A zero or missing previous value, or a missing current one, leaves the change
				// missing.
				if (data[j-1] == 0.0 || data[j-1] == MISSING || data[j] == MISSING) {
					normal[j] = MISSING;
				} else {
					// Dividing by the absolute previous value keeps the sign of the change: 80 to
					// 100 gives 25.0, and -50 to -25 gives 50.0.
					normal[j] = ((data[j]-data[j-1])/Math.abs(data[j-1])) * 100.0;
				}
			}
			
			l.setData(normal);
			l.setFormat("0.0");
			StringBuffer yAxisTitle = new StringBuffer();
			yAxisTitle.append("% change (").append(l.getYAxisTitle()).append(")");
			
			l.setYAxisTitle(yAxisTitle.toString());
			l.setYAxisTitle("% change");
		}

		updateHeader(r.getHeader(), name);
		
		return r;
	}
}
