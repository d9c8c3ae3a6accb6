package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

/**
 * Covariance of exactly two selected lineItems: the sum of
 * (xi - MeanX) * (yi - MeanY) over the points where both have a value,
 * divided by the count of non missing values. The result is inserted as
 * the first value of both lineItems.
 */
public class Covariance extends AbstractTransformation{

	private static final String name = "Covariance"; 
	
	public  String getName(){ 
		return name;
	}
	
	public String getParameterName(){
		return "covariance";
	}

	public static final String NEED_MORE_LINEITEMS = "Covariance needs exactly two line items to be selected to work.";
	public static final String NON_MATCHING_COUNT = "Covariance needs matching data point count to work correctly."; 

	private static final int NEEDED_ITEM_COUNT = 2;
	/**
	 * Exactly two line items are required. displayChanged deactivates this for any other count,
	 * where AbstractSort only sets a minimum.
	 */
	public Integer getRestriction() {
		return new Integer(NEEDED_ITEM_COUNT);
	}

	public RdlContainer run(RdlContainer document) throws TransformationException{
		/* if there doesn't exist two line items then it will not complete */ 
		if(document.getLineItemCount() != NEEDED_ITEM_COUNT)
			throw new TransformationException(NEED_MORE_LINEITEMS);
		
		double query1Array[] = document.getLineItem(0).getData();

		double query2Array[] = document.getLineItem(1).getData();
		
		// Only the counts of non-missing values are compared. The loop still skips every point
		// where either side is missing.
		double valueCount = query1Array.length - countMissing(query1Array);
		if(valueCount != (query2Array.length - countMissing(query2Array)) )
			throw new TransformationException(NON_MATCHING_COUNT);
		
		//uses utility average in the abstract transformation to get the query1 and query2 averages
		//called these xBar and yBar from calculator
		double xBar = average(query1Array);
		double yBar = average(query2Array);
		double sumOfProducts = 0;
		for (int i = 0; i< query1Array.length; i++){
			if (query1Array[i] == MISSING ||
				query2Array[i] == MISSING) continue;
			double xDeviation = query1Array[i] - xBar;//xbar is the avg all the x array..
			double yDeviation = query2Array[i] - yBar;//ybar is the avg of all the y array...
			sumOfProducts+=(xDeviation*yDeviation);
		}
		  
		// The divisor is the non-missing count of the first line item. For x 1,2,3 and y 2,4,6:
		// means 2 and 4, products 2+0+2=4, and 4/3 gives 1.333. A zero count gives the missing
		// code.
		double covariance = ( sumOfProducts/valueCount); 
		if (valueCount == 0)
			covariance = MISSING;

		// The same value goes first into both line items, under a single dataX label.
		document.getLineItem(0).insert(0, covariance);
		document.getLineItem(1).insert(0, covariance);
		document.getDataX().insert(0, name);

		super.updateHeader(document.getHeader(), name );
		return document;
	}


	public void displayChanged(String categoryName, String categoryValue){
		if(categoryName.equals("Restriction") ){
			try {
				int restriction = Integer.parseInt(categoryValue);
				if(restriction != getRestriction().intValue( ) )
					inactiveCategories.put(categoryName, categoryValue);
				else
					inactiveCategories.remove(categoryName);
			} catch (NumberFormatException nfe) {
				inactiveCategories.remove(categoryName);
			}
		}
		active = inactiveCategories.isEmpty();
	}
	
	 
}
