/*
 * Replaces each line item's values with their rank within that item. Each value is paired with a
 * key carrying its index, and QuickSort sorts the pairs in ascending direction. The index read
 * back from each sorted key says where to write that position's rank, so the output keeps the
 * original order of the values. MISSING values stay MISSING.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.TransformationException;
import com.belnolin.util.QuickSort;

public class Rank
 extends com.belnolin.applet.rxl.AbstractTransformation {

    private static final String name = "Rank";

    public String getName() { 
        return name;
    }
    
    public String getParameterName() {
        return "rank";
    }
    
    public RdlContainer run(RdlContainer rdl)
        throws TransformationException {
        for (int i = 0 ; i < rdl.getLineItemCount() ; i++) {
            LineItemInterface li = rdl.getLineItem(i);
            double[] data = rdl.getLineItem(i).getData();
            String[]   xs = new String[data.length];
            // the original index is stored as the first char of each key
            for (int n = 0 ; n < data.length ; n++)
                xs[n] = new StringBuffer(String.valueOf((char)n)).append(")").toString();
            QuickSort qs = new QuickSort();
            qs.setDirection(QuickSort.ASC);
            qs.sort(xs,data,data.length);
            String[] finalDataX = qs.getFinalArrayDataX();
            double[] finalDataY = qs.getFinalArrayDataY();
            double[] newData    = new double[finalDataY.length];
            // Position n in sorted order gets rank length minus n. For 30, 10, 20 the sorted order
            // is 10, 20, 30, coming from indexes 1, 2 and 0. Ranks 3, 2 and 1 land at those
            // indexes, giving 1, 3, 2.
            for (int n = 0 ; n < finalDataX.length ; n++) {
                char ch = finalDataX[n].charAt(0);
                int d = 0;
                if (finalDataY[n] == MISSING) {
                    newData[ch] = MISSING;
                   d++;
                } else
                    newData[ch] = finalDataX.length - n - d;
            }
            rdl.getLineItem(i).setData(newData);
            li.setFormat("0");
            li.setYAxisTitle("Rank");
        }
        updateHeader(rdl.getHeader(),name);
        return rdl;
    }

    /**
     * Active only while no display category is recorded as inactive; this class adds no entries of
     * its own.
     */
    public void displayChanged(String categoryName, String details) {
        super.displayChanged(categoryName, details);
        active = inactiveCategories.isEmpty();
    }
}
