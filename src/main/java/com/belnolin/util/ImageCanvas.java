/*
 * Displays an image on a Canvas, either scaled to a fixed size or at its own size. The constructor
 * asks the image for its size with this canvas as observer, so imageUpdate later records each
 * dimension as it becomes known and repaints. The size methods report the fixed size when both
 * fixed values are positive, and the recorded size otherwise.
 */
package com.belnolin.util;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImageCanvas extends Canvas
{
	protected Image img;

	boolean widthOK  = false;
	boolean heightOK = false;

	int imageWidth;
	int imageHeight;

	int fixWidth  = -1;
	int fixHeight = -1;

    public ImageCanvas(Image img)
	{
		this(img, -1, -1);
    }

    public ImageCanvas(Image img, int fixWidth, int fixHeight)
	{
		this.img 		 = img;
		this.fixWidth  = fixWidth;
		this.fixHeight = fixHeight;

		// Until imageUpdate reports a dimension, the recorded size keeps the fixed values, which
		// are -1 by default.
		imageWidth  = this.fixWidth;
		imageHeight = this.fixHeight;

		this.img.getHeight(this);
		this.img.getWidth(this);
    }

    public boolean imageUpdate (Image img, int infoflags, int x, int y, int width,
								int height)
	{
		boolean status = super.imageUpdate(img, infoflags, x, y, width, height);

		boolean doRepaint = false;

		if ((infoflags & HEIGHT) != 0)
		{
			heightOK	 = true;
			doRepaint = true;

			imageHeight = height;
		}

		if ((infoflags & WIDTH) != 0)
		{
			widthOK	  = true;
			doRepaint = true;

			imageWidth = width;
		}

		if (doRepaint) repaint();

		return status;
    }

    public Dimension getPreferredSize()
	{
		return getMinimumSize();
    }

    public Dimension getMinimumSize()
	{
		// A fixed value of 0 or less in either direction falls back to the image's own size, so
		// (100, -1) reports the recorded size.
		if (fixHeight > 0 && fixWidth > 0)
			return new Dimension(fixWidth, fixHeight);
		else
			return new Dimension(imageWidth, imageHeight);
    }

    public void paint (Graphics g)
	{
		img.getWidth(this);
		img.getHeight(this);

		// If a fixed width and height was specified then draw the image at that size:
		if (fixHeight > 0 && fixWidth > 0) {
			g.drawImage(img, 0, 0, fixWidth, fixHeight, this);
		} else
			g.drawImage(img, 0, 0, this);
    }
}
