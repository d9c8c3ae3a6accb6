/*
 * Checks the column list shown with the Chart & Table view: picking years in it, the selectColumn
 * script call or the columns.selectColumns page parameter each limit both the table and the
 * charted values to those years. Every test opens its page through open(), which also switches to
 * Chart & Table, and the @After method closes the applet kept in h. Results are read back through
 * tableColumns(), which skips the table's four leading columns, and chartedProductSales(), which
 * gives the charted range of the Product Sales series.
 */
package com.belnolin.applet.widget.columnselector;

import com.belnolin.applet.AwtUser;
import com.belnolin.applet.HostedApplet;
import com.belnolin.ktable.KTable;
import com.objectplanet.chart.Chart;

import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/** The column list beside the "Chart & Table" view. */
public class ColumnSelectorTest {
    /**
     * Holds the page written by the last test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HostedApplet h;

    @After
    public void close() {
        h.close();
    }

    private void open(String page) throws Exception {
        h = HostedApplet.open(page);
        // The column list shows only in the Chart & Table view, so every test switches to it
        // first.
        AwtUser.check((Checkbox) AwtUser.find(h.applet, Checkbox.class, "Chart & Table"), true);
    }

    /** The year columns of the table. */
    private String tableColumns() {
        String[] names = ((KTable) AwtUser.showing(h.applet, KTable.class)).getColumnNames();
        // The first four columns are not years; subList(4, ...) keeps the rest and throws if the
        // table has fewer than four columns.
        return Arrays.asList(names).subList(4, names.length).toString();
    }

    /** The smallest and largest value the chart draws for Product Sales. */
    private String chartedProductSales() {
        Chart chart = (Chart) AwtUser.showing(h.applet, Chart.class);
        String[] legends = chart.getLegendLabels(); // wrapped, with the file's title
        int s = 0;
        // Takes the first legend starting with "Product"; with no such legend the index runs past
        // the array and the test fails.
        while (!legends[s].startsWith("Product"))
            s++;
        // Gives the range as "min..max" of doubles, for instance "820.0..1150.0".
        return chart.getMinValue(s) + ".." + chart.getMaxValue(s);
    }

    /** A click on row i of the list, as AWT toggles it in a multiple-selection list. */
    private void click(final List list, final int i) throws Exception {
        // invokeAndWait runs the click on the event thread and returns only after it is handled,
        // so the assertions that follow see its effect.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                boolean on = !list.isIndexSelected(i);
                if (on)
                    list.select(i);
                else
                    list.deselect(i);
                // select and deselect called from code send no ItemEvent, so one is dispatched by
                // hand for the selector to react to.
                list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, new Integer(i),
                        on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
            }
        });
    }

    @Test
    public void theListChoosesTheColumnsOfChartAndTable() throws Exception {
        open("index.html");
        List list = (List) AwtUser.showing(h.applet, List.class);
        assertEquals("[All, 2001, 2002, 2003, 2004, 2005]", Arrays.asList(list.getItems()).toString());
        assertEquals("[All]", Arrays.asList(list.getSelectedItems()).toString());
        assertEquals("820.0..1150.0", chartedProductSales());

        click(list, 2);
        click(list, 4);
        // Picking years drops All, so only the two chosen years stay selected.
        assertEquals("[2002, 2004]", Arrays.asList(list.getSelectedItems()).toString());
        assertEquals("[2002, 2004]", tableColumns());
        // Over 2002 and 2004 alone, Product Sales ranges from 905 to 1060.
        assertEquals("905.0..1060.0", chartedProductSales());

        // Clicking All again drops the single years and brings every year back.
        click(list, 0);
        assertEquals("[All]", Arrays.asList(list.getSelectedItems()).toString());
        assertEquals("[2001, 2002, 2003, 2004, 2005]", tableColumns());
    }

    @Test
    public void theLastChosenColumnStaysChosen() throws Exception {
        open("index.html");
        List list = (List) AwtUser.showing(h.applet, List.class);
        click(list, 3);
        // The second click would leave no column chosen, so the list keeps 2003.
        click(list, 3);
        assertEquals("[2003]", Arrays.asList(list.getSelectedItems()).toString());
        assertEquals("[2003]", tableColumns());
    }

    @Test
    public void scriptSelectColumnShowsOneColumnAndTheListFollows() throws Exception {
        open("index.html");
        // Index 3 is the fourth list row, 2003, since row 0 is All.
        h.call("selectColumn 3");
        assertEquals("[2003]", tableColumns());
        // With one year shown, min and max are the same value.
        assertEquals("980.0..980.0", chartedProductSales());
        assertEquals("[2003]", Arrays.asList(((List) AwtUser.showing(h.applet, List.class)).getSelectedItems()).toString());
    }

    @Test
    public void scriptSelectColumnZeroShowsAllColumns() throws Exception {
        open("index.html");
        h.call("selectColumn 2");
        // Index 0 is All, so every year comes back and the list selects All.
        h.call("selectColumn 0");
        assertEquals("[2001, 2002, 2003, 2004, 2005]", tableColumns());
        assertEquals("820.0..1150.0", chartedProductSales());
        assertEquals("[All]", Arrays.asList(((List) AwtUser.showing(h.applet, List.class)).getSelectedItems()).toString());
        // Choosing a new line item afterwards still shows every year, 2005 included.
        h.call("selectLineItem \"Net Income\"");
        assertTrue(tableColumns().indexOf("2005") >= 0);
    }

    @Test
    public void selectColumnsParameterChoosesTheColumnsAtStart() throws Exception {
        File page = folder.newFile("columns.html");
        FileWriter w = new FileWriter(page);
        // The page loads revenue.rdl only, selects its line items 2 and 3 and asks for columns 4
        // and 5.
        w.write("<applet code=\"com.belnolin.applet.FullFeaturedApplet.class\" width=\"900\" height=\"640\">\n"
                + "<param name=\"rdlFileName.1\" value=\"" + new File("example/revenue.rdl").getAbsoluteFile().toURI() + "\">\n"
                + "<param name=\"selectLineItems.1\" value=\"2,3\">\n"
                + "<param name=\"columns.selectColumns\" value=\"4,5\">\n</applet>\n");
        w.close();
        open(page.getPath());
        assertEquals("[2004, 2005]", Arrays.asList(((List) AwtUser.showing(h.applet, List.class)).getSelectedItems()).toString());
        assertEquals("[2004, 2005]", tableColumns());
        // With only 2004 and 2005 charted, Product Sales ranges from 1060 to 1150.
        assertEquals("1060.0..1150.0", chartedProductSales());
    }
}
