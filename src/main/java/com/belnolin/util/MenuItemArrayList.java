/*
 * Wraps a list of MenuItems, casting each element back to MenuItem on get and copying every item
 * into a MenuItem array sized to the list on toArray.
 */
package com.belnolin.util;

import java.awt.MenuItem;

public class MenuItemArrayList {
        ArrayList list = new ArrayList();

        public MenuItem get(int i) {
                return (MenuItem) list.elementAt(i);
        }

        public void add(MenuItem item) {
                list.addElement(item);
        }

        public MenuItem[] toArray() {
                MenuItem array[] = new MenuItem[list.size()];
                list.copyInto(array);
                return array;
        }
}
