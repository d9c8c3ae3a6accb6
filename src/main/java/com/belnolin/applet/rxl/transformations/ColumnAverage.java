package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <b>ColumnAverage</b> Displays the average of data in the column
 * 
 */
public class ColumnAverage extends AbstractTransformation {
	private static final String name = "Column Average";

	public String getName() {
		return name;
	}



	public String getParameterName() {
		return "colAverage";
	}



public boolean defaultState( ) {
		return false;
	}

	public RdlContainer run(RdlContainer document ) throws TransformationException {

		String[] columns = document.getDataX().getData();
		int columnLength = columns.length;
		Hashtable firstLineItems = findFirstLI(document);
		
		//columnMeans maps each key of firstLineItems to a double[] of column averages;
		//a copy of the matching first line item gets these averages as its data
		//and is added to the document
			Hashtable columnMeans = calcColumnAverages(document);
			// New IDs start at findMaxLineItemID's result and rise by one per added line item.
			// Hashtable key order is not defined, so which group gets which ID can vary.
			int newID =findMaxLineItemID(document);
			for (Enumeration e=columnMeans.keys() ; e.hasMoreElements() ;){
				String yAxisTitle = (String)e.nextElement();
				double[] columnAverages = (double[])columnMeans.get(yAxisTitle);
				
				if (columnAverages != null){
		 
				//Now check to see if there is anything in the array ; if not don't bother making a new column
				boolean foundNonMissingValue = false;
				// An array holding only missing values within the first columnLength entries adds
				// no line item.
				for (int j=0;j<columnLength && !foundNonMissingValue;j++){
					if (!(columnAverages[j]==MISSING))
					foundNonMissingValue = true;
				}
				if (foundNonMissingValue){
					LineItemInterface copyOfLI = (LineItemInterface)((LineItemInterface)firstLineItems.get(yAxisTitle)).makeCopy();
					copyOfLI.setData(columnAverages);
					// The key and the ID use the same number before the increment. For example, 7
					// gives key 7.02 and ID "7".
					copyOfLI.setKey(newID+0.02);
					copyOfLI.setLineItemID(Integer.toString(newID++));
					
					// Legend "Average" and level "1" mark the added row.
					copyOfLI.setLegend("Average");
					copyOfLI.setLevel("1");
					
					document.add(copyOfLI);
					
				}
				}
			}
		
		super.updateHeader(document.getHeader(), name);
		return document;
	}
}
