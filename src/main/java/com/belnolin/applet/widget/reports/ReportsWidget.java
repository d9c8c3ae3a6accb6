/*
 * Builds a reports widget from applet parameters "reports.0", "reports.1" and so on, turning each
 * string array into a Report grouped by its report type. The reports are shown as menu items, a
 * tree or a panel of clickable labels, or not at all for "none". Running a report holds the RDL
 * manager's events, applies the report's selections, then releases the events with eventsFromSelf
 * set so the widget's own listener ignores them. After that it opens the report URL and passes its
 * notes to a page JavaScript function. Other model, column, element or view changes clear that
 * text. Reports are collected in the constructor before any control is built from them.
 */
package com.belnolin.applet.widget.reports;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.event.RdlManagerEvent;
import com.belnolin.applet.rdl.event.RdlManagerListener;
import com.belnolin.applet.widget.AbstractWidget;
import com.belnolin.applet.widget.menu.MenuItemList;
import com.belnolin.testutil.Arrays2;
import com.belnolin.util.ArrayList;
import com.belnolin.util.ImageCanvas;
import com.belnolin.util.Util;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import netscape.javascript.JSObject;

import pv.awt.PVNode;
import pv.awt.PVTree;
import pv.awt.PVTreeActionEvent;

public class ReportsWidget extends AbstractWidget {
	
	public static final String REPORT_PREFIX = "reports.";
	private static final String CONTROL_PANEL_LABEL = "Reports";
	/**
	 * Sentinel default for retrieveStrArrayParameter; collectReports stops at the first index
	 * whose lookup returns an array equal to it.
	 */
	private static final String[] NONE_FOUND = {"None found"};
	private static final String INVALID_REPORT = "Invalid Report";
	private static final String BAD_REPORT_TYPE = "Bad Reports";
	private static final String SEPARATOR = "->";
	private static final String ICON_IMAGE_FILE = "doc-icon.gif";

	public static final String DISPLAY_MENU = "menu";
	public static final String DISPLAY_TREE = "tree";
	public static final String DISPLAY_PANEL = "panel";
	public static final String DISPLAY_NONE = "none";

	private static final String JAVASCRIPT_REPORTTEXT_METHOD = "setReportText";
	private static final String JAVASCRIPT_CLEARREPORT_METHOD = "clearReportText";

	//data fields
	private Hashtable reports;
	/**
	 * Report type names in display order. The reports table maps each of these names to its
	 * ReportList, and a blank type is kept at the front.
	 */
	private Vector reportTypes;
	private ChoiceList controls;
	private MenuItemArrayList menuItems;
	private EnumAppletInterface parentApplet;
	private String modelKey;
	private ReportsParameters parameters;
	private String lastReportCat = "";
	private String lastReportName = "";
	/**
	 * True only while runReport releases its held events, so the listener below does not clear the
	 * notes that this widget's own selections produced.
	 */
	private boolean eventsFromSelf;
	
	//public constructors
	public ReportsWidget(
		EnumAppletInterface parent,
		String modelKey) {
		// Defaults to the menu display.
		this(parent, modelKey, DISPLAY_MENU);
	}

	public ReportsWidget(
		EnumAppletInterface parent,
		String modelKey,
		String type) {

		parentApplet = parent;
		this.modelKey = modelKey;

		//initialize the data fields
		reports = new Hashtable();
		reportTypes = new Vector();
		controls = new ChoiceList();
		menuItems = new MenuItemArrayList();
		parameters = new ReportsParameters(parent);

		//gather the reports from config
		collectReports();

		// Matching ignores case; any other string, including an unknown one, falls through to the
		// menu display.
		if (type.equalsIgnoreCase(DISPLAY_TREE)
			|| type.equalsIgnoreCase(DISPLAY_PANEL)
			|| type.equalsIgnoreCase(DISPLAY_NONE)) {
			
			// Lowercased because setupControlPanel compares with equals against the lowercase
			// constants.
			setupControlPanel(type.toLowerCase());
			setupErrorHandling(parentApplet, controls.toArray());
		}
		else {
			setupMenuItem();
			setupErrorHandling(parentApplet, menuItems.toArray());
		}
		
		parentApplet.getRdlManager().addRdlManagerListener(
			new RdlManagerListener() {
				public void rdlManagerChanged(RdlManagerEvent e) {
					if (eventsFromSelf)
						return;
					String s = e.getEventType();
					if (s.equals(RdlManagerEvent.ACTIVE_MODELS_CHANGED)
					|| s.equals(RdlManagerEvent.COLUMNS_SELECTED)
					|| s.equals(RdlManagerEvent.ELEMENTS_SELECTED)
					|| s.equals(RdlManagerEvent.VIEW_CHANGED))
						clearReportText();
				}
			}
		);
	}
	
