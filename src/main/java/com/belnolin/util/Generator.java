package com.belnolin.util;

/**
 * This interface is used to generate objects.  Successive calls to the 
 * <code>next</code> method after a call to the constructor may or may not
 * produce objects that are <code>equal</code> depending on how it is implemented.
 *
 */
public interface Generator {
    /**
     * Get the next object generated.
     */
    public Object next();    
}
