package com.belnolin.applet.rxl;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.event.RdlManagerEvent;
import com.belnolin.applet.rdl.event.RdlManagerListener;
import com.belnolin.applet.widget.AbstractWidget;
import com.belnolin.rdlparser.InfoHandler;
import com.belnolin.util.Collections2;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The DefaultRxlEngine is used to create a list of 
 * available transformations, load the appropriate parameters
 * and run the transformations from a given RDLContainer.
 */

public class DefaultRxlEngine extends AbstractWidget implements RxlEngineInterface {
  private EnumAppletInterface enumApplet;
  private RdlManagerInterface rdlManager;
  private RxlEngineParameters rxlEngineParameters;
  private RxlMacroMenu transformationMenu;
  private TransformationListModel transformationModel;
  
  private static final String TRANSFORMATION_FILE_NAME = "AvailableTransformations.xml";
/**
 * The DefaultRxlEngine constructor is used internally to setup the default
 * transformation engine.
 *
 * @param enumApplet com.belnolin.applet.EnumAppletInterface
 */
public DefaultRxlEngine(EnumAppletInterface enumApplet) throws Exception{
  // The applet is kept to post transformation errors and to reach the menu manager and global
  // label font.
  this.enumApplet = enumApplet;
  this.rdlManager = enumApplet.getRdlManager();
  
  //Load up any transformations and place in the list model.
  transformationModel = new TransformationListModel();
  // Transformations must be in the model before RxlEngineParameters is built, because its
  // constructor removes those whose applet parameter is false. The menu is created after that,
  // since it is filled from the remaining transformations and reads the initial transformation
  // from the parameters.
  this.loadTransformations();
  
  //Create the parameters object to handle parameter retrieval.
  this.rxlEngineParameters = new RxlEngineParameters(enumApplet,this);
  
  /*  Create the transformation menu.  If the transformation menu
      option was selected in the applet parameters, register the
      menu with the EnumApplet's menu manager.*/
  createMenu();
  // The menu is always created, because setupErrorHandling and the listener below use it. It is
  // only added to the applet's menu bar when the show-control parameter is true.
  if(rxlEngineParameters.getShowTransformationControl()){
    enumApplet.getMenuWidget().addMenuItem(transformationMenu);
  }
  setupErrorHandling( this.enumApplet, this.transformationMenu.getMenuItems() );

  /*  Register an RdlManagerListener with the rdl manager so that the 
      transformation engine knows the restriction level and the last
      display change.*/
  rdlManager.addRdlManagerListener(new RdlManagerListener() {
    // A line item selection passes the selection count to the model as the restriction level, and
    // a display change passes category and details on. Either way the menu is resynced so each
    // item is enabled according to its transformation's isActive.
    public void rdlManagerChanged(RdlManagerEvent event) {
      if( event.isLineItemSelection() ) {
        transformationModel.setRestrictionLevel(event.getSelectionCount());
      } else if( event.getEventType().equals(RdlManagerEvent.DISPLAY_CHANGED) ) {
        transformationModel.setDisplayChanged(event.getCategory(), event.getDetails() );
      }
      transformationMenu.syncMenu();
    }
  });
  
}
/**
 * The loadTransformations method is used to pull the available
 * transformations from the transformation definition file (as specified
 * by the class constant TRANSFORMATION_FILE_NAME).  The transformations
 * are placed within the transformation list model and a transformation
 * listener is created so that the engine knows when the active 
 * transformation changes. 
 */
private void loadTransformations()throws Exception{
  //Load the transformations from the definition file.
  InfoHandler infoHandler = new InfoHandler();
    // The definition file is read as a class resource next to this class.
    Transformation []transformations = infoHandler.loadTransformations( getClass().getResourceAsStream(TRANSFORMATION_FILE_NAME) );
  
  //Place the transformations within the transformation list model.
  this.transformationModel.addTransformations(transformations);
  
  //Setup the transformation listener.
  transformationModel.addListener(new TransformationListener(){
    public void transformationAdded(TransformationEvent event){
       //We are Only concerned with the selection of a transformation.
       //When the selected transformation changes, an event should
       //be fired.
    }  
    
    public void transformationRemoved(TransformationEvent event){
       //We are only concerned with the selection of a transformation.
       //When the selected transformation changes, an event should
       //be fired.
    }  
    
    public void transformationSelected(com.belnolin.applet.rxl.TransformationEvent event) {
    
      //The selected transformation has changed so notify any
      //listeners that the combo box has changed.
      notifyWidgetChanged();
    }  
  });
}
/**
 * The notifyWidgetChanged method is used to send out an event
 * to indicate that the transformation model has updated the
 * selected transformation.
 */
private void notifyWidgetChanged(){
  //Notify all listeners that the model has changed.
  fireWidgetChanged();
}
/**
 * The getParameters method is used to retrieve the parameters
 * for the rxl engine.
 *
 * @return com.belnolin.applet.rxl.RxlEngineParameters
 */
public RxlEngineParameters getParameters() {
  return rxlEngineParameters;
}
/**
 * This method is used to get the underlying list model so it
 * can be used to update the list with transformation listeners.
 *
 * This is used by the applet parameter handler to remove
 * transformations that should not be displayed from the
 * model.
 *
 * @return com.belnolin.applet.rxl.TransformationListModel
 */
public TransformationListModel getListModel() {
  return transformationModel;
}

/**
 * Line items carried from one run to the next. Each run reconciles this list with the line items
 * of the container being transformed, matching by getKey().
 */
private Vector selItems = new Vector();

/**
 * Every element must be a LineItemInterface, or the cast throws ClassCastException.
 */
private Hashtable putLineItemsToHash(Vector selItems) {
  LineItemInterface[] lin = new LineItemInterface[selItems.size()];
  for(int i = 0; i < selItems.size(); i++) {
    lin[i] = (LineItemInterface)selItems.elementAt(i);
  }
  return putLineItemsToHash(lin);
}

/**
 * Builds a table from each item's getKey() value, boxed as Double, to the item itself, so the
 * merge below matches items by key rather than by object.
 */
private Hashtable putLineItemsToHash(LineItemInterface[] lin) {
  // Map each line item by its key
  Double[] key = new Double[lin.length];
  for(int i = 0; i < lin.length; i++) {
    key[i] = new Double(lin[i].getKey());
  }
  return Collections2.makeHashtable(key,lin);
}

/**
 * With one container, the parent is also the container whose line items are merged.
 */
public RdlContainer run(RdlContainer parentContainer){
  return run(parentContainer, null);
}

public RdlContainer run(RdlContainer parentContainer, RdlContainer childContainer){
  //Get the selected transformation.
  Transformation transformation = transformationModel.getSelectedTransformation();
  
  // Choose either originalContainer or childContainer
  RdlContainer currentContainer = childContainer == null? parentContainer : childContainer;
  
  LineItemInterface selLines[];
  // merge current selections:
  Hashtable storedByKey = putLineItemsToHash(selItems);
  selLines = currentContainer.getLineItems();
  Hashtable currentByKey = putLineItemsToHash(selLines);
  // Stored items whose key is absent from the current container are dropped, and the rest are
  // replaced by the container's object for that key. The index steps back after a removal so the
  // element shifted into slot i is not skipped.
  for(int i = 0; i < selItems.size(); i++) {
    LineItemInterface lineItem = (LineItemInterface)selItems.elementAt(i);
    Double key = new Double(lineItem.getKey());
    if(currentByKey.get(key) == null) { // it no longer exists
      selItems.removeElementAt(i);
      i--;
    } else {
      selItems.setElementAt(currentByKey.get(key),i);   // update to latest object
    }
  }
  // Current line items whose key was not held before this run are appended. Example: stored keys
  // {1, 2} and container keys {2, 3} give {2, 3}. Key 1 is dropped, key 2 is refreshed and key 3
  // is appended.
  for(int i = 0; i < selLines.length; i++) {
    LineItemInterface lineItem = selLines[i];
    Double key = new Double(lineItem.getKey());
    if(storedByKey.get(key) == null) {
      // add to selItems
      selItems.addElement(lineItem);
    }
  }
  
  selLines = new LineItemInterface[selItems.size()];
  for(int i = 0; i < selItems.size(); i++) {
    selLines[i] = (LineItemInterface)selItems.elementAt(i);
  }
  // refresh initial selected lineitems
  currentContainer = new RdlContainer(currentContainer.getDataX(),
                                      currentContainer.getHeader(),
                                      currentContainer.getLineItemSet(),
                                      currentContainer.getFootnotes(),
                                      selLines);

  //Run the current transformation.
  try{
    if(currentContainer == null){
      return transformation.run(parentContainer);
    }else{
      return transformation.run(parentContainer, currentContainer);
    }
  }catch( TransformationException te ){
    //Post the error message to the client.
    enumApplet.getErrorFactory().postError(te.getDetailedMessage());
    //reset transformation to default (probably never see it)
    transformationModel.select(TransformationListModel.ORIGINAL_INDEX);
  }
  
  //If an error occurred (due to exception throw), return the original
  //container.
  return parentContainer;
}
/**
 * The createMenu method is used to instantiate the transformation
 * menu and register with the menu widget.
 */
private void createMenu(){
  // The initial transformation is matched against each menu item's parameter name, not its label.
  transformationMenu = new RxlMacroMenu( transformationModel,
                                         enumApplet.getGlobalParameters().getLabelFont(),
                                         rxlEngineParameters.getInitialTransformation() );
  transformationMenu.setLayoutPriority(25);
  transformationMenu.setMenuPriority(49);    
}
}
