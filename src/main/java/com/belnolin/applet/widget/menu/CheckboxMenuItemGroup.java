/*
 * Makes a set of checkbox menu items act as one exclusive choice. Each added item gets a listener
 * that runs on any state change of that item. The listener checks that item and clears every other
 * member, so choosing an item again leaves it checked.
 */
package com.belnolin.applet.widget.menu;

import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class CheckboxMenuItemGroup
{
  private Vector items;

  //----------------------------------------------------------------------------
  public CheckboxMenuItemGroup()
  {
    items = new Vector();
  }

  //----------------------------------------------------------------------------
  public boolean hasMenuItem(CheckboxMenuItem menuItem)
  {
    return items.contains(menuItem);
  }

  //----------------------------------------------------------------------------
  public void add( CheckboxMenuItem aItem )
  {
    items.addElement(aItem);
    // setState called from this listener does not fire new item events in AWT, so the loop cannot
    // set off itself again.
    aItem.addItemListener(
      new ItemListener() {
        public void itemStateChanged( ItemEvent e ) {
          CheckboxMenuItem item = (CheckboxMenuItem) e.getSource();
          for( int i = 0; i < items.size(); ++i ) {
            CheckboxMenuItem member = (CheckboxMenuItem) items.elementAt(i);
            if( member.equals(item) ) {
              member.setState(true);
            }
            else {
              member.setState(false);
            }
          }
        }
      }
    );
  }
  //----------------------------------------------------------------------------
}
