/*
 * A line item labelled "Nothing selected" whose data array holds one MISSING_VALUE per entry of
 * the given DataX. With NullContainer's one-entry "No Values" DataX, it holds a single missing
 * value.
 */
package com.belnolin.applet.rdl;

import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItem;
import com.belnolin.applet.rdl.datamodel.RdlDataModel;

/**
 * NullLineItem
 */
public class NullLineItem extends LineItem
	{
	NullLineItem(DataXInterface dataX)
		{
		super();

		setLegend("Nothing selected");
		
		double[] nullData = new double[dataX.getData().length];
		
		for (int i = 0; i < nullData.length; i++)
			nullData[i] = RdlDataModel.MISSING_VALUE;
			
		setData(nullData);
		}
	}