	static String makeMultipleParameterName(int n)
	{
		// For example "reports.3".
		return new StringBuffer(REPORT_PREFIX).append(n).toString();
	}

	//data access
	public ReportList getReportList(String cat) {
		// Returns null both for a null category and for one with no reports.
		if( cat == null )
			return null;
		return (ReportList)reports.get(cat);
	}
	/**
	 * Requires cat to name an existing type and index to lie in 0..size-1 of its list.
	 */
	public Report getReport(String cat, int index) {
		ReportList rl = getReportList(cat);
		return rl.get(index);
	}

	/**
	 * The first report of a type creates its list and registers the type. A whitespace-only type
	 * is inserted at position 0 so that untitled group comes first, and the panel display shows no
	 * heading for it.
	 */
	public void addReport(String[] params, int n) {
		Report report = convertToReport(params, n);

		if (getReportList(report.getReportType()) == null) {
			reports.put(report.getReportType(), new ReportList());
			if( report.getReportType().trim().length() == 0 )
				reportTypes.insertElementAt(report.getReportType(), 0);
			else
				reportTypes.addElement(report.getReportType());
		}

		ReportList reportList = getReportList(report.getReportType());
		reportList.add(report);
	}

	//public methods
	public String[] lastRunReport()
	{
		// Returns two empty strings until a report has run.
		return new String[] {lastReportCat, lastReportName};
	}

	/**
	 * An unknown type returns silently. An unknown name still proceeds, with the NullReport that
	 * ReportList.get returns, and is still recorded as the last run report.
	 */
	public void runReport(String reportType, String reportName) {
		Report report;

		ReportList rl = getReportList(reportType);
		if( rl == null )
			return;

		report = rl.get(reportName);

		lastReportCat = reportType;
		lastReportName = reportName;

		RdlManagerInterface m = parentApplet.getRdlManager();
		// Events are held so the selection steps below reach listeners together when the hold is
		// released.
		m.holdEvents(true);

		//KEYS
		if( report.getKeys().length > 0 ) {
			m.clearSelectedLineItems( modelKey );
			m.selectLineItems( modelKey, report.getKeys() );
		}

		//LINE-ITEMS
		String[] lineItems = report.getLineItems();
		if( lineItems.length > 0 ) {
			m.clearSelectedLineItems( modelKey );
			m.selectLineItems( modelKey, lineItems );
		}

		//COLUMN-KEYS
		int[] cols = report.getColumnKeys();
		if( cols.length > 0 ) {
			m.clearSelectedColumns( modelKey );
			// A leading 0 means all columns, so column keys {0, 5} select every column and the 5
			// is not used.
			if( cols[0] == 0 )
				m.selectAllColumns( modelKey );
			else
				m.selectColumns( modelKey, report.getColumnKeys() );
		}

		//FORMULAS (keys)
		int[] formulaKeys = report.getSmartRatioKeys();
		if( formulaKeys.length > 0 )
			m.selectFormulas( formulaKeys );

		//FORMULAS (names)
		String[] formulas = report.getSmartRatios();
		if( formulas.length > 0 )
			m.selectFormulas( formulas );
		
		//TRANSFORMATION
		String trans = report.getTransformation();
		if( trans.length() > 0 )
			m.selectTransformationByParameter( trans );
		
		//CHART-TYPE
		String chartType = report.getChartType();
		if( chartType.length() > 0 )
			parentApplet.setChartType( chartType );
		
		// The flag is reset on both paths, and a failure while releasing is rethrown, so a failed
		// release cannot leave later external events ignored.
		eventsFromSelf = true;
		try {
			m.holdEvents(false);
		} catch( RuntimeException e ) {
			eventsFromSelf = false;
			throw e;
		}
		eventsFromSelf = false;
		
		//NOTES
		String notes = report.getNotes();
		
		String url = report.getURL();
		// The URL is resolved against the applet's document base and opened in the named window
		// "_idvreport", so each report reuses the same browser window.
		if( url.length() > 0 ) {
			try {
				URL u = Util.createURL(url, parentApplet.getDocumentBase());
				parentApplet.getAppletContext().showDocument( u, "_idvreport" );
			} catch( Exception e ) {
				System.out.println( "Error loading report URL." );
			}
		}
		
		// Notes go to the page function setReportText. Any failure, such as no JavaScript access,
		// is silently ignored.
		try {
			String[] args = new String[] {notes}; 
			JSObject win = JSObject.getWindow( parentApplet.getAppletObject() );
			win.call(ReportsWidget.JAVASCRIPT_REPORTTEXT_METHOD, args);
		}
		catch( Exception e ) {
			
		}

	}
	
