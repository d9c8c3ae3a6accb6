/*
 * Subtracts from each point the average of its own line item, keeps missing points missing, and
 * adds the name to the header.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

public class AbsoluteDevFromMean extends AbstractTransformation{
    
  private static final String name = "Absolute Deviation from Mean";    
    public  String getName(){
	return name;
    }
    
    public String getParameterName(){
	return "AbsoluteDev";
    }
    
    public RdlContainer run(RdlContainer document) throws TransformationException {
	for(int i=0; i< document.getLineItemCount(); i++){
	    double[] oldRow = document.getLineItem(i).getData();
	    double[] newRow = new double[oldRow.length] ;
	    // The average is taken once per row, before any point changes; e.g. row 2, 4, 9 averages 5
	    // and becomes -3, -1, 4.
	    double average  = average(oldRow);
	    for (int j=0; j< oldRow.length; j++){
		if (oldRow[j]== MISSING){
		    newRow[j] = MISSING;			}
		else{
		    newRow[j] = oldRow[j]-average;
		}
	    }
	    document.getLineItem(i).setData(newRow);
	}
	updateHeader(document.getHeader(), name);
	return document;
    }
    
}
