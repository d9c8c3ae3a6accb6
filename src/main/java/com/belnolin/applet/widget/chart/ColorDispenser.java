/*
 * Hands out colors from a copied palette in round-robin order, skipping any used more often than
 * the current minimum count. State is static and shared by every caller; until setAvailableColors
 * runs, getNextColor returns black. releaseColor lowers a color's count and can move the pointer
 * back so that color is handed out again soon.
 */
package com.belnolin.applet.widget.chart;

import java.awt.Color;

/**
 * Hands out colors from a fixed palette, preferring the ones used least often.
 */
public class ColorDispenser {

    private static Color [] availableColors;
    private static int [] timesUsed;
    private static int leastTimesUsed;
    private static int pointer;

    public static Color getNextColor() {
        if (availableColors == null)
            return Color.black;
        // Colors above the minimum are skipped and a full lap raises the minimum, so counts
        // {1,1,0} with minimum 0 and pointer 0 stop at index 2.
        while (timesUsed[pointer] > leastTimesUsed)
            incrementPointer();
        Color color = availableColors [pointer];
        timesUsed [pointer]++;
        return color;
    }

    private static void incrementPointer() {
        pointer++;
        if (pointer >= availableColors.length) {
            pointer = 0;
            leastTimesUsed++;
        }
    }

    public static void releaseColor(Color color) {
        int index = getIndex(color);
        // A color that is not in the palette was never counted.
        if (index < 0)
            return;
        timesUsed [index] --;
        if (timesUsed [index] < leastTimesUsed) {
            // A count falling below the minimum becomes the new minimum, and this color is handed
            // out next.
            pointer = index;
            leastTimesUsed = timesUsed [index];
        }
        else if (timesUsed [index] == leastTimesUsed) {
            if (index < pointer)
                pointer = index;
        }
    }

    public static void setAvailableColors(Color [] colors) {
        availableColors = new Color [colors.length];
        System.arraycopy(colors,0,availableColors,0,colors.length);
        timesUsed = new int [colors.length];
        for (int i = 0; i < colors.length; ++i)
            timesUsed [i] = 0;
        leastTimesUsed = 0;
        pointer = 0;
    }

    private static int getIndex(Color color) {
        for (int i = 0; i < availableColors.length; ++i)
            if (availableColors [i].equals(color))
                return i;
        return -1;
    }
}
