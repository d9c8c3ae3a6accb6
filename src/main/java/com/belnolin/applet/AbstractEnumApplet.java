package com.belnolin.applet;

import com.belnolin.applet.errorfactory.ErrorFactory;
import com.belnolin.applet.rdl.DefaultRdlManager;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.event.BadRDLException;
import com.belnolin.applet.widget.ViewTransformer;
import com.belnolin.applet.widget.menu.MenuItemList;
import com.belnolin.applet.widget.menu.MenuWidget;
import com.belnolin.applet.widget.optionspanel.DefaultOptionsPanelWidget;
import com.belnolin.util.Util;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base applet that builds the card-layout shell of wait, main and error panels, creates the RDL
 * manager, and reads typed applet parameters with fallbacks.
 */
public abstract class AbstractEnumApplet extends Applet implements EnumAppletInterface {

    // Applet variables
    protected URL appletURL;
    private Panel rootPanel;
    private GlobalParameters globalParameters;
    private DefaultOptionsPanelWidget defaultOptionsPanelWidget;
    private MenuWidget menuWidget;
    private ViewTransformer viewTransformer;
    private RdlManagerInterface rdlManager;
    private ErrorFactory factory;
    /**
     * When true, retrieveParameter(key) returns "" instead of reading the page, so the defaulting
     * overloads see "" rather than null and fall back only where "" fails to parse; the int[]
     * overload then yields an empty array.
     */
    private boolean testing = false;
    private String currentPanel;

    private CardLayout cardLayout;
    private Hashtable panels;
    private Panel mainPanel;
    private Panel waitPanel;
    private Label waitLabel;

    // Useful Constants
    public static final String RDL_URL = "url";

    protected static final String LI_SELECT_PREFIX = "selectLineItems";

    /**
     * Passed to DefaultRdlManager in createRdlManager; stays 0 unless setMaxRDLFiles runs before
     * init().
     */
    private int maxRDLFiles;

    /**
     * Raised by stop() and destroy(); nothing in this class clears it.
     */
    protected boolean shouldStop = false;

    /**
     * Constructor
     */
    public AbstractEnumApplet() {
	this.factory = new ErrorFactory();
    }

    public Applet getAppletObject() {
	return this;
    }

    public URL getAppletURL() {
	return this.appletURL;
    }

    public GlobalParameters getGlobalParameters() {
	return globalParameters;
    }

    public DefaultOptionsPanelWidget getDefaultOptionsPanelWidget() {
	return this.defaultOptionsPanelWidget;
    }

    public DefaultOptionsPanelWidget getOptionsPanel() {
	return this.defaultOptionsPanelWidget;
    }

    public MenuWidget getMenuWidget() {
	return this.menuWidget;
    }

    public ErrorFactory getErrorFactory() {
	return this.factory;
    }

    public RdlManagerInterface getRdlManager() {
	return rdlManager;
    }

    public void setRdlManager(RdlManagerInterface rmi) {
	rdlManager = rmi;
    }

    public Panel getMainPanel() {
	return mainPanel;
    }

    /**
     * Each selection helper does nothing while rdlManager is null, which is the case after a
     * failed startup.
     */
    public void runFormula(String name) {
	if (rdlManager != null) {
	    String[] value = new String[] { name };
	    rdlManager.selectFormulas(value);
	}
    }

    public void runFormulaByID(int index) {
	if (rdlManager != null) {
	    int[] value = new int[] { index };
	    rdlManager.selectFormulas(value);
	}
    }

    public void selectLineItem(String name) {
	if (rdlManager != null) {
	    String[] names = new String[] { name };
	    rdlManager.selectLineItems(RdlManagerInterface.SOURCE_MODEL, names);
	}
    }

    /**
     * rdlIndex is 1-based and shifted to 0-based, while lineitem is passed unchanged; (1, 4) asks
     * for line item 4 of model 0.
     */
    public void selectLineItemByID(int rdlIndex, int lineitem) {
	if (rdlManager != null) {
	    rdlManager.selectLineItem(rdlIndex - 1, RdlManagerInterface.SOURCE_MODEL, lineitem);
	}
    }

