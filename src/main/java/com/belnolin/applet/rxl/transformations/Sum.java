/*
 * Puts each line item's total, as computed by sum, at index 0 of its data and inserts the label
 * Sum at the front of the x-axis data, so the new first column lines up across items and labels.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.TransformationException;

public class Sum
 extends com.belnolin.applet.rxl.AbstractTransformation {

    private static final String name = "Sum";

    public String getName() {
        return name;
    }

    public String getParameterName() {
        return "sum";
    }

    public RdlContainer run(RdlContainer rdl)
     throws TransformationException {
        for (int i = 0 ; i < rdl.getLineItemCount() ; i++) {
            // Summing before the insert keeps the new value out of its own total, so data 1, 2, 3
            // becomes 6, 1, 2, 3.
            double sum = sum(rdl.getLineItem(i).getData());
            rdl.getLineItem(i).insert(0,sum);
        }
        rdl.getDataX().insert(0,name);
        updateHeader(rdl.getHeader(),name);
        return rdl;
    }

}
