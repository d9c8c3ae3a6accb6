package com.belnolin.kborder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Panel that one child fills, inside a border line of the given thickness and colour and a gap of
 * the given border insets. The preferred size is the child's plus both.
 */
public class KBorderPanel extends Panel
{
  private int borderInsets = 0;
  private int thickness = 1;
  private boolean showBorder = true;
  private Color borderColor = Color.black;

  //----------------------------------------------------------------------------
  public KBorderPanel()
  {
    // BorderLayout puts a child added without a constraint in the centre, so it fills the panel.
    super(new BorderLayout());
  }

  //----------------------------------------------------------------------------
  public void setBorderInsets( int anInset )
  {
    borderInsets = anInset;
  }

  //----------------------------------------------------------------------------
  public void setShowBorder( boolean aShowFlag )
  {
    showBorder = aShowFlag;
  }

  //----------------------------------------------------------------------------
  public void setThickness( int aThickness )
  {
    thickness = aThickness;
  }

  //----------------------------------------------------------------------------
  public void setBorderColor( Color aColor )
  {
    borderColor = aColor;
  }

  //----------------------------------------------------------------------------
  public Insets getInsets()
  {
    // A hidden border takes no room.
    int inset = borderInsets + (showBorder ? thickness : 0);
    return new Insets(inset, inset, inset, inset);
  }

  //----------------------------------------------------------------------------
  public void paint( Graphics g )
  {
    if( showBorder ) {
      Dimension d = getSize();
      g.setColor(borderColor);
      for( int i = 0; i < thickness; ++i ) {
        g.drawRect(i, i, d.width - 1 - 2 * i, d.height - 1 - 2 * i);
      }
    }
    super.paint(g);
  }
  //----------------------------------------------------------------------------
}
