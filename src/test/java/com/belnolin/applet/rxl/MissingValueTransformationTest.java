/*
 * Writes a three-column file whose items are built to hit each missing-value case, starts the
 * applet on it, and checks that the Calculate transformations give Transformation.MISSING in those
 * places. run() clears the selection and selects its items before choosing the transformation, so
 * each call stands alone, while the column selection carries over between calls.
 */
package com.belnolin.applet.rxl;

import com.belnolin.applet.TestApplet;
import com.belnolin.applet.rdl.RdlManagerInterface;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * Calculate menu transformations whose divisor is zero or who have too few values.
 */
public class MissingValueTransformationTest {
    private static final String DRIVER = RdlManagerInterface.SOURCE_MODEL;
    private static final double MISSING = Transformation.MISSING;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds one line item with three data_y values; an empty string leaves that value blank.
     */
    private static String item(int id, String legend, String a, String b, String c) {
        return "<line_item li_ID=\"" + id + "\" li_legend=\"" + legend + "\"><data_y>" + a + "</data_y><data_y>" + b
            + "</data_y><data_y>" + c + "</data_y></line_item>";
    }

    /** The applet started on one file with a zero, a zero total and missing values. */
    private RdlManagerInterface start() throws Exception {
        File f = folder.newFile("zero.rdl");
        FileWriter w = new FileWriter(f);
        w.write("<rdldoc><rdldoc_header><rdldoc_source><contact_info company=\"C\"/></rdldoc_source><formatting_source/>"
            + "<data_source/><license_terms/></rdldoc_header><line_item_set>"
            + "<data_x><data>2001</data><data>2002</data><data>2003</data></data_x>"
            + item(1, "Base", "0", "10", "20") + item(2, "Other", "5", "5", "5") + item(3, "Swing", "-10", "0", "10")
            + item(4, "Gap", "", "1", "2") + item(5, "Gap2", "", "3", "5") + "</line_item_set></rdldoc>");
        w.close();
        return new TestApplet(new String[] {"rdlFileName.1", f.toURI().toString()}).startUp().getRdlManager();
    }

    /** The values of the first line item after the transformation has run on the given items. */
    private static double[] run(RdlManagerInterface m, String transformation, String[] legends) {
        m.clearSelectedLineItems(DRIVER);
        m.selectLineItems(DRIVER, legends);
        m.selectTransformationByParameter(transformation);
        return m.extractSelectedElements(DRIVER).getLineItem(0).getData();
    }

    @Test
    public void zeroDivisorOrTooFewValuesGiveMissing() throws Exception {
        RdlManagerInterface m = start();
        // The values are Other over Base times 100: Base's 0 in the first column gives MISSING,
        // then 5/10*100 = 50 and 5/20*100 = 25.
        assertArrayEquals(new double[] {MISSING, 50, 25}, run(m, "divide", new String[] {"Base", "Other"}), 1e-9);
        // Swing sums to 0, so both its total and its mean are 0.
        assertArrayEquals(new double[] {MISSING, MISSING, MISSING}, run(m, "PercentDev", new String[] {"Swing"}), 0);
        assertArrayEquals(new double[] {MISSING, MISSING, MISSING}, run(m, "PercentOfTotal", new String[] {"Swing"}), 0);

        // With one column selected, each item has a single value, which is too few for a standard
        // deviation.
        m.selectColumns(DRIVER, new int[] {2});
        assertEquals(MISSING, run(m, "standardDev", new String[] {"Other"})[0], 0);
        // Column 1 is where Gap and Gap2 both lack a value, which leaves nothing to pair for the
        // covariance.
        m.selectColumns(DRIVER, new int[] {1});
        assertEquals(MISSING, run(m, "covariance", new String[] {"Gap", "Gap2"})[0], 0);
    }
}
