/*
 * Replaces each line item's values with percentages of its parent, which is the nearest earlier
 * item whose level is exactly one lower. Items run from last to first, so a parent, which sits at
 * a lower index, still holds its raw values when its children read it. The first item, and any
 * item with no such parent, gets 100 for each nonzero value and keeps its zeros and MISSING
 * values. displayChanged keeps the transformation active only while ViewType is Table and no other
 * category is inactive.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.TransformationException;

public class PercentOfParent
 extends com.belnolin.applet.rxl.AbstractTransformation {

    private static final String name = "Percent of Parent";

    public String getName() {
        return name;
    }

    public String getParameterName() {
        return "PercentOfParent";
    }

    public RdlContainer run(RdlContainer rdl)
     throws TransformationException {
        for (int i = rdl.getLineItemCount() - 1 ; i > -1 ; i--) {
            LineItemInterface li = rdl.getLineItem(i);
            double[] data = rdl.getLineItem(i).getData();
            double[] newData = new double[data.length];
            // n starts at i, where the level difference is 0, so the search below always steps
            // back at least once. With levels 0, 1, 2, 1, item 3 skips item 2 (difference -1) and
            // item 1 (difference 0) and settles on item 0.
            int n = i;
            if (i == 0) {
                for (int x = 0 ; x < data.length ; x++) {
                    if (data[x] == 0.0)
                        newData[x] = 0.0;
                    else if (data[x] == MISSING)
                        newData[x] = MISSING;
                    else
                        newData[x] = 100.0;
                }
            } else {
                // search upwards for the line item one level above this one
                while (rdl.getLineItem(i).getLevelAsInt() - rdl.getLineItem(n).getLevelAsInt() != 1 ) {
                    n--;
                    // Running past index 0 means no earlier item is exactly one level up, so the
                    // item is treated like the first one.
                    if (n == -1)
                        break;
                }
                if (n == -1) {
                    for (int x = 0 ; x < data.length ; x++) {
                        if (data[x] == 0.0)
                            newData[x] = 0.0;
                        else if (data[x] == MISSING)
                            newData[x] = MISSING;
                        else
                            newData[x] = 100.0;
                    }
                } else {
                    newData = ChildDevideParent(rdl.getLineItem(n).getData(),data);
                }
            }
            rdl.getLineItem(i).setData(newData);
            li.setFormat("0.0");
            
            StringBuffer buf = new StringBuffer();
            buf.append("% of parent (").append(li.getYAxisTitle()).append(")");
            li.setYAxisTitle(buf.toString());
            li.setYAxisTitle("% of parent");
        }
        updateHeader(rdl.getHeader(),name);
        return rdl;
    }

    public void displayChanged(String categoryName, String details) {
        super.displayChanged(categoryName, details);
        if (categoryName.equals("ViewType")) {
            if (details.equals("Table")) {
                inactiveCategories.remove(categoryName);
            } else {
                inactiveCategories.put(categoryName,details);
            }
        }
        active = inactiveCategories.isEmpty();
    }

    /**
     * Divides child by parent position by position over the parent's length, so the child must be
     * at least that long. A child of 30 against a parent of 120 gives 25.0. Where the parent is
     * MISSING or zero, the child's value is copied unchanged instead of becoming a percentage.
     */
    private double[] ChildDevideParent(double[] parent , double[] child) 
        throws TransformationException {
        double[] newData = new double[parent.length];
        for (int i = 0 ; i < parent.length ; i++) {
            if (child[i] == MISSING)
                newData[i] = MISSING;
            else if (parent[i] == MISSING || parent[i] == 0.0)
                newData[i] = child[i];
            else
                newData[i] = child[i] / parent[i] * 100.0;
        }
      return newData; 
    }
}
