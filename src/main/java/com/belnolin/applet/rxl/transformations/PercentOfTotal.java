/*
 * Rescales each line item in place so its values become percentages of the item's own total as
 * returned by sum. It sets the format to "0.0" and a fixed y-axis title, then updates the
 * container header with the transformation name.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.TransformationException;

public class PercentOfTotal
 extends com.belnolin.applet.rxl.AbstractTransformation {

    private static final String name = "Percent of Total";

    public String getName() {
        return name;
    }

    public String getParameterName() {
        return "PercentOfTotal";
    }

    public RdlContainer run(RdlContainer rdl)
     throws TransformationException {
        for (int i = 0 ; i < rdl.getLineItemCount() ; i++) {
            LineItemInterface li = rdl.getLineItem(i);
            double[] data = rdl.getLineItem(i).getData();
            double[] newData = new double[data.length];
            // With data 25 and 75 the total is 100, giving 25.0 and 75.0. With 10 and 30 the total
            // is 40, which again gives 25.0 and 75.0.
            double total = sum(data);
            // The missing marker is carried over, and a zero total makes the whole item missing.
            for (int n = 0 ; n < data.length ; n++) {
                if (data[n] == MISSING || total == 0.0)
                    newData[n] = MISSING;
                else
                    newData[n] = data[n] / total * 100.0;
            }
            rdl.getLineItem(i).setData(newData);
            li.setFormat("0.0");
            StringBuffer buf = new StringBuffer();
            buf.append("% of total (").append(li.getYAxisTitle()).append(")");
            li.setYAxisTitle(buf.toString());
            li.setYAxisTitle("% of total");
        }
        updateHeader(rdl.getHeader(),name);
        return rdl;
    }
}
