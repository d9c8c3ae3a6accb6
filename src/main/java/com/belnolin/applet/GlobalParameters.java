package com.belnolin.applet;

import java.awt.Color;
import java.awt.Font;

/**
 * The default parameters for the various widgets. These parameters are read
 * from the parent applet.
 * 
 */
public class GlobalParameters {
    /**
     * Applet parameter names. View switches are read as the prefix, a dot and the view name, e.g.
     * "applet.enableView.Chart & Table".
     */
    private static final String APPLET_BG_COLOR = "applet.bgColor";
    private static final String APPLET_FONT = "applet.font";
    private static final String APPLET_FONT_SIZE = "applet.fontSize";
    private static final String APPLET_FONT_COLOR = "applet.fontColor";
    private static final String APPLET_SHOW_CHART_ONLY = "applet.showChartOnly";
    private static final String APPLET_SHOW_DATAVIEW_ONLY = "applet.showDataViewOnly";
    private static final String APPLET_REPORT_LOCATION = "applet.reportLocation";
    public static final String DECIMAL_PLACES = "applet.decimalsShown";
    private static final String APPLET_LAYOUT = "applet.layout";
    private static final String APPLET_ENABLE_VIEW_PREFIX = "applet.enableView";
    private static final String APPLET_STARTUP_MESSAGE = "applet.startupMessage";
    private static final String DEFAULT_STARTUP_MESSAGE = "Initializing...";
    private static final String APPLET_START_VIEW = "applet.startView";
    private static final String DEFAULT_START_VIEW = "Chart";// Chart or Table or
                                                                // Chart & Table
    private static final String APPLET_MENU = "applet.menu";
    private static final String APPLET_HELP = "applet.help";
    private static final String APPLET_HELP_URL = "applet.helpHTML";
    private static final String DEFAULT_HELP_URL = "appletHelp.html";
    /**
     * Public so other classes can use the same fallback for DECIMAL_PLACES.
     */
    public static final int DEFAULT_DECIMALS_SHOWN = 2;
    private static final String APPLET_SELECT_FILES = "applet.selectFiles";
    private static final String APPLET_ALLOW_MULTIPLE_ACTIVE = "applet.allowMultipleActive";
    // reference to parent applet
    private EnumAppletInterface parentApplet;
    // private data
    private Color appletBGColor;
    private String appletFontName;
    private int appletFontSize;
    private Color appletFontColor;
    private boolean showChartOnly;
    private boolean showDataViewOnly;
    private String reportLocation;
    private int decimalsShown;
    private String appletLayout;
    private String startView;
    private String startupMessage;
    private boolean showMenu;
    private boolean showHelp;
    private String helpURL;
    private int[] selectFiles; // the files to select as drivers on startup
    private boolean allowMultipleActive; // if multiple files driving selection,
                                            // i.e. if confirm compatible
    public static final int LABEL_INFLATION = 2; // make the labels bigger than
                                                    // normal

    public GlobalParameters(EnumAppletInterface parentApplet) {
        // Defaults are set first, then every setter is called again from setupParameters. The
        // values passed there as fallbacks decide what a missing parameter yields.
        this.parentApplet = parentApplet;
        setDefaultValues();
        setupParameters(parentApplet);
    }

    /**
     * Sets the BGColor for this applet (default: white).
     * 
     * @param color
     *            Color
     */
    public void setAppletBGColor(Color color) {
        this.appletBGColor = color;
    }

    /**
     * Gets the BGColor for this applet (default: white).
     * 
     * @return Color
     */
    public Color getAppletBGColor() {
        return this.appletBGColor;
    }

    /**
     * Sets the font of all smaller areas of applet (menu, chartbars, etc.)
     * (default: monospaced)
     * 
     * @param name
     *            String
     */
    public void setAppletFontName(String name) {
        try {
            // The font is built only as a check. Construction does not throw: a null or unknown
            // name gives the Dialog family, and then Monospaced is used. Any other name is kept.
            if(new Font(name, Font.PLAIN, 10).getFamily().equals("Dialog") && !"Dialog".equalsIgnoreCase(name)) // test
                throw new IllegalArgumentException(name);
            this.appletFontName = name;
        } catch(Exception e) {
            this.appletFontName = "Monospaced";
        }
    }

    /**
     * Gets the font of all smaller areas of applet (menu, chartbars, etc.)
     * (default: monospaced)
     * 
     * @return String
     */
    public String getAppletFontName() {
        return this.appletFontName;
    }

    /**
     * Sets the font size for all smaller areas of applet (menu, chartbars,
     * etc.) (default: 10)
     * 
     * @param size
     *            int
     */
    public void setAppletFontSize(int size) {
        this.appletFontSize = size;
    }

    /**
     * Gets the font size for all smaller areas of applet (menu, chartbars,
     * etc.) (default: 10)
     * 
     * @return int
     */
    public int getAppletFontSize() {
        return this.appletFontSize;
    }

