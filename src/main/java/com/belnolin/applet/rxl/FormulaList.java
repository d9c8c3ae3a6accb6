/*
 * Keeps formulas in insertion order and finds one by name with a linear scan.
 */
package com.belnolin.applet.rxl;

import com.belnolin.util.ArrayList;

class FormulaList {
  ArrayList list = new ArrayList();

  public void add(Formula f) {
	list.addElement(f);
  }

  /**
   * The first name match wins; returns null if none matches.
   */
  public Formula get(String name) {
	for(int i = 0; i < size(); i++) {
	  if(get(i).getName().equals(name)) return get(i);
	}
	return null;
  }

  public Formula get(int i) {
	return (Formula)list.elementAt(i);
  }

  public int size() { return list.size(); }
}
