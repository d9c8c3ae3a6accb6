/*
 * Reverses a grid's column order: the DataX names and every line item's data values are rewritten
 * last to first in the objects passed in, and those same objects, with the line item set and
 * header, go back in a new RdlContainer; an empty line item array is wrapped unchanged.
 */
package com.belnolin.applet.widget;

import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.LineItemSetInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;

public class ReverseColumns implements ViewTransformation{

	/**
	 * @see ViewTransformation
	 */
	public RdlContainer run(
		DataXInterface datax, 
		RdlDocHeaderInterface header, 
		LineItemSetInterface lineitemset, 
		LineItemInterface[] lineitems) {
			
		if(lineitems.length == 0)
			return new RdlContainer(datax,header,lineitemset,lineitems);
			
		RdlContainer rdlContainer = new RdlContainer();

		//the datax "data" will be the names, in reverse order
		String[] data = datax.getData();
		datax.clearData();
		// Example: names a, b, c become c, b, a, and data 1, 2, 3 becomes 3, 2, 1.
		for(int index = data.length-1; index>= 0; index--)
			datax.addData(data[index]);
		rdlContainer.set(datax);

		//each line item keeps its data but in reverse order
		for (int i = 0; i < lineitems.length; i++) {
			double[] rdldata = lineitems[i].getData();
			lineitems[i].clearData();
			for(int index = rdldata.length-1; index>=0; index--)
				lineitems[i].addData(rdldata[index]);
			rdlContainer.add(lineitems[i]);
		}

		rdlContainer.add(lineitemset);
		rdlContainer.add(header);

		return rdlContainer;
	}
}