    public void clearLineItems() {
	if (rdlManager != null) {
	    rdlManager.clearSelectedLineItems(RdlManagerInterface.SOURCE_MODEL);
	}
    }

    public void selectColumn(int index) {
	if (rdlManager != null) {
	    int[] value = new int[] { index };
	    rdlManager.selectColumns(RdlManagerInterface.SOURCE_MODEL, value);
	}
    }

    public void runTransformation(String name) {
	if (rdlManager != null)
	    rdlManager.selectTransformationByParameter(name);
    }

    /**
     * index is 1-based: the pre-decrement makes selectFile(1) look up model 0, and both lookups
     * use the decremented value. A null name or an ArrayIndexOutOfBoundsException leaves the
     * active models unchanged.
     */
    public void selectFile(int index) {
	try {
	    if (rdlManager != null) {
		String name = rdlManager.getModelNameAt(--index);
		if (name != null)
		    rdlManager.addActiveModel(rdlManager.getModelNameAt(index));
	    }
	} catch (ArrayIndexOutOfBoundsException e) {
	    // An out-of-range index is ignored.
	}
    }

    /**
     * Same 1-based index rule as selectFile; deselectFile(1) removes model 0.
     */
    public void deselectFile(int index) {
	try {	    
	if (rdlManager != null) {
	    String name = rdlManager.getModelNameAt(--index);
	    if (name != null)
		rdlManager.removeActiveModel(rdlManager.getModelNameAt(index));
	}
	} catch (ArrayIndexOutOfBoundsException e) {
	    // An out-of-range index is ignored.
	}
    }

    /**
     * Overrides Applet.stop().
     */
    public void stop() {
	shouldStop = true;
    }

    /**
     * Overrides Applet.destroy().
     */
    public void destroy() {
	shouldStop = true;
    }

    /**
     * Calls the Applet initialization methods.
     */
    public void init() {
	// minimalInit must run first: a failure in doInit calls postErrorOnStartup, which needs the
	// cardLayout and options widget built there.
	minimalInit();
	doInit();
    }

    /**
     * Initialize this instance of the applet: retrieve the RDL and, if that succeeds, show the main panel.
     */
    public void doInit() {
	// On failure createRdlManager has already shown the error panel; mainPanel then stays null.
	rdlManager = createRdlManager();

	if (rdlManager != null) {
	    mainPanel = new Panel();
	    addPanel(mainPanel, MAIN_PANEL);

	    cardLayout.show(this, MAIN_PANEL);
	}
    }

    /**
     * Sets up the global parameters, the card layout, the menu and the wait panel, and shows the wait panel. This method must
     * be called before any other methods that extend this class are called.
     */
    protected void minimalInit() {
	// Built first because the colors, fonts and flags below all come from it.
	globalParameters = new GlobalParameters(this);

	setBackground(globalParameters.getAppletBGColor());
	setFont(new Font(globalParameters.getAppletFontName(), Font.PLAIN, globalParameters.getAppletFontSize()));
	setForeground(globalParameters.getAppletFontColor());

	cardLayout = new CardLayout();
	setLayout(cardLayout);

	// Built before waitPanel, whose background comes from its parameters, and before any error
	// panel, which it wraps.
	defaultOptionsPanelWidget = new DefaultOptionsPanelWidget(this);
	waitPanel = new Panel(new BorderLayout());
	waitPanel.setBackground(defaultOptionsPanelWidget.getParameters().getControlBgColor());

	menuWidget = new MenuWidget(this);
	// The help item goes into menuWidget even when showMenu is off and the menu panel is never
	// placed.
	if (globalParameters.getShowHelp())
	    menuWidget.addMenuItem(setupHelpMenu());
	if (globalParameters.getShowMenu())
	    waitPanel.add(defaultOptionsPanelWidget.wrapComponent(menuWidget.getMenuPanel(),
		    0), "North");
	
	waitLabel = new Label(globalParameters.getStartupMessage(), Label.CENTER);
	// Four points larger than the applet font, so 12 becomes 16.
	waitLabel.setFont(new Font(globalParameters.getAppletFontName(), Font.PLAIN, globalParameters.getAppletFontSize() + 4));
	waitPanel.add(defaultOptionsPanelWidget.wrapComponent(waitLabel, 0), "Center");

	// The wait panel is the first card and stays visible until doInit or an error shows another.
	addPanel(waitPanel, WAIT_PANEL);
	cardLayout.show(this, WAIT_PANEL);
    }

