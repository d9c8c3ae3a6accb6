package com.belnolin.applet.rxl;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.rdl.IDFactory;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.datamodel.LineItem;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.event.RdlManagerEvent;
import com.belnolin.applet.rdl.event.RdlManagerListener;
import com.belnolin.applet.widget.AbstractWidget;
import com.belnolin.applet.widget.menu.MenuItemList;
import com.belnolin.rdlparser.ThesaurusParser;
import com.belnolin.util.MenuItemArrayList;
import com.belnolin.util.SmartRatioUtil;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.nfunk.jep.JEP;

/**
 * Default implementation of the Formula Engine.  Activating a formula
 * computes derived LineItems from loaded RDL waveforms.  This class operates
 * very closely with the RDL manager.
 */
public class DefaultFormulaEngine extends AbstractWidget {

	/**
	 * Handle to the Enum applet.  Much of the Formula Engine's functionality
	 * depends on this class.
	 */
	private EnumAppletInterface enumApplet;

	/**
	 * Convenience pointer to the appletInterface's RDLManager. This is used
	 * in almost every method!
	 */
	private RdlManagerInterface rdlManager;

	/**
	 * The parameters for this class.
	 */
	private FormulaEngineParameters formulaEngineParameters;

	/** A list of all the formulas. */
	private Formula[] allFormulas;

	/**
	 * A hashtable of formula types that maps to a formula list.
	 * Formula types specify the menu that they should be put on.
	 */
	private Hashtable formulas;

	/**
	 * A mapping between formula names and their keys.
	 */
	private Hashtable formulaIDs;

	/**
	 * A list of the formula types.
	 */
	private Vector formulaTypes;

	/**
	 * The list of MenuItems
	 */
	private MenuItemArrayList menuItems;

	/**
	 * The RDL should listen to this model and send all of its output to
	 * the outputKey for other RDLs to listen to.
	 */
	private String modelKey;

	/**
	 * The ID of the place where this formula engine writes output.
	 */
	private String outputKey;

	/**
	 * A list of listeners to this widget.
	 */
	private Vector listeners;

	/**
	 * The parser for running formulas.
	 */
	private JEP parser;

	/**
	 * A flag to determine whether an event being processed originated
	 * from within this FormulaEngine object.
	 */
	private boolean eventFromSelf;

	/**
	 * Hashtable of thesaurus
	 */
	private Hashtable thesaurus;

    /**
	 * Filename of thesaurus xml file.
	 */
	private static final String THESAURUS_FILE_NAME = "thesaurus.xml";

	/**
	 * Constructs the formula engine based on the formula definitions
	 * in its parameters.
	 * @param eai the enum applet that will have this engine added to it.
	 * @param key the key used both for the model and for the output
	 * @throws Exception if the formulas cannot be parsed
	 */
	public DefaultFormulaEngine(EnumAppletInterface eai, String key)
			throws Exception {
		// The same key is used for both the model read and the output written.
		this(eai, key, key);
	}

	/**
	 * Constructs the formula engine based on the formula definitions
	 * in its parameters.
	 * @param enumApplet the enum applet that will have this engine added to it.
	 * @param modelKey The ID to be associated with the formula's input (which is
	 * the same as the models selected for input).
	 * @param outputKey The ID to be associated with a variable's output ID.
	 * @throws Exception if the formulas cannot be parsed
	 */
	public DefaultFormulaEngine(EnumAppletInterface enumApplet,
			String modelKey, String outputKey)
			throws Exception {

		this.enumApplet = enumApplet;
		this.modelKey = modelKey;
		this.outputKey = outputKey;
		this.rdlManager = this.enumApplet.getRdlManager();
		this.formulas = new Hashtable();
		this.formulaIDs = new Hashtable();
		this.formulaTypes = new Vector();
		this.menuItems = new MenuItemArrayList();
		this.listeners = new Vector();
		this.formulaEngineParameters = new FormulaEngineParameters(enumApplet, this);

		//Initialize the jep parser
		this.parser = new JEP();
		parser.addStandardFunctions();
		parser.addStandardConstants();

		// Menus, listeners and the thesaurus exist only when the formula control is shown.
		// Otherwise allFormulas stays null and menuItems stays empty.
		if (this.formulaEngineParameters.getShowFormulaControl()) {
			// load all the formulas
			this.loadFormulas();

			// setup the menu and error handling
			this.setupMenuItems();
			// loadFormulas must run before this, because the menus are built from formulaTypes.
			this.setupErrorHandling(this.enumApplet, this.menuItems.toArray());

			// listen for selection changes
			this.rdlManager.addRdlManagerListener(new RdlManagerListener() {
				public void rdlManagerChanged(RdlManagerEvent event) {
					if (event.getEventType() == RdlManagerEvent.ELEMENTS_SELECTED) {
						selectionChanged();
					}
				}
			});

			// The thesaurus is loaded before the initial formula is selected, so that formula's
			// first run can use synonyms.
			this.loadThesaurus();
			this.selectInitialFormula();
		}
	}

