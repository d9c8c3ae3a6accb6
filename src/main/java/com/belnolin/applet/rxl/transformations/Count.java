package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

/**
 * Displays the count or number of non mising values in each line item.
 * It adds this value as the first number of every line item in the container.
 * Also, it adds an entry to the corrisponding dataX.
 */
public class Count extends AbstractTransformation{

	private static final String name = "Count"; 

	public  String getName(){ 
		return name;
	}
	
	public String getParameterName(){
		return "count";
	}


	public RdlContainer run(RdlContainer document) throws TransformationException{  
		
		/*
		 * loop through container
		 *	calculate count
		 * 	insert it 
		 * add count to dataX
		 */

		double count = -9999;
		for(int i =0; i< document.getLineItemCount(); i++){
			//how many missing values are there?
			 
			double[] theData = document.getLineItem(i).getData();
			// Count is the number of points minus the missing ones. For example, 5 points with 2
			// missing give 3.
			count = theData.length - countMissing(theData);
			document.getLineItem(i).insert(0, count);
		}
		// One dataX entry at position 0 matches the value inserted at position 0 of every line
		// item, which keeps the columns aligned.
		document.getDataX().insert(0, name);
		super.updateHeader(document.getHeader(), name );
		return document; 
	}
	
}