    /**
     * Valid only after minimalInit(); waitLabel is null before.
     */
    public void setWaitMessage(String message) {
	waitLabel.setText(message);
    }

    /**
     * Gets the value for this parameter if this Applet is being served on the Web. If the enumer8 is being tested in a non-Web
     * environment (such as run as a standalone application), we can't retrieve the parameter, and we return a default value,
     * which is an empty String.
     * 
     * @param key
     *                The key of the parameter we want to retrieve
     */
    public String retrieveParameter(String key) {
	if (testing) {
	    return ("");
	} else {
	    return this.getParameter(key);
	}
    }

    public void printVersion() {
	System.out.println("====================================");
	System.out.println("enumerate IDV - Version " + IDV_VERSION);
	System.out.println("====================================\n");
    }

    /**
     * Shortcut method for retrieving a String parameter if there is a default value associated with it.
     * 
     * @param key
     *                The key of the parameter we want to retrieve
     * @param defaultValue
     *                The default value for the parameter, in case it can't be retrieved
     */
    public String retrieveParameter(String key, String defaultValue) {
	// Only null is replaced; an empty parameter value comes back as "".
	String s = retrieveParameter(key);
	if (s == null)
	    s = defaultValue;
	return (s);
    }

    /**
     * A specialized shortcut method for retrieving a String parameter from a finite list of possible values (for instance, a
     * parameter might be specified as "OFF", "COLOR", or "BLACK&WHITE". Since it is string but has a finite number of possible
     * values, we retrieve the parameter and compare it to our original list of strings, returning the most appropriate one since
     * this is case-insensitive.
     * 
     * @param key
     *                The key of the parameter we want to retrieve
     * @param defaultValue
     *                The default value for the parameter, in case it can't be retrieved
     */
    public String retrieveParameter(String key, String defaultValue, String[] possibleValues) {
	// Matching ignores case but returns the list's own spelling: "color" against {"OFF", "COLOR"}
	// yields "COLOR". The first match wins, and no match yields defaultValue. defaultValue must be
	// non-null when the parameter may be absent, since candidate is lowercased.
	String candidate = retrieveParameter(key, defaultValue);
	int length = possibleValues.length;

	for (int i = 0; i < length; i++) {
	    if (candidate.toLowerCase().equals(possibleValues[i].toLowerCase()))
		return (possibleValues[i]);
	}

	return (defaultValue);
    }

    /**
     * 
     * @param key
     *                The key of the parameter we want to retrieve
     * @param defaultValue
     *                The default value for the parameter, in case it can't be retrieved
     */
    public boolean retrieveParameter(String key, boolean defaultValue) {
	// Accepts "true" or "false" in any case; other text such as "yes" yields defaultValue.
	String s = retrieveParameter(key, String.valueOf(defaultValue)).toLowerCase();
	if (s.equals("true"))
	    return (true);
	else if (s.equals("false"))
	    return (false);
	else
	    return (defaultValue);
    }

