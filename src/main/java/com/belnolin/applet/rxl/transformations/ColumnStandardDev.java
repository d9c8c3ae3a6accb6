/*
 * Appends one new line item per Y axis title, holding the column standard deviations of that
 * title's line items, then adds the name to the header. Each new item is a copy of that title's
 * first line item, so it keeps that item's other settings and gets new data, key, ID, legend and
 * level.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <b>ColumnStandardDev</b> Displays the standard deviation of a column 
 * 
 */
public class ColumnStandardDev extends AbstractTransformation {
	private static final String name = "Column Standard Deviation";

	public String getName() {
		return name;
	}
	public String getParameterName() {
		return "colStandardDev";
	}

public boolean defaultState( ) {
		return false;
	}

	public RdlContainer run(RdlContainer document) throws TransformationException {

		String[] columns = document.getDataX().getData();
		int columnLength = columns.length;
		Hashtable firstLineItems = findFirstLI(document);
		Hashtable columnStandardDevs = calcColumnStandardDevs(document);
		// IDs for the added items start at the value findMaxLineItemID returns.
		int newID = findMaxLineItemID(document);
				
				for (Enumeration e=columnStandardDevs.keys() ; e.hasMoreElements() ;){
						String yAxisTitle = (String)e.nextElement();
						double[] columnStandardDev = (double[])columnStandardDevs.get(yAxisTitle);
						
						if (columnStandardDev != null){
				 
						//Now check to see if there is anything in the array ; if not don't make a new column
						boolean foundNonMissingValue = false;
						// A title whose deviations are all missing adds no line item.
						for (int j=0;j<columnLength && !foundNonMissingValue;j++){
							if (!(columnStandardDev[j]==MISSING))
							foundNonMissingValue = true;
						}
						if (foundNonMissingValue){
							LineItemInterface copyOfLI = (LineItemInterface)((LineItemInterface)firstLineItems.get(yAxisTitle)).makeCopy();
							copyOfLI.setData(columnStandardDev);
							// The key is the ID plus 0.03, and the ID then rises by one; e.g. ID
							// 12 gives key 12.03, and the next item gets ID 13.
							copyOfLI.setKey(newID+0.03);
							copyOfLI.setLineItemID(Integer.toString(newID++));
							
							copyOfLI.setLegend("Standard Deviation");
							copyOfLI.setLevel("1");
							
							document.add(copyOfLI);
							
						}
						}
					}
				
				super.updateHeader(document.getHeader(), name); 
		return document;
	}
}
