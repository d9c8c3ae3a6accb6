package com.belnolin.applet.rxl;

import com.belnolin.applet.widget.menu.CheckboxMenuItemGroup;
import com.belnolin.applet.widget.menu.MenuItemList;

import java.awt.CheckboxMenuItem;
import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The RxlMacroMenu is used to display the loaded
 * macros as a checkbox menu.
 * 
 */
public class RxlMacroMenu extends MenuItemList implements TransformationListener {
  /**
   * Group membership decides which items the select helpers uncheck when another item is checked.
   */
  CheckboxMenuItemGroup group;

  private static final String TRANSFORMATION_LABEL = "Calculate";

  private TransformationListModel model;
/**
 * @param model com.belnolin.applet.rxl.TransformationListModel
 * @param font java.awt.Font
 * @param initialTransformation java.lang.String
 */
public RxlMacroMenu(TransformationListModel model, 
                    Font font, 
                    String initialTransformation) {
                      
  this.model = model;
  //Set the title label for the menu.
  this.setMenuName(TRANSFORMATION_LABEL);
  
  // The group must exist before addTransformations runs, because every new item is added to it.
  group = new CheckboxMenuItemGroup();

  //Add the transformations to the menu.
  addTransformations(model.getTransformations());
  
  //Add the transformation listener so that listener recieves
  //events whenever the list model changes.
  this.model.addListener(this);
  
  //Set the initial transformation specified in the params.
  if ( initialTransformation != null ) {
    if ( initialTransformation.trim().length() > 0 ) {
      initialTransformation = initialTransformation.trim();
      // The item is found by component name, which holds the transformation's parameter name. The
      // helper returns 0 when nothing matches, so the model then selects index 0.
      int index = selectMenuItemFromGroupByParam(initialTransformation);
      if(index >= 0) {
        model.select(index);
      }
    }
  }  

}
/**
 * The transformationAdded method is used to receive
 * events from the list model when a new transformation
 * is added.
 *
 * @param event com.belnolin.applet.rxl.TransformationEvent
 */
public void transformationAdded(TransformationEvent event){
  //Get the transformations that were added to the model.
  Transformation[] transformations = event.getAddedTransformations();
  
  //Add the updated transformations to the menu.
  addTransformations(transformations);
}
/**
 * The transformationSelected method is used to receive
 * events from the list model when a new transformation
 * is selected.
 *
 * @param event com.belnolin.applet.rxl.TransformationEvent
 */
public void transformationSelected(TransformationEvent event){
  //Get the selected transformation from the event.
  Transformation transformation = event.getSelectedTransformation();
  
  //Select the same transformation in the menu.
  selectMenuItemFromGroup(transformation.getName());
}
/**
 * The transformationRemoved method is used to recieve events
 * from the list model when a transformation is removed.  This
 * allows the menu to remove any removed transformations.
 *
 * @param event com.belnolin.applet.rxl.TransformationEvent
 */
public void transformationRemoved(TransformationEvent event){
  //Get the selected transformation from the event.
  Transformation transformation = event.getSelectedTransformation();
  
  //Remove the selected transformation from the menu.
  removeMenuItem(transformation.getName());
}
/**
 * Synchronize the menu items with the model. This is primarily
 * used to enable/disable menu items.
 */
public void syncMenu() {
  // Items whose label has no transformation in the model are removed. The rest are enabled
  // according to isActive.
  for(int i = 0; i < this.getItemCount(); i++) {
    MenuItem item = this.getItemAt(i);
    String label = item.getLabel();
    Transformation transformation = model.get(label);
    if(transformation == null) {
      removeMenuItem(label);
      i--; // the next item has moved into this place
    }
    else {
      item.setEnabled(transformation.isActive());
    }
  }
}

/**
 * Adds the transformations within the array to the menu as
 * individual CheckboxMenuItems.
 * @param transformations The array of transformations to add to the menu.
 */
private void addTransformations(Transformation[] transformations){
  //Add each transformation to the menu.
  for(int i = 0; i < transformations.length; i++){
    CheckboxMenuItem cmi = new CheckboxMenuItem(transformations[i].getName());
    // The label holds the display name and the component name holds the parameter name, so items
    // can be found either way.
    cmi.setName(transformations[i].getParameterName());
    // Menu positions are used as model indices by the listener below, so items must be added in
    // model order.
    add(cmi);
    group.add(cmi);

    /* Listen for item events - meaning the item was
       selected - so that the model can be updated with
       the selected transformation.
    */
    cmi.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        // The first checked item wins, so several checked items resolve to the lowest index. When
        // nothing is checked the model is left unchanged.
        int index = getIndexForSelectedMenuItem();
        if(index >= 0) {
          model.select(index);
        }
      }
    });

  }
}

/**
 * Checks the item whose label equals the given name and unchecks other group members. Returns the
 * last match's index, or 0 when none matches, which is the same value as a match at index 0.
 */
private int selectMenuItemFromGroup(String item) {
  int index = 0;
  for(int i = 0; i < getItemCount(); i++) {
    MenuItem mi = getItemAt(i);
    if(mi instanceof CheckboxMenuItem) {
      CheckboxMenuItem cmi = (CheckboxMenuItem)mi;
      if(cmi.getLabel().equals(item)) {
        // it is a match
        cmi.setState(true);
        index = i; // save id for return
      } else if(group.hasMenuItem(cmi)) {
          cmi.setState(false);
      }
    }
  }
  return index;
}

/**
 * Same as selectMenuItemFromGroup, but matches the component name, which holds the parameter name.
 */
private int selectMenuItemFromGroupByParam(String item) {
  int index = 0;
  for(int i = 0; i < getItemCount(); i++) {
    MenuItem mi = getItemAt(i);
    if(mi instanceof CheckboxMenuItem) {
      CheckboxMenuItem cmi = (CheckboxMenuItem)mi;
      if(cmi.getName().equals(item)) {
        // it is a match
        cmi.setState(true);
        index = i; // save id for return
      } else if(group.hasMenuItem(cmi)) {
          cmi.setState(false);
      }
    }
  }
  return index;
}

/**
 * Removes every item with the given label, not just the first.
 */
private void removeMenuItem(String itemName){
  //Try to locate the menu item.
  for(int i = 0; i < this.getItemCount(); i++) {
    MenuItem item = this.getItemAt(i);
    if(item.getLabel().equals(itemName)){
      //The menu item was found, remove it.
      removeMenuItem(item);
    }
  }
}
   
  /**
   * Returns -1 when no checkbox item is checked.
   */
  private int getIndexForSelectedMenuItem() {
    // returns the first checked item
    for(int i = 0; i < getItemCount(); i++) {
      MenuItem mi = getItemAt(i);
      if(mi instanceof CheckboxMenuItem) {
        if(((CheckboxMenuItem)mi).getState()) {
          return i;
        }
      }
    }
    return -1;
  }
  
  /**
   * Returns the position of the first item in m with the given label, or -1 when none matches.
   */
  private int getIndexForMenuItem(Menu m, String name) {
    int index = -1;
    for(int i = 0; i < m.getItemCount(); i++) { 
      MenuItem mi = m.getItem(i);
      if(mi.getLabel().equals(name)) {
        index = i; 
        return index;
      }
    }
    return index;
  }
}