    /**
     * 
     * @param key
     *                The key of the parameter we want to retrieve
     * @param defaultValue
     *                The default Color value for the parameter, in case it can't be retrieved
     */
    public Color retrieveParameter(String key, Color defaultValue) {
	// The default travels as the decimal getRGB() value, which Color.decode reads back;
	// Color.white gives "-1", decoded to 255,255,255. Alpha is not kept. Page values may use
	// decimal, "0x" or "#" forms.
	String s = retrieveParameter(key, String.valueOf(defaultValue.getRGB()));
	try {
	    return (Color.decode(s));
	} catch (NumberFormatException nfe) {
	    return (defaultValue);
	}
    }

    /**
     * 
     * @param key
     *                The key of the parameter we want to retrieve
     * @param defaultValue
     *                The default Color array value for the parameter, in case it can't be retrieved
     */
    public Color[] retrieveParameter(String key, Color[] defaultValue) {
	// Checks null directly so an absent parameter returns defaultValue. Tokens are trimmed; one
	// bad token discards the whole list, so "#FF0000, blue" returns defaultValue.
	String s = retrieveParameter(key);

	if (s == null)
	    return defaultValue;

	Vector v = new Vector();
	StringTokenizer st = new StringTokenizer(s, ",");

	try {
	    while (st.hasMoreTokens()) {
		String word = st.nextToken();
		Color color = Color.decode(word.trim());
		v.addElement(color);
	    }
	} catch (Exception e) {
	    // Give up.
	    return defaultValue;
	}

	// Empty when the parameter holds no tokens.
	if (v.size() == 0)
	    return defaultValue;

	Color[] cArray = new Color[v.size()];
	for (int i = 0; i < v.size(); ++i) {
	    cArray[i] = (Color) v.elementAt(i);
	}

	return (cArray);
    }

    /**
     * 
     * @param key
     *                The key of the parameter we want to retrieve
     * @param defaultValue
     *                The default value for the parameter, in case it can't be retrieved
     */
    public int retrieveParameter(String key, int defaultValue) {
	String s = retrieveParameter(key, String.valueOf(defaultValue));
	try {
	    // No trimming here: " 5" fails and gives defaultValue.
	    return (Integer.valueOf(s).intValue());
	} catch (NumberFormatException nfe) {
	    return (defaultValue);
	}
    }

    /**
     * 
     * @param key
     *                The key of the parameter we want to retrieve
     * @param defaultValue
     *                The default int array value for the parameter, in case it can't be retrieved
     */
    public int[] retrieveParameter(String key, int[] defaultValue) {
	// The default is turned into strings so retrieveStrArrayParameter can fall back to it; {1, 2}
	// becomes "1,2".
	String[] strDefaultValue = new String[defaultValue.length];

	for (int i = 0; i < strDefaultValue.length; i++) {
	    strDefaultValue[i] = String.valueOf(defaultValue[i]);
	}

	String[] s = retrieveStrArrayParameter(key, strDefaultValue);

	int[] iValue = new int[s.length];
	try {
	    // One unparsable element discards the whole array; "1, 2" fails on " 2" because the split
	    // keeps whitespace.
	    for (int i = 0; i < s.length; i++)
		iValue[i] = Integer.valueOf(s[i]).intValue();
	} catch (NumberFormatException nfe) {
	    return (defaultValue);
	}

	return (iValue);
    }

    /**
     * Returns a string array retrieved from the list of applet parameters. It essentially only splits the string along the comma
     * boundary. If passed values contain a comma, they will not be returned accurately; they will be split along the comma
     * boundary. Whitespace is kept.
     * 
     * @param key
     *                The key of the parameter we want to retrieve
     * @param defaultValue
     *                The default String array value for the parameter, in case it can't be retrieved
     */
    public String[] retrieveStrArrayParameter(String key, String[] defaultValue) {
	// Elements are joined with commas and re-split below, so a default element containing a comma
	// splits and an empty element vanishes.
	StringBuffer bufDefVal = new StringBuffer();
	if (defaultValue.length > 0) {
	    bufDefVal.append(defaultValue[0]);
	    for (int i = 1; i < defaultValue.length; i++) {
		bufDefVal.append(",").append(defaultValue[i]);
	    }

	}

	String s = retrieveParameter(key, new String(bufDefVal));
	Vector v = new Vector();
	// StringTokenizer skips empty tokens: "a,,b" gives {"a", "b"} and "" gives an empty array.
	StringTokenizer st = new StringTokenizer(s, ",");

	while (st.hasMoreElements()) {
	    v.addElement(st.nextElement());
	}

	String[] sArray = new String[v.size()];
	for (int i = 0; i < v.size(); ++i) {
	    sArray[i] = (String) v.elementAt(i);
	}

	return (sArray);
    }

