package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

/**
 * <b>DerivedAverage</b> calculates the average of the data points
 * in a line item and adds the value to the beginning of the
 * line item, with an "Average" entry at the beginning of the dataX.
 * 
 */
public class DerivedAverage extends AbstractTransformation {
    
 private static final String name = "Average";
    public String getName(){
	return name;
    }
    
    public String getParameterName(){
	return "average";
    }

     public RdlContainer run(RdlContainer document) throws TransformationException{
	for(int i=0; i< document.getLineItemCount(); i++){ 
	    double tempAverage  = average(document.getLineItem(i).getData( ));
		// A NaN average is stored as the missing value -9999.9999.
		if(new Double(tempAverage).isNaN( ))
			tempAverage = MISSING;
	    document.getLineItem(i).insert(0, tempAverage );
	}
	document.getDataX().insert(0, name);
	updateHeader(document.getHeader(), name );
	return document;
    }
 
  
}
