/*
 * A small stand-in for the outside charting library com.objectplanet.chart, written from this
 * project's calls (EasyChartPanel extends it). Not the vendor's code.
 */
package com.objectplanet.chart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * A panel that paints itself and its children into an offscreen image first, so repaints do not
 * flicker.
 */
public class NonFlickerPanel extends Panel {

    private Image buffer;

    public NonFlickerPanel() {
        super();
    }

    public void update(Graphics g) {
        Dimension d = getSize();
        if (d.width <= 0 || d.height <= 0) {
            return;
        }
        if (buffer == null || buffer.getWidth(null) != d.width || buffer.getHeight(null) != d.height) {
            buffer = createImage(d.width, d.height);
        }
        if (buffer == null) {
            super.update(g);
            return;
        }
        Graphics bg = buffer.getGraphics();
        bg.setColor(getBackground());
        bg.fillRect(0, 0, d.width, d.height);
        paint(bg);
        bg.dispose();
        g.drawImage(buffer, 0, 0, this);
    }
}
