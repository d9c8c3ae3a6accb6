package com.belnolin.applet.widget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

/**
 * Main way for the EnumAppletInterface to handle AbstractWidget to defaultViewer
 * communications
 */
public interface ViewerInterface {
	public Component getView();
	
	// constructs an image reflecting the chart... 
	public Image getImage(int width, 
		int height, boolean showSource);
		
	/**
	 * Takes the same show-source flag as getImage.
	 */
	public Dimension getPreferredImageSize(boolean showSource);
}
