/*
 * Replaces each line item's values with their percent deviation from that item's own average, then
 * sets a one-decimal format and a "% deviation" y-axis title.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

public class PercentDevFromMean extends AbstractTransformation {
	
	private static final String name = "Percent Deviation from Mean";

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "PercentDev";
	}
	
	public RdlContainer run(RdlContainer r) throws TransformationException {
		for (int i = 0; i < r.getLineItemCount(); i++) {
			LineItemInterface l = r.getLineItem(i);
			double[] data = r.getLineItem(i).getData();
			double[] percent = new double[data.length];
			
			// Computed once per item from the inherited average helper, before any value is
			// replaced.
			double mean = average(data);
			
			for (int j = 0; j < data.length; j++) {
				// A mean of zero has no percent deviation, so the value is missing too.
				if (data[j] == MISSING || mean == 0.0) {
					percent[j] = MISSING;
				} else {
					// For example, with a mean of 20, a value of 25 gives 25.0 and a value of 15
					// gives -25.0.
					percent[j] = ((data[j] - mean)/mean)*100.0;
				}
			}
			
			// The new array replaces the item's data in place; no column or label is added.
			r.getLineItem(i).setData(percent);
			l.setFormat("0.0");
			
			StringBuffer yAxisTitle = new StringBuffer();
			yAxisTitle.append("% deviation (").append(l.getYAxisTitle()).append(")");			
			
			l.setYAxisTitle(yAxisTitle.toString());
			l.setYAxisTitle("% deviation");
			
		}
		updateHeader (r.getHeader(), name);
		return r;
	}
}
