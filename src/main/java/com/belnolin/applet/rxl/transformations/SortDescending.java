/*
 * Descending sort transformation that hands all its work to AbstractSort's sort with the
 * descending QuickSort direction, optionally against a reference container.
 */
package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.TransformationException;
import com.belnolin.util.QuickSort;

public class SortDescending
 extends AbstractSort {

    private static final String name = "Sort Descending";

    public SortDescending() {
        super(name);
    }
    
    public String getName() { 
        return name;
    }
    
    public String getParameterName() {
        return "sortDsc";
    }
    
    /**
     * The one-argument form sorts without a reference container by passing null.
     */
    public RdlContainer run(RdlContainer rdl)
        throws TransformationException {
        return run(rdl, null);
    }
    
    public RdlContainer run(RdlContainer rdl, RdlContainer refRdl)
        throws TransformationException {
        return sort(rdl, refRdl, QuickSort.DESC, name);
    }

    /**
     * Active only while no display category is recorded as inactive.
     */
    public void displayChanged(String categoryName, String details) {
        super.displayChanged(categoryName, details);
        active = inactiveCategories.isEmpty();
    }
}
