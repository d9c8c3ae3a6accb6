package com.belnolin.applet.widget;

import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.LineItemSetInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;

/**
 * Implements the Transpose view transformation strategy.
 * Note, that it is the DataX names that end up as the legend,
 * and the line item legends that get copied and transposed into the columns.
 * Everything else is copied over from the original line items.
 */
public class Transpose implements ViewTransformation {

	/**
	 * @see ViewTransformation
	 */
	public RdlContainer run(DataXInterface data_x,			RdlDocHeaderInterface header, 
		LineItemSetInterface line_item_set, LineItemInterface[] line_items) {
		if(line_items.length == 0)
			return new RdlContainer(data_x,header,line_item_set,line_items);
		
		RdlContainer rdlContainer = new RdlContainer();

		//the datax "data" will be the names
		String[] data = data_x.getData();
		// The old names are held in data. The new names are the line item legends, one per
		// original row.
		data_x.clearData();
		//the line item legends will be in the name 
		for(int i=0;i<line_items.length;i++)
			data_x.addData(line_items[i].getLegend());

		// A copy of the first line item, stripped of data, title, axis title and link, is the
		// template. Every other property of it carries into each new row.
		LineItemInterface abstractLineItem = line_items[0];
		abstractLineItem = (LineItemInterface)abstractLineItem.makeCopy();
		abstractLineItem.clearData();
		abstractLineItem.setTitle("");
		abstractLineItem.setYAxisTitle("");
		abstractLineItem.setLink("");

		//we transpose each DataX name into a rdl line item with the same legend
		for (int i = 0; i < data.length; i++) {
			LineItemInterface rdlLineItem = 
				(LineItemInterface)abstractLineItem.makeCopy();

			//set the line item params
			rdlLineItem.setLegend(data[i]);
			rdlLineItem.setUnit("");
			rdlLineItem.setFootnoteRef("");
			// All new rows are level 1, so the transposed result has no nesting.
			rdlLineItem.setLevel("1");
			// Keys are 0.01, 1.01, 2.01 and so on; IDs count from "1".
			rdlLineItem.setKey(i+.01);
			rdlLineItem.setLineItemID(Integer.toString(i+1));

			//the data is the corresponding name's data (datax) for each grid line item
			for (int j = 0; j < line_items.length; j++) {
				// Every original line item is expected to hold a value at each name's index i.
				rdlLineItem.addData(line_items[j].getData(i));
			}
			rdlContainer.add(rdlLineItem);
		}

		rdlContainer.set(data_x);
		rdlContainer.set(line_item_set);
		rdlContainer.set(header);

		return rdlContainer;
	}
}
