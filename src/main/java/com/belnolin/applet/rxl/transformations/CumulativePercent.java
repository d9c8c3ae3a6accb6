package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;
import com.belnolin.xml.Element;
 
/**
 * CumulativePercent gives you the percentage of change of each lineItem
 * relative to its first value.
 *
 */
public class CumulativePercent extends AbstractTransformation{

	private static final String name = "Cumulative % Change"; 
	
	public String getName(){ 
		return name;
	}
	
	public String getParameterName(){
		return "cum%";
	}
	
	public Element[] run(DataXInterface dataX, RdlDocHeaderInterface docHeader, LineItemInterface[] lineItems) throws TransformationException
	{
		// The older three-argument signature always throws.
		throw new TransformationException("This signature of CumulativePercent is no longer used");
	}
  	
	public RdlContainer run(RdlContainer document) throws TransformationException
	{
   		// Every row needs at least one point, since oldRow[0] is read unconditionally.
   		for(int q =0; q<document.getLineItemCount(); q++){
   			LineItemInterface lineItem = document.getLineItem(q);
			double[] oldRow = document.getLineItem(q).getData();
   			double[] newRow = new double[oldRow.length] ; 
			
			 
			//a zero or missing first value can't be the base of the change,
			//so the whole row becomes missing
			if(oldRow [0]==0||oldRow [0]==MISSING){
				for (int j =0; j < oldRow.length;j++)
					newRow[j] = MISSING;
						
			}else{
				// The change is measured against the absolute base. A base of 50 and a value of 75
				// give 50. A base of -50 and a value of -25 give +50.
				for (int j=0; j< oldRow.length; j++){
					if (oldRow[j]== MISSING)newRow[j] = MISSING;
					else{ 
						//the % change can be over 100% - don't check for that.
						newRow[j] =   ( (oldRow[j] - oldRow[0]) / Math.abs(oldRow[0]) * 100);			
					}
				}
			}
			document.getLineItem(q).setData(newRow);
	 
			lineItem.setFormat( "0.0" ); 
			StringBuffer buf = new StringBuffer();
			buf.append("% change (").append(lineItem.getYAxisTitle( )).append(")"); 
	lineItem.setYAxisTitle( buf.toString( ) );
	
	lineItem.setYAxisTitle( "% change" ); 
		}
		 
	updateHeader(document.getHeader(), name );
		return document; 
   	}
}