    /**
     * Returns a string array retrieved from the list of applet parameters. If honorQuotes is false, this method simply calls
     * retrieveStrArrayParameter(key, defaultValue), which splits the string along the comma boundary. If honorQuotes is true,
     * quotes are treated as markers meaning that any comma contained within a pair of quotes is not treated as a separator.
     * Single quotes are not left in the string; a doubled quote leaves one quote. Spaces are kept, while newlines and other
     * whitespace are dropped.
     * 
     * @param key
     *                The key of the parameter we want to retrieve
     * @param defaultValue
     *                The default String array value for the parameter, in case it can't be retrieved
     * @param honorQuotes
     *                True if quotes should be observed (explained above)
     */
    public String[] retrieveStrArrayParameter(String key, String[] defaultValue, boolean honorQuotes) {
	if (!honorQuotes)
	    return (retrieveStrArrayParameter(key, defaultValue));

	StringBuffer bufDefVal = new StringBuffer();
	// Unlike the unquoted variant, defaultValue must hold at least one element here.
	bufDefVal.append(defaultValue[0]);
	for (int i = 1; i < defaultValue.length; i++) {
	    bufDefVal.append(",").append(defaultValue[i]);
	}

	String s = retrieveParameter(key, new String(bufDefVal));
	Vector v = new Vector();
	String word = "";

	boolean inQuotes = false;
	char chars[] = s.toCharArray();
	int length = chars.length;

	// Example: a,"b,c",d""e yields three entries: a, then b,c, then d"e.
	for (int i = 0; i < length; i++) {
	    if (chars[i] == '\"') {
		// If it's the last quotation mark, then switch is over.
		if (i + 1 == length) {
		    inQuotes = (inQuotes ? false : true);
		}
		// If it's just one quotation mark in the midst of more
		// stuff, well, it's the end of the sequence.
		else if (chars[i + 1] != '\"') {
		    inQuotes = (inQuotes ? false : true);
		}
		// Skip the quotation mark; of a doubled pair the second one is kept.
		i++;
	    }

	    // After a quote is skipped, the next character is handled in this same pass, which is how
	    // a doubled quote leaves its second quote in the word.
	    if (i < length) {
		if (!inQuotes && chars[i] == ',') {
		    v.addElement(word);
		    word = "";
		}

		else if (chars[i] != '\n' && (chars[i] == ' ' || !Character.isWhitespace(chars[i]))) {
		    word = word + chars[i];
		}
	    }
	}

	// This takes care of the last entry. We don't want to wait until a comma to store it.
	v.addElement(word);

	// Because the final add is unconditional, an empty value yields {""} and "a," yields {"a",
	// ""}, unlike the tokenizer variant.
	String[] sArray = new String[v.size()];
	for (int i = 0; i < v.size(); ++i) {
	    sArray[i] = (String) v.elementAt(i);
	}

	return (sArray);
    }

    /**
     * 
     * @param key
     *                The key of the parameter we want to retrieve
     * @param defaultValue
     *                The default font value for the parameter, in case it can't be retrieved
     */
    public Font retrieveParameter(String key, Font defaultValue) {
	// Only the name is read; style is always plain and size always 10, whatever defaultValue's
	// size.
	String fontName = retrieveParameter(key, defaultValue.getName());
	Font f = new Font(fontName, Font.PLAIN, 10);
	if (f == null)
	    return (defaultValue);

	return (f);
    }

