/*
 * Keeps a list of action listeners and notifies them all with one NEW_PARAMETERS ActionEvent,
 * sourced from this object, whenever a subclass calls fireParametersChanged.
 */
package com.belnolin.applet.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

abstract public class AbstractParameters {

    public static final String NEW_PARAMETERS = "New Parameters";

    private Vector listeners = new Vector();

    public void addListener(ActionListener l) {
        listeners.addElement(l);
    }

    /**
     * Listeners run synchronously in registration order; a listener added twice is called twice,
     * and one added during dispatch is reached in the same pass because size is read again on each
     * step.
     */
    protected void fireParametersChanged() {
        ActionEvent e = new ActionEvent(this, 0, NEW_PARAMETERS);
        for (int i = 0 ; i < listeners.size() ; i++)
            ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
    }
}
