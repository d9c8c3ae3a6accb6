/*
 * Offers static paint entry points for a component overlay; both overloads end in the Rectangle
 * version, which draws nothing.
 */
package com.belnolin.applet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Watermark overlay for components; currently draws nothing.
 * 
 */
public class Watermark {
    private static final boolean demoMode = false;
    private static final String fontName = "Sans-Serif";
    private static final String text = "DEMO";

    public static void paint(Graphics g, Color bgColor, Dimension d) {
        // new Rectangle(d) places the given size at origin 0,0.
        paint(g, bgColor, new Rectangle(d));
    }

    public static void paint(Graphics g, Color bgColor, Rectangle d) {
    }
}