	public void clearReportText() {
		try {
			String[] args = new String[] {}; 
			JSObject win = JSObject.getWindow( parentApplet.getAppletObject() );
			win.call(ReportsWidget.JAVASCRIPT_CLEARREPORT_METHOD, args);
		}
		catch( Exception e ) {
			
		}
	}

	//private methods
	private void setupControlPanel(String display) {
		// With no reports, no report panel is installed.
		if (reportTypes.size() == 0)
			return;

		ScrollPane scroll = new ScrollPane();
		Panel rootPanel = new Panel(new FlowLayout());

		scroll.add(rootPanel, makeDefaultConstraints());

		Enumeration enu = reportTypes.elements();

		if (display.equals(DISPLAY_TREE)) {
			PVTree tree = buildTreeComponent();

			// A single type lists its reports as root nodes with no type heading. Otherwise each
			// type becomes a root node with its reports as children.
			if (reportTypes.size() == 1)
				fill(tree, getReportList((String) enu.nextElement()));
			else
				while (enu.hasMoreElements()) {
					String type = (String) enu.nextElement();
					fill(tree, tree.addRootNode(type, -1, -1), getReportList(type));
			}
			tree.expandAll();
			rootPanel.setLayout(new BorderLayout());
			rootPanel.add(tree, BorderLayout.CENTER);
		}
		else if (display.equals(DISPLAY_PANEL)) {
			rootPanel.setForeground(parameters.getFontColor());
			rootPanel.setBackground(parameters.getBgColor());
			rootPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = makeDefaultConstraints();

			Image image = null;
			try {
				// A configured link icon is loaded through the applet context. Otherwise the
				// bundled icon resource is read. On any failure, image stays null and fill puts a
				// "*" label in the icon column.
				if (parameters.getLinkIcon().length() > 0) {
					URL aURL = Util.createURL(parameters.getLinkIcon(), parentApplet.getDocumentBase());
					System.out.println("Loading reports icon from <" + aURL + ">");
					image = parentApplet.getAppletContext().getImage(aURL);
				} else 
					image = Util.readImageFromStream(this.getClass().getResourceAsStream(ICON_IMAGE_FILE), 32 * 1024);
			} catch (Exception e) {
				System.out.println(" problem with image: " + e);
			}

			if (reportTypes.size() == 1) {
				String type = (String) enu.nextElement();
				fill(rootPanel, gbc, image, type, getReportList(type));
			}
			else
				while (enu.hasMoreElements()) {
					String type = (String) enu.nextElement();
					// A type heading spans both columns. The row then advances, and gridx and
					// gridwidth are reset for the report rows that fill adds.
					if (type.trim().length() > 0) {
						gbc.gridwidth = 2;
						Label l = new Label(type);
						l.setFont(parameters.getFont());
						gbc.anchor = GridBagConstraints.WEST;

						rootPanel.add(l, gbc);
						gbc.anchor = GridBagConstraints.CENTER;
						gbc.gridx = 0;
						gbc.gridy++;
						gbc.gridwidth = 1;
					}
					
					fill(rootPanel, gbc, image, type, getReportList(type));
				}
			// A last filler panel with weighty 1 takes up the spare vertical space, keeping the
			// rows at the top.
			if (rootPanel.getComponentCount() > 0) {
				//add filler panel
				gbc.gridx = 0;
				gbc.gridy++;
				gbc.gridwidth = 2;
				gbc.weighty = 1;
				gbc.fill = GridBagConstraints.BOTH;
				rootPanel.add(new Panel(), gbc);
			}
		}

		// The "none" display adds nothing to rootPanel, so nothing is installed for it.
		if (rootPanel.getComponentCount() > 0)
			parentApplet.getOptionsPanel().setReportPanel(scroll);
	}

