/*
 * Base for widgets that gives them listener notification, column filtering and error-driven
 * locking. modifyVisibleColumns builds a container that holds only the columns the state model
 * selects. setupErrorHandling registers a listener on the applet's error factory. That listener
 * disables the given controls or menu items while an error is posted and enables them again when
 * it is taken down. fireWidgetChanged sends one WIDGET_CHANGED event to each registered listener
 * in order.
 */
package com.belnolin.applet.widget;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.errorfactory.event.ErrorFactoryEvent;
import com.belnolin.applet.errorfactory.event.ErrorFactoryListener;
import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.statemodel.StateModel;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

abstract public class AbstractWidget
 implements Widget {

    private Vector listeners = new Vector();

    /**
     * Holds the controls of the latest setupErrorHandling call only until the new error listener's
     * initializer copies them, so a later call does not change which controls an earlier listener
     * locks.
     */
    private       Component[] components;

    public static final String WIDGET_CHANGED = "Widget is changed.";

    public RdlContainer modifyVisibleColumns(DataXInterface dataX,
     LineItemInterface[] data, StateModel stateModel) {
        // When every column is selected, the given x data and line items are passed straight to a
        // new container instead of being filtered.
        if (stateModel.isAllSelected())
            return new RdlContainer(dataX, data);
        else {
            // Otherwise a makeCopy of each item is emptied and refilled with only the selected
            // columns, in selection order. Selections 2 and 4 take data indexes 1 and 3, and the x
            // data is filtered the same way.
            int[] selections = stateModel.getSelectedIndexes();
            // selected indexes are one-based
            int   position   = 1;
            RdlContainer container = new RdlContainer();
            for (int i = 0 ; i < data.length ; i++) {
                LineItemInterface lii = (LineItemInterface)data[i].makeCopy();
                lii.clearData();
                for (int j = 0 ; j < selections.length ; j++)
                    lii.addData(data[i].getData(selections[j] - position));
                container.add(lii);
            }
            DataXInterface dx = (DataXInterface)dataX.makeCopy();
            dx.clearData();
            for (int i = 0 ;  i < selections.length ; i++) 
                dx.addData(dataX.getData(selections[i] - position));
            container.set(dx);
            return container;
        }
    }

    public void addListener(ActionListener l) {
        listeners.addElement(l);
    }

    protected void fireWidgetChanged() {
        ActionEvent e = new ActionEvent(this, 0, WIDGET_CHANGED);
        for (int i = 0 ; i < listeners.size() ; i++)
            ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
    }

    /**
     * A true locked flag disables each control and false enables it; the array must not be null,
     * since its length is read.
     */
    protected void lockControls(Component[] controls, boolean locked) {
        for (int i = 0 ; i < controls.length ; i++) 
            controls[i].setEnabled(!locked);
    }
    
    protected void lockMenuItems(MenuItem[] menuItems, boolean locked) {
        for (int i = 0 ; i < menuItems.length ; i++) 
            menuItems[i].setEnabled(!locked);
    }

    /**
     * Uses whatever getControlList returns, which is null by default. lockControls reads its
     * length, so a subclass using this overload needs getControlList to return an array before any
     * error is posted.
     */
    protected void setupErrorHandling(EnumAppletInterface appletInterface) {
        setupErrorHandling(appletInterface,getControlList());
    }

    protected void setupErrorHandling(EnumAppletInterface appletInterface, Component[] controls) {
        components = controls;


        appletInterface.getErrorFactory().addErrorFactoryListener(new ErrorFactoryListener() {
            private Component[] list ;

            {
                list = components;
            }

            public void errorPosted(ErrorFactoryEvent e) {
                lockControls(list, true);
            }
            
            public void errorTakenDown(ErrorFactoryEvent e) {
                lockControls(list, false);
            }
        });
    }

    private void printArray(Object[] array, String name) {
        for (int i = 0 ; i < array.length ; i++)
            System.out.println(new StringBuffer(String.valueOf(name)).append(" [").append(i).append("]: ").append(array[i]).toString());
    }

    protected void setupErrorHandling(EnumAppletInterface appletInterface, MenuItem[] menuItems) {
        appletInterface.getErrorFactory().addErrorFactoryListener(new ErrorFactoryListener() {
            private MenuItem[] list ;

            {
                list = menuItems;
            }

            public void errorPosted(ErrorFactoryEvent e) {
                lockMenuItems(list, true);
            }
            
            public void errorTakenDown(ErrorFactoryEvent e) {
                lockMenuItems(list, false);
            }
        });
    }

    protected Component[] getControlList() {
        return null;
    }

    protected MenuItem[] getMenuItemList() {
        return null;
    }
}
