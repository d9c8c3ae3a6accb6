/*
 * Replaces two line items that share a y-axis title with one item holding the first item's values
 * minus the second item's, position by position. A missing value on either side gives MISSING. The
 * first item object is reused: the container is cleared, the item gets a new ID, title, legend and
 * data, and it is added back alone. displayChanged enables the transformation only for a selection
 * of two items in a chart view.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

public class FirstMinusSecond extends AbstractTransformation {
	
	private static final String name = "1st Minus 2nd";
	
	public static final String NEED_MORE_LINEITEMS = "1st Minus 2nd needs exactly two line items to be selected to work.";
    public static final String NON_MATCHING_UNITS = "1st Minus 2nd needs matching y_axis_title attributes to work correctly.";

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "subtract";
	}
	
	public Integer getRestriction() {
		return new Integer(2);
	}
	
	public RdlContainer run (RdlContainer r) throws TransformationException {				
		LineItemInterface[] lineItems = r.getLineItems();
		
		if (lineItems.length != 2) {
			throw new TransformationException(NEED_MORE_LINEITEMS);
		}
		
		if (!lineItems[0].getYAxisTitle().equals(lineItems[1].getYAxisTitle()))	{
			String detail =  "Line Item 1's y_axis_title was " + lineItems[0].getYAxisTitle() + " and " +
							 "Line Item 2's y_axis_title was " + lineItems[1].getYAxisTitle();
			throw new TransformationException(NON_MATCHING_UNITS, detail);
		} 			
				
		double[] data0 = lineItems[0].getData();
		double[] data1 = lineItems[1].getData();
		// Sized by the first item, so the second item must have at least as many values.
		double[] result = new double[data0.length];
		
		for (int i = 0; i < result.length; i++) {
			if (data0[i] != MISSING && data1[i] != MISSING) {
				// For example, 30 minus 12 gives 18.
				result[i] = data0[i] - data1[i];
			} else {
				result[i] = MISSING;
			}
		}
		
		LineItemInterface updatedLI = lineItems[0];
		
		r.clearLineItems();
		r.getHeader().setNumLineItems("1");
		updatedLI.setLineItemID("-9999");
						
		// Titles and legends of both inputs are combined, for example as "(A) - (B)".
		updatedLI.setTitle("(" + lineItems[0].getTitle() + ") - (" + lineItems[1].getTitle() + ")");
		updatedLI.setLegend("(" + lineItems[0].getLegend() + ") - (" + lineItems[1].getLegend() + ")");
		updatedLI.setData(result);
		
		r.add(updatedLI);
		
		updateHeader (r.getHeader(), name);		
		return r;
	}
	
	public void displayChanged(String key, String value) {
		if (key.equals("Restriction")) {
			try {
				if (Integer.parseInt(value) != getRestriction().intValue()) {
					inactiveCategories.put(key,value);
				} else {
					inactiveCategories.remove(key);
				}	
			} catch (NumberFormatException e) {
				inactiveCategories.remove(key);
			}
				
		} else if (key.equals("ViewType")) {
			// Any view type whose text lacks "Chart" marks the category inactive.
			if (value.indexOf("Chart") == -1 ) {
				inactiveCategories.put(key,value);
			} else {
				inactiveCategories.remove(key);
			}
		}
		
		active = inactiveCategories.isEmpty();
	}
}
