/*
 * View state with a column selection, used by the plain selection methods, and a separate line
 * item selection, used by the methods with LineItem in their names.
 */
package com.belnolin.applet.rdl.statemodel;

public interface StateModel {
  public boolean isSelected(int i);
  public int[] getSelectedIndexes();
  public void selectAll();
  public boolean isAllSelected();
  public void addSelectionInterval(int a, int b);
  public void addSelectedIndexes(int[] x);
  public int getLineItemCount();
  public void setSelectedIndexes(int[] x);
  public void removeSelectionInterval(int a, int b);
  public void clearColumnSelections();
  public void selectLineItems(int[] x);
  public int[] getSelectedLineItems();
  public void clearLineItems();
  public void removeLineItems(int[] x);
}
