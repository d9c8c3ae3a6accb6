package com.belnolin.applet.widget;

import java.awt.event.ActionListener;

public interface Widget {
	/** Adds an ActionListener to listen for when the default viewer
	 * has changed in a significant way so that the EnumApplet can
	 * act on it accordingly.
	 */
	public void addListener(ActionListener al);
}
