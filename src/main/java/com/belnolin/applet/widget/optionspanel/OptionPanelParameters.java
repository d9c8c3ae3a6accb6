/*
 * Reads the option panel's control appearance settings from the applet's parameters once, when the
 * object is constructed, and holds them for later reads through the getters. Each setting is
 * looked up by its key constant together with the matching DEFAULT_ constant. The fill-style text
 * is turned into a GridBagConstraints fill constant before it is stored. The setters can overwrite
 * any value afterwards, and nothing else ties the fields to each other.
 */
package com.belnolin.applet.widget.optionspanel;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.widget.AbstractParameters;

import java.awt.Color;
import java.awt.GridBagConstraints;

public class OptionPanelParameters extends AbstractParameters {

    /**
     * Parameter keys passed to retrieveParameter; each is paired with the DEFAULT_ constant of the
     * same name below.
     */
    public static final String					CONTROL_BGCOLOR						= "controls.bgColor";
    public static final String					CONTROL_BORDER_COLOR				= "controls.borderColor";
    public static final String					BORDER_THICKNESS					= "controls.borderThickness";
    public static final String					FILL_STYLE							= "controls.fillStyle";
    public static final String					VERTICAL_INSETS						= "controls.verticalInsets";
    public static final String					HORIZONTAL_INSETS					= "controls.horizontalInsets";

    /**
     * The background and border defaults decode the same colour string, so they are equal colours.
     */
    public static final Color                   DEFAULT_CONTROL_BGCOLOR   			= Color.decode("#ddddee");
    public static final Color                   DEFAULT_CONTROL_BORDER_COLOR   		= Color.decode("#ddddee");
    public static final int						DEFAULT_BORDER_THICKNESS			= 3;
    /**
     * Only the text Vertical changes the fill; this default, like any other text, ends up as
     * GridBagConstraints.BOTH.
     */
    public static final String					DEFAULT_FILL_STYLE					= "BOTH";
    public static final int						DEFAULT_VERTICAL_INSETS				= 0;
    public static final int						DEFAULT_HORIZONTAL_INSETS			= 0;
 
    /**
     * Placeholders only; the constructor assigns every one of these fields through its setter.
     */
    private Color								controlBgColor           			= null;
    private Color								controlBorderColor           		= null;
    private int									borderThickness                		= 0;
    /**
     * Holds a GridBagConstraints fill constant, VERTICAL or BOTH when set by the constructor, not
     * the parameter text.
     */
    private int									fillStyle                			= 0;
    private int									verticalInsets                		= 0;
    private int									horizontalInsets                	= 0;
    
    /**
     * Compared with equals, so the match is exact and case-sensitive: the text vertical or
     * VERTICAL still gives BOTH.
     */
    private static String VERTICAL = "Vertical";
    
    public OptionPanelParameters(EnumAppletInterface eai) {
    	setControlBgColor(eai.retrieveParameter(CONTROL_BGCOLOR, DEFAULT_CONTROL_BGCOLOR));
    	setControlBorderColor(eai.retrieveParameter(CONTROL_BORDER_COLOR, DEFAULT_CONTROL_BORDER_COLOR));
    	setBorderThickness(eai.retrieveParameter(BORDER_THICKNESS, DEFAULT_BORDER_THICKNESS));
    	
    	// Maps the text to a layout constant: Vertical gives GridBagConstraints.VERTICAL, while
    	// the default BOTH, an empty value or a misspelling all fall through to BOTH, so no
    	// parameter text can produce HORIZONTAL or NONE here.
    	if(eai.retrieveParameter(FILL_STYLE, DEFAULT_FILL_STYLE).equals(VERTICAL))
    		setFillStyle(GridBagConstraints.VERTICAL);
    	else
    		setFillStyle(GridBagConstraints.BOTH);
    		
    	setVerticalInsets(eai.retrieveParameter(VERTICAL_INSETS, DEFAULT_VERTICAL_INSETS));
    	setHorizontalInsets(eai.retrieveParameter(HORIZONTAL_INSETS, DEFAULT_HORIZONTAL_INSETS));
    }

	/**
	 * @return Returns the controlBgColor.
	 */
	public Color getControlBgColor() {
	    return this.controlBgColor;
	}
	/**
	 * @param controlBgColor The controlBgColor to set.
	 */
	public void setControlBgColor(Color controlBgColor) {
	    this.controlBgColor = controlBgColor;
	}

	/**
	 * @return Returns the controlBorderColor.
	 */
	public Color getControlBorderColor() {
	    return this.controlBorderColor;
	}
	/**
	 * @param controlBorderColor The controlBorderColor to set.
	 */
	public void setControlBorderColor(Color controlBorderColor) {
	    this.controlBorderColor = controlBorderColor;
	}

	/**
	 * @return Returns the borderThickness.
	 */
	public int getBorderThickness() {
	    return this.borderThickness;
	}
	/**
	 * @param borderThickness The borderThickness to set.
	 */
	public void setBorderThickness(int borderThickness) {
	    this.borderThickness = borderThickness;
	}
	
	/**
	 * @return Returns the fillStyle.
	 */
	public int getFillStyle() {
	    return this.fillStyle;
	}
	/**
	 * @param fillStyle The fillStyle to set.
	 */
	public void setFillStyle(int fillStyle) {
	    // Accepts any int; the constructor only stores VERTICAL or BOTH, but a caller may pass
	    // other GridBagConstraints fill values.
	    this.fillStyle = fillStyle;
	}

	/**
	 * @return Returns the verticalInsets.
	 */
	public int getVerticalInsets() {
	    return this.verticalInsets;
	}
	/**
	 * @param verticalInsets The verticalInsets to set.
	 */
	public void setVerticalInsets(int verticalInsets) {
	    this.verticalInsets = verticalInsets;
	}

	/**
	 * @return Returns the horizontalInsets.
	 */
	public int getHorizontalInsets() {
	    return this.horizontalInsets;
	}
	/**
	 * @param horizontalInsets The horizontalInsets to set.
	 */
	public void setHorizontalInsets(int horizontalInsets) {
	    this.horizontalInsets = horizontalInsets;
	}		    
}
