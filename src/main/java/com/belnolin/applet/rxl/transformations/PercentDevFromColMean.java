/*
 * Replaces each value with its percent deviation from the mean of its column, taken over the line
 * items that share the same y-axis title. The averages come from the inherited calcColumnAverages,
 * keyed by that title.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

import java.util.Hashtable;

public class PercentDevFromColMean extends AbstractTransformation {
	
	private static final String name = "Percent Deviation from Column Mean";
	
	public boolean defaultState() {
		return false;
	}

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "PercentDevFromColMean";
	}
	
	public RdlContainer run(RdlContainer r) throws TransformationException {
		Hashtable columnMeans = calcColumnAverages(r);
		
		for (int i = 0; i < r.getLineItemCount(); i++) {
			LineItemInterface l = r.getLineItem(i);
			String columnID = l.getYAxisTitle();
			double[] data = r.getLineItem(i).getData();
			double[] percent = new double[data.length];
			
			double[] columnMean = (double[]) columnMeans.get(columnID);
			
			// Without averages for this title, the whole row is filled with MISSING.
			if (columnMean != null) {
				for (int j = 0; j < data.length; j++) {
					double curColMean = columnMean[j];

					if (curColMean == 0.0 || curColMean == MISSING||
					    data[j] < 0.0 || data[j] == MISSING)
					{
						percent[j] = MISSING;
					} else {
    		    		// For example, a value of 15 against a column mean of 10 gives 50.0.
    		    		percent[j] = ((data[j] - curColMean)/curColMean)*100.0;
    		    	}
				}
			} else {
				fillWithMissingValues(percent);
			}
			r.getLineItem(i).setData(percent);
			l.setFormat("0.0");
			
			// A blank title is left out of the new y-axis title.
			if (columnID.trim().length() > 0) {
				l.setYAxisTitle("% deviation (" + columnID + ")");
			} else {
				l.setYAxisTitle("% deviation");	
			}
		}

		updateHeader(r.getHeader(), name);
		return r;
	}
	
	public void displayChanged(String key, String value) {
		// After the inherited handling updates inactiveCategories, the transformation is active
		// only while no category is recorded there.
		super.displayChanged(key, value);		
		active = inactiveCategories.isEmpty();	
	}
}
