/*
 * Runs reports of example/index.html through the runReport script call and the Reports menu, and
 * of example/dataview.html through its reports tree, then checks the table rows, the chart type
 * and what the applet prints to its host. openTable switches to the Table view so that rows() can
 * read the KTable. h.printed() holds the host log, where the report notes, the getter results and
 * the showDocument calls are searched.
 */
package com.belnolin.applet.widget.reports;

import com.belnolin.applet.AwtUser;
import com.belnolin.applet.HostedApplet;
import com.belnolin.ktable.KTable;

import java.awt.Checkbox;
import java.awt.Choice;
import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import pv.awt.PVTree;

import static org.junit.Assert.*;

/** The reports of example/index.html (Reports menu) and example/dataview.html (reports tree). */
public class ReportsWidgetTest {
    private HostedApplet h;

    @After
    public void close() {
        h.close();
    }

    private void openTable(String page) throws Exception {
        h = HostedApplet.open(page);
        // The Table view must be showing, since AwtUser.showing finds only a KTable on screen.
        AwtUser.check((Checkbox) AwtUser.find(h.applet, Checkbox.class, "Table"), true);
    }

    private KTable table() {
        return (KTable) AwtUser.showing(h.applet, KTable.class);
    }

    /** Legend, unit and the last value of each row. */
    private String rows() {
        // Each row becomes legend, unit and last value joined by spaces and trimmed, so a title
        // row with no unit or value shortens to its legend and a data row reads like "Revenue USD
        // 1,500".
        KTable t = table();
        StringBuffer sb = new StringBuffer();
        for (int r = 0; r < t.getRowCount(); r++)
            sb.append(r > 0 ? "|" : "").append((t.getValueAt(r, 1) + " " + t.getValueAt(r, 3) + " "
                    + t.getValueAt(r, t.getColumnCount() - 1)).trim());
        return sb.toString();
    }

    private String chartType() {
        // Relies on the chart type Choice being the first Choice found in the applet.
        return ((Choice) AwtUser.find(h.applet, Choice.class, null)).getSelectedItem();
    }

    @Test
    public void runReportAppliesItsItemsAndChartTypeAndHandsItsNotesToThePage() throws Exception {
        openTable("index.html");
        // Category and name are separate arguments; the name is quoted because it has a space.
        h.call("runReport Overview \"Revenue mix\"");
        assertEquals("Northwind Traders: Revenue and Income|Revenue USD 1,500|Product Sales USD 1,150|Service Fees USD 350",
                rows());
        assertEquals("Stacked Bar", chartType());
        h.call("getLastReportCategory");
        h.call("getLastReportName");
        // The notes go to the page through the JSObject call setReportText before "runReport
        // done", and each getter prints its result as "name = value".
        assertTrue(h.printed().endsWith("JSObject.call setReportText [Product sales and service fees make up revenue.]\n"
                + "runReport done\ngetLastReportCategory = Overview\ngetLastReportName = Revenue mix\n"));
    }

    @Test
    public void reportAppliesColumnsAndFormulasAndOpensItsURL() throws Exception {
        openTable("index.html");
        h.call("runReport Details \"Recent years\"");
        // Table columns 4 and 5 are the first two year columns, here the report's 2004 and 2005.
        assertEquals("[2004, 2005]", Arrays.asList(table().getColumnNames()).subList(4, 6).toString());
        // The formula's rows come first; costs.rdl has no Sales to compute it from.
        assertTrue(rows(), rows().startsWith("Northwind Traders: Revenue and Income|Margin % 21.0|"));
        assertTrue(rows(), rows().endsWith("|Net Income USD 315"));
        // The report's URL opens in the _idvreport target.
        assertTrue(h.printed().indexOf("showDocument " + new File("example/appletHelp.html").toURI().toURL()
                + " _idvreport") >= 0);
    }

    @Test
    public void reportAppliesItsTransformation() throws Exception {
        openTable("index.html");
        h.call("runReport Overview \"Cost share\"");
        // The transformation turns each total into its share of the two: 55.9 and 44.1 make 100.
        assertEquals("Northwind Traders: Revenue and Income|Revenue % of total (USD) 55.9"
                + "|Northwind Traders: Costs|Total Costs % of total (USD) 44.1", rows());
    }

    @Test
    public void notesStayUntilTheUserChangesTheSelection() throws Exception {
        openTable("index.html");
        // The log length before the call marks where the report's own output starts.
        int before = h.printed().length();
        h.call("runReport Overview \"Revenue mix\"");
        // The report's own changes do not clear its notes.
        assertEquals("JSObject.call setReportText [Product sales and service fees make up revenue.]\nrunReport done\n",
                h.printed().substring(before));
        // A selection change made from outside the report clears the notes through clearReportText
        // before the call finishes.
        h.call("selectColumn 2");
        assertTrue(h.printed().indexOf("JSObject.call clearReportText []\nselectColumn done") >= 0);
    }

    @Test
    public void reportsMenuRunsAReport() throws Exception {
        openTable("index.html");
        AwtUser.chooseMenu(h.applet, "Reports", new String[] {"Overview", "Revenue mix"});
        // The menu path runs the report just as runReport does, category first, then name.
        assertEquals("Revenue mix", h.applet.getLastReportName());
        assertEquals("Northwind Traders: Revenue and Income|Revenue USD 1,500|Product Sales USD 1,150|Service Fees USD 350",
                rows());
        assertTrue(h.printed().endsWith("JSObject.call setReportText [Product sales and service fees make up revenue.]\n"));
    }

    @Test
    public void reportsTreeOfDataViewRunsAReport() throws Exception {
        h = HostedApplet.open("dataview.html");
        // The loop below clicks down the tree at x 60 in steps of 3 pixels until a report has run:
        // the first hit opens Overview, a later one hits Revenue mix.
        PVTree tree = (PVTree) AwtUser.find(h.applet, PVTree.class, null);
        // Down the tree's rows until one runs a report: Overview holds it, then Revenue mix.
        for (int y = 2; y < tree.getHeight() && h.applet.getLastReportName().length() == 0; y += 3)
            AwtUser.click(tree, 60, y, false);
        // If no click ran a report, the name stays empty and these assertions fail.
        assertEquals("Overview", h.applet.getLastReportCategory());
        assertEquals("Revenue mix", h.applet.getLastReportName());
        assertEquals("Revenue USD 1,500|Product Sales USD 1,150|Service Fees USD 350", rows());
        assertEquals("Stacked Bar", chartType());
    }
}
