/*
 * A small stand-in for the outside charting library com.objectplanet.chart, written from this
 * project's calls (EasyChartPanel, DefaultChartWidget). Not the vendor's code. It draws plainly:
 * title, legend, range axes 0 (left) and 1 (right), sample labels and the data of the subclass.
 */
package com.objectplanet.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds series of sample values, two range axes and the labels, and draws them. Subclasses draw
 * the data in drawData, using valuePos and samplePos inside the plot rectangle.
 */
public abstract class Chart extends Component {

    private static final Color[] DEFAULT_COLORS = {new Color(0, 102, 204), new Color(204, 0, 0),
        new Color(0, 153, 0), new Color(255, 153, 0), new Color(153, 0, 153), new Color(0, 153, 153),
        new Color(153, 102, 51), Color.gray};

    /** One series: its values and how they are shown. */
    protected static class Series {
        double[] values = new double[0];
        String label;
        int axis;
        int decimals;
        String format;
        boolean connected;
    }

    protected int seriesCount;
    protected int sampleCount;
    private Vector series = new Vector();
    private boolean connectedDefault;
    protected String[] sampleLabels;
    protected boolean sampleLabelsOn;
    protected Color sampleLabelColor;
    protected double missingValue = Double.NaN;
    private Color[] colors = DEFAULT_COLORS;

    private double defaultRange = 100;
    private double[] upper = {Double.NaN, Double.NaN};
    private double[] lower = {Double.NaN, Double.NaN};
    private boolean[] rangeOn = {true, false};
    private int[] rangeDecimals = new int[2];
    private boolean[] rangeAdjusterOn = new boolean[2];
    private int[] rangeAdjusterPosition = new int[2];
    private int maxValueLineCount = 10;
    private boolean sampleScrollerOn;

    private String title;
    private boolean titleOn;
    private boolean legendOn;
    private int legendPosition = 1;
    private String[] legendTitles = new String[2];
    private String[] legend2Labels;
    private Hashtable labels = new Hashtable();
    private Hashtable fonts = new Hashtable();
    private Hashtable labelAngles = new Hashtable();
    protected boolean valueLabelsOn;
    protected int valueLabelStyle;
    private boolean valueLinesOn;
    private Color chartForeground = Color.black;
    private Dimension preferredSize;
    private Vector overlays = new Vector();

    // Stored only; the plain drawing does not use them.
    private boolean threeD;
    private boolean printAsBitmap;
    private Image backgroundImage;
    private boolean backgroundScaleImage;
    private int backgroundAlignH;
    private int backgroundAlignV;
    private Color[] gradient;
    private String gradientDirection;
    private boolean autoLabelSpacingOn;

    /** Set while drawing: the plot area, its orientation and the chart that owns the ranges. */
    protected Rectangle plot = new Rectangle();
    protected boolean horiz;
    protected Chart scale = this;

    /** Draws the series inside plot. */
    protected abstract void drawData(Graphics g);

    /** True where series are summed per sample, which the automatic bounds then follow. */
    protected boolean isStacked() {
        return false;
    }

    protected boolean isHorizontal() {
        return false;
    }

    protected boolean hasAxes() {
        return true;
    }

    // ---- series and samples

    protected Series series(int i) {
        while (series.size() <= i) {
            Series s = new Series();
            s.connected = connectedDefault;
            series.addElement(s);
        }
        return (Series) series.elementAt(i);
    }

    public void setSeriesCount(int count) {
        seriesCount = count;
        series(count - 1);
    }

    public void setSampleCount(int count) {
        sampleCount = count;
    }

    /** The array may be longer or shorter than the sample count; samples past its end are missing. */
    public void setSampleValues(int s, double[] values) {
        series(s).values = values;
    }

    protected double value(int s, int sample) {
        double[] v = series(s).values;
        return sample < v.length ? v[sample] : missingValue;
    }

    protected boolean isMissing(double v) {
        return v == missingValue || Double.isNaN(v);
    }

    public void setSeriesRange(int s, int axis) {
        series(s).axis = axis;
    }

    public void setSeriesLabel(int s, String label) {
        series(s).label = label;
    }

    public void setSampleLabels(String[] labels) {
        sampleLabels = labels;
    }

    protected String sampleLabel(int i) {
        return sampleLabels != null && i < sampleLabels.length && sampleLabels[i] != null ? sampleLabels[i] : "";
    }

    public void setSampleDecimalCount(int s, int count) {
        series(s).decimals = count;
    }

