/*
 * Computes, for each line item, the mean, sample standard deviation, maximum, minimum and median
 * of its values and puts them in front of its data. Matching labels go in front of the DataX row,
 * so each new column stays paired with its label. Only the deviation is summed here, skipping
 * MISSING values; the other statistics come from inherited helpers.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;
import com.belnolin.xml.Element;

public class DerivedStatistics extends AbstractTransformation {
	
	private static final String name = "Statistical Summary";

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "statSummary";
	}
	
    public RdlContainer run (RdlContainer r) throws TransformationException {	    	
        for (int i = 0; i < r.getLineItemCount(); i++) {
			double[] data = r.getLineItem(i).getData();
			
			// calculate stat values
			double mean = average(data);	
			// A NaN average is stored as MISSING, and that also makes the deviation below MISSING.
			if (new Double(mean).isNaN()) {
				mean = MISSING;
			}
			double max = max (data);
			double min = min (data);
			double median = median (data);
			double sd = 0;
			// Divisor of the sample deviation, clamped at zero; for example, 4 values with 1
			// missing give 2.
			int sdLength = Math.max(data.length - countMissing(data) -1, 0);
			
			if (mean != MISSING) {
				for (int j = 0; j < data.length; j++) {
					if (data[j] != MISSING) {
						sd += Math.pow(mean - data[j],2);
					}
				}
								
				// With a divisor of zero this division gives NaN or infinity, which the check
				// below replaces with MISSING.
				sd = Math.sqrt (sd / sdLength);
								
				if (sdLength == 0) {
					sd = MISSING;
				} 	
			
			// mean value is missing
			} else {
				sd = MISSING;
			}		
			
			// append data		
			r.getLineItem(i).insert(0, median);			
			r.getLineItem(i).insert(0, min);
			r.getLineItem(i).insert(0, max);
			r.getLineItem(i).insert(0, sd);
			// Inserted last so it ends up first: the five values then read mean, deviation,
			// maximum, minimum, median, matching the labels inserted the same way below.
			r.getLineItem(i).insert(0, mean);			
		}
		
		// append headers
		r.getDataX().insert(0, "Median");		
		r.getDataX().insert(0, "Minimum");
		r.getDataX().insert(0, "Maximum");
		r.getDataX().insert(0, "Std. Dev.");
		r.getDataX().insert(0, "Average");
		
		updateHeader (r.getHeader(), name);
		return r;
	}
	
	public Element[] run(DataXInterface dx, RdlDocHeaderInterface dh, LineItemInterface[] lineItems) throws TransformationException {
		throw new TransformationException("This signature of statistical summary is no longer used");
	}
	
	
}
