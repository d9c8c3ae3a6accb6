/*
 * Opens example/index.html and changes the order of the views' data through the View, Change Order
 * menu and the matching boxes of the options panel. It then checks the container the views get
 * from the manager and the table's column names. Reversing, transposing and restoring act as one
 * choice: picking one replaces the last, and the menu and the boxes show the same choice. A second
 * page sets the starting order by parameter and leaves the Transpose box out.
 */
package com.belnolin.applet.widget;

import com.belnolin.applet.AwtUser;
import com.belnolin.applet.HostedApplet;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.ktable.KTable;

import java.awt.Checkbox;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/** Job 14: changing the order of the views of example/index.html. */
public class ViewTransformerTest {
    /**
     * Menu path of the order items, passed to AwtUser.checked to read which one is checked.
     */
    private static final String[] CHANGE_ORDER = {"View", "Change Order"};
    private HostedApplet h;

    @After
    public void close() {
        h.close();
    }

    @Test
    public void menuAndControlReverseTransposeAndRestoreTheOrder() throws Exception {
        h = HostedApplet.open("index.html");
        AwtUser.chooseMenu(h.applet, "View", new String[] {"Change Order", ViewParameters.REVERSE_COLUMNS});
        assertEquals("[2005, 2004, 2003, 2002, 2001]", columns());
        // Reversed, Product Sales starts with its 2005 value, 1150.
        assertEquals("Product Sales: 1150.0", firstRow());
        assertEquals("2005", table().getColumnNames()[4]);
        assertTrue(box(ViewParameters.REVERSE_COLUMNS).getState());

        AwtUser.check(box(ViewParameters.TRANSPOSE), true);
        assertEquals("[Product Sales, Service Fees, Cost of Sales, Operating Expenses]", columns());
        // Transposed after reversing, the first row is 2001, and its first value 820 is Product
        // Sales' 2001 value, so the transpose replaces the reversal instead of adding to it.
        assertEquals("2001: 820.0", firstRow());
        // The menu follows the box, and its checked item is now Transpose.
        assertEquals(ViewParameters.TRANSPOSE, AwtUser.checked(h.applet, CHANGE_ORDER));

        AwtUser.chooseMenu(h.applet, "View", new String[] {"Change Order", ViewParameters.ORIGINAL_DATA});
        assertEquals("[2001, 2002, 2003, 2004, 2005]", columns());
        // Restoring brings back the original first value, 820.
        assertEquals("Product Sales: 820.0", firstRow());
        assertTrue(box(ViewParameters.ORIGINAL_DATA).getState());
    }

    @Test
    public void parametersChooseTheStartingOrderAndTheControlsShown() throws Exception {
        // This page sets the reversed order by parameter; the path exists as given, so the example
        // folder is not searched.
        h = HostedApplet.open("src/test/resources/pages/reversed.html");
        assertEquals("[2005, 2004, 2003, 2002, 2001]", columns());
        assertTrue(box(ViewParameters.REVERSE_COLUMNS).getState());
        // No Transpose box is shown on this page.
        assertTrue(AwtUser.findAll(h.applet, Checkbox.class, ViewParameters.TRANSPOSE).isEmpty());
        assertEquals(ViewParameters.REVERSE_COLUMNS, AwtUser.checked(h.applet, CHANGE_ORDER));
    }

    /** A box of the options-panel control. */
    private Checkbox box(String label) {
        return (Checkbox) AwtUser.find(h.applet, Checkbox.class, label);
    }

    private RdlContainer extracted() {
        return h.applet.getRdlManager().extractSelectedElements("Source Model");
    }

    /** The column labels the views get. */
    private String columns() {
        // Each call extracts afresh, so the labels follow the current order.
        return Arrays.asList(extracted().getDataX().getData()).toString();
    }

    /** The legend and first value of the first line item the views get. */
    private String firstRow() {
        LineItemInterface first = extracted().getLineItems()[0];
        return first.getLegend() + ": " + first.getData()[0];
    }

    private KTable table() {
        return (KTable) AwtUser.find(h.applet, KTable.class, null);
    }
}
