/*
 * Sends a released down-arrow key to an empty KList and checks that nothing becomes selected while
 * exactly one item event fires, carrying -1.
 */
package com.belnolin.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.*;

/** The arrow keys on the list. */
public class KListTest {

    @Test
    public void downArrowOnAnEmptyListSelectsNothing() {
        KList list = new KList();
        final Vector items = new Vector();
        list.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                items.addElement(e.getItem());
            }
        });
        // keyReleased is called directly, so no focus, peer or event queue is needed.
        list.keyReleased(new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        assertEquals(0, list.getSelectedIndexes().length);
        assertEquals("[-1]", items.toString());
    }
}
