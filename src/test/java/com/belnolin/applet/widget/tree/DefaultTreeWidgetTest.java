/*
 * Drives the applet hosted from index.html by clicking rows and +/- boxes of its tree through
 * AwtUser, then checks that the selection reaches the manager, the chart and the table. open
 * starts a fresh HostedApplet before each test and close shuts it after; tree is the PVTree held
 * by the first TreePanel found. Clicks are placed by geometry. rows walks the node hierarchy
 * depth-first. rowY scrolls the target into view and splits the tree's preferred height evenly
 * over the shown rows. clickBox paints the tree into an image to find the box. Reads go through
 * selected, chartSeries, tableLegends and treeSelection, each giving a bracketed list string to
 * compare.
 */
package com.belnolin.applet.widget.tree;

import com.belnolin.applet.AwtUser;
import com.belnolin.applet.HostedApplet;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.applet.widget.chart.EasyChartPanel;
import com.belnolin.ktable.KTable;

import java.awt.Component;
import java.awt.Scrollbar;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pv.awt.PVNode;
import pv.awt.PVTree;

import static org.junit.Assert.*;

/** Job 3: picking line items in the tree of example/index.html with the mouse. */
public class DefaultTreeWidgetTest {
    /**
     * Each test gets its own directory, removed afterwards; only the blank-legend test writes
     * files into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reassigned when a test reopens the applet, so close always shuts the one opened last.
     */
    private HostedApplet h;
    /**
     * Must be looked up again whenever h changes, because it belongs to that applet's TreePanel.
     */
    private PVTree tree;

    @Before
    public void open() throws Exception {
        h = HostedApplet.open("index.html");
        // PVTree's fields tree, m_root and m_selected are read directly here and in the helpers
        // below.
        tree = ((TreePanel) AwtUser.find(h.applet, TreePanel.class, null)).tree;
    }

    @After
    public void close() {
        h.close();
    }

    @Test
    public void clickSelectsOneLineItemCtrlClickAddsOrDrops() {
        // A plain click replaces the starting selection, which the second test shows as four
        // items, with Net Income alone.
        click("Net Income", false);
        assertEquals("[Net Income]", selected());
        assertEquals("[Net Income]", chartSeries());
        assertTrue(tableLegends().contains("Net Income"));
        // Product Sales was selected at start, so its absence shows the table was rebuilt from the
        // new selection rather than added to.
        assertFalse(tableLegends().contains("Product Sales"));

        // With ctrl held the item is added after the existing one, and the manager and chart keep
        // that click order.
        click("Cost of Sales", true);
        assertEquals("[Net Income, Cost of Sales]", selected());
        assertEquals("[Net Income, Cost of Sales]", chartSeries());
        assertTrue(tableLegends().contains("Cost of Sales"));

        // Ctrl-clicking a row that is already selected drops it; the rest keep their order.
        click("Net Income", true);
        assertEquals("[Cost of Sales]", selected());
        assertEquals("[Cost of Sales]", chartSeries());
    }

    @Test
    public void collapseHidesSelectedRowsAndExpandShowsThemSelectedAgain() {
        // Product Sales and Service Fees, under Revenue, are selected at start.
        clickBox("Revenue");
        // The child stays in the node hierarchy, so row still finds it; only its visibility
        // changes.
        assertFalse(row("Product Sales").isVisible());
        // In the tree's own selection the collapsed parent takes the place of its hidden selected
        // children, appended after the rows that stay shown.
        assertEquals("[Cost of Sales, Operating Expenses, Revenue]", treeSelection());
        // The manager keeps the hidden items, so the views do not change.
        assertEquals("[Product Sales, Service Fees, Cost of Sales, Operating Expenses]", selected());

        clickBox("Revenue");
        // The expected order shows the children coming back at the end, after the rows that stayed
        // selected.
        assertTrue(row("Product Sales").isVisible());
        assertEquals("[Cost of Sales, Operating Expenses, Product Sales, Service Fees]", treeSelection());
        assertEquals("[Product Sales, Service Fees, Cost of Sales, Operating Expenses]", selected());
    }

    @Test
    public void selectedItemWithoutARowLeavesCollapseAndExpandWorking() throws Exception {
        // Service Fees, selected at start under Revenue, has no legend and so no row in the tree.
        String rdl = new String(Files.readAllBytes(new File("example/revenue.rdl").toPath()), "UTF-8");
        // The replace only matches this exact attribute text; if revenue.rdl wrote it differently
        // nothing would change and the case would not be covered.
        write("blank.rdl", rdl.replace("li_legend=\"Service Fees\"", "li_legend=\"\""));
        // The page loads the edited file by a relative name, so blank.rdl must sit beside
        // blank.html in the temporary folder; selectLineItems.1 picks the starting items of file
        // 1.
        write("blank.html", "<applet code=\"com.belnolin.applet.FullFeaturedApplet.class\" width=\"900\" height=\"640\">"
            + "<param name=\"rdlFileName.1\" value=\"blank.rdl\"><param name=\"selectLineItems.1\" value=\"2,3\"></applet>");
        // The first applet is closed here, because close only shuts the one h refers to when the
        // test ends.
        h.close();
        h = HostedApplet.open(new File(folder.getRoot(), "blank.html").getPath());
        tree = ((TreePanel) AwtUser.find(h.applet, TreePanel.class, null)).tree;
        clickBox("Revenue");
        // Collapse still works with a selected item that has no row: only Revenue is left
        // selected.
        assertEquals("[Revenue]", treeSelection());
        clickBox("Revenue");
        // Expanding restores only the selected child that has a row.
        assertEquals("[Product Sales]", treeSelection());
    }

    private void write(String name, String text) throws Exception {
        FileWriter out = new FileWriter(new File(folder.getRoot(), name));
        out.write(text);
        out.close();
    }

