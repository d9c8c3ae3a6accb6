package com.belnolin.applet.rxl;

/**
 * Thrown when a transformation cannot be applied.
 */
public class TransformationException extends Exception {
  String detailedMessage;
/**
 * @param message java.lang.String
 */
public TransformationException(String message) {
  this(message, "");
}
/**
 * @param message java.lang.String
 * @param info java.lang.String
 */
public TransformationException(String message, String info) {
  super(message);
  // Example: ("Bad data", "row 3") gives "Bad data row 3". With the one-argument constructor the
  // info is empty, so the result ends in a space.
  this.detailedMessage = message + " " + info;
}
/**
 * @return java.lang.String
 */
public String getDetailedMessage() {
  return detailedMessage;
}
}
