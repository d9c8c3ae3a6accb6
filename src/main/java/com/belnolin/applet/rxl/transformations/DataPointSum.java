package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

/**
 * DataPointSum is for use when you have multiple datasets with the same units and scales.
 * It will add Y-values together pairwise (for each X) to arrive at a new dataset
 * representing the sum. <br>
 * The result replaces all lineItems of the document and is titled after
 * the first lineItem.
 * 
 * 
 */
public class DataPointSum extends AbstractTransformation {

	private static final String name = "Add Multiple Datasets";
	
	public String getName(){ 
		return name;
	}
	
	public String getParameterName(){
		return "datapointsum";
	}

	public RdlContainer run(RdlContainer document) throws TransformationException{
					
		
		
   	// At least one line item is required, since lineItems[0] is read unconditionally.
   	LineItemInterface[] lineItems = document.getLineItems( );
		double[] prevArray = lineItems[0].getData( );
		double[] newArray = new double[prevArray.length];
 		
		for (int i=1 ; i< lineItems.length ; i++){
			
			double[] oldArray = lineItems[i].getData();
			 
			// Missing plus a value gives the value, and two missing values stay missing. For
			// example, 1,missing,3 plus 2,5,missing gives 3,5,3.
			for (int j=0;j<oldArray.length;j++){

				//both values missing
					if(prevArray[j] == MISSING && oldArray[j] == MISSING){
						prevArray[j] = MISSING;
					}
					else if(prevArray[j] == MISSING && oldArray[j] != MISSING
					){
						//copy over the value of the oldArray
						prevArray[j] = oldArray[j];	
					}
					//both values present
					else if(prevArray[j] != MISSING && oldArray[j] != MISSING
					){
						//go ahead and add them and put it into prevArray
						prevArray[j] += oldArray[j];	
					} 
				}
			}
		
		LineItemInterface lineItem = lineItems[0];
		// The first line item is kept in a local before the clear so that it can be reused as the
		// only result.
		document.clearLineItems( );
		
		// The header count is set to match the single line item added below.
		document.getHeader().setNumLineItems("1");
		lineItem.setLineItemID("-9999");
		lineItem.setTitle("(" + lineItems[0].getTitle( ) + ") + ... " );
		lineItem.setLegend("(" + lineItems[0].getLegend( ) + ") + ... " );
		lineItem.setData(prevArray);
		
		document.add(lineItem);
		 
		updateHeader( document.getHeader( ) , name );
		return document;
	}
}
