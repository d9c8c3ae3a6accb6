package com.belnolin.applet.widget.grid;

import com.belnolin.applet.AwtUser;
import com.belnolin.applet.HostedApplet;
import com.belnolin.ktable.KTable;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.List;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** The "Table" view of example/index.html (revenue.rdl and costs.rdl, two items of each selected). */
public class DefaultGridWidgetTest {
    private HostedApplet h;
    private KTable table;

    @Before
    public void openTableView() throws Exception {
        h = HostedApplet.open("index.html");
        AwtUser.check((Checkbox) AwtUser.find(h.applet, Checkbox.class, "Table"), true);
        table = (KTable) AwtUser.showing(h.applet, KTable.class);
    }

    @After
    public void close() {
        h.close();
    }

    /** The legend column, top to bottom. */
    private String legends() {
        StringBuffer sb = new StringBuffer();
        for (int r = 0; r < table.getRowCount(); r++)
            sb.append(r > 0 ? "|" : "").append(table.getValueAt(r, 1));
        return sb.toString();
    }

    private String sortLabel() {
        Vector labels = AwtUser.findAll(h.applet, Label.class, null);
        for (int i = 0; i < labels.size(); i++) {
            Label l = (Label) labels.elementAt(i);
            if (l.isShowing() && l.getText().startsWith("Currently: "))
                return l.getText();
        }
        return null;
    }

    /** Clicks the header of the last column, 2005. */
    private void clickLastHeader() {
        AwtUser.click(table, table.getPreferredSize().width - 3, 2, false);
    }

    private void send(final Component c, final java.awt.AWTEvent e) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                c.dispatchEvent(e);
            }
        });
    }

    /** Moves the mouse over the table in steps from x, y until the hand cursor shows a link. */
    private Point hoverToLink(int x, int y, int dx, int dy) throws Exception {
        Dimension d = table.getPreferredSize();
        for (; x < d.width && y < d.height; x += dx, y += dy) {
            send(table, new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
            if (table.getCursor().getType() == Cursor.HAND_CURSOR)
                return new Point(x, y);
        }
        throw new AssertionError("no link found");
    }

    @Test
    public void tableShowsTitleUnitsShadedRowsAndLinkedLegends() throws Exception {
        Label title = (Label) AwtUser.find((TitlePanel) AwtUser.showing(h.applet, TitlePanel.class), Label.class, null);
        assertEquals("Northwind Traders: Revenue and Income, Northwind Traders: Costs", title.getText());
        assertEquals("Unit", table.getColumnNames()[3]);
        assertEquals("Northwind Traders: Revenue and Income|Revenue|Product Sales|Service Fees"
                + "|Northwind Traders: Costs|Total Costs|Cost of Sales|Operating Expenses", legends());
        assertEquals("USD", table.getValueAt(2, 3));
        assertEquals("1,150", table.getValueAt(2, 8));

        // Every second row is shaded: 4 bands of the ledger colour down the right edge of 8 rows.
        Dimension d = table.getPreferredSize();
        BufferedImage image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        table.setUpdateBuffer(true);
        table.paint(image.getGraphics());
        int ledger = new Color(144, 238, 144).getRGB(), bands = 0;
        for (int y = 1; y < d.height; y++)
            if (image.getRGB(d.width - 3, y) == ledger && image.getRGB(d.width - 3, y - 1) != ledger)
                bands++;
        assertEquals(4, bands);

        // Operating Expenses, the last row, has a link; from its legend cell go up to the first
        // linked legend, Product Sales. Hovering shows the link, a click opens it.
        Point legendColumn = hoverToLink(0, d.height - 4, 2, 0);
        Point productSales = hoverToLink(legendColumn.x, 0, 0, 2);
        assertTrue(h.printed().indexOf("showStatus http://www.example.com/products.html (in new window)") >= 0);
        AwtUser.click(table, productSales.x, productSales.y, false);
        assertTrue(h.printed().indexOf("showDocument http://www.example.com/products.html _gridhref") >= 0);
    }

    @Test
    public void formulaOverBothFilesGetsNoDocumentTitleOfItsOwn() {
        h.call("runFormula \"Costs per Revenue\"");
        table = (KTable) AwtUser.showing(h.applet, KTable.class);
        assertTrue(legends(), legends().startsWith("Costs per Revenue|Northwind Traders: Revenue and Income|Revenue|"));
    }

    @Test
    public void headerClicksSortDescendingAscendingThenNone() {
        String original = legends();
        clickLastHeader();
        assertEquals("Currently: Sort Descending. Clicking again will: Sort Ascending", sortLabel());
        assertEquals(original, legends()); // the example rows already fall in 2005
        clickLastHeader();
        assertEquals("Currently: Sort Ascending. Clicking again will: No Sort", sortLabel());
        // Siblings sort among themselves: Total Costs (1,185) before Revenue (1,500), children
        // under their parent.
        assertEquals("Northwind Traders: Costs|Total Costs|Operating Expenses|Cost of Sales"
                + "|Northwind Traders: Revenue and Income|Revenue|Service Fees|Product Sales", legends());
        clickLastHeader();
        assertEquals("Currently: No Sort. Clicking again will: Sort Descending", sortLabel());
        assertEquals(original, legends());
    }

    @Test
    public void choosingColumnsLeavesTheSortMode() throws Exception {
        clickLastHeader();
        clickLastHeader();
        String ascending = legends();
        h.call("selectColumn 5");
        assertEquals("Currently: Sort Ascending. Clicking again will: No Sort", sortLabel());
        // "All" picked again in the column list: the rows are sorted on 2005 as before.
        List columns = (List) AwtUser.showing(h.applet, List.class);
        columns.select(0);
        send(columns, new ItemEvent(columns, ItemEvent.ITEM_STATE_CHANGED, new Integer(0), ItemEvent.SELECTED));
        assertEquals("Currently: Sort Ascending. Clicking again will: No Sort", sortLabel());
        assertEquals(ascending, legends());
    }

    /** What saveImage asks of the options panel: the view's size, then its image. */
    @Test
    public void tableImageLeavesNoNativeFrameAndTheErrorTabGivesNone() {
        Dimension d = h.applet.getOptionsPanel().getPreferredImageSize(false);
        int frames = AwtUser.displayableFrames();
        assertNotNull(h.applet.getOptionsPanel().getImage(d.width, d.height, false));
        assertEquals(frames, AwtUser.displayableFrames());

        // subtract needs two line items: with one, the error tab shows.
        h.call("clearLineItems");
        h.call("selectLineItem Revenue");
        h.call("runTransformation subtract");
        assertNull(h.applet.getOptionsPanel().getPreferredImageSize(false));
        assertNull(h.applet.getOptionsPanel().getImage(d.width, d.height, false));
    }
}
