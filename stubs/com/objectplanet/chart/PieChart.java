/*
 * A small stand-in for the outside charting library com.objectplanet.chart, written from this
 * project's calls (EasyChartPanel). Not the vendor's code.
 */
package com.objectplanet.chart;

import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A pie. With one series its samples are the slices; with more, each series total is a slice.
 * Missing and negative values give no slice.
 */
public class PieChart extends Chart {

    public PieChart() {
        super();
    }

    /** Labels each slice with its sample or series label. */
    public void setPieLabelsOn(boolean on) {
        sampleLabelsOn = on;
    }

    protected boolean hasAxes() {
        return false;
    }

    protected void drawData(Graphics g) {
        boolean samples = seriesCount == 1;
        int n = samples ? sampleCount : seriesCount;
        double[] v = new double[n];
        double total = 0;
        for (int k = 0; k < n; k++) {
            for (int j = 0; j < (samples ? 1 : sampleCount); j++) {
                double x = samples ? value(0, k) : value(k, j);
                if (!isMissing(x) && x > 0) {
                    v[k] += x;
                }
            }
            total += v[k];
        }
        g.setFont(font("valueLabelFont"));
        FontMetrics fm = g.getFontMetrics();
        int d = Math.min(plot.width, plot.height) - 2 * fm.getHeight() - 20;
        int cx = plot.x + plot.width / 2;
        int cy = plot.y + plot.height / 2;
        if (total <= 0 || d <= 0) {
            return;
        }
        double angle = 90;
        for (int k = 0; k < n; k++) {
            double sweep = v[k] / total * 360;
            g.setColor(getSampleColor(k));
            g.fillArc(cx - d / 2, cy - d / 2, d, d, (int) Math.round(angle), -(int) Math.round(sweep));
            double mid = Math.toRadians(angle - sweep / 2);
            angle -= sweep;
            String l = samples ? sampleLabel(k) : series(k).label;
            String s = sampleLabelsOn && l != null ? l.replace('\n', ' ') : "";
            if (valueLabelsOn) {
                s = (s + " " + format(samples ? 0 : k, v[k])).trim();
            }
            if (v[k] > 0 && s.length() > 0) {
                int lx = cx + (int) (Math.cos(mid) * (d / 2 + 8));
                int ly = cy - (int) (Math.sin(mid) * (d / 2 + 8));
                g.setColor(fg());
                g.drawString(s, Math.cos(mid) < 0 ? lx - fm.stringWidth(s) : lx, ly + fm.getAscent() / 2);
            }
        }
        g.setColor(fg());
        g.drawOval(cx - d / 2, cy - d / 2, d, d);
    }
}