    public void setSampleNumberFormat(int s, String pattern) {
        series(s).format = pattern;
    }

    /** Formats with the series pattern, or with its decimal count when the pattern is null or invalid. */
    protected String format(int s, double v) {
        String p = series(s).format;
        if (p != null && p.trim().length() > 0) {
            try {
                return new DecimalFormat(p).format(v);
            } catch (IllegalArgumentException e) {
            }
        }
        return decimalFormat(series(s).decimals).format(v);
    }

    private static DecimalFormat decimalFormat(int decimals) {
        DecimalFormat f = new DecimalFormat("#,##0");
        f.setMinimumFractionDigits(Math.max(0, decimals));
        f.setMaximumFractionDigits(Math.max(0, decimals));
        return f;
    }

    /** Sets whether lines run across missing values; -1 sets all series and later ones. */
    protected void setConnected(int s, boolean on) {
        if (s == -1) {
            connectedDefault = on;
            for (int i = 0; i < series.size(); i++) {
                series(i).connected = on;
            }
        } else {
            series(s).connected = on;
        }
    }

    public void setMissingValue(double value) {
        missingValue = value;
    }

    public double getMissingValue() {
        return missingValue;
    }

    /** The largest value of one series, or of all for -1, skipping missing values; 0 if none. */
    public double getMaxValue(int s) {
        return bound(s, true);
    }

    public double getMinValue(int s) {
        return bound(s, false);
    }

    private double bound(int s, boolean max) {
        double r = Double.NaN;
        for (int i = (s == -1 ? 0 : s); i < (s == -1 ? seriesCount : s + 1); i++) {
            double[] v = series(i).values;
            for (int j = 0; j < v.length; j++) {
                if (!isMissing(v[j]) && (Double.isNaN(r) || (max ? v[j] > r : v[j] < r))) {
                    r = v[j];
                }
            }
        }
        return Double.isNaN(r) ? 0 : r;
    }

    /** Like bound(-1, max), but of the per-sample sums when the chart stacks. */
    private double dataBound(boolean max) {
        if (!isStacked()) {
            return bound(-1, max);
        }
        double r = 0;
        for (int j = 0; j < sampleCount; j++) {
            double sum = 0;
            for (int i = 0; i < seriesCount; i++) {
                double v = value(i, j);
                if (!isMissing(v) && (max ? v > 0 : v < 0)) {
                    sum += v;
                }
            }
            r = max ? Math.max(r, sum) : Math.min(r, sum);
        }
        return r;
    }

    // ---- ranges

    protected void setDefaultRange(double range) {
        defaultRange = range;
    }

    /** Sets the upper bound to the largest value times factor, rounded up to a multiple of step. */
    public void setRelativeRange(int axis, double factor, double step) {
        upper[axis] = Math.ceil(Math.max(0, dataBound(true)) * factor / step) * step;
    }

    /** Sets the lower bound to the smallest value times factor, rounded down; 0 when none is negative. */
    public void setLowerRelativeRange(int axis, double factor, double step) {
        double min = dataBound(false);
        lower[axis] = min < 0 ? Math.floor(min * factor / step) * step : 0;
    }

    public void setRange(int axis, double max) {
        upper[axis] = max;
    }

    public void setLowerRange(int axis, double min) {
        lower[axis] = min;
    }

    public double getRange(int axis) {
        return Double.isNaN(upper[axis]) ? defaultRange : upper[axis];
    }

    public double getLowerRange(int axis) {
        return Double.isNaN(lower[axis]) ? 0 : lower[axis];
    }

    /**
     * Here the current range is always the set or default range, since no range adjuster is drawn
     * that could change it; in the charting library the current range follows what the user has
     * adjusted.
     */
    public double getCurrentRange(int axis) {
        return getRange(axis);
    }

    public double getCurrentLowerRange(int axis) {
        return getLowerRange(axis);
    }

    public void setRangeOn(int axis, boolean on) {
        rangeOn[axis] = on;
    }

    public boolean isRangeOn(int axis) {
        return rangeOn[axis];
    }

    public void setRangeDecimalCount(int axis, int count) {
        rangeDecimals[axis] = count;
    }

    public int getRangeDecimalCount(int axis) {
        return rangeDecimals[axis];
    }

    /**
     * The adjuster flag is only stored and no adjuster is drawn here, while the library shows a
     * range adjuster bar when this is on.
     */
    public void setRangeAdjusterOn(int axis, boolean on) {
        rangeAdjusterOn[axis] = on;
    }

