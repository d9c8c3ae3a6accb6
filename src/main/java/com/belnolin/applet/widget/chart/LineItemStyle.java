package com.belnolin.applet.widget.chart;

/**
 * It has only a private constructor, so no other class can create one.
 */
public class LineItemStyle {

    /**
     * Constructor for a default LineItemStyle
     */
	private LineItemStyle() {
		super();
	}
}
