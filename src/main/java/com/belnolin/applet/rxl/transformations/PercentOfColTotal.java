/*
 * Replaces each value with its percent share of its column total. The totals come from the
 * inherited calcColumnTotals, keyed by y-axis title, so only items that share a title share a
 * total.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

import java.util.Hashtable;

public class PercentOfColTotal extends AbstractTransformation {
	
	private static final String name = "Percent of Column Total";

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "PercentOfColTotal";
	}
	
	public RdlContainer run(RdlContainer r) throws TransformationException {
		Hashtable columnTotals = calcColumnTotals(r);
		
		for (int i = 0; i < r.getLineItemCount(); i++) {
			LineItemInterface l = r.getLineItem(i);
			String columnID = l.getYAxisTitle();
			double[] data = r.getLineItem(i).getData();
			double[] percent = new double[data.length];
			
			// The lookup must find an entry for this title with at least as many values as the
			// item, since the array is indexed without a null check.
			double[] columnTotal = (double[]) columnTotals.get(columnID);
			
			for (int j = 0; j < data.length; j++) {
				double curColTotal = columnTotal[j];
					
				if (curColTotal == 0.0 || 
					curColTotal == MISSING ||
					data[j] < 0.0 || 
					data[j] == MISSING)	
				{
					percent[j] = MISSING;
				} else {
    	    		// For example, a value of 5 in a column totalling 20 gives 25.0.
    	    		percent[j] = (data[j]/curColTotal)*100.0;
    	    	}
			}
			r.getLineItem(i).setData(percent);
			l.setFormat("0.0");
			
			if (columnID.trim().length() > 0) {
				l.setYAxisTitle("% of total (" + columnID + ")");
			} else {
				l.setYAxisTitle("% of total");
			}
		}
		updateHeader (r.getHeader(), name);
		return r;
	}
	
	public void displayChanged(String key, String value) {
		// Active only while no category is recorded as inactive after the inherited handling.
		super.displayChanged(key, value);		
		active = inactiveCategories.isEmpty();	
	}
}
