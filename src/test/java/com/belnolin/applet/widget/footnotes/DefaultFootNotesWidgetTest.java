/*
 * Checks that footnotes reach the Table and Chart & Table views of example/index.html: a text area
 * of numbered notes laid out under the table, and a Footnotes column in the table giving each row
 * its note number. Each test opens its own applet and closes it in a finally block, so a failed
 * assertion still releases it.
 */
package com.belnolin.applet.widget.footnotes;

import com.belnolin.applet.AwtUser;
import com.belnolin.applet.HostedApplet;
import com.belnolin.ktable.KTable;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.TextArea;

import org.junit.Test;

import static org.junit.Assert.*;

public class DefaultFootNotesWidgetTest {

    @Test
    public void tableViewShowsTheFootnoteColumnAndTheNotesUnderTheTable() throws Exception {
        HostedApplet h = HostedApplet.open("index.html");
        try {
            AwtUser.check((Checkbox) AwtUser.find(h.applet, Checkbox.class, "Table"), true);
            KTable table = (KTable) AwtUser.showing(h.applet, KTable.class);
            TextArea notes = (TextArea) AwtUser.showing(h.applet, TextArea.class);
            assertTrue(notes.getText().startsWith("Foot notes: \n1 - Revenue in thousands of US dollars.\n"
                    + "2 - Service fees for 2001 were not reported separately.\n"));
            // The notes' panel sits below the table's scroll pane in their common panel.
            Component scroller = table.getParent();
            // The table's scroll pane and the notes' panel share one parent.
            assertSame(scroller.getParent(), notes.getParent().getParent());
            // The notes' panel starts at or below the bottom edge of the scroll pane.
            assertTrue(notes.getParent().getY() >= scroller.getY() + scroller.getHeight());

            // Footnotes is the third column, index 2.
            assertEquals("Footnotes", table.getColumnNames()[2]);
            assertEquals("Revenue", table.getValueAt(1, 1));
            // Revenue carries note 1 and Service Fees note 2, matching the numbered lines of the
            // notes text.
            assertEquals("1", table.getValueAt(1, 2));
            assertEquals("Service Fees", table.getValueAt(3, 1));
            assertEquals("2", table.getValueAt(3, 2));
            // The footnote column counts as a header column: only the years take a click to sort.
            boolean[] sortable = table.getColumnsActive();
            // A column may be sorted only if its header is a four-digit year; the assertion
            // message names the column that breaks this.
            for (int i = 0; i < sortable.length; i++)
                assertEquals(table.getColumnNames()[i], table.getColumnNames()[i].matches("\\d{4}"), sortable[i]);
        } finally {
            h.close();
        }
    }

    @Test
    public void notesOfANewSelectionShowInTheChartAndTableView() throws Exception {
        HostedApplet h = HostedApplet.open("index.html");
        try {
            AwtUser.check((Checkbox) AwtUser.find(h.applet, Checkbox.class, "Chart & Table"), true);
            h.call("clearLineItems");
            h.call("selectLineItemByID 1 2");
            TextArea notes = (TextArea) AwtUser.showing(h.applet, TextArea.class);
            // The notes follow the selection made by the script call after the view was opened.
            assertTrue(notes.getText().startsWith("Foot notes: \n1 - Revenue in thousands of US dollars.\n"));
            // The new text area is laid out, not left at no size.
            assertTrue(notes.getWidth() > 0 && notes.getHeight() > 0);
        } finally {
            h.close();
        }
    }
}
