/*
 * Tests the RDL manager's rules for selection, extraction, transformations, formulas, held events
 * and active models on the example files. start() builds a TestApplet and runs its whole start-up
 * on the calling thread, so the applet's own listeners and transformations are in place. Only
 * after that does it add a recorder to events, so start-up events are never recorded. bare()
 * builds a DefaultRdlManager alone, with no model active until a test adds one, and its recorder
 * also appends each event's details. Each recorded entry is the event type, plus the selection
 * count for line-item selections.
 */
package com.belnolin.applet.rdl;

import com.belnolin.applet.TestApplet;
import com.belnolin.applet.errorfactory.ErrorFactory;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.event.InvalidAppletParameterException;
import com.belnolin.applet.rdl.event.RdlManagerEvent;
import com.belnolin.applet.rdl.event.RdlManagerListener;

import java.awt.Panel;
import java.awt.TextArea;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class DefaultRdlManagerTest {
    /**
     * Every call here names the source model as its driver.
     */
    private static final String DRIVER = RdlManagerInterface.SOURCE_MODEL;

    /**
     * Shared by both recorders; JUnit makes a new instance for each test, so entries never carry
     * over between tests.
     */
    private Vector events = new Vector();

    /**
     * Files written here are removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The applet started on the example files, with the events it sends recorded from then on. */
    private RdlManagerInterface start(String[] params) {
        RdlManagerInterface m = new TestApplet(params).startUp().getRdlManager();
        m.addRdlManagerListener(new RdlManagerListener() {
            public void rdlManagerChanged(RdlManagerEvent e) {
                // For example, selecting one line item records ELEMENTS_SELECTED followed by " 1".
                events.addElement(e.getEventType() + (e.isLineItemSelection() ? " " + e.getSelectionCount() : ""));
            }
        });
        return m;
    }

    private RdlManagerInterface start() {
        return start(new String[] {"rdlFileName.1", "revenue.rdl"});
    }

    /** A manager alone: nothing else listens or transforms. */
    private RdlManagerInterface bare(String[] params) throws Exception {
        RdlManagerInterface m = new DefaultRdlManager(new TestApplet(params));
        m.addRdlManagerListener(new RdlManagerListener() {
            public void rdlManagerChanged(RdlManagerEvent e) {
                // Details follow with no separator, so a columns event for the source model reads
                // as its type followed directly by the driver name.
                events.addElement(e.getEventType() + (e.isLineItemSelection() ? " " + e.getSelectionCount() : "") + e.getDetails());
            }
        });
        return m;
    }

    private static double[] values(RdlContainer c, int item) {
        return c.getLineItem(item).getData();
    }

    @Test
    public void selectedLineItemsAndColumnsAreExtracted() {
        RdlManagerInterface m = start();
        // Selecting by legend picks Net Income, and the event reports a count of 1.
        m.selectLineItems(DRIVER, new String[] {"Net Income"});
        assertEquals(RdlManagerEvent.ELEMENTS_SELECTED + " 1", events.lastElement());

        // Columns are numbered from 1: columns 2 and 3 of revenue.rdl are the years 2002 and 2003,
        // as the assertions below show.
        m.selectColumns(DRIVER, new int[] {2, 3});
        assertEquals(RdlManagerEvent.COLUMNS_SELECTED, events.lastElement());

        RdlContainer c = m.extractSelectedElements(DRIVER);
        assertEquals(1, c.getLineItemCount());
        assertEquals("Net Income", c.getLineItem(0).getLegend());
        assertArrayEquals(new String[] {"2002", "2003"}, c.getDataX().getData());
        // Net Income's values for those years are 195 and 230.
        assertArrayEquals(new double[] {195, 230}, values(c, 0), 0);
        assertEquals("Northwind Traders: Revenue and Income", c.getHeader().getDocTitle());
    }

    @Test
    public void nothingSelectedGivesNullContainer() {
        RdlManagerInterface m = start();
        // With only the file parameter nothing starts selected, so the extraction returns the null
        // container.
        assertTrue(m.extractParentsAndSelected(DRIVER) instanceof NullContainer);
    }

    @Test
    public void parentsComeWithTheSelectedItem() {
        RdlManagerInterface m = start();
        // Item 3 of revenue.rdl is Service Fees, and its parent Revenue comes ahead of it in the
        // extraction.
        m.selectLineItem("revenue.rdl", DRIVER, 3);
        RdlContainer c = m.extractParentsAndSelected(DRIVER);
        assertEquals("Revenue", c.getLineItem(0).getLegend());
        assertEquals("Service Fees", c.getLineItem(1).getLegend());
        // Two footnotes come along with the extracted items.
        assertEquals(2, c.getFootnotesCount());
    }

    @Test
    public void transformationsChangeTheExtractedData() {
        RdlManagerInterface m = start();
        m.selectLineItems(DRIVER, new String[] {"Net Income"});

        // Net Income's five values 150, 195, 230, 270 and 315 add up to 1160, which the sum
        // returns as its single value under the label Sum.
        m.selectTransformationByParameter("sum");
        assertEquals(RdlManagerEvent.VIEW_CHANGED, events.lastElement());
        RdlContainer c = m.extractSelectedElements(DRIVER);
        assertEquals("Sum", c.getDataX().getData()[0]);
        assertEquals(1160, values(c, 0)[0], 1e-9);
        // each extraction starts again from the model
        assertEquals(6, m.extractSelectedElements(DRIVER).getDataX().getData().length);

        m.selectTransformationByParameter("PercentOfTotal");
        // The first value as a percent of the total: 150 / 1160 * 100, about 12.93.
        assertEquals(150 / 1160.0 * 100, values(m.extractSelectedElements(DRIVER), 0)[0], 1e-9);
    }

    @Test
    public void formulaFindsItsLegendThroughTheThesaurus() {
        // The formula Margin computes b/a*100 with a bound to the legend Sales and b to Net
        // Income; the thesaurus file is passed along with it.
        RdlManagerInterface m = start(new String[] {"rdlFileName.1", "revenue.rdl",
            "rxl.showFormulaControl", "true", "rxl.thesaurus", "thesaurus.xml",
            "rxl.formula.0", "Margin,Ratios,,b/a*100,\"0.0\",%,a=Sales,b=Net Income"});
        m.selectLineItems(DRIVER, new String[] {"Net Income"});
        m.selectFormulas(new String[] {"Margin"});

        RdlContainer c = m.extractSelectedElements(DRIVER);
        // The formula's result and the selected Net Income make two items, with Margin first.
        assertEquals(2, c.getLineItemCount());
        assertEquals("Margin", c.getLineItem(0).getLegend());
        // b is Net Income, 150 in the first column and 315 in the fifth, so 15.0 and 21.0 mean a
        // is 1000 and 1500 there.
        assertEquals(15.0, values(c, 0)[0], 1e-9);
        assertEquals(21.0, values(c, 0)[4], 1e-9);
    }

    @Test
    public void transformationErrorIsPosted() {
        TestApplet applet = new TestApplet(new String[] {"rdlFileName.1", "revenue.rdl"}).startUp();
        RdlManagerInterface m = applet.getRdlManager();
        m.selectLineItems(DRIVER, new String[] {"Net Income"});
        // Subtract cannot run with only one selected item.
        m.selectTransformationByParameter("subtract");

        RdlContainer c = m.extractSelectedElements(DRIVER);
        ErrorFactory f = applet.getErrorFactory();
        // The error factory's display is a Panel whose first child is the TextArea that holds the
        // message.
        String message = ((TextArea) ((Panel) f.getDisplayComponent()).getComponent(0)).getText();
        assertTrue(message, message.indexOf("exactly two line items") != -1);
        // After the failure, the extraction returns Net Income's values unchanged.
        assertArrayEquals(new double[] {150, 195, 230, 270, 315}, values(c, 0), 0);
    }

    @Test
    public void untitledFileMergesWithTitledOne() throws Exception {
        File f = folder.newFile("untitled.rdl");
        FileWriter w = new FileWriter(f);
        // The header has no document title, and the file holds one column and one item, li_ID 9
        // with the legend Extra.
        w.write("<rdldoc><rdldoc_header><rdldoc_source><contact_info company=\"C\"/></rdldoc_source><formatting_source/>"
            + "<data_source/><license_terms/></rdldoc_header><line_item_set><data_x><data>2001</data></data_x>"
            + "<line_item li_ID=\"9\" li_legend=\"Extra\"><data_y>1</data_y></line_item></line_item_set></rdldoc>");
        w.close();
        // The temporary file is named by its URL and revenue.rdl by its name, and both are made
        // active by hand below.
        RdlManagerInterface m = bare(new String[] {"rdlFileName.1", f.toURI().toString(), "rdlFileName.2", "revenue.rdl"});
        m.addActiveModel("untitled.rdl");
        m.addActiveModel("revenue.rdl");
        m.selectLineItems(DRIVER, new String[] {"Extra", "Net Income"});

        // Extra and Net Income are extracted; adding all five items of revenue.rdl then gives six,
        // not seven, so Net Income is not counted twice.
        RdlContainer c = m.extractSelectedElements(DRIVER);
        // The merged header takes its title from revenue.rdl, the only file that has one.
        assertEquals("Northwind Traders: Revenue and Income", c.getHeader().getDocTitle());
        c.add(m.getRdlModel("revenue.rdl").getAll()); // a container without a header
        assertEquals(6, c.getLineItemCount()); // Extra and the five of revenue.rdl
    }

    @Test
    public void columnCallsReplaceOrRemove() throws Exception {
        RdlManagerInterface m = bare(new String[] {"rdlFileName.1", "revenue.rdl"});
        m.addActiveModel("revenue.rdl");
        m.selectColumns(DRIVER, new int[] {1, 2});
        // A second selectColumns replaces the first selection rather than adding to it.
        m.selectColumns(DRIVER, new int[] {3, 4});
        assertArrayEquals(new int[] {3, 4}, m.getSelectedColumns(DRIVER));
        // Deselecting removes only the named column.
        m.deselectColumns(DRIVER, new int[] {3});
        assertArrayEquals(new int[] {4}, m.getSelectedColumns(DRIVER));
        m.selectAllColumns(DRIVER);
        assertTrue(m.areAllColumnsSelected(DRIVER));
    }

    @Test
    public void heldEventsAreSentOnceWhenReleased() throws Exception {
        RdlManagerInterface m = bare(new String[] {"rdlFileName.1", "revenue.rdl"});
        m.addActiveModel("revenue.rdl");
        // Drops the events sent when the model was made active, so only the held ones are counted.
        events.removeAllElements();

        m.holdEvents(true);
        // Holding twice needs only one release.
        m.holdEvents(true);
        m.selectLineItem("revenue.rdl", DRIVER, 1);
        m.selectColumns(DRIVER, new int[] {1});
        // The two line-item selections are sent as one event with count 2.
        m.selectLineItem("revenue.rdl", DRIVER, 4);
        m.notifyDisplayChanged("ViewType", "Chart");
        m.notifyDisplayChanged("ViewType", "Table");
        // Display changes that repeat a value already held are sent once, in the order first seen:
        // Chart, then Table.
        m.notifyDisplayChanged("ViewType", "Chart");
        assertEquals(0, events.size());

        m.holdEvents(false);
        assertEquals("[" + RdlManagerEvent.ELEMENTS_SELECTED + " 2, " + RdlManagerEvent.COLUMNS_SELECTED + DRIVER + ", "
            + RdlManagerEvent.DISPLAY_CHANGED + "Chart, " + RdlManagerEvent.DISPLAY_CHANGED + "Table]", events.toString());
        // A further release, with nothing held, sends nothing more.
        m.holdEvents(false);
        assertEquals(4, events.size());
    }

    @Test
    public void activeModelsFollowAllowMultipleActive() throws Exception {
        // A blank file name is left out of the file list.
        RdlManagerInterface m = bare(new String[] {"rdlFileName.1", "revenue.rdl", "rdlFileName.2", "costs.rdl", "rdlFileName.3", " "});
        assertArrayEquals(new String[] {"revenue.rdl", "costs.rdl"}, m.getRdlFiles());

        m.addActiveModel("revenue.rdl");
        m.addActiveModel("costs.rdl");
        // Adding a model that is already active, or an unknown one, sends no events.
        m.addActiveModel("costs.rdl");
        m.addActiveModel("unknown.rdl");
        assertArrayEquals(new String[] {"revenue.rdl", "costs.rdl"}, m.getActiveRdlModelNames());
        // Each add that takes effect sends ACTIVE_MODELS_CHANGED and then a selection event with
        // count 0.
        assertEquals("[" + RdlManagerEvent.ACTIVE_MODELS_CHANGED + ", " + RdlManagerEvent.ELEMENTS_SELECTED + " 0, "
            + RdlManagerEvent.ACTIVE_MODELS_CHANGED + ", " + RdlManagerEvent.ELEMENTS_SELECTED + " 0]", events.toString());

        m.setAllowMultipleActive(false);
        m.removeActiveModel("costs.rdl");
        // With multiple models disallowed, adding costs.rdl makes it the only active model in
        // place of revenue.rdl.
        m.addActiveModel("costs.rdl");
        assertArrayEquals(new String[] {"costs.rdl"}, m.getActiveRdlModelNames());
    }

    @Test
    public void urlIsReadWhenNoFileIsNumbered() throws Exception {
        // With no numbered file parameter, the url parameter names the file.
        assertArrayEquals(new String[] {"costs.rdl"}, bare(new String[] {"url", "costs.rdl"}).getRdlFiles());
        try {
            // Numbering must start at 1, so a list that starts at rdlFileName.2 is rejected.
            bare(new String[] {"rdlFileName.2", "costs.rdl"});
            fail();
        } catch (InvalidAppletParameterException e) {
        }
    }
}
