/*
 * Holds an ordered group of AWT menu items, the name of the menu they belong to and two
 * priorities. While a MenuWidget is registered through setWidget, adding or removing items makes
 * it rebuild. MenuWidget.addMenuItem registers itself and removeMenuItem clears it, so changes
 * made while the list is detached show only at the next layout. The menu priority places the named
 * menu among menus, and the layout priority places this group inside its menu.
 */
package com.belnolin.applet.widget.menu;

import java.awt.MenuItem;
import java.util.Vector;

public class MenuItemList
{
  /**
   * Orders this group within its menu; neighbouring groups with different values are split by a
   * separator.
   */
  private int layoutPriority;
  /**
   * Orders whole menus; MenuWidget keeps the highest value seen for each menu name.
   */
  private int menuPriority;
  private String menuName;
  private Vector items;
  /**
   * Owner to notify on add or remove; null while the list is not attached.
   */
  private MenuWidget widget;

  public static final int LOW       = 0;
  public static final int MEDIUM    = 25;
  public static final int HIGH      = 50;
  public static final int VERY_HIGH = 75;

  //----------------------------------------------------------------------------
  public MenuItemList()
  {
    // The no-name constructor leaves menuName null, so a name must be set before the list goes to
    // MenuWidget.addMenuItem, whose Hashtable lookup rejects a null key.
    layoutPriority = LOW;
    menuPriority = MEDIUM;
    items = new Vector();
  }

  //----------------------------------------------------------------------------
  public MenuItemList( String aMenuName )
  {
    layoutPriority = LOW;
    menuPriority = MEDIUM;
    items = new Vector();
    menuName = aMenuName;
  }

  //----------------------------------------------------------------------------
  public MenuItem getItemAt( int anIndex )
  {
    // Unlike get, which lets the Vector throw on a bad index, this reports it as
    // IllegalArgumentException; with three items, index 3 or -1 fails.
    if( (anIndex >= items.size()) || (anIndex < 0) ) {
      throw new IllegalArgumentException("Menu item index "+anIndex+" out of range.");
    }

    return (MenuItem) items.elementAt(anIndex);
  }

  //----------------------------------------------------------------------------
  public int getItemCount()
  {
    return items.size();
  }
  
  //----------------------------------------------------------------------------
  public MenuItem[] getMenuItems()
  {
    // Returns a new array sized to the current count, so later adds or removes do not change it.
    MenuItem[] menuItems = new MenuItem[getItemCount()];
    items.copyInto(menuItems);

    return menuItems;
  }

  //----------------------------------------------------------------------------
  public boolean hasMenuItem(MenuItem aMenuItem)
  {
    return items.contains(aMenuItem);
  }

  //----------------------------------------------------------------------------
  public String getMenuName()
  {
    return menuName;
  }

  //----------------------------------------------------------------------------
  public boolean hasMenuName()
  {
    if( menuName == null ) {
      return false;
    }

    return true;
  }

  //----------------------------------------------------------------------------
  public void setMenuName( String aMenuName )
  {
    menuName = aMenuName;
  }

  //----------------------------------------------------------------------------
  public void setLayoutPriority( int aPriority )
  {
    layoutPriority = aPriority;
  }

  //----------------------------------------------------------------------------
  public int getLayoutPriority()
  {
    return layoutPriority;
  }

  //----------------------------------------------------------------------------
  public void setMenuPriority( int aPriority )
  {
    menuPriority = aPriority;
  }

  //----------------------------------------------------------------------------
  public int getMenuPriority()
  {
    return menuPriority;
  }

  //----------------------------------------------------------------------------
  public void setEnabled( boolean anEnabledFlag )
  {
    // Only the items' enabled state changes; the widget is not told, since the menu structure
    // stays the same.
    for( int i = 0; i < items.size(); ++i ) {
      ((MenuItem) items.elementAt(i)).setEnabled(anEnabledFlag);
    }
  }

  //----------------------------------------------------------------------------
  public MenuItem add( MenuItem aComponent )
  {
    items.addElement(aComponent);

    if( widget != null ) {
      // Rebuilds every menu of the widget, not just the one this list belongs to.
      widget.menuItemChanged(this);
    }

    return aComponent;
  }

  //----------------------------------------------------------------------------
  public void removeAllItems()
  {
    items.removeAllElements();

    if( widget != null ) {
      widget.menuItemChanged(this);
    }
  }

  //----------------------------------------------------------------------------
  public void removeMenuItem( MenuItem aMenuItem )
  {
    items.removeElement(aMenuItem);

    if( widget != null ) {
      widget.menuItemChanged(this);
    }
  }

  //----------------------------------------------------------------------------
  public int size()
  {
    return items.size();
  }

  //----------------------------------------------------------------------------
  public MenuItem get( int anIndex )
  {
    return (MenuItem) items.elementAt(anIndex);
  }

  //----------------------------------------------------------------------------
  public void copyInto( Object anArray[] )
  {
    // The array must hold at least size() elements of a type that can store a MenuItem, or the
    // Vector throws.
    items.copyInto(anArray);
  }

  //----------------------------------------------------------------------------
  public void setWidget( MenuWidget aWidget )
  {
    widget = aWidget;
  }

  //----------------------------------------------------------------------------
  public void clearWidget()
  {
    widget = null;
  }
}
