/*
 * Defines what an applet offers to the widgets and RDL manager it builds: global parameters, menu
 * and options widgets, error factory, RDL manager, named card panels, and typed parameter lookups
 * that fall back to defaults. AbstractEnumApplet implements it and inherits the AWT and applet
 * methods declared here from Applet.
 */
package com.belnolin.applet;

import com.belnolin.applet.errorfactory.ErrorFactory;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.widget.menu.MenuWidget;
import com.belnolin.applet.widget.optionspanel.DefaultOptionsPanelWidget;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Panel;
import java.net.URL;

public interface EnumAppletInterface {

  public static final String HELP_LABEL_TEXT = " Select one or several with the Ctrl key";

  public static final String IDV_VERSION = "1.7.1";

  /**
   * These are card names for the applet's CardLayout: the wait panel is shown first, then the main
   * panel once the RDL manager is created, or the error panel if creating it fails.
   */
  public static final String MAIN_PANEL = "main panel";

  public static final String WAIT_PANEL = "wait panel";

  public static final String ERROR_PANEL = "error panel";

  public Applet getAppletObject();

  public URL getAppletURL();

  public GlobalParameters getGlobalParameters();

  public Dimension getSize();

  public RdlManagerInterface getRdlManager();

  public DefaultOptionsPanelWidget getDefaultOptionsPanelWidget();

  public DefaultOptionsPanelWidget getOptionsPanel();

  public MenuWidget getMenuWidget();

  public void setCursor(Cursor cursor);

  public void addPanel(Panel panel, String name);

  /**
   * Only a name already registered with addPanel changes the display; CardLayout ignores an
   * unknown name.
   */
  public void swapPanels(String panel);

  public Image getImage(URL imageURL);

  public ErrorFactory getErrorFactory();

  public URL getDocumentBase();

  public AppletContext getAppletContext();

  public void showStatus(String message);

  public String retrieveParameter(String key);

  public String retrieveParameter(String key, String defaultValue);

  public String retrieveParameter(String key, String defaultValue, String[] possibleValues);

  public boolean retrieveParameter(String key, boolean defaultValue);

  public Color[] retrieveParameter(String key, Color[] defaultValue);

  public int retrieveParameter(String key, int defaultValue);

  public Font retrieveParameter(String key, Font defaultValue);

  public Color retrieveParameter(String key, Color defaultValue);

  public int[] retrieveParameter(String key, int[] defaultValue);

  public String[] retrieveStrArrayParameter(String key, String[] defaultValue);

  /**
   * With honorQuotes true, commas inside double quotes do not split values, and a doubled quote
   * leaves one quote.
   */
  public String[] retrieveStrArrayParameter(String key, String[] defaultValue, boolean honorQuotes);

  public void setChartType(String s);

  public String getParameter(String key);
}
