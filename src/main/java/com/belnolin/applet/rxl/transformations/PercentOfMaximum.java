/*
 * Replaces each line item's values with their percent of that item's maximum, then sets a
 * one-decimal format and a "% of maximum" y-axis title.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

public class PercentOfMaximum extends AbstractTransformation {
	
	private static final String name = "Percent of Maximum";

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "PercentOfMaximum";
	}
	
	public RdlContainer run(RdlContainer r) throws TransformationException {
		for (int i = 0; i < r.getLineItemCount(); i++) {
			LineItemInterface l = r.getLineItem(i);
			double[] data = r.getLineItem(i).getData();
			double[] percent = new double[data.length];
			
			// Taken once per item from the inherited max helper, before the data is replaced.
			double max = max(data);
			
			for (int j = 0; j < data.length; j++) {
				// The subtraction test is true only for a zero maximum, which leaves every value
				// missing.
				if (data[j] == MISSING || (max - 0.0) == 0.0) {
					percent[j] = MISSING;
				} else {
					// For example, a value of 60 with a maximum of 80 gives 75.0.
					percent[j] = (data[j]/max)*100.0;
				}
			}
			
			r.getLineItem(i).setData(percent);
			l.setFormat("0.0");
			
			StringBuffer yAxisTitle = new StringBuffer();
			yAxisTitle.append("% of max (").append(l.getYAxisTitle()).append(")");			
			
			l.setYAxisTitle(yAxisTitle.toString());
			l.setYAxisTitle("% of maximum");
		}
		updateHeader (r.getHeader(), name);
		return r;
	}
}
