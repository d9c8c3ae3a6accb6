/*
 * Builds a placeholder RdlContainer holding a DataX, a NullLineItem of missing values sized to
 * that DataX, an empty LineItemSet and a fresh RdlDocHeader.
 */
package com.belnolin.applet.rdl;

import com.belnolin.applet.rdl.datamodel.DataX;
import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemSet;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeader;

/**
 * Null Container
 */
public class NullContainer extends RdlContainer
	{
	public NullContainer()
		{
		super();

		DataX nullDataX = new DataX();

		nullDataX.setData(new String[] {"No Values"});
			
		fill(nullDataX);
		}

	public NullContainer(RdlContainer rdlContainer)
		{
		super();
		
		// Reuses the given container's DataX, so the null line item gets one missing value per
		// data entry of that DataX.
		fill(rdlContainer.getDataX());
		}
	
	private void fill(DataXInterface dataX)
		{
		add(dataX);
		add(new NullLineItem(dataX));
		add(new LineItemSet());
		add(new RdlDocHeader());
		}
	
	public boolean equals(Object object)
		{
		// Any two NullContainers are equal, whatever their contents.
		if (object instanceof NullContainer)
			return true;
		
		return false;
		}
	}
