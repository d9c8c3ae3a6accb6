/*
 * Builds the Reports panel's font, colours and link icon from applet parameters once, at
 * construction, by calling collectParameters. When a key gives no value, the font settings fall
 * back to the global applet settings and the background falls back to the option panel's control
 * background. These fallbacks are read from eai while constructing, so the global parameters and
 * the options panel's parameters must already be available then.
 */
package com.belnolin.applet.widget.reports;

import com.belnolin.applet.EnumAppletInterface;

import java.awt.Color;
import java.awt.Font;

public class ReportsParameters {

    public static final String						FONT 	                            			= "reports.font";
    public static final String						FONT_SIZE 	                        			= "reports.fontSize";
    public static final String						FONT_COLOR 	                    					= "reports.fontColor";
    public static final String						COLOR 	                            			= "reports.bgColor";
    
    public static final String						LINK_HOVER_COLOR 							= "reports.linkHoverColor";
	public static final String						LINK_ICON									= "reports.imageLinkIcon";	   
 
    
    private Font									font	                            		= null;
    private Color									bgColor 	   		                      	= null;
    private Color									fontColor	   		                    	= null;
    private Color									linkHoverColor								= null;
    /**
     * Ends up empty when no icon parameter is given, since collectParameters passes an empty
     * default.
     */
    private String									linkIcon									= "";   
  
    
    public ReportsParameters(EnumAppletInterface eai)
    {
        collectParameters(eai);
    }
    
	public Color getBgColor()
	{
		return bgColor;
	}
	public void setBgColor(Color bgColor)
	{
		this.bgColor = bgColor;
	}
	public Font getFont()
	{
		return font;
	}
	public void setFont(Font font)
	{
		this.font = font;
	}
	public Color getFontColor()
	{
		return fontColor;
	}
	public void setFontColor(Color fontColor)
	{
		this.fontColor = fontColor;
	}
    public Color getLinkHoverColor() 
    {
		return linkHoverColor;
	}
	public void setLinkHoverColor(Color linkHoverColor) 
	{
		this.linkHoverColor = linkHoverColor;
	}
	public String getLinkIcon() 
	{
		return linkIcon;
	}
	public void setLinkIcon(String linkIcon) 
	{
		this.linkIcon = linkIcon;
	}
	
	private void collectParameters(EnumAppletInterface eai) {
    	// The style is always Font.PLAIN; only the name and size come from parameters, each
    	// defaulting to the global applet font.
    	setFont(new Font(eai.retrieveParameter(FONT, eai.getGlobalParameters().getAppletFontName()), Font.PLAIN, eai.retrieveParameter(FONT_SIZE, eai.getGlobalParameters().getAppletFontSize())));
    	setFontColor(eai.retrieveParameter(FONT_COLOR, eai.getGlobalParameters().getAppletFontColor()));
    	// Defaults to the option panel's control background colour, so an unset reports colour
    	// matches the controls.
    	setBgColor(eai.retrieveParameter(COLOR, eai.getOptionsPanel().getParameters().getControlBgColor()));
    	// Uses getFontColor as its default, so it must run after setFontColor above; moved
    	// earlier, the default would be null.
    	setLinkHoverColor(eai.retrieveParameter(LINK_HOVER_COLOR, getFontColor()));
    	setLinkIcon(eai.retrieveParameter(LINK_ICON, ""));
    }
}
