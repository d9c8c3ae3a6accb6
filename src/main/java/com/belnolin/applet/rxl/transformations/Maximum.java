/*
 * Puts each line item's maximum, from the inherited max helper, in front of its data, and puts the
 * label "Maximum" in front of the DataX row, so the new first column lines up with its label.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;

public class Maximum extends AbstractTransformation {
	
	private static final String name = "Maximum";

	public String getName() {
		return name;
	}

	public String getParameterName() {
		return "maximum";
	}
	
	public RdlContainer run(RdlContainer r) throws TransformationException {
		for (int i = 0; i < r.getLineItemCount(); i++) {
			double[] data = r.getLineItem(i).getData();
			double max = max(data);
			r.getLineItem(i).insert(0, max);
		}
		r.getDataX().insert(0, name);
		updateHeader(r.getHeader(), name);
		
		return r;
	}
}
