package com.belnolin.applet.rxl;

/**
 * <code>TransformationListener</code> is for any object that
 * needs to be informed of a new transformation being
 * added, removed, or selected.
 */
public interface TransformationListener{
    
    /**
     * Called once per addTransformations batch, with the whole array carried in one event.
     */
    public void transformationAdded(TransformationEvent event);

    public void transformationRemoved(TransformationEvent event);

    public void transformationSelected(TransformationEvent event);
    
}
