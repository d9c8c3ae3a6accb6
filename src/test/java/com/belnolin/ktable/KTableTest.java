/*
 * Checks how KTable sets its column headers when data is set: data columns that have no name get
 * empty headers, and setting the data again keeps wrapped header names and the preferred size.
 */
package com.belnolin.ktable;

import java.awt.Dimension;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.*;

/** The table's header layout when its data is set. */
public class KTableTest {

    @Test
    public void dataWithMoreColumnsThanNamedGetsEmptyHeaders() {
        KTable table = new KTable();
        table.setTableData(new String[][] {{"a", "b", "c"}});
        // No names were set, so each of the three data columns gets an empty header.
        assertEquals("[, , ]", Arrays.asList(table.getColumnNames()).toString());
    }

    @Test
    public void aWrappedHeaderIsWrappedTheSameWhenTheDataIsSetAgain() {
        KTable table = new KTable();
        table.setWrapHeaders(true);
        table.setColumnNames(new String[] {"Net Sales Total"});
        table.setTableData(new String[][] {{"1"}});
        Dimension first = table.getPreferredSize();
        table.setTableData(new String[][] {{"2"}});
        // An equal preferred size shows the wrapped header height is worked out the same way after
        // the second setTableData.
        assertEquals(first, table.getPreferredSize());
        assertEquals("[Net Sales Total]", Arrays.asList(table.getColumnNames()).toString());
    }
}
