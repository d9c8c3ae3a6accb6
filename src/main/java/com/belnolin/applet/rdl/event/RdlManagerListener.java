package com.belnolin.applet.rdl.event;

/**
 * Implemented by whatever must react when the rdl manager changes.
 */
public interface RdlManagerListener {
  /**
   * Fired whenever the rdl manager goes though a major change.
   */
  public void rdlManagerChanged( RdlManagerEvent e);
}
