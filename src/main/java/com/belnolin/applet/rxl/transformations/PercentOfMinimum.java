/*
 * Rescales each line item in place to percentages of its own minimum. Each value is divided by
 * what min returns for that item's data and multiplied by 100. Marked values, and every value of
 * an item whose minimum is zero, become MISSING. The format and y-axis title are then replaced,
 * and the header is updated once after all items are done.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.TransformationException;

public class PercentOfMinimum
 extends com.belnolin.applet.rxl.AbstractTransformation {
    private static final String name = "Percent of Minimum";

    public String getName() {
        return name;
    }

    public String getParameterName() {
        return "PercentOfMinimum";
    }

    public RdlContainer run(RdlContainer rdl)
     throws TransformationException {
        for (int i = 0 ; i < rdl.getLineItemCount() ; i++) {
            LineItemInterface li = rdl.getLineItem(i);
            double[] data = rdl.getLineItem(i).getData();
            double[] newData = new double[data.length];
            // With a minimum of 50, the values 50, 100 and 200 become 100.0, 200.0 and 400.0.
            double minimum = min(data);
            for (int n = 0 ; n < data.length ; n++) {
                // -9999.9999 marks a missing value
                if (data[n] == MISSING || minimum - 0.0 == 0.0)
                    newData[n] = MISSING;
                else
                    newData[n] = data[n] / minimum * 100.0;
            }
            rdl.getLineItem(i).setData(newData);
            li.setFormat("0.0");
            StringBuffer buf = new StringBuffer();
            buf.append("% of min (").append(li.getYAxisTitle()).append(")");
            li.setYAxisTitle(buf.toString());
            li.setYAxisTitle("% of minimum");
        }
        updateHeader(rdl.getHeader(),name);
        return rdl;
    }
}
