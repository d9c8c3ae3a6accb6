/*
 * Puts each line item's minimum, from the inherited min helper, in front of its data, and puts the
 * label "Minimum" in front of the DataX row, so the new first column lines up with its label.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

public class Minimum extends AbstractTransformation {
	
	private static final String name = "Minimum";

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "minimum";
	}
	
	public RdlContainer run(RdlContainer r) throws TransformationException {
		for (int i = 0; i < r.getLineItemCount(); i++) {
			double[] data = r.getLineItem(i).getData();
			double min = min(data);
			r.getLineItem(i).insert(0, min);
		}
		r.getDataX().insert(0, name);
		updateHeader(r.getHeader(), name);
		
		return r;
	}
}