	/**
	 * Reads the formula definitions from the parameters and adds each
	 * formula entry to the applet.
	 */
	private void loadFormulas() throws Exception {
		Vector formulaDefinitions = this.formulaEngineParameters.getFormulaDefinitions();
		this.allFormulas = new Formula[formulaDefinitions.size()];
		for (int i = 0; i < formulaDefinitions.size(); i++) {
			String[] definition = (String[])formulaDefinitions.elementAt(i);
			this.allFormulas[i] = this.addFormula(definition, i);
		}
	}

	/**
	 * Load a reference to some preset thesaurus
	 */
	private void loadThesaurus() {
		ThesaurusParser parser = new ThesaurusParser();
		/*get a reference to the thesaurus*/
		URL thesaurusUrl = this.formulaEngineParameters.getThesaurusUrl();

		// A null URL or any parse failure leaves thesaurus null, which turns off synonym lookup in
		// getLineItemByLegend.
		if (thesaurusUrl == null) {
			this.thesaurus = null;
			return;
		}

		try {
			this.thesaurus = parser.parseDocument(thesaurusUrl);
		} catch (Exception ex) {
			this.thesaurus = null;
		}

	}

	/**
	 * Notifies all listeners that the Widget container should recompute
	 * the size and layout of the widget.
	 */
	private void notifyWidgetChanged() {
		this.fireWidgetChanged();
	}

	/**
	 * Determines and activates the initial formula.
	 */
	private void selectInitialFormula() {
		String initialFormula = this.formulaEngineParameters.getInitialFormula();
		if (initialFormula != "") {
			// make sure that the initial formula is actually selected
			this.selectSingle("", initialFormula);
		}
	}

	/**
	 * @return the parameters for this FormulaEngine object.
	 */
	public FormulaEngineParameters getParameters() {
		return this.formulaEngineParameters;
	}

	/**
	 * Convenience method for returning an entire menu full of formulas.
	 * @param type The formula's type to return
	 * @return a list of formulas
	 */
	public FormulaList getFormulaList(String type) {
		return (FormulaList) this.formulas.get(type);
	}

	/**
	 * Runs the formula associated with this action and fires a selection event.
	 * This method assumes that this event was fired from this FormulaMenu.
	 * @param type the type (menu) of the formula
	 * @param label the label of the formula's menu item
	 */
	public void runFormula(String type, String label) {
		//Fire selection event
		this.eventFromSelf = true;
		// With replaceSelection on, only the clicked formula stays checked and the output
		// selection is cleared. Otherwise the click adds to or removes from the existing set.
		if (this.formulaEngineParameters.getReplaceSelection()) {
			this.selectSingle(type, label);
			this.rdlManager.clearSelectedLineItems(this.outputKey);
		} else {
			this.rdlManager.fireSelectionEvent(this.modelKey);
		}
		this.eventFromSelf = false;
	}

	/**
	 * Deselects all formulas and fires a selection event.
	 */
	private void clearFormulas() {
		// Unless a formula is labelled "Deselect", this unchecks every item.
		selectSingle("Deselect", "Deselect");
		this.rdlManager.fireSelectionEvent(this.modelKey);
	}

	/**
	 * Invoked whenever line items are selected in the rdlManager.
	 * Currently does nothing.
	 */
	private void selectionChanged() {
	}

