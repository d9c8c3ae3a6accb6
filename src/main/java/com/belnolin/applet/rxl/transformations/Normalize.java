/*
 * Rescales each line item so its first value becomes 100 and every other value becomes a percent
 * of it. It then sets a one-decimal format and a y-axis title that names the first DataX label as
 * the base.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;
import com.belnolin.xml.Element;

public class Normalize extends AbstractTransformation {

    private static final String name = "Normalize";

    public String getName() {
        return name;
    }
    
    public String getParameterName() {
    	return "normalize";
    }
    

    public RdlContainer run(RdlContainer r) throws TransformationException {
        // The label of the first column, which is the base every item is normalized over.
        String normalizedOver = r.getDataX().getData(0);

        for (int i = 0; i < r.getLineItemCount(); i++) {
            LineItemInterface l = r.getLineItem(i);

            double[] data = r.getLineItem(i).getData();
            double[] normal = new double[data.length];

            // A zero or missing base gives a whole row of MISSING, since no value can be divided
            // by it; the array must hold at least one value.
            if (data[0] == 0.0 || data[0] == MISSING) {
                for (int j = 0; j < data.length; j++) {
                    normal[j] = MISSING;
                }
            } else {
                for (int j = 0; j < data.length; j++) {
                    if (data[j] == MISSING) {
                        normal[j] = MISSING;
                    } else {
                        // For example, values 200 and 250 become 100.0 and 125.0.
                        normal[j] = (data[j] / data[0]) * 100.0;
                    }
                }
            }

            r.getLineItem(i).setData(normal);
            l.setFormat("0.0");
            
            StringBuffer yAxisTitle = new StringBuffer();
            yAxisTitle.append(l.getYAxisTitle())
                      .append(" (normalized: ")
                      .append(normalizedOver)
                      .append("=100)");

            l.setYAxisTitle(yAxisTitle.toString());
            // The stored title reads, for example, "Normalized (Q1=100)" when the first label is
            // Q1.
            l.setYAxisTitle("Normalized (" + normalizedOver + "=100)");
        }

        updateHeader(r.getHeader(), name);

        return r;
    }

	public Element[] run(DataXInterface dx, RdlDocHeaderInterface dh,
						 LineItemInterface[] lineItems) throws TransformationException {
		
		throw new TransformationException("This signature of Normalize is no longer used");
	}
}