    /** The legends of the line items the manager hands the views. */
    private String selected() {
        // The line items the manager hands the views, in the manager's order; the argument is
        // passed exactly as the code gives it.
        LineItemInterface[] items = h.applet.getRdlManager().extractSelectedElements("Source Model").getLineItems();
        Vector legends = new Vector();
        for (int i = 0; i < items.length; i++)
            legends.addElement(items[i].getLegend());
        // Vector.toString gives "[a, b]" with ", " between items, the form the assertions compare
        // against.
        return legends.toString();
    }

    /** The series of the chart view, without the file title that follows each legend. */
    private String chartSeries() {
        EasyChartPanel view = (EasyChartPanel) AwtUser.find(h.applet, EasyChartPanel.class, null);
        String[] labels = view.getChart().getLegendLabels();
        Vector series = new Vector();
        for (int i = 0; i < labels.length; i++) {
            // Newlines become spaces first so a title on its own line is cut too: "Net
            // Income\n(T)" becomes "Net Income (T)" and then "Net Income".
            String label = labels[i].replace('\n', ' ');
            // A label without " (" gives indexOf -1, and substring then throws.
            series.addElement(label.substring(0, label.indexOf(" (")));
        }
        return series.toString();
    }

    /** The legend column of the table view. */
    private Vector tableLegends() {
        // Column 1 of each row is taken as the legend, so every row must have at least two cells.
        String[][] rows = ((KTable) AwtUser.find(h.applet, KTable.class, null)).getTableData();
        Vector legends = new Vector();
        for (int i = 0; i < rows.length; i++)
            legends.addElement(rows[i][1]);
        return legends;
    }

    private String treeSelection() {
        Vector labels = new Vector();
        // m_selected is walked in the tree's own order, which can differ from the manager's.
        for (int i = 0; i < tree.m_selected.size(); i++)
            labels.addElement(label((PVNode) tree.m_selected.elementAt(i)));
        return labels.toString();
    }

    private static String label(PVNode node) {
        // A node's data is either a line item, labelled by its legend, or a document header,
        // labelled by its title; any other data would fail the cast.
        if (node.getData() instanceof LineItemInterface)
            return ((LineItemInterface) node.getData()).getLegend();
        return ((RdlDocHeaderInterface) node.getData()).getDocTitle();
    }

    /** The tree's rows, top to bottom, shown or not. */
    private Vector rows() {
        Vector rows = new Vector();
        // The root node itself is left out; only its descendants are listed.
        addRows(tree.m_root, rows);
        return rows;
    }

    private void addRows(PVNode parent, Vector rows) {
        for (int i = 0; i < parent.getCount(); i++) {
            rows.addElement(parent.childAt(i));
            // Each child is followed by its whole subtree, which matches the top-to-bottom order
            // of the rows when every branch is open.
            addRows(parent.childAt(i), rows);
        }
    }

    private PVNode row(String label) {
        Vector rows = rows();
        for (int i = 0; i < rows.size(); i++)
            if (label((PVNode) rows.elementAt(i)).equals(label))
                return (PVNode) rows.elementAt(i);
        // A missing label fails the test and names the row that was asked for.
        throw new AssertionError("no row " + label);
    }

    /** Scrolls to the row as a user would, and gives the y of its middle in the tree. */
    private int rowY(String label) {
        PVNode node = row(label);
        // Scrolls first, so the scrollbar value read below is the one in effect after the row is
        // brought into view.
        tree.ensureVisible(node);
        Vector shown = new Vector();
        Vector rows = rows();
        for (int i = 0; i < rows.size(); i++)
            if (((PVNode) rows.elementAt(i)).isVisible())
                shown.addElement(rows.elementAt(i));
        // Assumes every shown row has the same height; for example, a preferred height of 200 over
        // 10 shown rows gives 20, and integer division drops any remainder.
        int rowHeight = tree.getPreferredSize().height / shown.size();
        int scrolled = 0;
        Component[] parts = tree.getComponents();
        // Every visible child is cast to Scrollbar; only the vertical one's value is kept as the
        // scroll offset.
        for (int i = 0; i < parts.length; i++)
            if (parts[i].isVisible() && ((Scrollbar) parts[i]).getOrientation() == Scrollbar.VERTICAL)
                scrolled = ((Scrollbar) parts[i]).getValue();
        // Worked example: the sixth shown row (index 5), rows 20 high, scrolled by 40, gives 5*20
        // - 40 + 10 = 70, the middle of that row on screen.
        return shown.indexOf(node) * rowHeight - scrolled + rowHeight / 2;
    }

    /** Clicks the row right of its label. */
    private void click(String label, boolean ctrl) {
        // The x lies 40 pixels in from the tree's right edge, away from the indent and box at the
        // left; ctrl is passed through to AwtUser.click.
        AwtUser.click(tree, tree.getWidth() - 40, rowY(label), ctrl);
    }

    /** Clicks the +/- box of the row: the first thing drawn on the row from the left. */
    private void clickBox(String label) {
        int y = rowY(label);
        // The picture has the tree's current size and, after rowY, its current scroll position, so
        // y from rowY falls on the target row.
        BufferedImage picture = new BufferedImage(tree.getWidth(), tree.getHeight(), BufferedImage.TYPE_INT_RGB);
        tree.paint(picture.getGraphics());
        int x = 0;
        // Walks right until a pixel differs from the one at the left edge of the row. That first
        // different pixel is taken as the box's left edge. If no pixel differs, x runs past the
        // image width and getRGB throws.
        while (picture.getRGB(x, y) == picture.getRGB(0, y))
            x++;
        // Four pixels past the box's edge lands inside the box.
        AwtUser.click(tree, x + 4, y, false);
    }
}
