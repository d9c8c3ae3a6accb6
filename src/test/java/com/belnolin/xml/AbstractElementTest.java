/*
 * Checks the RDL element classes: replacing and escaping attributes, deep copies with makeCopy,
 * snapshots of the child array, and one XML element per data value.
 */
package com.belnolin.xml;

import com.belnolin.applet.rdl.datamodel.ContactInfo;
import com.belnolin.applet.rdl.datamodel.DataX;
import com.belnolin.applet.rdl.datamodel.LineItem;
import com.belnolin.applet.rdl.datamodel.RdlFootNotes;

import org.junit.Test;

import static org.junit.Assert.*;

public class AbstractElementTest {

    @Test
    public void addAttributeReplacesAndKeepsPosition() {
        ContactInfo c = new ContactInfo();
        // role already exists on a ContactInfo, so this replaces its value in place; the value
        // holds characters that must be escaped in XML.
        c.addAttribute("role", "a & \"b\"");
        c.addAttribute("extra", "<x>");

        assertEquals("a & \"b\"", c.getAttribute("role"));
        assertNull(c.getAttribute("unknown"));
        String xml = c.toXml(false, 0).toString();
        // role still comes before the default name attribute, so a replaced attribute keeps its
        // position, and & and " are written as &amp; and &quot;.
        assertTrue(xml, xml.startsWith("<contact_info role=\"a &amp; &quot;b&quot;\" name=\"\""));
        // A newly added attribute is written after the existing ones, with < and > escaped.
        assertTrue(xml, xml.endsWith(" extra=\"&lt;x&gt;\"></contact_info>"));
    }

    @Test
    public void makeCopyIsDeepAndKeepsFields() {
        LineItem li = new LineItem();
        li.setData(new double[] {1, 2});
        li.setLink("http://x");
        LineItem copy = (LineItem) li.makeCopy();

        // equals compares content, so a fresh copy is equal until it is changed.
        assertEquals(li, copy);
        assertEquals("http://x", copy.getLink());
        copy.setData(new double[] {3});
        copy.updateAttribute("li_legend", "changed");
        assertArrayEquals(new double[] {1, 2}, li.getData(), 0);
        // Changing the copy's data and legend leaves the original's data and empty default legend
        // untouched.
        assertEquals("", li.getLegend());
        assertFalse(li.equals(copy));

        DataX dx = new DataX();
        dx.setData(new String[] {"a"});
        DataX dxCopy = (DataX) dx.makeCopy();
        // Writing into the copy's array leaves the original's value alone, so the data array is
        // not shared.
        dxCopy.getData()[0] = "b";
        assertEquals("a", dx.getData()[0]);

        RdlFootNotes note = new RdlFootNotes();
        note.setNotesData("text");
        assertEquals("text", ((RdlFootNotes) note.makeCopy()).getNotesData());
    }

    @Test
    public void childrenArrayIsACopy() {
        DataX dx = new DataX();
        Element[] children = dx.getChildren();
        // A new DataX starts with one child; the array taken before the removal keeps it, while
        // the count drops to 0.
        dx.removeChild(0);

        assertEquals(1, children.length);
        assertEquals(0, dx.getChildCount());
    }

    @Test
    public void dataIsWrittenOneElementPerValue() {
        DataX dx = new DataX();
        dx.setData(new String[] {"Q1, 2004", "Q2"});
        LineItem li = new LineItem();
        li.setData(new double[] {1.5, -9999.9999});

        assertTrue(dx.toXml(true, 0).toString().endsWith(">\n  <data>Q1, 2004</data>\n  <data>Q2</data>\n</data_x>\n"));
        // Each value gets its own element; 1.5 is written as is, and -9999.9999 is written as an
        // empty data_y.
        assertTrue(li.toXml(true, 0).toString().endsWith(">\n  <data_y>1.5</data_y>\n  <data_y></data_y>\n</line_item>\n"));
    }
}