	private GridBagConstraints makeDefaultConstraints() {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weighty = 0;
		gbc.weightx = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;

		return gbc;
	}

	private void processTreeActionEvent(ActionEvent aae) {
		if (aae instanceof PVTreeActionEvent) {
			PVTreeActionEvent pvtae = (PVTreeActionEvent) aae;
			// nodes without a report only pass through move and mark events
			if (pvtae.getNode().getData() == null)
				if (pvtae.getID() == 56
					|| pvtae.getID() == 57
					|| pvtae.getID() == 54
					|| pvtae.getID() == 55) {
				}
				else {
					pvtae.setCancel(true);
					return;
				}

			// Only event ID 51 on a node that carries a Report runs that report.
			if (pvtae.getNode().getData() instanceof Report) {
				Report report = (Report) pvtae.getNode().getData();
				if (aae.getID() == 51)
					runReport(report.getReportType(), report.getName());
			}
		}
	}

	/**
	 * Builds a read-only tree with single selection, styled from the widget parameters. Its events
	 * are routed to processTreeActionEvent.
	 */
	protected PVTree buildTreeComponent() {
		Font f = parameters.getFont();
		Color bg = parameters.getBgColor();
		Color fg = parameters.getFontColor();

		PVTree pvt = new PVTree();
		pvt.setNodeEditing(false);
		pvt.setEnableUnselect(false);
		pvt.setMultiSelection(false);
		pvt.setFont(f);
		pvt.setBackground(bg);
		pvt.setForeground(fg);
		pvt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent aae) {
				processTreeActionEvent(aae);
			}
		});

		return pvt;
	}

	/**
	 * A single type adds its reports directly under one "Reports" menu entry. With several types,
	 * each type becomes a submenu inside its own MenuItemList, also named "Reports" with priority
	 * 26. Only those submenus are recorded in menuItems, so in the single-type case menuItems
	 * stays empty.
	 */
	private void setupMenuItem() {
		Enumeration enu = reportTypes.elements();

		if (reportTypes.size() == 1) {
			String type = (String) enu.nextElement();
			MenuItemList mil = new MenuItemList();
			
			mil.setMenuName("Reports");
			mil.setMenuPriority(26);
			fill(mil, type, getReportList(type));
			
			parentApplet.getMenuWidget().addMenuItem(mil);
		}
		else
			while (enu.hasMoreElements()) {
				String type = (String) enu.nextElement();
				Menu menu = new Menu(type);
				menuItems.add(menu);
				fill(menu, getReportList(type));
				MenuItemList mil = new MenuItemList();
				mil.setMenuName("Reports");
				mil.setMenuPriority(26);
				mil.add(menu);
				parentApplet.getMenuWidget().addMenuItem(mil);
		}
		
	}

	void fill(Choice c, ReportList rl) {
		for (int i = 0; i < rl.size(); i++)
			c.add(rl.get(i).getName());
	}

	/**
	 * The menu's label is the type name, so it serves as the report type for each item.
	 */
	void fill(Menu m, ReportList rl) {
		for (int i = 0; i < rl.size(); i++)
			m.add(createMenuItem(m.getLabel(), rl.get(i).getName()));
	}

	void fill(MenuItemList mil, String type, ReportList rl) {
		
		for (int i = 0; i < rl.size(); i++)
			mil.add(createMenuItem(type, rl.get(i).getName()));
	}

	/**
	 * The listener reads the item's label at click time and runs that report under the given type.
	 */
	private MenuItem createMenuItem(final String type, final String name) {
		final MenuItem mi = new MenuItem(name);
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent aae) {
				runReport(type, mi.getLabel());
			}
		});
		return mi;
	}

	/**
	 * Adds each report as a child of node and attaches the Report as node data, which
	 * processTreeActionEvent needs in order to run it.
	 */
	void fill(PVTree tree, PVNode node, ReportList rl) {
		for (int i = 0; i < rl.size(); i++) {
			Report report = rl.get(i);
			PVNode leafNode = tree.addChildNode(node, report.getName());
			leafNode.setData(report);
		}
	}

	void fill(PVTree tree, ReportList rl) {
		for (int i = 0; i < rl.size(); i++) {
			Report report = rl.get(i);
			PVNode rootNode = tree.addRootNode(report.getName(), -1, -1);
			rootNode.setData(report);
		}
	}

	/**
	 * Adds one grid row per report: the icon, or "*", in column 0 with weightx 0, and the
	 * clickable label in column 1 filling horizontally. gbc is changed in place and left at gridx
	 * 0 on the next free row. For example, starting at gridy 1, two reports take rows 1 and 2 and
	 * leave gridy at 3.
	 */
	void fill(
		final Panel p,
		GridBagConstraints gbc,
		Image image,
		final String type,
		ReportList rl) {
		for (int i = 0; i < rl.size(); i++) {
			final Report report = rl.get(i);

			final TrimLabel tag = new TrimLabel(this, report.getName(), 1);
			tag.setFont(parameters.getFont());
			tag.setFontColor(parameters.getFontColor());
			tag.setBackground(parameters.getBgColor());
			tag.setForeground(parameters.getFontColor());
			tag.addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent e) {
					runReport(type, report.getName());
				}
				public void mouseEntered(MouseEvent e) {
					tag.setCursor(new Cursor(Cursor.HAND_CURSOR));
					tag.setFontColor(parameters.getLinkHoverColor());
					tag.repaint();
				}
				public void mouseExited(MouseEvent e) {
					tag.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					tag.setFontColor(parameters.getFontColor());
					tag.repaint();
				}
				public void mousePressed(MouseEvent e) {
				}
				public void mouseReleased(MouseEvent e) {
				}
			});
			gbc.weightx = 0;
			if (image != null)
				p.add(new ImageCanvas(image, 16, 16), gbc);
			else
				p.add(new TrimLabel(this, "*"), gbc);
			
			gbc.weightx = 1;
			gbc.gridx++;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			p.add(tag, gbc);

			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridx = 0;
			gbc.gridy++;
		}
	}

	/**
	 * Indices are read in a row from 0, so a gap ends the scan. With reports.0, reports.1 and
	 * reports.3, reports.3 is never read.
	 */
	private void collectReports() {
		int i = 0;

		String[] params;
		
		while (true) {
			params = parentApplet.retrieveStrArrayParameter(
					makeMultipleParameterName(i), NONE_FOUND, true);
			if( Arrays2.equals(params, NONE_FOUND) )
				break;
			addReport(params, i++);
		}
	}

	//methods to convert RDL notation to Reports for later reference
	Report convertToReport(String params[], int index) {
		Report report;

		if (params.length == 0 || params.length == 1 || params.length == 2 )
			return new BadReport( this, index );
		report = new Report(params[0], params[1]);

		int i = 1;
		int j = 2;
		while (j < params.length && !report.selectorIsValid(params[j])) {
			try {
				report.addKey( Integer.valueOf(params[j]) );
			} catch (NumberFormatException nfe ) {
			}
			i++;
			j++;
		}

		String lastSelector = "";
		String[] values = new String[0];

		for (int k = i + 1; k < params.length; k++) {
			if (report.selectorIsValid(params[k])) {
				if (lastSelector.length() > 0)
					report.setOtherSelector(lastSelector, values);

				lastSelector = params[k];
				values = new String[0];
			} else
				values = Arrays2.add(values, params[k]);
		}
		if (values.length > 0 && lastSelector.length() > 0)
			report.setOtherSelector(lastSelector, values);

		return report;
	}

	//nested classes
	class ReportList {

		ArrayList list = new ArrayList();

		public void add(Report r) {
			list.addElement(r);
		}

		/**
		 * Linear search in which the first report with the name wins. A missing name yields a
		 * fresh NullReport each call.
		 */
		public Report get(String name) {
			for (int i = 0; i < size(); i++)
				if (get(i).getName().equals(name))
					return get(i);
			return new NullReport( ReportsWidget.this );
		}

		public Report get(int n) {
			return (Report) list.elementAt(n);
		}

		public int size() {
			return list.size();
		}
	}
	
	static class NullReport extends Report {
		private ReportsWidget owner;
		NullReport(ReportsWidget ri) {
			super("Null", "Null");
			
			this.owner = ri;
		}
	}

	/**
	 * Placeholder for a parameter array too short to parse, named after that parameter, for
	 * example "reports.3".
	 */
	static class BadReport extends Report {
		private ReportsWidget owner;
		BadReport(ReportsWidget ri, int index) {
			super(BAD_REPORT_TYPE, makeMultipleParameterName(index)); // named after the offending parameter

			this.owner = ri;
		}
	}

	class ChoiceList {

		ArrayList list = new ArrayList();

		public void add(Choice c) {
			list.addElement(c);
		}

		public Choice get(int n) {
			return (Choice) list.elementAt(n);
		}

		public Choice[] toArray() {
			Choice[] c = new Choice[list.size()];
			list.copyInto(c);
			return c;
		}
	}

	class MenuItemArrayList {

		ArrayList list = new ArrayList();

		public void add(MenuItem mi) {
			list.addElement(mi);
		}

		public MenuItem get(int n) {
			return (MenuItem) list.elementAt(n);
		}

		public MenuItem[] toArray() {
			MenuItem[] mi = new MenuItem[list.size()];
			list.copyInto(mi);
			return mi;
		}
	}

	/**
	 * Canvas that draws a single string at an inset from its left edge. Its preferred and minimum
	 * size are fixed at construction from the global parameters' font, not from any font set later
	 * with setFont.
	 */
	private static class TrimLabel extends Canvas {

		private ReportsWidget owner;

		private int inset;
		private String text;
		private Dimension size;
		private Color color;

		public TrimLabel(ReportsWidget ri, String s) {
			this(ri, s, 4);
		}

		public TrimLabel(ReportsWidget ri, String s, int inset) {
			this.owner = ri;
			text = "";
			color = Color.black;
			this.inset = inset;
			if (s != null)
				text = s;

			FontMetrics fm = getFontMetrics(ri.parentApplet.getGlobalParameters().getFont());
			int w = 0;
			int h = 0;

			// Width and height add the inset on both sides. For example, report labels use inset
			// 1, so a 60-pixel-wide name gets width 62.
			w = fm.stringWidth(s) + (2 * inset);
			h = fm.getHeight() + (2 * inset);

			size = new Dimension(w, h);
		}

		public Dimension getPreferredSize() {
			return getMinimumSize();
		}

		public Dimension getMinimumSize() {
			return size;
		}

		public void setFontColor(Color c) {
			color = c;
		}

		public void paint(Graphics g) {
			super.paint(g);
			g.setColor(color);
			int x = inset;
			// Puts the baseline at half the height plus half the ascent, less the leading, so the
			// text sits about centered vertically.
			int y = size.height / 2 + g.getFontMetrics().getAscent() / 2 - g.getFontMetrics().getLeading();
			g.drawString(text, x, y);
		}
	}
}