	/**
	 * Sets a single thing to be selected, clears all others.
	 */
	private void selectSingle(String menuName, String label) {
		if (this.formulaTypes.size() == 1) {
			//All menuItems are also CheckboxMenuItems
			for (int i=0; i<this.menuItems.toArray().length; i++) {
				MenuItem item = this.menuItems.get(i);
				if (item.getLabel().equals(label)) {
					((CheckboxMenuItem)item).setState(true);
				} else {
					((CheckboxMenuItem)item).setState(false);
				}
			}
		} else {
			for (int i=0; i<this.menuItems.toArray().length; i++) {
				Menu menu = (Menu) this.menuItems.get(i);

				for (int j=0; j<menu.getItemCount(); j++) {
					MenuItem item = menu.getItem(j);

					// Because && binds tighter than ||, an item is checked only when its label
					// matches and either menuName is empty or its menu's label equals menuName. An
					// empty menuName therefore checks that label in every submenu.
					if (!menu.getLabel().equals(menuName) && !menuName.equals("") ||
							!item.getLabel().equals(label)) {
						// this FormulaEngine knows that only CheckboxMenuItems are added
						// so it is safe to cast this as a CheckboxMenuItem
						((CheckboxMenuItem)item).setState(false);
					} else {
						((CheckboxMenuItem)item).setState(true);
					}
				}
			}
		}
	}

