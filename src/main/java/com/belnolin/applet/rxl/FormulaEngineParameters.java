package com.belnolin.applet.rxl;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.testutil.Arrays2;
import com.belnolin.util.Util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Holds all the parameters for the formula engine.
 */
public class FormulaEngineParameters {
  private EnumAppletInterface parentApplet;
  /**
   * Default returned when an indexed formula parameter is absent. Receiving it ends
   * collectDefinitions.
   */
  private static final String[] NONE_FOUND = {"None found"};

  private static final String RXL_SHOW_FORMULA_CONTROL = "rxl.showFormulaControl";
  private static final String RXL_INITIAL_FORMULA = "rxl.initialFormula";
  private static final String RXL_FORMULA_MENU_LABEL = "rxl.formulaMenuLabel";
  private static final String RXL_THESAURUS_URL = "rxl.thesaurus";
  private static final String DEFAULT_FORMULA_MENU_LABEL = "Formulas";
  private static final String BASE_PARAM = "rxl.formula.";

  private boolean showFormulaControl = true;
  private boolean replaceSelection = true;
  private boolean replaceFormulas = true;
  private String initialFormula = "";
  private String menuLabel = "";
  private URL thesaurusUrl;
  private Vector formulaDefinitions;

  public FormulaEngineParameters(EnumAppletInterface parentApplet, DefaultFormulaEngine engine) {
    this.parentApplet = parentApplet;

    // When the parameter is absent this falls back to false, overriding the field's initial true.
    setShowFormulaControl(
            parentApplet.retrieveParameter(RXL_SHOW_FORMULA_CONTROL,
                                         false));

    setInitialFormula(
            parentApplet.retrieveParameter(RXL_INITIAL_FORMULA,
                                           ""));

    setFormulaMenuLabel(
            parentApplet.retrieveParameter(RXL_FORMULA_MENU_LABEL,
                                           DEFAULT_FORMULA_MENU_LABEL));

    formulaDefinitions = new Vector();
    collectDefinitions();
    // An empty value leaves thesaurusUrl null. The value is first resolved through Util.createURL
    // against the document base, then as a URL relative to the document base. If both attempts
    // fail, null is stored.
    String urlStr = parentApplet.retrieveParameter(RXL_THESAURUS_URL, "");
    if(!urlStr.equals("")) {
      URL url = null;
      try {
        url = Util.createURL(urlStr,this.parentApplet.getDocumentBase());
      } catch(MalformedURLException e) {
        try {
          url = new URL(this.parentApplet.getDocumentBase(), urlStr);
        } catch (MalformedURLException ex) {
          System.out.println("Error loading getting image: " + ex);
        }
      }
      setThesaurusUrl(url);
    }
  }

  /**
   * Creates a multiple parameter name from the base name and
   * the index passed
   *
   * @param i The index for the new parameter name.
   *
   * @return A parameter name that has the property that it is
   * unique for the given index (i.e. for each unique i, there
   * is a unique parameter name which can be extracted back into
   * the index).
   */
  static String makeMultipleParameterName(int i) {
    // Example: index 3 gives "rxl.formula.3".
    return BASE_PARAM + i;
  }

  public void setInitialFormula(String initialFormula) {
    this.initialFormula = initialFormula;
  }

  public String getInitialFormula() {
    return initialFormula;
  }

  public void setShowFormulaControl(boolean showFormulaControl) {
    this.showFormulaControl = showFormulaControl;
  }

  public boolean getShowFormulaControl() {
    return showFormulaControl;
  }

  public Vector getFormulaDefinitions() {
    return formulaDefinitions;
  }

  public void setFormulaDefinitions(Vector formulaDefinitions) {
    this.formulaDefinitions = formulaDefinitions;
  }
  
  public boolean getReplaceSelection() { return replaceSelection; }
  public void setReplaceSelection(boolean replace) { replaceSelection = replace; }
  public boolean getReplaceFormulas() { return replaceFormulas; }
  public void setReplaceFormulas(boolean replace) { replaceFormulas = replace; }
  public String getFormulaMenuLabel() { return menuLabel; }
  public void setFormulaMenuLabel(String menuLabel) { this.menuLabel = menuLabel; }
  public URL getThesaurusUrl() { return thesaurusUrl; }
  public void setThesaurusUrl(URL thesaurusUrl) { this.thesaurusUrl = thesaurusUrl; }

  /**
   * Collects all of the formula definitions (i.e. the sets of formula
   * names, types, etc) from the parameters.
   */
  private void collectDefinitions() {
    String[] def;
    int i = 0; // the current index number
    // Indices are read upward from 0 and reading stops at the first missing one, so a gap ends the
    // list. With rxl.formula.0, .1 and .3 present, only .0 and .1 are collected.
    while(true) {
      String paramName = makeMultipleParameterName(i++);
      def = parentApplet.retrieveStrArrayParameter(paramName,
                                                   NONE_FOUND,
                                                   true);
      // continue until the array returned matches "None found".
      if((Arrays2.equals(def,NONE_FOUND))) return;
      else formulaDefinitions.addElement(def);
    }
  }
  
}