    public void setRangeAdjusterOn(int axis, boolean on, boolean repaint) {
        rangeAdjusterOn[axis] = on;
    }

    public boolean isRangeAdjusterOn(int axis) {
        return rangeAdjusterOn[axis];
    }

    public void setRangeAdjusterPosition(int axis, int position) {
        rangeAdjusterPosition[axis] = position;
    }

    /**
     * Stored only, and no scroller is drawn, unlike the library, which shows a sample scroller
     * when this is on.
     */
    public void setSampleScrollerOn(boolean on) {
        sampleScrollerOn = on;
    }

    public boolean isSampleScrollerOn() {
        return sampleScrollerOn;
    }

    public void setMaxValueLineCount(int count) {
        maxValueLineCount = count;
    }

    public int getMaxValueLineCount() {
        return maxValueLineCount;
    }

    // ---- colours, labels, legend

    public void setSampleColors(Color[] c) {
        colors = c == null || c.length == 0 ? DEFAULT_COLORS : c;
    }

    /** Cycles the colour array, so any index answers. */
    public Color getSampleColor(int i) {
        Color c = colors[i % colors.length];
        return c == null ? DEFAULT_COLORS[i % DEFAULT_COLORS.length] : c;
    }

    public void setSampleColor(int i, Color c) {
        Color[] n = new Color[Math.max(colors.length, i + 1)];
        for (int k = 0; k < n.length; k++) {
            n[k] = colors[k % colors.length];
        }
        n[i] = c;
        colors = n;
    }

    public void setTitle(String t) {
        title = t;
    }

    public void setTitleOn(boolean on) {
        titleOn = on;
    }

    public void setLegendOn(boolean on) {
        legendOn = on;
    }

    /** 0 west, 1 east, 2 north, 3 south. */
    public void setLegendPosition(int position) {
        legendPosition = position;
    }

    public void setLegendTitle(int set, String t) {
        legendTitles[set] = t;
    }

    public void setLegend2Labels(String[] l) {
        legend2Labels = l;
    }

    public String[] getLegendLabels() {
        String[] l = new String[seriesCount];
        for (int i = 0; i < seriesCount; i++) {
            l[i] = series(i).label;
        }
        return l;
    }

    /** Keys rangeAxisLabel, rangeAxisLabel_2 and sampleAxisLabel. */
    public void setLabel(String key, String label) {
        if (label == null) {
            labels.remove(key);
        } else {
            labels.put(key, label);
        }
    }

    public void setFont(String key, Font f) {
        fonts.put(key, f);
    }

    protected Font font(String key) {
        Font f = (Font) fonts.get(key);
        return f != null ? f : new Font("Dialog", key.equals("titleFont") ? Font.BOLD : Font.PLAIN, key.equals("titleFont") ? 14 : 11);
    }

    public void setLabelAngle(String key, int angle) {
        labelAngles.put(key, new Integer(angle));
    }

    public void setValueLabelsOn(boolean on) {
        valueLabelsOn = on;
    }

    public void setValueLabelStyle(int style) {
        valueLabelStyle = style;
    }

    public void setValueLinesOn(boolean on) {
        valueLinesOn = on;
    }

    public void setChartForeground(Color c) {
        chartForeground = c;
    }

    protected Color fg() {
        return chartForeground != null ? chartForeground : Color.black;
    }

    public void setPreferredSize(int w, int h) {
        preferredSize = new Dimension(w, h);
    }

    public Dimension getPreferredSize() {
        return preferredSize != null ? new Dimension(preferredSize) : super.getPreferredSize();
    }

    public void addOverlayChart(Chart overlay) {
        overlays.addElement(overlay);
    }

    /**
     * The flag is kept but drawing stays flat here, whereas the library draws the chart in 3D mode
     * when this is on.
     */
    public void set3DModeOn(boolean on) {
        threeD = on;
    }

    public void setPrintAsBitmap(boolean on) {
        printAsBitmap = on;
    }

    /**
     * The image is kept but never painted here; the library draws it as the chart background.
     */
    public void setBackgroundImage(Image image) {
        backgroundImage = image;
    }

    public void setBackgroundScaleImage(boolean on) {
        backgroundScaleImage = on;
    }

    public void setBackgroundImageAlignH(int align) {
        backgroundAlignH = align;
    }

    public void setBackgroundImageAlignV(int align) {
        backgroundAlignV = align;
    }

