/*
 * Replaces two line items that share a y-axis title with one item whose values are the second
 * item's values as a percent of the first item's, position by position. The first item object is
 * reused for the result. The container is cleared, and the item gets a new ID, title, legend,
 * format and data before it is added back as the only item. displayChanged keeps the
 * transformation active only while the selection count is two and the view is a chart.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

public class FirstDivideSecond extends AbstractTransformation {
	
	private static final String name = "2nd as Percent of 1st";
	
	public static final String NEED_MORE_LINEITEMS = "2nd as Percent of 1st needs exactly two line items to be selected to work.";
    public static final String NON_MATCHING_UNITS = "2nd as Percent of 1st needs matching y_axis_title attributes to work correctly.";

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "divide";
	}
	
	/**
	 * The number of line items this transformation needs; displayChanged compares the Restriction
	 * value with it.
	 */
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
		// The result takes the first item's length, so the second item must have at least as many
		// values.
		double[] result = new double[data0.length];
		
		for (int i = 0; i < result.length; i++) {
			// A zero first value has no percent, so it is missing too.
			if (data0[i] != MISSING && data1[i] != MISSING && data0[i] != 0.0) {
				// For example, a second value of 20 and a first value of 50 give 40.0.
				result[i] = (data1[i] / data0[i]) * 100;
			} else {
				result[i] = MISSING;
			}
		}
		
		LineItemInterface updatedLI = lineItems[0];
		
		r.clearLineItems();		
		// Keeps the header's line item count in step with the single item added back below.
		r.getHeader().setNumLineItems("1");
		updatedLI.setFormat("0.0");
		
		StringBuffer yAxis = new StringBuffer();		
		yAxis.append("% of ")
		 	 .append(updatedLI.getTitle());		
		
		updatedLI.setYAxisTitle(yAxis.toString());
		updatedLI.setYAxisTitle("% of 1st");
						
		updatedLI.setLineItemID("-9999");
						
		updatedLI.setTitle("(" + lineItems[1].getTitle() + ") / (" + lineItems[0].getTitle() + ") %");
		updatedLI.setLegend("(" + lineItems[1].getLegend() + ") / (" + lineItems[0].getLegend() + ") %");
		updatedLI.setData(result);
		
		r.add(updatedLI);
		
		updateHeader (r.getHeader(), name);		
		return r;
	}
	
	public void displayChanged(String key, String value) {
		if (key.equals("Restriction")) {
			try {
				// A numeric restriction other than 2 marks the category inactive; a value that is
				// not a number clears it.
				if (Integer.parseInt(value) != getRestriction().intValue()) {
					inactiveCategories.put(key,value);
				} else {
					inactiveCategories.remove(key);
				}	
			} catch (NumberFormatException e) {
				inactiveCategories.remove(key);
			}
				
		} else if (key.equals("ViewType")) {
			if (value.indexOf("Chart") == -1 ) {
				inactiveCategories.put(key,value);
			} else {
				inactiveCategories.remove(key);
			}
		}
		
		// Active only while no category is recorded as inactive.
		active = inactiveCategories.isEmpty();
	}
}
