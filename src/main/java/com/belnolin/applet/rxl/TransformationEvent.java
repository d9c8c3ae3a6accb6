package com.belnolin.applet.rxl;

import java.util.EventObject;

/**
 * The TransformationEvent is used to notify listeners
 * when a transformation has changed.
 */
public class TransformationEvent extends EventObject {
  /**
   * Only one of these is set, depending on the constructor used; the other stays null.
   */
  private Transformation[] updatedTransformations;
  private Transformation selectedTransformation;
/**
 * The TransformationEvent constructor.
 *
 * @param object java.lang.Object
 * @param actionList com.belnolin.applet.rxl.Transformation[]
 */
public TransformationEvent(Object object, Transformation[] actionList){
  // Used for added events; getSelectedTransformation returns null on such an event.
  super(object);
  updatedTransformations = actionList;
}
/**
 * The TransformationEvent constructor.
 *
 * @param object java.lang.Object
 * @param transformation com.belnolin.applet.rxl.Transformation
 */
public TransformationEvent(Object object, Transformation transformation){
  // Used for selection and removal events; removal listeners read the removed transformation
  // through getSelectedTransformation.
  super(object);
  this.selectedTransformation = transformation;
}
/**
 * The getAddedTransformations method is used to retrieve the
 * transformations that were added to the list model when a
 * transformation added event occurred.
 *
 * @return com.belnolin.applet.rxl.Transformation[]
 */
public Transformation[] getAddedTransformations(){
  return updatedTransformations;
}
/**
 * The getSelectedTransformation method is used to retrieve the
 * transformation that was selected when a transformation selected
 * event occurs.
 *
 * @return com.belnolin.applet.rxl.Transformation
 */
public Transformation getSelectedTransformation(){
  return selectedTransformation;
}
}