    /**
     * Both colours and the direction are kept, but render fills with the plain background colour
     * only, unlike the library, which paints the gradient.
     */
    public void setColorGradient(Color start, Color end, String direction) {
        gradient = new Color[] {start, end};
        gradientDirection = direction;
    }

    public void setAutoLabelSpacingOn(boolean on) {
        autoLabelSpacingOn = on;
    }

    // ---- drawing

    /** Draws the chart into a new image; needs no peer. */
    public Image getImage(int w, int h) {
        BufferedImage image = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        render(g, w, h);
        g.dispose();
        return image;
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        render(g, d.width, d.height);
    }

    protected void render(Graphics g, int w, int h) {
        g.setColor(getBackground() != null ? getBackground() : Color.white);
        g.fillRect(0, 0, w, h);
        Rectangle r = new Rectangle(8, 8, w - 16, h - 16);
        if (titleOn && title != null) {
            g.setColor(fg());
            g.setFont(font("titleFont"));
            int th = drawLines(g, lines(title), r.x + r.width / 2, r.y, 0);
            r.y += th + 6;
            r.height -= th + 6;
        }
        if (legendOn) {
            r = drawLegend(g, r);
        }
        plot = r;
        scale = this;
        horiz = isHorizontal();
        if (hasAxes()) {
            drawAxes(g, r);
        }
        drawData(g);
        for (int i = 0; i < overlays.size(); i++) {
            Chart o = (Chart) overlays.elementAt(i);
            o.plot = plot;
            o.horiz = horiz;
            o.scale = this;
            o.drawData(g);
        }
        if (hasAxes()) {
            g.setColor(fg());
            int v0 = valuePos(0, Math.max(0, getCurrentLowerRange(0)));
            if (horiz) {
                g.drawLine(plot.x, plot.y + plot.height, plot.x + plot.width, plot.y + plot.height);
                g.drawLine(v0, plot.y, v0, plot.y + plot.height);
            } else {
                g.drawLine(plot.x, plot.y, plot.x, plot.y + plot.height);
                g.drawLine(plot.x, v0, plot.x + plot.width, v0);
                if (rangeOn[1]) {
                    g.drawLine(plot.x + plot.width, plot.y, plot.x + plot.width, plot.y + plot.height);
                }
            }
        }
    }

    /** Maps a value on the axis to a pixel along the value direction, clamped to the range. */
    protected int valuePos(int axis, double v) {
        double lo = scale.getCurrentLowerRange(axis);
        double hi = scale.getCurrentRange(axis);
        double f = hi > lo ? (Math.min(Math.max(v, lo), hi) - lo) / (hi - lo) : 0;
        return horiz ? plot.x + (int) Math.round(f * plot.width) : plot.y + plot.height - (int) Math.round(f * plot.height);
    }

    protected double slot() {
        return (horiz ? plot.height : plot.width) / (double) Math.max(1, scale.sampleCount);
    }

    /** The pixel at fraction f (0 to 1) across the slot of sample j. */
    protected int samplePos(int j, double f) {
        return (horiz ? plot.y : plot.x) + (int) Math.round((j + f) * slot());
    }

    /** Splits on newlines; null gives no lines. */
    protected static String[] lines(String s) {
        if (s == null) {
            return new String[0];
        }
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(s, "\n");
        while (st.hasMoreTokens()) {
            v.addElement(st.nextToken());
        }
        String[] l = new String[v.size()];
        v.copyInto(l);
        return l;
    }

    protected static int maxWidth(FontMetrics fm, String[] l) {
        int w = 0;
        for (int i = 0; i < l.length; i++) {
            w = Math.max(w, fm.stringWidth(l[i]));
        }
        return w;
    }

