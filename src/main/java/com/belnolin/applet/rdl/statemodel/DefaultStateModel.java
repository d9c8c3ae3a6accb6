/*
 * Holds two independent selections behind StateModel. Column indexes are handled by the plain
 * selection methods, and line item indexes by the methods with LineItem in their names. Each call
 * is handed to its own DefaultListSelectionModel. Columns start in the select-all state, while
 * line items start empty.
 */
package com.belnolin.applet.rdl.statemodel;

public class DefaultStateModel implements StateModel {
  
  private DefaultListSelectionModel columnsSelected = new DefaultListSelectionModel();
  private DefaultListSelectionModel selectedLineItems = new DefaultListSelectionModel();
  
  public DefaultStateModel() {
    selectAll();
  }
  
  public void selectAll() {
    columnsSelected.selectAll();
  }
  
  public boolean isAllSelected() {
    return columnsSelected.isAllSelected();
  }

  public boolean isSelected(int index) {
    return columnsSelected.isSelected(index);
  }

  public void addSelectionInterval(int index0, int index1) {
    columnsSelected.addSelectionInterval( index0, index1);
  }
  
  public void removeSelectionInterval(int index0, int index1) {
    // The changed flag returned by the list model is dropped here.
    columnsSelected.removeSelectionInterval( index0, index1);
  }
  
  public void clearColumnSelections() {
    columnsSelected.clearSelections();
  }
  
  public void removeLineItems(int[] indexes) {
    selectedLineItems.removeSelections(indexes);
  }
  
  public void selectLineItems(int[] indexes) {
    // Adds to the current line item selection instead of replacing it, and skips indexes that are
    // already selected.
    selectedLineItems.addSelectedIndexes(indexes);
  }
  
  public int[] getSelectedLineItems() {
    return selectedLineItems.getSelectedIndexes();
  }
  
  public int getLineItemCount() {
    // Counts selected line items, not all line items.
    return selectedLineItems.size();
  }
  
  public void clearLineItems() {
    selectedLineItems.clearSelections();
  }
  
  public int[] getSelectedIndexes() {
    return columnsSelected.getSelectedIndexes();
  }

  public void addSelectedIndexes(int[] selectedColumns) {
    columnsSelected.addSelectedIndexes(selectedColumns);
  }

  public void setSelectedIndexes(int[] selectedColumns) {
    columnsSelected.setSelectedIndexes(selectedColumns);
  }

}
