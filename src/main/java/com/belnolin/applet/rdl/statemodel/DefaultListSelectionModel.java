/*
 * Tracks a set of selected integer indexes as a list of Integer objects, kept in insertion order
 * without duplicates, plus a separate select-all flag. Range and array operations all go through
 * the private select and deselect helpers. Removals report a change through the indexesChanged
 * field, which removeSelectionInterval resets before calling changeSelection and reads afterwards.
 */
package com.belnolin.applet.rdl.statemodel;

import com.belnolin.util.ArrayList;

public class DefaultListSelectionModel implements ListSelectionModel {
  ArrayList selectedIndexes = new ArrayList();
  boolean indexesChanged; //Used as a message channel between remove and changeSelection.
  /**
   * Set only by selectAll and cleared only by the two add methods. isSelected and
   * getSelectedIndexes read the list alone, so right after selectAll they report nothing selected.
   */
  private boolean allSelected;
 
  public int[] getSelectedIndexes() {
     int[] x = new int[selectedIndexes.size()];
     for (int i=0; i<selectedIndexes.size(); i++) {
       x[i] = ((Integer)selectedIndexes.elementAt(i)).intValue();
     }
     return x;
  }
  
  public void selectAll() {
    clearSelections();
    allSelected = true;
  }
  
  public boolean isAllSelected() {
    return allSelected;
  }
  
  public int size() {
    return selectedIndexes.size();
  }
 
  public boolean isSelected(int number) {
    if (selectedIndexes.contains(new Integer(number))) return true;
    return false;
  }
  
  public boolean clearSelections() {
    boolean x = selectedIndexes.size()>0;
    selectedIndexes.removeAllElements();
    return x;
  }
  
  public void addSelectionInterval(int a, int b) {
    allSelected = false;
    changeSelection(a,b,true);
  }
  
  public void addSelectedIndexes(int[] x) {
    allSelected = false;
    for (int i=0; i<x.length; i++) {
      select(x[i]);
    }
  }
  
  public void setSelectedIndexes(int[] x) {
    clearSelections();
    addSelectedIndexes(x);
  }
  
  public boolean removeSelectionInterval(int a, int b) {
    indexesChanged = false;
    changeSelection(a,b,false);
    // True only if at least one index in the range was actually removed. With {2,5} selected,
    // removing 4..6 drops 5 and returns true.
    return indexesChanged;
  }
  
  public void removeSelections(int[] x) {
    for (int i=0; i<x.length; i++) {
      deselect(x[i]);
    }  
  }
  
  public String toString() {
    return "Currently Selected:"+selectedIndexes;
  }
  
  private void select(int selectedInt) {
    Integer x = new Integer(selectedInt);
    // The contains check keeps the list free of duplicates, so size() counts distinct indexes.
    if (!selectedIndexes.contains(x)) {
      selectedIndexes.addElement(x);
    }
  }
  
  private void deselect(int unselectedInt) {
    Integer y = new Integer(unselectedInt);
    if (selectedIndexes.removeElement(y)) {
      indexesChanged = true;
    }
  }
  
  private void changeSelection(int a, int b, boolean select) {
    //Make it so a is always smaller than b.
    if (a>b) {
      // Swapping the bounds makes (5,3) cover 3, 4 and 5, exactly as (3,5) would.
      int c=a; a=b; b=c;
    }
    for (int i = a; i<=b; i++) {
      if (select) {
        select(i);
      } else {
        deselect(i);
      }
    }  
  }
}
