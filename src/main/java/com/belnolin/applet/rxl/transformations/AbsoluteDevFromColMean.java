/*
 * Replaces each line item's data with its deviation from the mean of its column, where columns are
 * grouped by the line item's Y axis title, then adds this transformation's name to the header.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

import java.util.Hashtable;

public class AbsoluteDevFromColMean extends AbstractTransformation{
    	
	private static final String name = "Absolute Deviation from Column Mean";
	public  String getName(){
	    return name;
	}
	public String getParameterName(){
	    return "AbsoluteDevFromColMean";
	}
	public boolean defaultState(){
	    return false;
	}

    public RdlContainer run(RdlContainer document) throws TransformationException {
	
	Hashtable columnMeans = calcColumnAverages(document);
	
	for(int i=0; i< document.getLineItemCount(); i++){
	    String liyAxisTitle = document.getLineItem(i).getYAxisTitle();
	    double[] oldRow = document.getLineItem(i).getData();
	    double[] newRow = new double[oldRow.length] ;
	    // Means are looked up by the line item's Y axis title, so a title with no entry turns the
	    // whole row missing.
	    double[] columnMean = (double[]) columnMeans.get(liyAxisTitle);
	    if(columnMean != null){
		
		for (int j=0; j< oldRow.length; j++){
		    double mean = columnMean[j];
		    
		    // A zero or missing mean, or a negative or missing value, gives the missing code; e.g.
		    // value 7 with mean 5 gives 2, while value -1 gives missing.
		    if ( mean == 0 || mean == MISSING || oldRow[j] < 0 || oldRow[j] == MISSING){
			newRow[j] = MISSING;
		    }else   {
			newRow[j] = oldRow[j]-mean ;
			
		    }
		}
	    }else{
		fillWithMissingValues(newRow);
	    }
	    document.getLineItem(i).setData(newRow);
	}
	
	updateHeader(document.getHeader(), name);
	return document;
    }
    
    public void displayChanged(String categoryName, String categoryValue){
	super.displayChanged(categoryName,  categoryValue);
	// The transformation stays active only while no category has marked it inactive.
	active= inactiveCategories.isEmpty();
    } 

}
