package com.belnolin.applet.rxl;

import com.belnolin.applet.widget.optionspanel.ControlList;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The RxlMacroListBox is used to display the loaded
 * macros as a choice which is encapsulated within a Control
 * List container.
 */
public class RxlMacroListBox extends ControlList implements TransformationListener {
  Choice choice;

/**
 * Title shown for the choice; the menu uses the same text.
 */
private static final String TRANSFORMATION_LABEL = "Calculate";

private TransformationListModel model;
/**
 * The RxlMacroListBox constructor
 *
 * @param model com.belnolin.applet.rxl.TransformationListModel
 * @param font java.awt.Font
 * @param initialTransformation java.lang.String
 */
public RxlMacroListBox(TransformationListModel model, 
                       Font font, 
                       String initialTransformation) {
                      
  this.model = model;
  //Set the title label for the list box.
  this.setTitleLabel(TRANSFORMATION_LABEL);
  
  //Create the combo box which is used to display the macros.
  choice = new Choice();
  
  //Add the choice control to the list box.
  this.add(choice);
  
  //Add the transformations to the combo box.
  addTransformations(model.getTransformations());
  
  //Add the transformation listener so that listener recieves
  //events whenever the list model changes.
  this.model.addListener(this);
  
  //Set the initial transformation specified in the params.
  if ( initialTransformation != null ) {
    if ( initialTransformation.trim().length() > 0 ) {
      // The value is trimmed so surrounding spaces in the applet parameter do not prevent a match.
      // It is matched against display names. A name not in the choice leaves the choice's
      // selection unchanged.
      choice.select(initialTransformation.trim());
      // The model is set to whatever index the choice now shows, so the two agree even when no
      // name matched.
      model.select(choice.getSelectedIndex());
    }
  }  

  /*  Listen for item state changed events so that the model
      can be updated with the selected transformation.*/
  choice.addItemListener( new ItemListener() {
                          public void itemStateChanged(ItemEvent evt) {
                              // Choice entries are added in model order, so a choice index is used
                              // directly as a model index.
                              model.select(choice.getSelectedIndex());
                          }                                       
  });
}
/**
 * Returns the controls of this list box.
 *
 * @return java.awt.Component[]
 */
public Component[] getControls() {
  // The choice is the only control this list box reports.
  Component[] controls = new Component[1];
  controls[0] = choice;
  return controls;
}
/**
 * The getControl method is used to return the control
 * associated with the list box.
 *
 * @return java.awt.Choice
 */
public Choice getControl(){
  return choice;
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
  
  //Add the updated transformations to the combo box.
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
  
  //Select the same transformation in the combo.
  choice.select(transformation.getName());
}
/**
 * The transformationRemoved method is used to recieve events
 * from the list model when a transformation is removed.  This
 * allows the list box to remove any removed transformations.
 *
 * @param event com.belnolin.applet.rxl.TransformationEvent
 */
public void transformationRemoved(TransformationEvent event){
  //Get the selected transformation from the event.
  Transformation transformation = event.getSelectedTransformation();
  
  //Remove the selected transformation from the combo.
  choice.remove(transformation.getName());
}
/**
 * The addTransformations method is used to add the names of the
 * transformations passed as a parameter to the macro choice control.
 *
 * @param transformations com.belnolin.applet.rxl.Transformation[]
 */
private void addTransformations(Transformation[] transformations){
  //Add the transformations to the macro combo
  for(int i = 0; i < transformations.length; i++){
    
    //Add the name to the combo box.
    choice.add(transformations[i].getName());
  }
}
}
