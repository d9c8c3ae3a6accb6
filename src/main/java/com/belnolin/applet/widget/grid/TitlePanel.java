package com.belnolin.applet.widget.grid;

import com.belnolin.util.StringFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;

/**
 * This class is used to display a multi line string centered within
 * a container.
 * 
 */
class TitlePanel extends Panel{
    
    // Instance members
    private String text = "";
    
    /**
     * &nbsp;  &nbsp;
     *
     * Associates, the text passed in, with this panel and updates the
     * validation of it's container.<br><br>
     *
     * @param text
     *
     */	    
    public void setText(String text){
	// Invalidating and then validating the parent makes the new text be wrapped again through
	// getPreferredSize.
	this.text = text;
	invalidate();
	if(getParent() != null)
	    getParent().validate();
    }

    /**
     * &nbsp;  &nbsp;
     *
     * Retrieves the preferred size of this panel. The height is caluculated
     * using the length of the text passed in and the width of the assigned 
     * parent.<br><br>
     *
     *
     * @return
     *
     */	    
    public Dimension getPreferredSize(){
	// Rebuilds the children as a side effect, with one centered Label per wrapped line. Without a
	// parent it returns 0 x 0.
	Dimension dim = new Dimension();
	if(getParent() != null){
	    Dimension parentDim = getParent().getSize();
	    removeAll();
	    FontMetrics fontMetrics = getFontMetrics(getFont());
	    // Leaves 10 px of margin. For example, a 300 px parent wraps at 290, and 3 lines at font
	    // height 14 give 290 x 42.
	    int width = parentDim.width - 10;
	    String[] str = StringFormatter.splitByLength(text, fontMetrics, width);
	    
	    GridLayout layout = new GridLayout(str.length, 1);
	    layout.setHgap(0);
	    layout.setVgap(0);
	    setLayout(layout);
	    for(int i = 0; i < str.length; i++){
		Component c = new Label(str[i],Label.CENTER);
		c.setFont(getFont());
		add(c);
	    }
	    
	    dim.width = width;
	    dim.height = str.length * fontMetrics.getHeight();
	}
	return dim;	
    }
    
    /**
     * &nbsp;  &nbsp;
     *
     * Creates the image associated for this panel using width and height
     * passed in.<br><br>
     *
     *
     * @param width
     *
     * @param height
     *
     * @return
     *
     */	    
    public Image getImage(int width, int height){
	// Null text returns null instead of an image.
	if(text == null || text.equals(""))
	    return null;
	FontMetrics fontMetrics = getFontMetrics(getFont());
	String[] str = StringFormatter.splitByLength(text, fontMetrics, width);
	Image image = createImage(width, height);
	// createImage returns null while the panel has no peer. A Frame with addNotify supplies one.
	if(image == null){
	    Frame f = new Frame();
	    f.addNotify();
	    image = f.createImage(width, height);
	    // The image outlives the frame, whose native peer is released at once.
	    f.dispose();
	}
	Graphics g = image.getGraphics();
	g.setColor(Color.white);
	g.fillRect(0,0,width,height);
	g.setColor(Color.black);
	// drawString positions by baseline, so the first line starts one font height plus 1 px down.
	int y = fontMetrics.getHeight() + 1;
	for(int i = 0; i < str.length; i++){
	    // Centers each line. For example, width 200 and text width 120 give x = 40.
	    int x = (width - fontMetrics.stringWidth(str[i]))/2;
	    g.drawString(str[i], x, y);
	    y += fontMetrics.getHeight();
	}
	g.dispose();
	return image;
    }    
 
    /**
     * &nbsp;  &nbsp;
     *
     * Gets the preferred height by caluculating the height of
     * each string represented in the title using the font metrics wit h the width
     * passed in and then adding 4 pixels to that.<br><br>
     *
     *
     * @param width
     *
     * @return
     *
     */	
     public int getPreferredImageHeight(int width){
	if(text == null || text.equals(""))
	    return 0;
	FontMetrics fontMetrics = getFontMetrics(getFont());
	String[] str = StringFormatter.splitByLength(text, fontMetrics, width);
	// Adds 4 px of padding. For example, 2 lines at height 14 give 32.
	return (str.length * fontMetrics.getHeight()) + 4;
     }
}