    /**
     * Adds a new Panel to the set of panels in the CardLayout.
     * 
     * Panels are stored in a Hashtable so they are indexed by the name of the panel and can be easily retrieved.
     * 
     * @param p,
     *                the new Panel to be added.
     * @param name,
     *                the name of the new Panel.
     */
    public void addPanel(Panel p, String name) {
	// The name is the CardLayout constraint, so cardLayout.show can reach the card by it; a
	// repeated name replaces the panel stored for focus lookup.
	add(p, name);
	if (panels == null)
	    panels = new Hashtable();
	panels.put(name, p);
    }

    /**
     * Changes the current panel displayed in the CardLayout.
     * 
     * Hashtable stores panel names by the name of the panel. If the panel was not added with addPanel(), nothing will happen.
     * Likewise, if the CardLayout show() method fails, nothing will happen.
     * 
     * @param panel,
     *                the name of the panel to be displayed next.
     */
    public void swapPanels(String panel) {
	// currentPanel records the name even when no card has it; CardLayout.show ignores unknown
	// names.
	currentPanel = panel;
	cardLayout.show(this, panel);

	if (panels != null) {
	    Panel shown = (Panel) panels.get(panel);
	    if (shown != null)
		shown.requestFocus();
	}
    }

    public void setChartType(String type) {
    }

    /**
     * Creates the RDL manager. On failure the error panel is shown and null is returned.
     */
    RdlManagerInterface createRdlManager() {
	try {
	    return (new DefaultRdlManager(this, maxRDLFiles));
	} catch (FileNotFoundException fnfe) {
	    postErrorOnStartup(new StringBuffer("Could not find ").append(fnfe.getMessage()).toString());
	    fnfe.printStackTrace();
	} catch (BadRDLException bre) {
	    postErrorOnStartup(bre.getMessage());
	    bre.printStackTrace();
	} catch (Exception e) {
	    postErrorOnStartup(new StringBuffer(e.getClass().getName()).append("->").append(e.getMessage()).toString());
	    e.printStackTrace();
	}
	return null;
    }

    /**
     * Loads the error string into a TextArea and shows it in the error panel.
     */
    protected void postErrorOnStartup(String errString) {
	// Requires minimalInit(): cardLayout and defaultOptionsPanelWidget are used here.
	TextArea errorText = new TextArea();
	errorText.setText(new StringBuffer(
		"There was an error encountered starting this IDV. Please contact the publisher for more information.\n\n")
		.append(errString).toString());
	errorText.setEditable(false);
	addPanel(defaultOptionsPanelWidget.wrapComponent(errorText, 0), ERROR_PANEL);
	cardLayout.show(this, ERROR_PANEL);
    }

    private MenuItem initHelpMenuItem(final String label, final String url) {
	final AbstractEnumApplet applet = this;
	MenuItem helpItem = new MenuItem(label);
	helpItem.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		try {
		    // The named target "enumHelp" lets the browser reuse one window for repeated help
		    // requests. Any failure only prints a message.
		    applet.getAppletContext().showDocument(Util.createURL(url, applet.getDocumentBase()), "enumHelp");
		} catch (Exception e) {
		    System.out.println(new StringBuffer("Error loading \"").append(label).append("\" help file.").toString());
		}
	    }
	});
	return helpItem;
    }

    private MenuItemList setupHelpMenu() {
	MenuItemList menulist = new MenuItemList("Help");
	String helpurl = getGlobalParameters().getHelpURL();
	menulist.setMenuPriority(0);
	menulist.add(initHelpMenuItem("Contents", helpurl));
	return menulist;
    }

    protected final void setMaxRDLFiles(int rdlTotal) {
	// Negative totals clamp to 0, so -3 becomes 0. Must be called before init() to reach
	// createRdlManager.
	maxRDLFiles = (rdlTotal < 0) ? 0 : rdlTotal;
    }
}
