/*
 * A small stand-in for the outside charting library com.objectplanet.chart, written from this
 * project's calls (EasyChartPanel). Not the vendor's code.
 */
package com.objectplanet.chart;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Bars side by side (bar type 0) or stacked (bar type 1), vertical (alignment 1) or horizontal
 * (alignment 0), one colour per series.
 */
public class BarChart extends Chart {

    private boolean multiSeriesOn;
    private boolean multiColorOn;
    private int barType;
    private int barAlignment = 1;

    public BarChart() {
        super();
    }

    /** Shows the sample labels along the sample axis. */
    public void setBarLabelsOn(boolean on) {
        sampleLabelsOn = on;
    }

    public void setMultiSeriesOn(boolean on) {
        multiSeriesOn = on;
    }

    public void setMultiColorOn(boolean on) {
        multiColorOn = on;
    }

    /** 0 side by side, 1 stacked. */
    public void setBarType(int type) {
        barType = type;
    }

    /** 0 horizontal, 1 vertical. */
    public void setBarAlignment(int alignment) {
        barAlignment = alignment;
    }

    protected boolean isStacked() {
        return barType == 1;
    }

    protected boolean isHorizontal() {
        return barAlignment == 0;
    }

    protected void drawData(Graphics g) {
        g.setFont(font("valueLabelFont"));
        FontMetrics fm = g.getFontMetrics();
        for (int j = 0; j < sampleCount; j++) {
            double pos = 0;
            double neg = 0;
            for (int i = 0; i < seriesCount; i++) {
                double v = value(i, j);
                if (isMissing(v)) {
                    continue;
                }
                double from = 0;
                double a = 0.1 + 0.8 * i / seriesCount;
                double b = 0.1 + 0.8 * (i + 1) / seriesCount;
                if (barType == 1) {
                    from = v >= 0 ? pos : neg;
                    if (v >= 0) {
                        pos += v;
                    } else {
                        neg += v;
                    }
                    a = 0.2;
                    b = 0.8;
                }
                int axis = series(i).axis;
                int s0 = samplePos(j, a);
                int s1 = samplePos(j, b);
                int v0 = valuePos(axis, from);
                int v1 = valuePos(axis, from + v);
                Rectangle bar = horiz ? new Rectangle(Math.min(v0, v1), s0, Math.abs(v1 - v0), s1 - s0)
                    : new Rectangle(s0, Math.min(v0, v1), s1 - s0, Math.abs(v1 - v0));
                g.setColor(getSampleColor(i));
                g.fillRect(bar.x, bar.y, bar.width, bar.height);
                g.setColor(fg());
                g.drawRect(bar.x, bar.y, bar.width, bar.height);
                if (valueLabelsOn) {
                    String s = format(i, v);
                    int w = fm.stringWidth(s);
                    int cx = bar.x + bar.width / 2 - w / 2;
                    int cy = bar.y + bar.height / 2 + fm.getAscent() / 2;
                    // Stacked and inside (style 1) labels sit in the bar, the others past its end.
                    if (barType != 1 && valueLabelStyle != 1) {
                        if (horiz) {
                            cx = v >= 0 ? bar.x + bar.width + 3 : bar.x - w - 3;
                        } else {
                            cy = v >= 0 ? bar.y - 3 : bar.y + bar.height + fm.getAscent() + 2;
                        }
                    }
                    g.drawString(s, cx, cy);
                }
            }
        }
    }
}
