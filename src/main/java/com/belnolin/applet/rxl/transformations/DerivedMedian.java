package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;
import com.belnolin.xml.Element;

/**
 * <b>Median</b> Calculates the median value 
 * in a query line item and then moves it to 
 * the first row on that line item
 *
 */
public class DerivedMedian extends AbstractTransformation{
	
	private static final String name = "Median"; 
	
	public String getName(){ 
		return name;
	}
	
	public String getParameterName(){
		return "median";
	}
	

	public RdlContainer run(RdlContainer document) throws TransformationException
	{
		for(int r=0; r< document.getLineItemCount(); r++){
			// The median goes first in each line item. Unlike DerivedAverage, a NaN median is
			// inserted as it is.
			double median = median(document.getLineItem(r).getData( ));
			document.getLineItem(r).insert(0, median);
		}
		//Label the new first column of the dataX
		document.getDataX().insert(0, name); 
		updateHeader( document.getHeader( ), name );
		return document;
	}
  
	public Element[] run(DataXInterface dataX, RdlDocHeaderInterface docHeader, LineItemInterface[] lineItems ) throws TransformationException
	{
		// The older three-argument signature always throws.
		throw new TransformationException("This signature of Normalize is no longer used");
	}
}
