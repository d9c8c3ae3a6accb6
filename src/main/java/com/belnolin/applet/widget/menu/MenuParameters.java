/*
 * Reads the menu's background colour, font name, font size and font colour once, at construction,
 * from applet parameters, and hands them out through getters. Each value falls back to a setting
 * held elsewhere in the applet. The background falls back to the options panel's control
 * background colour. The font name, size and colour fall back to the applet's global values.
 */
package com.belnolin.applet.widget.menu;

import com.belnolin.applet.EnumAppletInterface;

import java.awt.Color;

public class MenuParameters 
{
  /**
   * Parameter keys looked up through the applet's retrieveParameter.
   */
  private static final String MENU_BG_COLOR         = "menu.bgColor";
  private static final String MENU_FONT             = "menu.font";
  private static final String MENU_FONT_SIZE        = "menu.fontSize";
  private static final String MENU_FONT_COLOR       = "menu.fontColor";

  /**
   * Fixed after the constructor; there are no setters, so a change needs a new instance.
   */
  private Color menuBgColor;
  private String menuFont;
  private int menuFontSize;
  private Color menuFontColor;

  private static final Color DEFAULT_MENU_BG_COLOR          = Color.white;
  private static final String DEFAULT_MENU_LABEL_FONT       = "SansSerif";
  private static final String DEFAULT_MENU_LABEL_FONT_SIZE  = "11";
  private static final Color DEFAULT_MENU_LABEL_FONT_COLOR  = Color.black;
  //----------------------------------------------------------------------------
  public MenuParameters( EnumAppletInterface theApplet ) 
  {
    collectParameters(theApplet);
  }

  //----------------------------------------------------------------------------
  public Color getMenuBgColor()
  {
    return menuBgColor;
  }

  //----------------------------------------------------------------------------
  public String getMenuFont()
  {
    return menuFont;
  }

  //----------------------------------------------------------------------------
  public int getMenuFontSize()
  {
    return menuFontSize;
  }

  //----------------------------------------------------------------------------
  public Color getMenuFontColor()
  {
    return menuFontColor;
  }

  //----------------------------------------------------------------------------
  private void collectParameters( EnumAppletInterface theApplet )
  {
    // The options panel and the global parameters must already exist when this runs. Their values
    // are read here as defaults even when the menu parameter itself is set, because arguments are
    // evaluated first.
    menuBgColor    = theApplet.retrieveParameter(MENU_BG_COLOR, theApplet.getOptionsPanel().getParameters().getControlBgColor());
    menuFont       = theApplet.retrieveParameter(MENU_FONT, theApplet.getGlobalParameters().getAppletFontName());
    menuFontSize   = theApplet.retrieveParameter(MENU_FONT_SIZE, theApplet.getGlobalParameters().getAppletFontSize());
    menuFontColor  = theApplet.retrieveParameter(MENU_FONT_COLOR, theApplet.getGlobalParameters().getAppletFontColor());
  }
  //----------------------------------------------------------------------------
}