    /**
     * Sets the font color for smaller areas of applet (for chartlabels, menu,
     * etc.) (default: black)
     * 
     * @param color
     *            Color
     */
    public void setAppletFontColor(Color color) {
        this.appletFontColor = color;
    }

    /**
     * Gets the font color for smaller areas of applet (for chartlabels, menu,
     * etc.) (default: black)
     * 
     * @return Color
     */
    public Color getAppletFontColor() {
        return this.appletFontColor;
    }

    /**
     * Sets applet not to include widgets other than the chart (default: false)
     * 
     * @param showChartOnly
     */
    public void setShowChartOnly(boolean showChartOnly) {
        this.showChartOnly = showChartOnly;
    }

    /**
     * Gets applet not to include widgets other than the chart (default: false)
     * 
     * @return boolean
     */
    public boolean getShowChartOnly() {
        return this.showChartOnly;
    }

    /**
     * Sets applet not to include widgets other than the DataView and menu
     * (default: false)
     * 
     * @param showDataViewOnly
     */
    public void setShowDataViewOnly(boolean showDataViewOnly) {
        this.showDataViewOnly = showDataViewOnly;
    }

    /**
     * Gets applet not to include widgets other than the DataView and menu
     * (default: false)
     * 
     * @return boolean
     */
    public boolean getShowDataViewOnly() {
        return this.showDataViewOnly;
    }

    /**
     * Sets the report location (default: menu, other would be existing tab in
     * dataView)
     * 
     * @param location
     */
    public void setReportLocation(String location) {
        this.reportLocation = location;
    }

    /**
     * Gets the report location (default: menu, other would be existing tab in
     * dataView)
     * 
     * @return String
     */
    public String getReportLocation() {
        return this.reportLocation;
    }

    /**
     * Sets the layout of the widgets in the MAIN area (default: left)
     * 
     * @param layout
     */
    public void setAppletLayout(String layout) {
        this.appletLayout = layout;
    }

    /**
     * Gets the layout of the widgets in the MAIN area (default: left)
     * 
     * @return String
     */
    public String getAppletLayout() {
        return this.appletLayout;
    }

    /**
     * Sets which view should be initially active (default: Chart)
     * 
     * @param startView
     */
    public void setStartView(String startView) {
        this.startView = startView;
    }

    /**
     * Gets which view should be initially active (default: Chart)
     * 
     * @return String
     */
    public String getStartView() {
        return this.startView;
    }

    /**
     * Sets the startup message shown in the chart during startup (default:
     * Initializing...)
     * 
     * @param msg
     */
    public void setStartupMessage(String msg) {
        this.startupMessage = msg;
    }

    /**
     * Gets the startup message shown in the chart during startup (default:
     * Initializing...)
     * 
     * @return String
     */
    public String getStartupMessage() {
        return this.startupMessage;
    }

    /**
     * Sets whether to allow the utility menu/dataView (default: true)
     * 
     * @param showMenu
     */
    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    /**
     * Gets whether to allow the utility menu/dataView (default: true)
     * 
     * @return boolean
     */
    public boolean getShowMenu() {
        return this.showMenu;
    }

    /**
     * Sets whether to allow 'algorithm help' in dataview (default: true)
     * 
     * @param showHelp
     */
    public void setShowHelp(boolean showHelp) {
        this.showHelp = showHelp;
    }

    /**
     * Gets whether to allow 'algorithm help' in dataview (default: true)
     * 
     * @return boolean
     */
    public boolean getShowHelp() {
        return this.showHelp;
    }

    /**
     * Sets the url for the html help file (default: appletHelp.html)
     * 
     * @param helpURL
     */
    public void setHelpURL(String helpURL) {
        this.helpURL = helpURL;
    }

    /**
     * Gets the url for the html help file (default: appletHelp.html)
     * 
     * @return String
     */
    public String getHelpURL() {
        return this.helpURL;
    }

    /**
     * Gets the number of decimals to show in output (default: 2)
     * 
     * @return int
     */
    public int getDecimalsShown() {
        return decimalsShown;
    }

    /**
     * Sets the number of decimals to show in output (default: 2)
     * 
     * @param decimalsShown
     */
    public void setDecimalsShown(int decimalsShown) {
        this.decimalsShown = decimalsShown;
    }

    /**
     * Returns the set of files to select on startup as drivers. (first=1,
     * second=2,...)
     * 
     * @return int[]
     */
    public int[] getSelectFiles() {
        // Values are 1-based file positions. The stored array itself is returned, so changes made
        // by a caller are seen here.
        return selectFiles;
    }

    /**
     * Sets the set of files to select on startup as drivers. (first=1,
     * second=2,...)
     * 
     * @param selectFiles
     */
    public void setSelectFiles(int[] selectFiles) {
        // Keeps the given array itself, not a copy.
        this.selectFiles = selectFiles;
    }

    /**
     * Gets the allowMultipleActive setting. True =
     * allow multiple files (tabs) to be active
     * 
     * @return boolean
     */
    public boolean getAllowMultipleActive() {
        return allowMultipleActive;
    }

