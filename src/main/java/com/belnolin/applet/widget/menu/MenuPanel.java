package com.belnolin.applet.widget.menu;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Menu bar inside the page: one label per menu, and a click on a label pops up that menu's items.
 * The popup holds copies made at click time, so the items stay in their menu, and a choice on a
 * copy is passed on to the listeners of the original item.
 */
public class MenuPanel extends Panel
{
  private PopupMenu popup;

  //----------------------------------------------------------------------------
  public MenuPanel()
  {
    super(new FlowLayout(FlowLayout.LEFT, 8, 2));
  }

  //----------------------------------------------------------------------------
  public void reset()
  {
    removeAll();
  }

  //----------------------------------------------------------------------------
  public void addMenu( final Menu menu )
  {
    // Needs no peer, so menus can be added before the panel is shown.
    final Label label = new Label(menu.getLabel());
    label.addMouseListener(new MouseAdapter() {
      public void mousePressed( MouseEvent e ) {
        showMenu(menu, label);
      }
    });
    add(label);
  }

  //----------------------------------------------------------------------------
  private void showMenu( Menu menu, Component origin )
  {
    if( popup != null ) {
      remove(popup);
    }
    popup = new PopupMenu();
    popup.setFont(getFont());
    copyItems(menu, popup);
    add(popup);
    popup.show(origin, 0, origin.getSize().height);
  }

  //----------------------------------------------------------------------------
  private void copyItems( Menu from, Menu to )
  {
    for( int i = 0; i < from.getItemCount(); ++i ) {
      MenuItem item = from.getItem(i);
      MenuItem copy;
      if( item instanceof Menu ) {
        copy = new Menu(item.getLabel());
        copyItems((Menu) item, (Menu) copy);
      }
      else if( item instanceof CheckboxMenuItem ) {
        copy = new CheckboxMenuItem(item.getLabel(), ((CheckboxMenuItem) item).getState());
        ((CheckboxMenuItem) copy).addItemListener(new Forwarder(item));
      }
      else if( "-".equals(item.getLabel()) ) {
        to.addSeparator();
        continue;
      }
      else {
        copy = new MenuItem(item.getLabel());
        copy.addActionListener(new Forwarder(item));
      }
      copy.setEnabled(item.isEnabled());
      to.add(copy);
    }
  }

  //----------------------------------------------------------------------------
  /**
   * Passes a choice on a copy to the original item as the event AWT would have sent it.
   */
  private static class Forwarder implements ActionListener, ItemListener
  {
    private MenuItem original;

    Forwarder( MenuItem original )
    {
      this.original = original;
    }

    public void actionPerformed( ActionEvent e )
    {
      original.dispatchEvent(new ActionEvent(original, ActionEvent.ACTION_PERFORMED,
                                             original.getActionCommand()));
    }

    public void itemStateChanged( ItemEvent e )
    {
      CheckboxMenuItem item = (CheckboxMenuItem) original;
      item.setState(e.getStateChange() == ItemEvent.SELECTED);
      item.dispatchEvent(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item.getLabel(),
                                       e.getStateChange()));
    }
  }
  //----------------------------------------------------------------------------
}