    /** Draws lines from top y, left of, centred on or right of x for align -1, 0, 1; returns the height. */
    protected static int drawLines(Graphics g, String[] l, int x, int y, int align) {
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < l.length; i++) {
            int w = fm.stringWidth(l[i]);
            g.drawString(l[i], align < 0 ? x : align == 0 ? x - w / 2 : x - w, y + fm.getAscent() + i * fm.getHeight());
        }
        return l.length * fm.getHeight();
    }

    private double[] ticks(int axis) {
        double lo = getCurrentLowerRange(axis);
        double hi = getCurrentRange(axis);
        if (hi <= lo) {
            return new double[] {lo};
        }
        double raw = (hi - lo) / Math.max(1, maxValueLineCount);
        double mag = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
        double step = mag * (raw <= mag ? 1 : raw <= 2 * mag ? 2 : raw <= 5 * mag ? 5 : 10);
        int first = (int) Math.ceil(lo / step - 1e-9);
        int last = (int) Math.floor(hi / step + 1e-9);
        double[] t = new double[Math.max(0, last - first + 1)];
        for (int k = 0; k < t.length; k++) {
            t[k] = (first + k) * step;
        }
        return t;
    }

    /** Shrinks plot to leave room for range and sample labels, then draws them and the value lines. */
    private void drawAxes(Graphics g, Rectangle r) {
        FontMetrics rfm = g.getFontMetrics(font("rangeLabelFont"));
        FontMetrics afm = g.getFontMetrics(font("rangeAxisLabelFont"));
        FontMetrics xfm = g.getFontMetrics(font("sampleAxisLabelFont"));
        Font sf = font(fonts.get("barLabelFont") != null ? "barLabelFont" : "sampleLabelFont");
        FontMetrics sfm = g.getFontMetrics(sf);
        double[][] t = {ticks(0), ticks(1)};
        String[][] tl = new String[2][];
        for (int a = 0; a < 2; a++) {
            tl[a] = new String[rangeOn[a] ? t[a].length : 0];
            for (int k = 0; k < tl[a].length; k++) {
                tl[a][k] = decimalFormat(rangeDecimals[a]).format(t[a][k]);
            }
        }
        String[] rl0 = lines((String) labels.get("rangeAxisLabel"));
        String[] rl1 = lines((String) labels.get("rangeAxisLabel_2"));
        String[] sl = lines((String) labels.get("sampleAxisLabel"));
        int sLines = 0;
        int sw = 0;
        for (int j = 0; sampleLabelsOn && j < sampleCount; j++) {
            String[] l = lines(sampleLabel(j));
            sLines = Math.max(sLines, l.length);
            sw = Math.max(sw, maxWidth(sfm, l));
        }
        int rh = rfm.getHeight();
        int ah = afm.getHeight();
        int top;
        int bottom;
        if (!horiz) {
            int left = tl[0].length > 0 ? maxWidth(rfm, tl[0]) + 8 : 0;
            int right = tl[1].length > 0 ? maxWidth(rfm, tl[1]) + 8 : 0;
            top = Math.max(rl0.length, rl1.length) * ah + rh / 2;
            bottom = sLines * sfm.getHeight() + 4 + sl.length * xfm.getHeight();
            plot = new Rectangle(r.x + left, r.y + top, r.width - left - right, r.height - top - bottom);
        } else {
            int left = sw > 0 ? sw + 6 : 0;
            int right = Math.max(maxWidth(rfm, tl[0]), maxWidth(rfm, tl[1])) / 2;
            top = (tl[1].length > 0 ? rh + 4 : 0) + Math.max(rl1.length, sl.length) * ah;
            bottom = (tl[0].length > 0 ? rh + 4 : 0) + rl0.length * ah;
            plot = new Rectangle(r.x + left, r.y + top, r.width - left - right, r.height - top - bottom);
        }
        g.setColor(fg());
        g.setFont(afm.getFont());
        int pb = plot.y + plot.height;
        if (!horiz) {
            drawLines(g, rl0, r.x, r.y, -1);
            drawLines(g, rl1, r.x + r.width, r.y, 1);
        } else {
            drawLines(g, rl0, plot.x + plot.width / 2, pb + (tl[0].length > 0 ? rh + 4 : 0), 0);
            drawLines(g, rl1, plot.x + plot.width / 2, r.y, 0);
        }
        g.setFont(rfm.getFont());
        for (int a = 0; a < 2; a++) {
            for (int k = 0; k < tl[a].length; k++) {
                int p = valuePos(a, t[a][k]);
                if (!horiz) {
                    int x = a == 0 ? plot.x - 4 : plot.x + plot.width + 4;
                    g.drawLine(x, p, a == 0 ? plot.x : plot.x + plot.width, p);
                    drawLines(g, new String[] {tl[a][k]}, a == 0 ? x - 3 : x + 3, p - rh / 2, a == 0 ? 1 : -1);
                } else {
                    int y = a == 0 ? pb + 4 : plot.y - 4;
                    g.drawLine(p, y, p, a == 0 ? pb : plot.y);
                    drawLines(g, new String[] {tl[a][k]}, p, a == 0 ? y : y - rh, 0);
                }
            }
        }
        if (valueLinesOn) {
            g.setColor(Color.lightGray);
            for (int k = 0; k < t[0].length; k++) {
                int p = valuePos(0, t[0][k]);
                if (horiz) {
                    g.drawLine(p, plot.y, p, pb);
                } else {
                    g.drawLine(plot.x, p, plot.x + plot.width, p);
                }
            }
        }
        g.setColor(sampleLabelColor != null ? sampleLabelColor : fg());
        g.setFont(sf);
        int sh = sfm.getHeight();
        int every = (int) Math.ceil((horiz ? sLines * sh : sw + 6) / Math.max(1, slot()));
        for (int j = 0; sampleLabelsOn && j < sampleCount; j += Math.max(1, every)) {
            String[] l = lines(sampleLabel(j));
            int c = samplePos(j, 0.5);
            if (horiz) {
                drawLines(g, l, plot.x - 4, c - l.length * sh / 2, 1);
            } else {
                drawLines(g, l, c, pb + 4, 0);
            }
        }
        g.setColor(fg());
        g.setFont(xfm.getFont());
        if (horiz) {
            drawLines(g, sl, r.x, r.y, -1);
        } else {
            drawLines(g, sl, plot.x + plot.width / 2, pb + 4 + sLines * sh, 0);
        }
    }

    /** Draws the legend at its side of r and returns what is left of r. */
    private Rectangle drawLegend(Graphics g, Rectangle r) {
        Vector texts = new Vector();
        Vector cols = new Vector();
        addEntry(texts, cols, legendTitles[0], null);
        if (this instanceof PieChart && seriesCount == 1) {
            for (int j = 0; j < sampleCount; j++) {
                addEntry(texts, cols, sampleLabel(j), getSampleColor(j));
            }
        } else {
            for (int i = 0; i < seriesCount; i++) {
                addEntry(texts, cols, series(i).label, getSampleColor(i));
            }
        }
        if (legend2Labels != null) {
            addEntry(texts, cols, legendTitles[1], null);
            for (int i = 0; i < legend2Labels.length; i++) {
                addEntry(texts, cols, legend2Labels[i], getSampleColor(seriesCount + i));
            }
        }
        FontMetrics fm = g.getFontMetrics(font("legendFont"));
        int box = fm.getAscent() - 2;
        int n = texts.size();
        int[] w = new int[n];
        int[] h = new int[n];
        int cw = 0;
        int ch = 0;
        for (int k = 0; k < n; k++) {
            String[] l = (String[]) texts.elementAt(k);
            w[k] = maxWidth(fm, l) + (cols.elementAt(k) != null ? box + 4 : 0);
            h[k] = l.length * fm.getHeight() + 2;
            cw = Math.max(cw, w[k]);
            ch += h[k];
        }
        if (n == 0) {
            return r;
        }
        boolean side = legendPosition == 0 || legendPosition == 1;
        int[] x = new int[n];
        int[] y = new int[n];
        int px = r.x;
        int py = 0;
        int rowH = 0;
        for (int k = 0; k < n; k++) {
            if (side) {
                x[k] = legendPosition == 0 ? r.x : r.x + r.width - cw;
                y[k] = py;
                py += h[k];
            } else {
                if (px > r.x && px + w[k] > r.x + r.width) {
                    px = r.x;
                    py += rowH;
                    rowH = 0;
                }
                x[k] = px;
                y[k] = py;
                px += w[k] + 12;
                rowH = Math.max(rowH, h[k]);
            }
        }
        int height = side ? ch : py + rowH;
        int y0 = side ? r.y + Math.max(0, (r.height - height) / 2) : legendPosition == 2 ? r.y : r.y + r.height - height;
        for (int k = 0; k < n; k++) {
            Color c = (Color) cols.elementAt(k);
            g.setFont(c != null ? fm.getFont() : font("legendTitleFont"));
            int tx = x[k];
            if (c != null) {
                g.setColor(c);
                g.fillRect(tx, y0 + y[k] + fm.getHeight() - fm.getAscent() + 1, box, box);
                tx += box + 4;
            }
            g.setColor(fg());
            drawLines(g, (String[]) texts.elementAt(k), tx, y0 + y[k], -1);
        }
        if (side) {
            return new Rectangle(legendPosition == 0 ? r.x + cw + 10 : r.x, r.y, r.width - cw - 10, r.height);
        }
        return new Rectangle(r.x, legendPosition == 2 ? r.y + height + 6 : r.y, r.width, r.height - height - 6);
    }

    private static void addEntry(Vector texts, Vector cols, String text, Color c) {
        String[] l = lines(text);
        if (l.length > 0) {
            texts.addElement(l);
            cols.addElement(c);
        }
    }
}