    /**
     * Sets the allowMultipleActive setting. True =
     * allow multiple files (tabs) to be active
     * 
     * @param allowMultipleActive
     */
    public void setAllowMultipleActive(boolean allowMultipleActive) {
        this.allowMultipleActive = allowMultipleActive;
    }

    /**
     * Returns whether or not a view has been disabled for a particular view
     * (ex: applet.enableView.Chart = "false")
     * 
     * @param viewName
     * @return boolean true=viewingDisabled (cannot choose it)
     */
    public boolean isViewDisabled(String viewName) {
        // Read from the applet on every call, not cached. A view stays enabled unless its
        // parameter is false, e.g. applet.enableView.Table=false disables Table.
        if(parentApplet.retrieveParameter(APPLET_ENABLE_VIEW_PREFIX + "." + viewName, true))
            return false;
        else
            return true;
    }

    /**
     * Creates the font to use for labels (based on the appletFont with a size
     * bump of LABEL_INFLATION)
     * 
     * @return Font
     */
    public Font getLabelFont() {
        // Bold and larger by LABEL_INFLATION: a font size of 10 gives a 12-point label font.
        return new Font(this.getAppletFontName(), Font.BOLD, this.getAppletFontSize() + LABEL_INFLATION);
    }

    /**
     * Creates the font to use for misc. components (based on the appletFont
     * with appropriate size -- two less than the LabelFont)
     * 
     * @return Font
     */
    public Font getFont() {
        return new Font(this.getAppletFontName(), Font.PLAIN, this.getAppletFontSize());
    }

    /**
     * Reads in the parameters from the provided applet
     * 
     * @param applet
     *            applet from which to read
     */
    public void setupParameters(EnumAppletInterface applet) {
        setAppletBGColor(applet.retrieveParameter(APPLET_BG_COLOR, Color.white));
        setAppletFontName(applet.retrieveParameter(APPLET_FONT));
        // setAppletFontSize is always called here, so the 12 from setDefaultValues is replaced by
        // whatever retrieveParameter returns, whose fallback is 10.
        setAppletFontSize(applet.retrieveParameter(APPLET_FONT_SIZE, 10));
        setAppletFontColor(applet.retrieveParameter(APPLET_FONT_COLOR, Color.black));
        setShowChartOnly(applet.retrieveParameter(APPLET_SHOW_CHART_ONLY, false));
        setShowDataViewOnly(applet.retrieveParameter(APPLET_SHOW_DATAVIEW_ONLY, false));
        // FullFeaturedApplet uses this only in data-view-only mode; in full mode the reporter goes
        // in the menu.
        setReportLocation(applet.retrieveParameter(APPLET_REPORT_LOCATION, "menu"));
        // Only "bottom", in any case, changes the layout. Every other value, including this "left"
        // default, gives the stacked layout.
        setAppletLayout(applet.retrieveParameter(APPLET_LAYOUT, "left"));
        setStartView(applet.retrieveParameter(APPLET_START_VIEW, DEFAULT_START_VIEW));
        setStartupMessage(applet.retrieveParameter(APPLET_STARTUP_MESSAGE, DEFAULT_STARTUP_MESSAGE));
        setShowMenu(applet.retrieveParameter(APPLET_MENU, true));
        setShowHelp(applet.retrieveParameter(APPLET_HELP, true));
        setHelpURL(applet.retrieveParameter(APPLET_HELP_URL, DEFAULT_HELP_URL));
        // decimalsShown gets its only value here; setDefaultValues does not set it.
        setDecimalsShown(applet.retrieveParameter(DECIMAL_PLACES, DEFAULT_DECIMALS_SHOWN));
        // The fallback selects just the first file as driver, since values are 1-based.
        int[] defaultSelectFiles = { 1 };
        setSelectFiles(applet.retrieveParameter(APPLET_SELECT_FILES, defaultSelectFiles));
        // When true, the manager may keep several files active at once, subject to the
        // data-equality check in FullFeaturedApplet.run.
        setAllowMultipleActive(applet.retrieveParameter(APPLET_ALLOW_MULTIPLE_ACTIVE, true));
    }

    /**
     * Sets initial values for the internal objects in case nothing is read
     * in.
     */
    private void setDefaultValues() {
        // startupMessage and decimalsShown are not set here. They receive values only from
        // setupParameters.
        this.appletBGColor = Color.white;
        this.appletFontName = "Monospaced";
        this.appletFontSize = 12;
        this.appletFontColor = Color.black;
        this.showChartOnly = false;
        this.showDataViewOnly = false;
        this.reportLocation = "menu";
        this.appletLayout = "left";
        this.startView = DEFAULT_START_VIEW;
        this.helpURL = DEFAULT_HELP_URL;
        this.showHelp = true;
        this.showMenu = true;
        this.selectFiles = new int[] { 1 };
        this.allowMultipleActive = true;
    }
}
