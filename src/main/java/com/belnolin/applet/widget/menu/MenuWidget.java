/*
 * Collects MenuItemList groups under menu names and rebuilds a MenuPanel of AWT menus from them
 * after every change. Two Hashtables share the same keys. menuItems maps each menu name to a
 * Vector of its groups, kept sorted by layout priority. menuPriorities maps each name to the
 * highest menu priority seen for it. Adding or removing a group, or a change reported through
 * menuItemChanged, calls layoutPanel. layoutPanel orders the menus by priority and refills each,
 * with separators between priority levels.
 */
package com.belnolin.applet.widget.menu;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.widget.AbstractWidget;

import java.awt.Font;
import java.awt.Menu;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MenuWidget extends AbstractWidget
{
  /** Construct the MenuWidget
      Constructs the MenuWidget and sets up its menu panel
  */
  //----------------------------------------------------------------------------
  public MenuWidget( EnumAppletInterface theApplet )
  {
    // menuPanel already exists here, because field initializers run before the constructor body,
    // so setupDisplayComponent can style it.
    menuParams    = new MenuParameters(theApplet);
    this.theApplet = theApplet;
    menuItems     = new Hashtable();
    menuPriorities = new Hashtable();
    setupDisplayComponent();
  }
  //----------------------------------------------------------------------------
  private MenuPanel   menuPanel  = new MenuPanel();
  private EnumAppletInterface  theApplet;
  private Hashtable menuItems;
  private Hashtable menuPriorities;
  private MenuParameters menuParams;

  private Menu dummyMenu;
  private Menu anotherMenu;

  //----------------------------------------------------------------------------
  public void addMenuItem( MenuItemList aMenuItemList )
  {
    String menuName = aMenuItemList.getMenuName();
    // A null menu name makes Hashtable.get throw NullPointerException, so each list must be named
    // first.
    if( menuItems.get(menuName) == null ) {
      menuItems.put(menuName, new Vector());
    }

    if( menuPriorities.get(menuName) == null ) {
      menuPriorities.put(menuName, new Integer(aMenuItemList.getMenuPriority()));
    }
    else {
      // The stored priority only rises: adding lists of priority 25 then 50 to one menu leaves 50,
      // and removing a list never lowers it.
      if( aMenuItemList.getMenuPriority() > ((Integer) menuPriorities.get(menuName)).intValue()) {
        menuPriorities.put(menuName, new Integer(aMenuItemList.getMenuPriority()));
      }
    }

    Vector menuItemList = (Vector) menuItems.get(menuName);
    // put the menu item list in the appropriate spot
    int size = menuItemList.size();
    boolean added = false;
    for( int i = 0; (i < size) && !added; ++i ) {
      MenuItemList current = (MenuItemList) menuItemList.elementAt(i);
      // Strictly greater means a list goes after existing ones of equal priority; adding 25 to
      // [50, 25, 0] gives [50, 25, 25, 0].
      if( aMenuItemList.getLayoutPriority() > current.getLayoutPriority() ) {
        menuItemList.insertElementAt(aMenuItemList, i);
        added = true;
      }
    }

    if( !added ) {
      menuItemList.addElement(aMenuItemList);
    }

    aMenuItemList.setWidget(this);
    layoutPanel();
  }

  //----------------------------------------------------------------------------
  public boolean hasMenuItem(MenuItemList aMenuItemList)
  {
    String menuName;
    for( Enumeration e = menuItems.keys(); e.hasMoreElements(); ) {
      menuName = (String) e.nextElement();
      if( ((Vector) menuItems.get(menuName)).contains(aMenuItemList) ) {
        return true;
      }
    }

    return false;
  }

  //----------------------------------------------------------------------------
  public void removeMenuItem( MenuItemList aMenuItemList )
  {
    // The list is looked up under its current name, so a list renamed after adding is not found
    // here.
    if( menuItems.get(aMenuItemList.getMenuName()) == null ) {
      return;
    }

    Vector menuItemList = (Vector) menuItems.get(aMenuItemList.getMenuName());
    int size = menuItemList.size();
    for( int i = 0; i < size; ++i ) {
      MenuItemList current = (MenuItemList) menuItemList.elementAt(i);
      if( current.equals(aMenuItemList) ) {
        // Stepping i back and shrinking size keeps the loop on the element that moved into the
        // freed slot, so every equal entry is removed.
        menuItemList.removeElementAt(i--);
        --size;
      }
    }

    aMenuItemList.clearWidget();
    layoutPanel();
  }

  //----------------------------------------------------------------------------
  public void menuItemChanged( MenuItemList aMenuItemList )
  {
    layoutPanel();
  }

  //----------------------------------------------------------------------------
  public MenuPanel getMenuPanel()
  {
    return menuPanel;
  }

  //----------------------------------------------------------------------------
  private void layoutPanel()
  {
    menuPanel.reset();

    Vector sortedMenuNames = new Vector();
    // sort out the menu names
    for( Enumeration e = menuItems.keys(); e.hasMoreElements(); ) {
      String current = (String) e.nextElement();
      int menuPriority = ((Integer) menuPriorities.get(current)).intValue();
      boolean added = false;

      int size = sortedMenuNames.size();
      for( int i = 0; (i < size) && !added; ++i ) {
        String compare = (String) sortedMenuNames.elementAt(i);
        // Sorts menu names by descending priority; names of equal priority keep the order in which
        // the Hashtable enumerates them, which is not defined.
        if( menuPriority > ((Integer) menuPriorities.get(compare)).intValue() ) {
          sortedMenuNames.insertElementAt(current, i);
          added = true;
        }
      }

      if( !added ) {
        sortedMenuNames.addElement(current);
      }
    }

    // now get the menu items for each menu
    for( Enumeration e = sortedMenuNames.elements(); e.hasMoreElements(); ) {
      String menuName = (String) e.nextElement();
      Vector menuItemList = (Vector) menuItems.get(menuName);
      // Names whose groups were all removed keep their keys and their place in the order, but get
      // no menu.
      if( menuItemList.size() > 0 ) {
        Menu menu = new Menu(menuName);
        MenuItemList previous = (MenuItemList) menuItemList.elementAt(0);
        MenuItemList current;
        for( int i = 0; i < menuItemList.size(); ++i ) {
          current = (MenuItemList) menuItemList.elementAt(i);
          // A separator goes in each time the layout priority changes between neighbouring groups;
          // groups of 50, 50 and 0 give two blocks split by one separator.
          if( previous.getLayoutPriority() != current.getLayoutPriority() ) {
            menu.addSeparator();
          }

          // now add the menu items to the menu
          for( int j = 0; j < current.getItemCount(); ++j ) {
            // AWT's Menu.add takes an item out of any menu it was in, so each rebuild moves the
            // items from the old menus into these new ones.
            menu.add(current.getItemAt(j));
          }

          previous = current;
        }

        menuPanel.addMenu(menu);
      }
    }

    // The panel is only revalidated once it has been placed in a container.
    if( menuPanel.getParent() != null ) {
      menuPanel.invalidate();
      menuPanel.getParent().validate();
    }
  }

  //----------------------------------------------------------------------------
  private void setupDisplayComponent()
  {
    menuPanel.setBackground(menuParams.getMenuBgColor());
    menuPanel.setForeground(menuParams.getMenuFontColor());
    menuPanel.setFont(new Font(menuParams.getMenuFont(), Font.PLAIN, menuParams.getMenuFontSize()));
  }
  //----------------------------------------------------------------------------
}
