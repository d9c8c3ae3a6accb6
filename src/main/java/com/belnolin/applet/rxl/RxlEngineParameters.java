package com.belnolin.applet.rxl;

import com.belnolin.applet.EnumAppletInterface;

/**
 * Contains the parameters for the various Rxl macros.
 * 
 */
public class RxlEngineParameters {
/**
 * The label used for the original data.
 */
public static final String ORIGINAL_DATA = "Original Data";

private static final String RXL_SHOW_TRANSFORMATION_CONTROL = "rxl.showTransformationControl";
private static final String RXL_INITIAL_TRANSFORMATION = "rxl.initialTransformation";
private static final String BASE_PARAM = "rxl.loadMacro.";
private boolean showTransformationControl = true;
private String initialTransformation = "";
/**
 * The RxlEngineParameter constructor is used internally
 * to load the applet parameters.
 *
 * @param enumApplet com.belnolin.applet.EnumAppletInterface
 * @param engine com.belnolin.applet.rxl.DefaultRxlEngine
 */
public RxlEngineParameters(EnumAppletInterface enumApplet, DefaultRxlEngine engine) {
  // When absent, the control is shown and "Default" is the initial transformation.
  this.setShowTransformationControl(
    enumApplet.retrieveParameter( RXL_SHOW_TRANSFORMATION_CONTROL,
                                 true));
  this.setInitialTransformation(
    enumApplet.retrieveParameter(RXL_INITIAL_TRANSFORMATION,
                                 "Default"));

  //Remove any transformations loaded from the available
  //transformations.
  Transformation[] macros  = engine.getListModel().getTransformations();
  // Each transformation stays only if rxl.loadMacro.<its parameter name> is true. When that
  // parameter is absent, its defaultState() decides. The engine's list model must already be
  // filled when this runs.
  for(int i = 0; i < macros.length; i++){
    if(enumApplet.retrieveParameter(BASE_PARAM + macros[i].getParameterName(), macros[i].defaultState()) == false) {
      //Parameter is set to false, so remove this transformation.
      engine.getListModel().removeTransformation(macros[i]);
    }
  }
}
/**
 * The setInitialTransformation method is used to set the
 * initially selected transformation.
 *
 * @param tranformationName java.lang.String
 */
public void setInitialTransformation(String tranformationName){
  initialTransformation = tranformationName;
}
/**
 * The getInitialTransformation method is used to retrieve the
 * "initially" selected transformation.
 *
 * @return java.lang.String
 */
public String getInitialTransformation(){
  return initialTransformation;
}
/**
 * The setShowTransformationControl method is used to
 * specify whether the transformation control should
 * be displayed.
 *
 * @param showControl boolean
 */
public void setShowTransformationControl(boolean showControl){
  this.showTransformationControl = showControl;
}
/**
 * The getShowTransformationControl method is used
 * to indicate if the transformation control is
 * to be displayed.
 *
 * @return boolean
 */
public boolean getShowTransformationControl(){
  return showTransformationControl;
}
}
