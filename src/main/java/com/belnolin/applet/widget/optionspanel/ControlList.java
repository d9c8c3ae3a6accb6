/*
 * Holds an ordered set of AWT components that form one group on the options panel. It also keeps
 * an optional group name, an optional title label, a stacking style and a layout priority. Unlike
 * MenuItemList, it notifies nobody when its contents change.
 */
package com.belnolin.applet.widget.optionspanel;

import java.awt.Component;
import java.awt.Font;
import java.awt.Label;
import java.util.Vector;

public class ControlList
{
  private int layoutPriority;
  private String groupName;
  private Vector controls;
  private Label titleLabel;
  /**
   * Meant to be STACK_VERTICALLY or STACK_HORIZONTALLY; the constructor does not check the value.
   */
  private int controlStyle;
  private boolean prefersBeingStacked = false;

  public static final int STACK_VERTICALLY    = 0;
  public static final int STACK_HORIZONTALLY  = 1;

  /**
   * Layout priorities here step by 5, unlike the steps of 25 in MenuItemList.
   */
  public static final int LOW       = 0;
  public static final int MEDIUM    = 5;
  public static final int HIGH      = 10;
  public static final int VERY_HIGH = 15;

  //----------------------------------------------------------------------------
  public ControlList()
  {
    // The no-argument form stacks horizontally.
    this(STACK_HORIZONTALLY);
  }

  //----------------------------------------------------------------------------
  public ControlList( int aControlStyle )
  {
    layoutPriority = LOW;
    controls = new Vector();
    controlStyle = aControlStyle;
  }

  //----------------------------------------------------------------------------
  public int getControlStyle()
  {
    return controlStyle;
  }

  //----------------------------------------------------------------------------
  public int getControlCount()
  {
    return controls.size();
  }
  
  //----------------------------------------------------------------------------
  public Component getControlAt( int anIndex )
  {
    // An out-of-range index throws from the Vector; there is no check of its own.
    return (Component) controls.elementAt(anIndex);
  }

  //----------------------------------------------------------------------------
  public void setTitleFont( Font aFont )
  {
    // Without a title label this does nothing, so setTitleLabel must be called first.
    if( titleLabel == null ) {
      return;
    }

    titleLabel.setFont(aFont);
  }

  //----------------------------------------------------------------------------
  public boolean hasTitleLabel()
  {
    if( titleLabel == null ) {
      return false;
    }

    return true;
  }

  //----------------------------------------------------------------------------
  public void setTitleLabel( String aTitleLabel )
  {
    // A colon is appended, so "Size" shows as "Size:". Each call makes a new Label, dropping any
    // font set earlier through setTitleFont.
    this.titleLabel = new Label(aTitleLabel+":");
  }

  //----------------------------------------------------------------------------
  public Label getTitleLabel()
  {
    return titleLabel;
  }

  //----------------------------------------------------------------------------
  public boolean hasControl(Component aControl)
  {
    return controls.contains(aControl);
  }

  //----------------------------------------------------------------------------
  public boolean getPrefersBeingStacked()
  {
    return prefersBeingStacked;
  }

  //----------------------------------------------------------------------------
  public void setPrefersBeingStacked( boolean aFlag )
  {
    prefersBeingStacked = aFlag;
  }

  //----------------------------------------------------------------------------
  public String getGroupName()
  {
    return groupName;
  }

  //----------------------------------------------------------------------------
  public boolean hasGroupName()
  {
    if( groupName == null ) {
      return false;
    }

    return true;
  }

  //----------------------------------------------------------------------------
  public void setGroupName( String aGroupName )
  {
    groupName = aGroupName;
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
  public Component add( Component aComponent )
  {
    // Returns its argument, so a control can be created, added and kept in one expression.
    controls.addElement(aComponent);

    return aComponent;
  }

  //----------------------------------------------------------------------------
  public void removeAllControls()
  {
    // Only the controls are cleared; title, group name, style and priority stay.
    controls.removeAllElements();
  }

  //----------------------------------------------------------------------------
  public int size()
  {
    return controls.size();
  }

  //----------------------------------------------------------------------------
  public Component get( int anIndex )
  {
    return (Component) controls.elementAt(anIndex);
  }

  //----------------------------------------------------------------------------
  public void copyInto( Object anArray[] )
  {
    // The array must hold at least size() elements of a type that can store a Component, or the
    // Vector throws.
    controls.copyInto(anArray);
  }
}
