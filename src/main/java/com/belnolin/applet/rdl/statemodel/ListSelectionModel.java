/*
 * Contract for a set of selected integer indexes, supporting inclusive ranges, index arrays and a
 * select-all state. DefaultListSelectionModel implements it.
 */
package com.belnolin.applet.rdl.statemodel;

public interface ListSelectionModel {
  public boolean isSelected(int i);
  public boolean isAllSelected();
  public void addSelectionInterval(int a, int b);
  public void addSelectedIndexes(int[] x);
  public void setSelectedIndexes(int[] x);
  public void selectAll();
  public int size();
  public boolean removeSelectionInterval(int a, int b);
  public void removeSelections(int[] x);
  public boolean clearSelections();
  public int[] getSelectedIndexes();
}