	/**
	 * Used to determine if there are active formulas.
	 * @return number of active formulas
	 */
	public int activeFormulaCount() {
		int count = 0;
		if (this.formulaTypes.size() == 1) {
			//All menuItems are also CheckboxMenuItems
			for (int j=0; j<this.menuItems.toArray().length; j++) {
				if (((CheckboxMenuItem)this.menuItems.get(j)).getState()) {
					count++;
				}
			}
		} else {
			for (int j=0; j<this.menuItems.toArray().length; j++) {
				Menu menu = (Menu) this.menuItems.get(j);
				for (int i=0; i<menu.getItemCount(); i++) {
					if (((CheckboxMenuItem)menu.getItem(i)).getState()) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * Runs the active formulas.  Should be called only from
	 * the RdlManager.
	 * @param input a rdl container with the available lineItems.
	 * @param output this array shall be filled with results if not null
	 * @return input
	 */
	public RdlContainer run(RdlContainer input, RdlContainer output) {
		RdlContainer rdlAdditions = new RdlContainer();

		Vector derivedLineItems = new Vector();
		boolean allFormulasUnavailable = true;

		if (this.formulaTypes.size() == 1) {
			String type = (String)this.formulaTypes.elementAt(0);
			for (int j=0; j<this.menuItems.toArray().length; j++) {
				if (((CheckboxMenuItem)this.menuItems.get(j)).getState()) {
					allFormulasUnavailable = false;
					// In the single-type layout, menu item j was added in FormulaList order, so
					// index j selects the matching formula.
					Formula nextFormula = this.getFormulaList(type).get(j);
					this.processFormula(nextFormula, derivedLineItems);
				}
			}
		} else {
			for (int j=0; j<this.menuItems.toArray().length; j++) {
				Menu menu = (Menu) this.menuItems.get(j);
				for (int i=0; i<menu.getItemCount(); i++) {
					if (((CheckboxMenuItem)menu.getItem(i)).getState()) {
						allFormulasUnavailable = false;
						// Submenu labels are the type names, so a menu label doubles as the
						// FormulaList key.
						Formula nextFormula = this.getFormulaList(menu.getLabel()).get(i);
						this.processFormula(nextFormula, derivedLineItems);
					}
				}
			}
		}

		//Merge vector built by formula computation.
		if (allFormulasUnavailable == false) {
			// Move selections to max index (bottom layer), then add
			// the derived line items as a top layer
			LineItem[] formulaLineItems = new LineItem[derivedLineItems.size()];
			derivedLineItems.copyInto(formulaLineItems);

			LineItemInterface[] oldSelectedLineItems = input.getLineItems();
			//unselect all selected items
			input.clearLineItems();
			// Derived items go in first and the previously selected items are added after them.
			// Input and output keep that order.
			input.add(formulaLineItems);
			//add these selections to the bottom layer
			input.add(oldSelectedLineItems);
			if (output != null) {
				LineItemInterface[] oldOutputLineItems = output.getLineItems();
				output.clearLineItems();
				for (int x = 0; x < formulaLineItems.length; x++) {
					// Output receives makeCopy() of each derived item and then its own earlier
					// items. When no formula is checked, neither container is touched.
					output.add(formulaLineItems[x].makeCopy());
				}
				//add these selections to the bottom layer
				output.add(oldOutputLineItems);

				return input;
			}
		}
		return input;
	}

	/**
	 * Processes a formula and fills the derivedLineItems vector with these
	 * new values.
	 * @param nextFormula The formula to process.
	 * @param derivedLineItems The vector to add newly created
	 * lineItems to.
	 */
	private void processFormula(Formula nextFormula, Vector derivedLineItems) {
		boolean implicitFormula = true;
		//Loop through each available rdl if missing variable data, then skip.
		for (int rdlIndex=0; rdlIndex<this.rdlManager.getActiveCount(); rdlIndex++) {
			//Create the array
			String currRdlFileName = this.rdlManager.getActiveRdlModelNames()[rdlIndex];
			// The output length comes from the first line item of the current RDL, so each active
			// RDL must hold at least one line item. Every variable's data must be at least this
			// long.
			int allDataPoints =
				this.rdlManager.getAllLineItems(currRdlFileName)[0].getData().length;
			double[] equationOutput = new double[allDataPoints];
			//Run JEP Parser with enumerated data points
			Hashtable variableMap = new Hashtable();
			// -0.5 is a sentinel for "no line item found yet". Once the variable loop ends, it is
			// still -0.5 only if a variable was missing or the formula has no variables, and that
			// marks the whole RDL's output as unavailable.
			double key = IDFactory.invalidID;

			//Loop through and assign all variables.
			Enumeration variableList = nextFormula.getVariableList();
			while(variableList.hasMoreElements()) {
				String variable = (String)variableList.nextElement();
				String legend = nextFormula.getVariable(variable);

				if (isExplicitLegend(legend) == false) {
					implicitFormula = false;
				}

				LineItemInterface lineItem = this.getLineItemByLegend(currRdlFileName, legend);

				if (lineItem != null) {
					variableMap.put(variable, lineItem.getData());
					// Only the first found item's key is kept. After the loop, key is only
					// compared with -0.5 to tell whether every variable was found.
					if (key == IDFactory.invalidID) {
						// this key must match that of the keys of the default formula
						key = lineItem.getKey();
					}
				} else {
					// Resetting to -0.5 here makes every point of this RDL's output the missing
					// marker, even if earlier variables were found.
					key = IDFactory.invalidID;
					// exits the loop if at least one variable is missing
					break;
				}
			}

			for (int i = 0; i < allDataPoints; i++) {
				if (key != IDFactory.invalidID) {
					Enumeration variables = variableMap.keys();
					while (variables.hasMoreElements()) {
						String variable = (String) variables.nextElement();
						double[] varData = (double[]) variableMap.get(variable);

						// A null array or the -9999.9999 missing-data marker becomes NaN, so any
						// expression that uses a missing point evaluates to NaN.
						if (varData != null && varData[i] != Transformation.MISSING) {
							this.parser.addVariable(variable, varData[i]);
						} else {
							this.parser.addVariable(variable, Double.NaN);
						}
					}

					this.parser.parseExpression(nextFormula.getEquation());
					equationOutput[i] = this.parser.getValue();
					// check for NaN
					if (Double.isNaN(equationOutput[i])) {
						// NaN results are stored back as -9999.9999, the same marker used for
						// missing input data.
						equationOutput[i] = Transformation.MISSING;
					}
				} else {
					equationOutput[i] = Transformation.MISSING;
				}
			}

			String formulaName = nextFormula.getName();
			// formulaIDs holds either one Double shared by all RDLs (explicit formulas) or a
			// Hashtable of IDs keyed by rdl file name. Anything else leaves the ID at 0.0.
			Object idEntry = this.formulaIDs.get(formulaName);
			Double formulaID = new Double(0.0);
			if (idEntry instanceof Double) {
				formulaID = (Double)idEntry;
			} else if (idEntry instanceof Hashtable) {
				formulaID = (Double)((Hashtable)idEntry).get(currRdlFileName);
			}

			if (key == IDFactory.invalidID) {
				// no variable data found
				formulaName = formulaName + " not available.";
				key = this.rdlManager.getAllLineItems(currRdlFileName)[0].getKey();
			}

			//Should probably not add the RDLContainer if the data is null
			LineItem derivedLineItem = new LineItem();
			derivedLineItem.setKey(formulaID);
			derivedLineItem.setData(equationOutput);
			derivedLineItem.setLegend(formulaName);
			derivedLineItem.setFormat(nextFormula.getFormat());
			derivedLineItem.setYAxisTitle(nextFormula.getYAxisTitle());
			derivedLineItem.setTitle(currRdlFileName);
			derivedLineItems.addElement(derivedLineItem);

			// don't bother running each formula for each RDL
			if (implicitFormula) {
				break;
			}
		}
	}

	/**
	 * Selects an array of formula given the indices of the formulas.
	 * @param formulaIndices the index of each requested formula
	 */
	public void selectFormulas(int[] formulaIndices) {
		String[] formulaNames = new String[formulaIndices.length];

		for (int i=0; i<formulaIndices.length; i++) {
			// Out-of-range indices leave a null name, which matches no label and so selects
			// nothing.
			if (formulaIndices[i] >= 0 && formulaIndices[i] < this.allFormulas.length) {
				formulaNames[i] = this.allFormulas[formulaIndices[i]].getName();
			}
		}

		this.selectFormulas(formulaNames);
	}

	/**
	 * Selects an array of formula given the names of the formulas.
	 * Any formula names that do not exist in the formula data
	 * file are skipped.
	 * @param formulaNames the name of each requested formula
	 */
	public void selectFormulas(String[] formulaNames) {
		// Everything is unchecked first, so the given names replace the current selection rather
		// than adding to it.
		this.eventFromSelf = true;

		//Deselect all first
		if (this.formulaTypes.size() == 1) {
			//All menuItems are also CheckboxMenuItems
			for (int i=0; i<this.menuItems.toArray().length; i++) {
				((CheckboxMenuItem)this.menuItems.get(i)).setState(false);
			}
		} else {
			for (int i=0; i<this.menuItems.toArray().length; i++) {
				Menu menu = (Menu)this.menuItems.get(i);
				for (int j=0; j<menu.getItemCount(); j++) {
					((CheckboxMenuItem)menu.getItem(j)).setState(false);
				}
			}
		}

		//Select the specified formula if it is valid
		for (int i=0; i<formulaNames.length; i++) {
			if (this.formulaTypes.size() == 1) {
				for (int j=0; j<this.menuItems.toArray().length; j++) {
					MenuItem item = this.menuItems.get(j);
					if (item.getLabel().equals(formulaNames[i])) {
						((CheckboxMenuItem)item).setState(true);
						break;
					}
				}
			} else {
				for (int j=0; j<this.menuItems.toArray().length; j++) {
					Menu menu = (Menu)this.menuItems.get(j);
					for (int k=0; k<menu.getItemCount(); k++) {
						MenuItem item = menu.getItem(k);
						if (item.getLabel().equals(formulaNames[i])) {
							((CheckboxMenuItem)item).setState(true);
							// In nested menus this exits only the submenu loop, so a label found
							// in several submenus is checked in each.
							break;
						}
					}
				}
			}
		}

		this.rdlManager.fireSelectionEvent(this.modelKey);
		this.eventFromSelf = false;
	}

	/**
	 * Adds a custom formula.
	 */
	public Formula addFormula(String[] definition, int formulaPriority) {
		Formula nextFormula = new Formula(definition);

		if (this.getFormulaList(nextFormula.getType()) == null) {
			this.formulas.put(nextFormula.getType(), new FormulaList());
			// formulaTypes keeps first-appearance order, which sets the order of the submenus.
			this.formulaTypes.addElement(nextFormula.getType());
		}
		this.getFormulaList(nextFormula.getType()).add(nextFormula);
		if (this.isExplicitFormula(nextFormula) == false) {
			// A formula with any implicit legend gets one ID per RDL file returned at this moment,
			// each registered with the RDL manager under that file. A fully explicit formula
			// shares one ID registered under "".
			String[] rdlFiles = this.rdlManager.getRdlFiles();
			Hashtable perRdlIDs = new Hashtable();
			for (int i = 0; i < rdlFiles.length; i++){
				Double keyObj = new Double(IDFactory.getID());
				perRdlIDs.put(rdlFiles[i], keyObj);
				this.rdlManager.addLineItemKey(keyObj, rdlFiles[i]);
			}
			this.formulaIDs.put(nextFormula.getName(), perRdlIDs);
		} else {
			Double keyObj = new Double(IDFactory.getID());
			this.formulaIDs.put(nextFormula.getName(), keyObj);
			this.rdlManager.addLineItemKey(keyObj.doubleValue(), "");
		}
		return nextFormula;
	}

	/**
	 * Adds an action listener to this widget.
	 */
	public void addListener(ActionListener listener) {
		this.listeners.addElement(listener);
	}

	private boolean isExplicitLegend(String legend) {
		//check for .rdl.
		int position = legend.indexOf(".rdl.");
		// The ".rdl." must have at least one character before it and at least one after it.
		// "a.rdl.Sales" gives position 1 and 6 < 11, so it is true. ".rdl.X" (position 0) and
		// "a.rdl." (6 is not < 6) are both false.
		if (position > 0 && position+5 < legend.length()) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isExplicitFormula(Formula formula) {
		Hashtable variables = formula.getVariables();
		Enumeration mappings = variables.keys();

		while (mappings.hasMoreElements()) {
			// A formula with no variables counts as explicit.
			if (isExplicitLegend((String)variables.get(mappings.nextElement())) == false) {
				return false;
			}
		}

		return true;
	}

	/**
	 * @param rdlFileName the name of the rdl to search for first
	 */
	private LineItemInterface getLineItemByLegend(String rdlFileName, String legend) {
		if (isExplicitLegend(legend) == true) {
			int position = legend.indexOf(".rdl.");
			// position+4 keeps the ".rdl" suffix, so "a.rdl.Sales" yields file "a.rdl" and legend
			// "Sales".
			String fileName = legend.substring(0, position+4);

			String[] rdlFiles = this.rdlManager.getRdlFiles();

			for (int i = 0; i < rdlFiles.length; i++) {
				// The file and legend are switched only when the stripped file name matches a
				// loaded RDL. Otherwise the full legend, prefix included, is searched in
				// rdlFileName.
				if (rdlFiles[i].equals(SmartRatioUtil.stripPath(fileName))) {
					rdlFileName = rdlFiles[i];
					legend = legend.substring(position+5);
					break;
				}
			}
		}

		LineItemInterface[] possible =
			this.rdlManager.getAllLineItems(rdlFileName);

		for (int i = 0; i < possible.length; i++) {
			// Matching ignores case and trims the line item's legend, but not the requested
			// legend.
			if (legend.equalsIgnoreCase(possible[i].getLegend().trim())) {
				return possible[i];
			}
		}

		if (this.thesaurus != null) {
			// Thesaurus values are Vectors of synonyms. A direct hit on the legend as a key is
			// used first. Otherwise the first Vector containing the legend is used, with its key
			// appended so that the key itself is tried as a synonym.
			Vector synonyms = (Vector) this.thesaurus.get(legend);
			//If thesaurus contains a reference to the current legend

			Enumeration synonymList = this.thesaurus.keys();

			//If thesaurus does not explicitly contain a list of synonyms
			if (synonyms == null) {
				while (synonymList.hasMoreElements() && synonyms == null) {
					String key = (String) synonymList.nextElement();
					Vector termSynonyms = (Vector) this.thesaurus.get(key);

					for (int x=0; x < termSynonyms.size(); x++) {
						if (legend.equalsIgnoreCase((String) termSynonyms.elementAt(x))) {
							synonyms = (Vector) termSynonyms.clone();
							synonyms.addElement(key);
							break;
						}
					}
				}
			}

			if (synonyms != null) {
				for (int y = 0; y < synonyms.size(); y++) {
					String currSynonym = (String) synonyms.elementAt(y);

					// Null and empty synonyms are skipped, so they never match a blank legend.
					if (currSynonym != null && currSynonym.equals("") == false) {

						for (int i = 0; i < possible.length; i++) {
							if (currSynonym.equalsIgnoreCase(
									possible[i].getLegend().trim())) {
								return possible[i];
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Sets up the menu's items.
	 */
	private void setupMenuItems() {
		//------------------------------------------------------------------------
		//Menu Bar
		/* Add menu items to menuBar menus*/
		Enumeration items = formulaTypes.elements();

		// build the main formula menu(s)
		if (this.formulaTypes.size() == 1) {
			// all the menu items fall into one menu
			String name = (String) items.nextElement();

			// In this layout menuItems holds the CheckboxMenuItems themselves. In the nested
			// layout it holds one Menu per type. Every cast on menuItems elsewhere relies on this
			// split.
			MenuItemList menuList = new MenuItemList();

			menuList.setMenuName(this.formulaEngineParameters.getFormulaMenuLabel());
			menuList.setLayoutPriority(25);
			menuList.setMenuPriority(26);

			this.fill(menuList, name, this.getFormulaList(name));

			for (int i=0; i<menuList.getItemCount(); i++) {
				this.menuItems.add(menuList.getItemAt(i));
			}
			this.enumApplet.getMenuWidget().addMenuItem(menuList);
		} else {
			// have a nested menu
			while (items.hasMoreElements()) {
				String name = (String)items.nextElement();
				final Menu subMenu = new Menu(name);
				this.menuItems.add(subMenu);

				this.fill(subMenu, this.getFormulaList(name));

				MenuItemList menuList = new MenuItemList();
				menuList.setMenuName(this.formulaEngineParameters.getFormulaMenuLabel());
				menuList.setLayoutPriority(25);
				menuList.setMenuPriority(26);
				menuList.add(subMenu);

				this.enumApplet.getMenuWidget().addMenuItem(menuList);
			}
		}

		MenuItemList menuList = new MenuItemList();
		menuList.setMenuName(this.formulaEngineParameters.getFormulaMenuLabel());
		menuList.setLayoutPriority(24);
		menuList.setMenuPriority(26);
		MenuItem clearFormulas = new MenuItem("Clear Selection(s)");
		clearFormulas.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				DefaultFormulaEngine.this.clearFormulas();
			}
		});
		menuList.add(clearFormulas);
		this.enumApplet.getMenuWidget().addMenuItem(menuList);

		menuList = new MenuItemList();
		menuList.setMenuName(this.formulaEngineParameters.getFormulaMenuLabel());
		menuList.setLayoutPriority(23);
		menuList.setMenuPriority(26);
		final CheckboxMenuItem replaceSelBox = new CheckboxMenuItem("Multiple Selections");
		replaceSelBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// A checked box means multiple selections, so replaceSelection is set to the
				// opposite of its state.
				DefaultFormulaEngine.this.formulaEngineParameters.setReplaceSelection(
					!replaceSelBox.getState());
			}});
		replaceSelBox.setState(false);
		menuList.add(replaceSelBox);
		this.enumApplet.getMenuWidget().addMenuItem(menuList);
	}

	/**
	 * Fills in a menu with a list of formulas.
	 * @param menu the menu to fill in
	 */
	void fill(Menu menu, FormulaList formulas) {
		for (int i=0; i<formulas.size(); i++) {
			Formula nextFormula = formulas.get(i);
			menu.add(this.createMenuItem(menu.getLabel(), nextFormula.getName()));
		}
	}

	/**
	 * Fills in a menu with a list of formulas.
	 * @param menuList the menu list to fill in
	 */
	void fill(MenuItemList menuList, String type, FormulaList formulas) {
		for (int i=0; i<formulas.size(); i++) {
			Formula nextFormula = formulas.get(i);
			menuList.add(this.createMenuItem(type, nextFormula.getName()));
		}
	}

	/**
	 * Simple creator method for a custom menu item.
	 */
	private MenuItem createMenuItem(final String menuName, final String label) {
		final CheckboxMenuItem clickedItem = new CheckboxMenuItem(label);

		//------------------------------
		//Add formula button on rename
		clickedItem.addItemListener(new ItemListener() {
			// This runs for both checking and unchecking. Programmatic setState calls do not fire
			// item events in AWT, so selectSingle inside runFormula does not re-enter here.
			public void itemStateChanged(ItemEvent event) {
				DefaultFormulaEngine.this.runFormula(menuName, clickedItem.getLabel());
			}
		});
		return clickedItem;
	}
}
