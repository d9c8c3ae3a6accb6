/*
 * A small stand-in for the outside charting library com.objectplanet.chart, written from this
 * project's calls (EasyChartPanel). Not the vendor's code.
 */
package com.objectplanet.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Lines through the sample values, with gaps at missing values unless connected lines are on, and
 * optional markers; or, stacked, filled areas of the summed series.
 */
public class LineChart extends Chart {

    private boolean highlightOn;
    private int highlightStyle;
    private int highlightSize = 6;
    private boolean stackedOn;

    public LineChart() {
        super();
    }

    /** range is the upper bound of both axes until another is set. */
    public LineChart(int seriesCount, int sampleCount, double range) {
        setSeriesCount(seriesCount);
        setSampleCount(sampleCount);
        setDefaultRange(range);
    }

    public void setSampleLabelsOn(boolean on) {
        sampleLabelsOn = on;
    }

    public void setSampleLabelColor(int index, Color c) {
        sampleLabelColor = c;
    }

    public void setSampleHighlightOn(boolean on) {
        highlightOn = on;
    }

    /** Style 1 draws squares, any other circles, of the given size. */
    public void setSampleHighlightStyle(int style, int size) {
        highlightStyle = style;
        highlightSize = size;
    }

    /** Whether lines run across missing values; -1 sets all series. */
    public void setConnectedLinesOn(int s, boolean on) {
        setConnected(s, on);
    }

    public void setStackedOn(boolean on) {
        stackedOn = on;
    }

    protected boolean isStacked() {
        return stackedOn;
    }

    private int[] point(int axis, int j, double v) {
        int s = samplePos(j, 0.5);
        int p = valuePos(axis, v);
        return horiz ? new int[] {p, s} : new int[] {s, p};
    }

    protected void drawData(Graphics g) {
        g.setFont(font("valueLabelFont"));
        FontMetrics fm = g.getFontMetrics();
        // Stacked: each series is drawn at the running sum of the series before it, all areas
        // first so no area hides a label.
        double[][] at = new double[seriesCount + 1][sampleCount];
        for (int i = 0; stackedOn && i < seriesCount; i++) {
            Polygon area = new Polygon();
            for (int j = 0; j < sampleCount; j++) {
                double v = value(i, j);
                at[i + 1][j] = at[i][j] + (isMissing(v) ? 0 : v);
                int[] p = point(series(i).axis, j, at[i + 1][j]);
                area.addPoint(p[0], p[1]);
            }
            for (int j = sampleCount - 1; j >= 0; j--) {
                int[] p = point(series(i).axis, j, at[i][j]);
                area.addPoint(p[0], p[1]);
            }
            g.setColor(getSampleColor(i));
            g.fillPolygon(area);
            g.setColor(fg());
            g.drawPolyline(area.xpoints, area.ypoints, sampleCount);
        }
        for (int i = 0; i < seriesCount; i++) {
            int[] prev = null;
            for (int j = 0; j < sampleCount; j++) {
                double v = value(i, j);
                if (isMissing(v)) {
                    if (!series(i).connected) {
                        prev = null;
                    }
                    continue;
                }
                int[] p = point(series(i).axis, j, stackedOn ? at[i + 1][j] : v);
                g.setColor(getSampleColor(i));
                if (prev != null && !stackedOn) {
                    g.drawLine(prev[0], prev[1], p[0], p[1]);
                    g.drawLine(prev[0], prev[1] + 1, p[0], p[1] + 1);
                }
                prev = p;
                int d = highlightSize;
                if (highlightOn && highlightStyle == 1) {
                    g.fillRect(p[0] - d / 2, p[1] - d / 2, d, d);
                } else if (highlightOn) {
                    g.fillOval(p[0] - d / 2, p[1] - d / 2, d, d);
                }
                if (valueLabelsOn) {
                    String s = format(i, v);
                    g.setColor(fg());
                    g.drawString(s, p[0] - fm.stringWidth(s) / 2, p[1] - d / 2 - 2);
                }
            }
        }
    }
}
