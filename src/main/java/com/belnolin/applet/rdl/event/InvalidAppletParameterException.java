package com.belnolin.applet.rdl.event;

/**
 * 
 * This class is to be used for exception generated from 
 * the applet parameters.
 * 
 */
public class InvalidAppletParameterException extends Exception {

  /**
   * 
   * Constructor for InvalidAppletParameterException.
   */
  public InvalidAppletParameterException(String s) {
    // This text is what getMessage returns.
    super(s);
  }

}
