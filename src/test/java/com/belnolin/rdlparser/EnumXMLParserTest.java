/*
 * Loads RDL documents through RdlFactory.makeRdlModel and checks the RdlDataModel it returns: the
 * two example files, documents written to a temporary folder, and malformed ones that must raise
 * BadRDLException with a given type or message. load turns a URL into the data model. write saves
 * an XML string to a new temporary file and returns its URL. rejection loads such a file and hands
 * back the exception, failing the test when loading succeeds. rdl wraps line items in a minimal
 * document with a header and two data columns. The last test writes a loaded model out with
 * RdlContainer.toXml and parses it again, comparing the text.
 */
package com.belnolin.rdlparser;

import com.belnolin.applet.rdl.RdlFactory;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDataModel;
import com.belnolin.applet.rdl.datamodel.RdlFootNotesInterface;
import com.belnolin.applet.rdl.event.BadRDLException;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class EnumXMLParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static RdlDataModel load(URL url) throws Exception {
        // Exceptions from the factory pass straight through, which the missing-file test relies
        // on.
        return new RdlFactory().makeRdlModel(url).getDataModel();
    }

    private static URL example(String name) throws Exception {
        // The relative path resolves against the working directory, so these tests must run from
        // the directory that holds example/.
        return new File("example/" + name).toURI().toURL();
    }

    private URL write(String xml) throws Exception {
        // newFile creates a uniquely named file on each call, so a test that writes twice does not
        // overwrite its first document.
        File f = folder.newFile();
        FileWriter w = new FileWriter(f);
        w.write(xml);
        w.close();
        return f.toURI().toURL();
    }

    /** The error that loading this file gives. */
    private BadRDLException rejection(String xml) throws Exception {
        // Only BadRDLException is caught; any other exception fails the test with its own trace.
        try {
            load(write(xml));
        } catch (BadRDLException e) {
            return e;
        }
        // fail throws, so the return below is never reached and only satisfies the compiler.
        fail();
        return null;
    }

    private static String rdl(String lineItems) {
        // data_x holds two values, and the comma inside "Q1, 2004" stays within the first; each
        // line item therefore needs two data_y to count as rectangular.
        return "<rdldoc><rdldoc_header><rdldoc_source><contact_info company=\"C\"/></rdldoc_source>"
            + "</rdldoc_header><line_item_set><data_x><data>Q1, 2004</data><data>Q2</data></data_x>"
            + lineItems + "</line_item_set></rdldoc>";
    }

    @Test
    public void loadsRevenueExample() throws Exception {
        RdlDataModel m = load(example("revenue.rdl"));

        assertArrayEquals(new String[] {"2001", "2002", "2003", "2004", "2005"}, m.getDataX().getData());
        LineItemInterface[] lis = m.getLineItems();
        // Sample values at index 2 are Service Fees, a level-2 child; getParentOf takes an id, not
        // an index.
        assertEquals(5, lis.length);
        assertEquals("Service Fees", lis[2].getLegend());
        assertEquals(2, lis[2].getLevelAsInt());
        assertEquals(1, m.getParentOf(3).getId());
        assertEquals(4, m.getParentOf(5).getId());
        // Item 4 is top level, so it has no parent.
        assertNull(m.getParentOf(4));
        // A value absent from the file is read as MISSING_VALUE; delta 0 demands an exact match.
        assertArrayEquals(new double[] {RdlDataModel.MISSING_VALUE, 240, 275, 310, 350}, lis[2].getData(), 0);
        assertArrayEquals(new double[] {15.0, 17.0, 18.3, 19.7, 21.0}, lis[4].getData(), 0);
        assertEquals("http://www.example.com/products.html", lis[1].getLink());
        assertEquals("%", lis[4].getYAxisTitle());
        assertEquals("Northwind Traders Inc.",
            m.getRdlDocHeader().getRdlDocSource().getContactInfos()[0].getAttribute("company"));
        assertEquals("Public", m.getRdlDocHeader().getLicenseTerms().getAttribute("license_type"));
        RdlFootNotesInterface[] notes = m.getFootnotes();
        assertEquals(2, notes.length);
        assertEquals("2", notes[1].getNotesID());
        assertEquals("Service fees for 2001 were not reported separately.", notes[1].getNotesData());
    }

    @Test
    public void loadsCostsExampleWithSameColumns() throws Exception {
        RdlDataModel m = load(example("costs.rdl"));

        // The cost file must have exactly the same columns as the revenue file.
        assertArrayEquals(load(example("revenue.rdl")).getDataX().getData(), m.getDataX().getData());
        LineItemInterface[] lis = m.getLineItems();
        assertEquals(5, lis.length);
        assertEquals("Operating Expenses", lis[2].getLegend());
        assertEquals(1, m.getParentOf(3).getId());
        assertEquals("http://www.example.com/expenses.html", lis[2].getLink());
        assertArrayEquals(new double[] {80, 90, 100, 105, 115}, lis[4].getData(), 0);
        assertEquals(2, m.getFootnotes().length);
    }

    @Test
    public void lineItemsDirectlyUnderRdldocAreRead() throws Exception {
        // This document has neither a header nor a line_item_set, yet the line item directly under
        // rdldoc is read and its li_ID kept.
        RdlDataModel m = load(write("<rdldoc><data_x><data>A</data></data_x>"
            + "<line_item li_ID=\"7\"><data_y>2.5</data_y></line_item></rdldoc>"));

        assertEquals(7, m.getLineItems()[0].getId());
        assertEquals(2.5, m.getLineItems()[0].getData(0), 0);
    }

    @Test
    public void duplicateIdIsRejected() throws Exception {
        BadRDLException e = rejection(rdl("<line_item li_ID=\"1\" li_legend=\"A\"><data_y>1</data_y><data_y>2</data_y></line_item>"
            + "<line_item li_ID=\"1\" li_legend=\"B\"><data_y>3</data_y><data_y>4</data_y></line_item>"));
        assertEquals(BadRDLException.NON_UNIQUE_IDS, e.getType());
        // The message names the later item first, as id/legend, and then the earlier one it
        // repeats.
        assertTrue(e.getMessage(), e.getMessage().indexOf("id=1/B is a duplicate of 1/A") >= 0);
    }

    @Test
    public void tooFewValuesAreRejected() throws Exception {
        BadRDLException e = rejection(rdl("<line_item li_ID=\"1\"><data_y>1</data_y><data_y>2</data_y></line_item>"
            + "<line_item li_ID=\"2\"><data_y>3</data_y></line_item>"));
        assertEquals(BadRDLException.NON_RECTANGULAR_DATA, e.getType());
        // The expected count, 2, comes from the number of data_x values.
        assertTrue(e.getMessage(), e.getMessage().indexOf("LineItem id=2's should have 2") >= 0);
    }

    @Test
    public void skippedLevelIsRejected() throws Exception {
        BadRDLException e = rejection(rdl("<line_item li_ID=\"1\"><data_y>1</data_y><data_y>2</data_y></line_item>"
            + "<line_item li_ID=\"2\" level=\"3\"><data_y>3</data_y><data_y>4</data_y></line_item>"));
        // Item 1 has no level attribute and item 2 jumps to level 3, skipping level 2.
        assertTrue(e.getMessage(), e.getMessage().indexOf("LineItem id=2 level is non-sequential") >= 0);
        // a level-2 item of the branch before is no parent of a level 3 after a level 1
        e = rejection(rdl("<line_item li_ID=\"1\"><data_y>1</data_y><data_y>2</data_y></line_item>"
            + "<line_item li_ID=\"2\" level=\"2\"><data_y>3</data_y><data_y>4</data_y></line_item>"
            + "<line_item li_ID=\"3\"><data_y>5</data_y><data_y>6</data_y></line_item>"
            + "<line_item li_ID=\"4\" level=\"3\"><data_y>7</data_y><data_y>8</data_y></line_item>"));
        // The level 2 under item 1 does not allow a level 3 after item 3 returns to level 1, so
        // the check follows the current branch, not the deepest level seen so far.
        assertTrue(e.getMessage(), e.getMessage().indexOf("LineItem id=4 level is non-sequential") >= 0);
    }

    @Test
    public void nonIntegerFirstLevelIsRejected() throws Exception {
        BadRDLException e = rejection(rdl("<line_item li_ID=\"1\" level=\"one\"><data_y>1</data_y><data_y>2</data_y></line_item>"));
        assertEquals(BadRDLException.NON_INTEGER_LEVELS, e.getType());
        assertTrue(e.getMessage(), e.getMessage().indexOf("LineItem id=1's level is not an integer.") >= 0);
    }

    @Test
    public void lineItemsCanBeSetAgain() throws Exception {
        RdlDataModel m = load(example("revenue.rdl"));
        LineItemInterface[] lis = m.getLineItems();

        m.setLineItems(new LineItemInterface[] {lis[3], lis[4]});

        // setLineItems replaces the whole list, and lookups follow it: item 5 still finds parent
        // 4, while item 1, no longer present, is not found by id.
        assertEquals(2, m.getLineItemCount());
        assertEquals(4, m.getParentOf(5).getId());
        assertNull(m.getLineItemById(1));
    }

    @Test
    public void wrongRootIsRejected() throws Exception {
        BadRDLException e = rejection("<report/>");
        // A root element other than rdldoc is rejected, and the message names the root that was
        // found.
        assertTrue(e.getMessage(), e.getMessage().indexOf("report") >= 0);
    }

    @Test(expected = java.io.FileNotFoundException.class)
    public void missingFileIsNotWrapped() throws Exception {
        // The file does not exist; the test expects the FileNotFoundException itself rather than a
        // BadRDLException.
        load(new File(folder.getRoot(), "none.rdl").toURI().toURL());
    }

    @Test
    public void toXmlRoundTripsThroughTheParser() throws Exception {
        RdlDataModel m = load(example("revenue.rdl"));
        // Both serialisations use the same arguments, so the two strings can be compared as text.
        String xml = container(m).toXml(true, 2);

        RdlDataModel again = load(write(xml));

        assertEquals(xml, container(again).toXml(true, 2));
        // The missing first value of the item at index 2 must survive being written out and parsed
        // again.
        assertEquals(RdlDataModel.MISSING_VALUE, again.getLineItems()[2].getData(0), 0);
        assertEquals("http://www.example.com/products.html", again.getLineItems()[1].getLink());
    }

    private static RdlContainer container(RdlDataModel m) {
        // Rebuilds a container from the model's parts, since toXml is called on RdlContainer.
        return new RdlContainer(m.getDataX(), m.getRdlDocHeader(), m.getLineItemSet(), m.getLineItems());
    }
}
