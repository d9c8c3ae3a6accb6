package com.belnolin.applet.rdl.event;

import java.util.EventObject;

/**
 * This class is for containing important information about important
 * events in the RdlManager.
 */

public class RdlManagerEvent extends EventObject {
  /**
   * Not final. Event types are compared with equals, so events match by text, not by identity.
   */
  public static String VIEW_CHANGED            = "View Changed";
  public static String ACTIVE_MODELS_CHANGED   = "Active Models Changed";
  public static String COLUMNS_SELECTED        = "New Columns selected";
  public static String ELEMENTS_SELECTED        = "New Elements selected";
  public static String DISPLAY_CHANGED			 = "Display Changed";
  private String eventType;
  private int selectionCount;
  private String eventCategory;
  private String eventDetails;

  public RdlManagerEvent(Object source) {
    // With no type given, the event reports ACTIVE_MODELS_CHANGED.
    this( source, ACTIVE_MODELS_CHANGED);
  }

  public RdlManagerEvent(Object source, String type) {
    super(source);
    this.eventType = type;
    // Category and details start empty rather than null, so listeners can call equals on them
    // without a null check.
    this.eventCategory = "";
    this.eventDetails = "";
    this.selectionCount = 0;
  }

  /**
   * Getter for the Event Type.
   */
  public String getEventType() {
    return this.eventType;
  }

  /**
   * Getter for the selection count.
   */
  public int getSelectionCount() {
    return selectionCount;
  }

  /**
   * Setter for the selection count.
   */
  public void setSelectionCount(int selectionCount) {
    this.selectionCount = selectionCount;
  }

  /**
   * A category of this event for example: category might be "Restriction"
   * and might be related to a specific details of that category.
   */
  public String getCategory() {
    return this.eventCategory;
  }

  /**
   * A category of this event for example: category might be "Restriction"
   * and might be related to a specific details of that category.
   */
  public void setCategory(String categ) {
    this.eventCategory = categ;
  }

  /**
   * The actual details of the category. For example, the level of a 
   * changed restriction.
   */
  public String getDetails() {
    return this.eventDetails;
  }

  /**
   * The actual details of the category. For example, the level of a 
   * changed restriction.
   */
  public void setDetails(String eventDetails) {
    this.eventDetails = eventDetails;
  }

  /**
   * Determines if the event is a line item selection event.
   */
  public boolean isLineItemSelection() {
    // Line item selection is ELEMENTS_SELECTED, not COLUMNS_SELECTED.
    return getEventType().equals( ELEMENTS_SELECTED);
  }

  /**
   * Equality looks only at the event type. Source, category, details and selection count are
   * ignored.
   */
  public boolean equals(Object obj) {
    if ( !(obj instanceof RdlManagerEvent))
      return false;
    if ( !((RdlManagerEvent)obj).getEventType().equals(this.getEventType()))
      return false;
    return true;
  }

  public String toString() {
    return "RdlManagerEvent->"+getEventType();
  }
}
