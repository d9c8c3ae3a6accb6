/*
 * Reads the view options from the applet's parameters once, at construction: whether the transpose
 * and reverse-columns choices are offered, both defaulting to true, and which transformation to
 * start with, defaulting to ORIGINAL_DATA. Each show flag can be changed later and every change
 * notifies listeners through fireParametersChanged; the starting transformation has no setter.
 */
package com.belnolin.applet.widget;

import com.belnolin.applet.EnumAppletInterface;

public class ViewParameters extends AbstractParameters {
		
	public static final String SHOW_TRANSPOSE_CONTROL = "view.showTransposeControl";
	public static final String SHOW_REVERSE_COLUMNS_CONTROL = "view.showReverseColumnsControl";
	public static final String VIEW_TRANSFORMATION = "view.selectViewTransformation";

	/**
	 * These display strings also serve as parameter values; ViewTransformer matches them with
	 * equals, so any other value selects the original ordering.
	 */
	public static final String ORIGINAL_DATA="Original Ordering";
	public static final String TRANSPOSE="Transpose XY";
	public static final String REVERSE_COLUMNS="Reverse Columns";
	public static final String DEFAULT_VIEW_TRANSFORMATION = ORIGINAL_DATA;
	
	private boolean showTransposeControl;
	private boolean showReverseColumnsControl;
	private String startingTransformation;
		
	public ViewParameters(EnumAppletInterface parentApplet) {
		collectParameters(parentApplet);
	}
		
	public void setShowTransposeControl(boolean show) {
		showTransposeControl = show;
		fireParametersChanged();
	}
	
	public boolean getShowTransposeControl() {
		return showTransposeControl;
	}
		
	public boolean getShowReverseColumnsControl() {
		return showReverseColumnsControl;
	}
	
	public void setShowReverseColumnsControl(boolean show) {
		showReverseColumnsControl = show;
		fireParametersChanged();
	}
	
	public String getStartingTransformation() {
		return startingTransformation;
	}
	
	private void collectParameters(EnumAppletInterface parentApplet) {
		showTransposeControl = parentApplet.retrieveParameter(SHOW_TRANSPOSE_CONTROL,true);
		showReverseColumnsControl = parentApplet.retrieveParameter(SHOW_REVERSE_COLUMNS_CONTROL,true);
		startingTransformation = parentApplet.retrieveParameter(VIEW_TRANSFORMATION, DEFAULT_VIEW_TRANSFORMATION);
	}
}
