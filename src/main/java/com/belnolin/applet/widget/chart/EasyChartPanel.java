package com.belnolin.applet.widget.chart;

import com.belnolin.applet.errorfactory.ErrorFactory;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.LineItemSetInterface;
import com.belnolin.applet.rdl.datamodel.RdlDataModel;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.util.StringFormatter;
import com.objectplanet.chart.BarChart;
import com.objectplanet.chart.Chart;
import com.objectplanet.chart.LineChart;
import com.objectplanet.chart.NonFlickerPanel;
import com.objectplanet.chart.PieChart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds one chart, rebuilt on each updateChartPanel call. Line items are split by Y-axis title
 * into at most two groups: the first is drawn on range axis 0, the second as a line overlay on
 * axis 1.
 */
public class EasyChartPanel extends NonFlickerPanel {

    private RdlManagerInterface rdlManager;
    private ChartParameters chartParameters;
    private Color[] arrayColor;
    private Chart myChart;
    private ErrorFactory factory;
    private StringFormatter formatter;
    private static final int TARGET_LABEL_LENGTH = 10;
    private static final int BAR_ALIGNMENT_ROTATION_ADJUSTMENT = 90;

    public EasyChartPanel(DefaultChartWidget widget, ErrorFactory factory) {
        setLayout(new BorderLayout());
        this.chartParameters = widget.getParameters();
        this.rdlManager = widget.getRdlManager();
        this.factory = factory;
        formatter = new StringFormatter(TARGET_LABEL_LENGTH);
    }

    /**
     * The chart exists only after the first updateChartPanel call, so this returns null before
     * then.
     */
    public Chart getChart(){
        return this.myChart;
    }

    /**
     * Replaces the -9999.9999 sentinel with the chart's missing value, writing into the array
     * getData returns. It needs myChart to exist, and does nothing for null.
     */
    private void checkForMissingValue(LineItemInterface lii) {
        if (lii == null){
        }else{
            double[] data = lii.getData();
            for (int i = 0; i < data.length; i++) {
                if (data[i] == RdlDataModel.MISSING_VALUE){
                    data[i] = myChart.getMissingValue();
                }
            }
        }
    }

    /**
     * Rebuilds the chart from scratch. keys fixes the series order, and lineItems and colors must
     * hold an entry for every key. dxi supplies the sample count and labels and must be non-null
     * here. lisi is read for chart types 1 to 4.
     */
    public void updateChartPanel(RdlDocHeaderInterface rdhi, LineItemSetInterface lisi, DataXInterface dxi, Vector keys, Hashtable lineItems, Hashtable colors) {

        // Default to semi-reasonable size to avoid zero calculations.
        Dimension size = new Dimension();
        Dimension preferredSize = new Dimension();
        // Reuse the previous chart's size so a rebuild keeps the current dimensions; the first
        // build falls back to 650 x 400.
        if (myChart != null) {
            size = myChart.getSize();
            preferredSize = myChart.getPreferredSize();
        } else {
            size = new Dimension(650, 400);
            preferredSize = new Dimension(650, 400);
        }

        // Setup standard fonts
        String font = chartParameters.getFont();
        int fontSize = chartParameters.getFontSize();
        int axisFontSize = chartParameters.getAxisFontSize();
        int axisTitleFontSize = chartParameters.getAxisTitleFontSize();
        int titleFontSize = chartParameters.getTitleFontSize();
        int legendFontSize = chartParameters.getLegendFontSize();
        Font valueFont = new Font(font, Font.PLAIN, fontSize);
        Font axisFont = new Font(font, Font.PLAIN, axisFontSize);
        Font axisTitleFont = new Font(font, Font.PLAIN, axisTitleFontSize);
        Font titleFont = new Font(font, Font.BOLD, titleFontSize);
        Font legendFont = new Font(font, Font.PLAIN, legendFontSize);

        // Get all of the line items and seperate based on units.
        // Max of two per chart.
        //-----------------------
        String unit1 = null;
        String unit2 = null;
        Vector vectorUnit1 = new Vector();
        Vector vectorUnit2 = new Vector();
        Vector colorUnit1 = new Vector();
        Vector colorUnit2 = new Vector();

        for (int i = 0; i < keys.size(); i++) {
            LineItemInterface lii = (LineItemInterface) lineItems.get(keys.elementAt(i));
            // Must run before getYAxisTitle. With a north or south legend it rewrites the item's
            // own title, newlines to spaces, so grouping compares the adjusted text.
            validateYAxisTitles(lii);
            Color currentColor = (Color) colors.get(keys.elementAt(i));
            String currentUnits = lii.getYAxisTitle();
            // The first title seen becomes unit1 and the next different one unit2. An item with a
            // third title is reported and left out of both groups, so it is not charted.
            if (unit1 == null) {
                unit1 = currentUnits;
                vectorUnit1.addElement(lii);
                colorUnit1.addElement(currentColor);
            } else {
                if (unit1.equals(currentUnits)) {
                    vectorUnit1.addElement(lii);
                    colorUnit1.addElement(currentColor);
                } else {
                    if (unit2 == null) {
                        unit2 = currentUnits;
                        vectorUnit2.addElement(lii);
                        colorUnit2.addElement(currentColor);
                    } else {
                        if (unit2.equals(currentUnits)) {
                            vectorUnit2.addElement(lii);
                            colorUnit2.addElement(currentColor);
                        } else {
                            factory.postError("You can not select more than 2 different types of line items ");
                            System.err.println("Error: more than 2 Y-Axis");
                        }
                    }
                }
            }
        }
        // Must follow the grouping, since the color array is built as unit1 colors then unit2
        // colors.
        assignColors(colorUnit1, colorUnit2);

        // Determine the number of line items and samples.
        //--------------------------------------------------
        int seriesCount = vectorUnit1.size();
        int sampleCount = dxi.getData().length;
        String strData[] = formatLabels(dxi.getData());

        // Set the chart title.
        //---------------------
        String title = null;
        if (rdhi == null) {
            title = "";
        } else {
            title = rdhi.getDocTitle();
        }

        // Create a new line chart.
        //--------------------------
        if (chartParameters.getChartType() == ChartParameters.LINE) {
            // Chart type codes: 1 line, 2 column (bar type 0), 3 bar (bar type 1), 4 stacked line,
            // 5 pie. Any other value gives bar type 0 without label angle or value style.
            myChart = new LineChart(seriesCount, sampleCount, 100.00);
            ((LineChart) myChart).setSampleLabelsOn(true);
            ((LineChart) myChart).setValueLabelStyle(ChartParameters.LABELS_FLOATING);
            ((LineChart) myChart).setLabelAngle("SampleLabelAngle", chartParameters.getXLabelRotation());
            ((LineChart) myChart).setFont("sampleLabelFont", axisFont);
            ((LineChart) myChart).setSampleLabelColor(0, chartParameters.getChartFGColor());
            if(chartParameters.getShowConnectionPoints()){
                ((LineChart) myChart).setSampleHighlightOn(true);
                ((LineChart) myChart).setSampleHighlightStyle(2, 7);
            }
            // The type name is compared lower-cased, so "TimeSeries" and "Time Series" both turn
            // on automatic label spacing.
            if (lisi.getLineItemSetType().toLowerCase().equals("timeseries") || lisi.getLineItemSetType().toLowerCase().equals("time series")) {
                ((LineChart) myChart).setAutoLabelSpacingOn(true);
            }
            // Force all lines to true or all to false depending on the user preference.
            ((LineChart) myChart).setConnectedLinesOn(-1, chartParameters.getDrawConnectedLines());
        } // Create a new bar chart. type = BAR
        //------------------------------------
        else if (chartParameters.getChartType() == ChartParameters.STACKED) {
            myChart = new BarChart();
            ((BarChart) myChart).setBarLabelsOn(true);
            ((BarChart) myChart).setMultiSeriesOn(true);
            ((BarChart) myChart).setMultiColorOn(true);
            ((BarChart) myChart).setBarType(1);
            ((BarChart) myChart).setBarAlignment(chartParameters.getBarAlignment());
            ((BarChart) myChart).setValueLabelStyle(chartParameters.getValueLabelStyle());

            // Set the correct angle of  labels.
            int angle = 0;
            if (chartParameters.getBarAlignment() == ChartParameters.HORIZONTAL) {
                // With bar alignment 0 the label angle is the rotation plus 90: a rotation of 0
                // gives 90, and 45 gives 135.
                angle = chartParameters.getXLabelRotation() + EasyChartPanel.BAR_ALIGNMENT_ROTATION_ADJUSTMENT;
            } else {
                angle = chartParameters.getXLabelRotation();
            }
            ((BarChart) myChart).setLabelAngle("BarLabelAngle", angle);
            ((BarChart) myChart).setFont("barLabelFont", axisFont);
            if (lisi.getLineItemSetType().toLowerCase().equals("timeseries") || lisi.getLineItemSetType().toLowerCase().equals("time series")) {
                ((BarChart) myChart).setAutoLabelSpacingOn(true);
            }

        } else if (chartParameters.getChartType() == ChartParameters.CLUSTERED) {
            //create a new bar chart. type =  COLUMN
            //--------------------------------------
            myChart = new BarChart();
            ((BarChart) myChart).setBarLabelsOn(true);
            ((BarChart) myChart).setMultiSeriesOn(true);
            ((BarChart) myChart).setMultiColorOn(true);
            ((BarChart) myChart).setBarType(0);
            ((BarChart) myChart).setBarAlignment(chartParameters.getBarAlignment());
            ((BarChart) myChart).setValueLabelStyle(chartParameters.getValueLabelStyle());

            // Set the correct angle of  labels.
            //-----------------------------------
            int angle = 0;
            if (chartParameters.getBarAlignment() == ChartParameters.HORIZONTAL) {
                // Same adjustment as the bar case: with alignment 0, a rotation of 45 becomes 135.
                angle = chartParameters.getXLabelRotation() + EasyChartPanel.BAR_ALIGNMENT_ROTATION_ADJUSTMENT;  // Don't know why this works but it does.
            } else {
                angle = chartParameters.getXLabelRotation();
            }
            ((BarChart) myChart).setLabelAngle("BarLabelAngle", angle);
            ((BarChart) myChart).setFont("barLabelFont", axisFont);
            if (lisi.getLineItemSetType().toLowerCase().equals("timeseries") || lisi.getLineItemSetType().toLowerCase().equals("time series")) {
                ((BarChart) myChart).setAutoLabelSpacingOn(true);
            }
        } else if (chartParameters.getChartType() == ChartParameters.AREA) {
            //create a new line chart. type = FILL
            //-------------------------------------
            myChart = new LineChart();
            ((LineChart) myChart).setStackedOn(true);
            ((LineChart) myChart).setSampleLabelsOn(true);
            ((LineChart) myChart).setLabelAngle("SampleLabelAngle", chartParameters.getXLabelRotation());
            ((LineChart) myChart).setValueLabelStyle(ChartParameters.LABELS_FLOATING);
            ((LineChart) myChart).setFont("sampleLabelFont", axisFont);
            if (lisi.getLineItemSetType().toLowerCase().equals("timeseries") || lisi.getLineItemSetType().toLowerCase().equals("time series")) {
                ((LineChart) myChart).setAutoLabelSpacingOn(true);
            }
        } else if (chartParameters.getChartType() == ChartParameters.PIE) {
            // create a pie chart. type = PIE
            //-----------------------------------
            myChart = new PieChart();
            ((PieChart) myChart).setPieLabelsOn(true);
        } else {
            // create a bar chart by default
            //-----------------------------------------
            myChart = new BarChart();
            ((BarChart) myChart).setBarLabelsOn(true);
            ((BarChart) myChart).setMultiSeriesOn(true);
            ((BarChart) myChart).setMultiColorOn(true);
            ((BarChart) myChart).setBarType(0);
            ((BarChart) myChart).setBarAlignment(chartParameters.getBarAlignment());
        }
        // Same sentinel as checkForMissingValue and the overlay chart, so values equal to it are
        // treated as missing by both charts.
        myChart.setMissingValue(RdlDataModel.MISSING_VALUE);
        myChart.set3DModeOn(chartParameters.getShow3D());
        myChart.setPrintAsBitmap(true);

        // Set counts, labels and value indicators.
        //------------------------------------------
        myChart.setSeriesCount(seriesCount);
        // Set explicitly because only the type 1 chart is constructed with the counts.
        myChart.setSampleCount(sampleCount);

        // Make legend labels unique when several line items share the same legend
        Vector vectorUnit1Labels = fixDuplicateLabels(vectorUnit1);
        Vector vectorUnit2Labels = fixDuplicateLabels(vectorUnit2);
        //---------------------

        LineItemInterface lii;
        // Labels line up by index with vectorUnit1, because fixDuplicateLabels returns one label
        // per item in input order.
        for (int i = 0; i < seriesCount; i++) {
            lii = (LineItemInterface) vectorUnit1.elementAt(i);
            myChart.setSampleValues(i, lii.getData()); // get data from the line item object
            // Every first-group series is scaled on range axis 0; overlay series use axis 1.
            myChart.setSeriesRange(i, 0);
            myChart.setSeriesLabel(i, getLegendLabel(lii, (String) vectorUnit1Labels.elementAt(i)));
            myChart.setSampleDecimalCount(i, getDecimalCount(lii.getFormat()));// counts the number of decimals for the values of the line item and applies it to the generator to shorten strings
            myChart.setSampleNumberFormat(i, lii.getFormat());/* passes the line item format to the generator to use with it's values */
        }

        // Apply background if we have one defined.
        // (User preference)
        //------------------------------------------
        int backgroundFill = chartParameters.getBackgroundType(); //Get the Background fill preference.
        if (backgroundFill == ChartParameters.BACKGROUND_IMAGE) {
            myChart.setBackgroundImage(chartParameters.getBackgroundImage());
            myChart.setBackgroundScaleImage(chartParameters.getBackgroundScaleImage());
            myChart.setBackgroundImageAlignH(chartParameters.getBackgroundImageAlignH());
            myChart.setBackgroundImageAlignV(chartParameters.getBackgroundImageAlignV());
        }else if(backgroundFill == ChartParameters.BACKGROUND_GRADIENT){
               myChart.setColorGradient(chartParameters.getGradientStartColor(), chartParameters.getGradientEndColor(),chartParameters.getGradientDirection());
        }

        // Holds colors for both groups. It must be set before addSecondYAxis, which reads the
        // overlay colors back from myChart at offset vectorUnit1.size().
        myChart.setSampleColors(this.arrayColor);
        myChart.setRangeOn(0, true);

        /*  Set the range based on the default scaling scenario vs. a user defined scenario. */
        if (this.chartParameters.getShowScalingControl()) {
            // setChartRange reads the loaded values, so it must follow setSampleValues. User min
            // and max apply only to axis 0; axis 1 is always scaled from its data.
            if (this.chartParameters.getDefaultScaling()) {
                // Default.( User did not request it.)
                this.setChartRange(myChart, 0);
            } else {
                // User specified range.
                myChart.setRange(0, chartParameters.getY1MaxScaling());
                myChart.setLowerRange(0, chartParameters.getY1MinScaling());
            }
        } else {
            // Default Range.(User didn't see the option.)
            this.setChartRange(myChart, 0);
        }


        // Also reads the loaded values, so with user scaling the decimals still follow the data,
        // not the chosen range.
        this.setRangeDecimals(myChart, 0);
        if (unit1 != null) {
            myChart.setLabel("rangeAxisLabel", unit1);
        }
        myChart.setLabelAngle("rangeAxisLabelAngle", this.chartParameters.getYAxisTitleRotation());
        myChart.setSampleLabels(strData);
        // The X-axis title is shown only when enabled and dxi has a non-null title.
        if (dxi != null && dxi.getTitle() != null && chartParameters.getShowXTitle()) {
            myChart.setLabel("sampleAxisLabel", dxi.getTitle()); // this displays X Axis Label
        }
        myChart.setFont("sampleAxisLabelFont", axisTitleFont); // sets the X Axis Font
        myChart.setLegendOn(true);
        myChart.setLegendPosition(chartParameters.getLegendLocation());
        myChart.setTitle(title);
        myChart.setTitleOn(true);
        myChart.setBackground(chartParameters.getChartBGColor());
        myChart.setChartForeground(chartParameters.getChartFGColor());

        myChart.setForeground(chartParameters.getChartFGColor());
        myChart.setValueLabelsOn(chartParameters.getShowValues());
        myChart.setSampleScrollerOn(chartParameters.getShowXRangeAdjuster()); // sets sample scroller visible  if there's not enough room
        if (this.chartParameters.getShowYRangeAdjuster()) {
            myChart.setRangeAdjusterOn(0, true);
            myChart.setRangeAdjusterPosition(0, 0);
        }


        /* Add a second Y axis if we have a second item and it is not a pie chart. */
        if (vectorUnit2.size() > 0 && (chartParameters.getChartType() != ChartParameters.PIE)) {
            // Runs after the axis 0 settings and colors are in place. For a pie chart the second
            // group is never drawn.
            this.addSecondYAxis(vectorUnit1, vectorUnit2, vectorUnit2Labels, title, strData, unit1, unit2);
            if (chartParameters.getShowYRangeAdjuster()) {
                myChart.setRangeAdjusterOn(1, true);
                myChart.setRangeAdjusterPosition(1, 1);
            }
        }
        myChart.setMaxValueLineCount(chartParameters.getY1MaxNumberOfTicks());
        if (chartParameters.getShowGrid()){
            myChart.setValueLinesOn(true);
        }
        
        // The first legend set gets an empty title; the second set's title is set in
        // addSecondYAxis.
        myChart.setLegendTitle(0, "");

        //--------------------------------------------
        // Set the Fonts relative to the preferences.
        //--------------------------------------------
        myChart.setFont("rangeAxisLabelFont", axisFont);
        myChart.setFont("rangeLabelFont", axisFont);
        myChart.setFont("titleFont", titleFont);
        myChart.setFont("legendFont", legendFont);
        myChart.setFont("legendTitleFont", legendFont);
        myChart.setFont("sampleAxisLabelFont", axisTitleFont); // sets the X Axis Font
        myChart.setFont("valueLabelFont", valueFont);
        myChart.setFont("floatingLabelFont", valueFont);

        // A zero size, as from a chart never laid out, is skipped so the chart keeps its own size.
        if (size.width > 0 && size.height > 0) {
            myChart.setSize(size);
        }

        if (preferredSize.width > 0 && preferredSize.height > 0) {
            myChart.setPreferredSize(preferredSize.width, preferredSize.height);
        }
        // Drop the previous chart before adding the new one, so the panel holds only one chart.
        this.removeAll();
        this.add(myChart, BorderLayout.CENTER);
        this.repaint();
        this.invalidate();
        this.doLayout();
    }

    /**
     * Returns one legend per item, in the order of items. Legends shared by several items get an
     * ancestor's legend prefixed: two "Revenue" items under "North" and "South" become "North =>
     * Revenue" and "South => Revenue". Unique legends are returned unchanged.
     */
    private Vector fixDuplicateLabels(Vector items) {

        Vector labelsOfItems = new Vector();
        for (int i = 0; i < items.size(); i++) {
            labelsOfItems.addElement(((LineItemInterface) items.elementAt(i)).getLegend());
        }

        Hashtable repeatedLabels = new Hashtable();
        for (int i = 0; i < labelsOfItems.size(); i++) {
            String currentLabel = (String) labelsOfItems.elementAt(i);
            // Hashtable takes no null keys, so an item with a null legend throws here.
            if (repeatedLabels.get(currentLabel) == null) {
                Vector indexesOfThisRepeatedLabel = new Vector();
                indexesOfThisRepeatedLabel.addElement(new Integer(i));
                repeatedLabels.put(currentLabel, indexesOfThisRepeatedLabel);
            } else {
                ((Vector) repeatedLabels.get(currentLabel)).addElement(new Integer(i));
            }
        }

        //go through the Hashtable and fix every repeated label
        Enumeration labelKeys = repeatedLabels.keys();
        while (labelKeys.hasMoreElements()) {
            // for now this is a vector with integers corresponding to the indexes of the LineItems with repeated label
            Vector indexesOfThisRepeatedLabel = (Vector) repeatedLabels.get(labelKeys.nextElement());

            // if there is more than one line item in this LineItem set with the same label then prefix the parent legends
            if (indexesOfThisRepeatedLabel.size() > 1) {
                boolean done = false;
                // depth is how many parents up the prefix comes from; only that one ancestor's
                // legend is used, not the path to it.
                int depth = 1;
                // The outer loop runs once; retries at a greater depth happen inside the inner
                // loop by resetting i.
                while (done == false) {

                    Vector newLabels = new Vector();
                    Hashtable repeatedNewLabels = new Hashtable();

                    // go through the line items with this repeated label
                    int i = 0;
                    while (i < indexesOfThisRepeatedLabel.size()) {

                        int indexOfRepeatedLineItem = ((Integer) indexesOfThisRepeatedLabel.elementAt(i)).intValue();
                        LineItemInterface startLii = (LineItemInterface) items.elementAt(indexOfRepeatedLineItem);

                        LineItemInterface previousLii = startLii;
                        for (int j = 0; j < depth; j++) {
                            // Each hop looks up the parent in the model that owns the starting
                            // item.
                            previousLii = this.rdlManager.getRdlModel(this.rdlManager.getModelName(startLii)).getDataModel().getParentOf(previousLii.getId());
                            if (previousLii == null) {
                                break;
                            }
                        }

                        // if the line item has enough parents then create a new label with the parent
                        if (previousLii != null) {
                            String newLabel = new StringBuffer(previousLii.getLegend()).append(" => ").append(labelsOfItems.elementAt(indexOfRepeatedLineItem)).toString();

                            newLabels.addElement(newLabel);
                            if (repeatedNewLabels.get(newLabel) == null) {
                                repeatedNewLabels.put(newLabel, new Integer(indexOfRepeatedLineItem));
                                i++;
                            } else {
                                // Generated labels collide: go one level deeper and start over
                                newLabels = new Vector();
                                repeatedNewLabels = new Hashtable();
                                // This ends: once depth exceeds every item's ancestry, all items
                                // keep their old label and nothing can collide.
                                depth++;
                                i = 0;
                            }
                        }
                        // if there aren't enough parents then leave OLD label unchanged
                        else {
                            // An item without enough ancestors is not added to newLabels, so it
                            // keeps its old label while the others are renamed.
                            i++;
                        }
                    }

                    done = true;

                    // Ok, we have some new labels so let's change the old ones :)
                    for (int k = 0; k < newLabels.size(); k++) {
                        String thisNewLabel = (String) newLabels.elementAt(k);
                        // Each new label maps to a single index, since any collision restarted the
                        // pass.
                        labelsOfItems.setElementAt(thisNewLabel, ((Integer) repeatedNewLabels.get(thisNewLabel)).intValue());
                    }
                }
            }
        }
        return labelsOfItems;
    }

    /**
     * Draws the second group as a line overlay on range axis 1, whatever the main chart type.
     * Overlay colors come from myChart's sample colors at i + vectorUnit1.size(), so myChart's
     * colors must already be set.
     */
    private void addSecondYAxis(Vector vectorUnit1, Vector vectorUnit2, Vector vectorUnit2Labels, String title, String[] strData, String unit1, String unit2) {
        // Created a chart instance applying all number of parameters of series,samples...


        LineChart secondChart = new LineChart(vectorUnit2.size(), strData.length, 100.00);
        if(chartParameters.getShowConnectionPoints()){
            secondChart.setSampleHighlightOn(true);
            secondChart.setSampleHighlightStyle(2, 7);
        }

        // Same fonts as in updateChartPanel; keep both lists in step.
        String font = chartParameters.getFont();
        int fontSize = chartParameters.getFontSize();
        int axisFontSize = chartParameters.getAxisFontSize();
        int axisTitleFontSize = chartParameters.getAxisTitleFontSize();
        int titleFontSize = chartParameters.getTitleFontSize();
        int legendFontSize = chartParameters.getLegendFontSize();
        Font valueFont = new Font(font, Font.PLAIN, fontSize);
        Font axisFont = new Font(font, Font.PLAIN, axisFontSize);
        Font axisTitleFont = new Font(font, Font.PLAIN, axisTitleFontSize);
        Font titleFont = new Font(font, Font.BOLD, titleFontSize);
        Font legendFont = new Font(font, Font.PLAIN, legendFontSize);
        secondChart.setFont("rangeAxisLabelFont", axisFont);
        secondChart.setFont("rangeLabelFont", axisFont);
        secondChart.setFont("titleFont", titleFont);
        secondChart.setFont("legendFont", legendFont);
        secondChart.setFont("legendTitleFont", legendFont);
        secondChart.setFont("sampleAxisLabelFont", axisTitleFont); // sets the X Axis Font
        secondChart.setFont("valueLabelFont", valueFont);
        secondChart.setFont("floatingLabelFont", valueFont);



        LineItemInterface lii;
        for (int i = 0; i < vectorUnit2.size(); i++) {
            lii = (LineItemInterface) vectorUnit2.elementAt(i);
            secondChart.setSampleValues(i, lii.getData()); // get data from the line item object
            secondChart.setSeriesRange(i, 1);/* setting the range for the chart values */
            // set the color based on the first chart (the first series of second y axis)
            secondChart.setSampleColor(i, myChart.getSampleColor(i + vectorUnit1.size()));

            secondChart.setSeriesLabel(i, getLegendLabel(lii, (String) vectorUnit2Labels.elementAt(i)));
            secondChart.setSampleDecimalCount(i, getDecimalCount(lii.getFormat()));// counts the number of decimals for the values of the line item and applies it to the generator to shorten strings
            secondChart.setSampleNumberFormat(i, lii.getFormat());/* passes the line item format to the generator to use with it's values */
        }

        secondChart.setMissingValue(RdlDataModel.MISSING_VALUE);
        secondChart.setValueLabelStyle(ChartParameters.LABELS_FLOATING);


        // -1 applies the connected-lines choice to all overlay series, as on the main line chart.
        secondChart.setConnectedLinesOn(-1, chartParameters.getDrawConnectedLines());

        //set the range based on the default scaling scenario.
        this.setChartRange(secondChart, 1);
        this.setRangeDecimals(secondChart, 1);
        secondChart.setValueLabelsOn(chartParameters.getShowValues());

        // The axis 1 range and decimals are computed from the overlay's values, then copied to
        // myChart so the visible second axis matches the overlay.
        double max = secondChart.getRange(1);
        double min = secondChart.getLowerRange(1);
        int decCount = secondChart.getRangeDecimalCount(1);

        myChart.setRange(1, max);
        myChart.setLowerRange(1, min);
        myChart.setRangeDecimalCount(1, decCount);

        myChart.setRangeOn(1, true);
        myChart.setLabel("rangeAxisLabel_2",unit2);
        myChart.setLabelAngle("rangeAxisLabelAngle_2", this.chartParameters.getYAxisTitleRotation());


        myChart.getLegendLabels();
        String strData2nd[] = secondChart.getLegendLabels();


        myChart.addOverlayChart(secondChart);
        // The overlay's series labels become myChart's second legend set, headed by the divider
        // and unit2.
        myChart.setLegend2Labels(strData2nd);
        myChart.setLegendTitle(1, new StringBuffer(this.makeLegendDivider()).append(this.getLegendTitle(unit2)).toString());
    }

    /**
     *This method assigns to a local array arrayColor the colors retrived
    from chartParameters, then increments the array based on the second
    series of items selected within the widget
     *
     */
    private void assignColors(Vector infoUnit1, Vector infoUnit2) {
        if (chartParameters.getChartType() == ChartParameters.PIE && infoUnit1.size() == 1) { // If it is a single pie chart of one series with multiple samples
            // A pie with one series colors its samples, so the configured color array is used
            // instead of per-item colors.
            arrayColor = chartParameters.getArrayChartColor();
        } else {
            //create a local array and assign each element with the color of the
            //different color scheme selected
            arrayColor = new Color[infoUnit1.size() + infoUnit2.size()];
            for (int i = 0; i < infoUnit1.size(); i++) {
                arrayColor[i] = (Color) infoUnit1.elementAt(i);
            }

            // Second-group colors follow the first: with 3 and 2 items they fill indices 3 and 4,
            // which addSecondYAxis reads back.
            for (int i = 0; i < infoUnit2.size(); i++) {
                arrayColor[i + infoUnit1.size()] = (Color) infoUnit2.elementAt(i);
            }
        }
    }

    /**
     * With more than one model active, appends the document title of the item's model, as in
     * "Revenue (Plan)"; a blank model name leaves the label unchanged. For side legends the result
     * is broken on spaces to the 10-character target.
     */
    private String getLegendLabel(LineItemInterface activeLineItem, String legendLabel) {
        if (rdlManager.getActiveCount() > 1) {
            // add current Rdl Model
            String rdlModelName = rdlManager.getModelName(activeLineItem);
            if(!rdlModelName.equals("")){
                RdlDocHeaderInterface rdlDocHeader = rdlManager.getRdlModel(rdlModelName).getDataModel().getRdlDocHeader();
                String activeLineItemModelName = rdlDocHeader.getDocTitle();
                legendLabel = new StringBuffer(String.valueOf(legendLabel)).append(" (").append(activeLineItemModelName).append(")").toString();
            }

        }
        // If Legend is on North/South the label is kept on one line.
        if (this.isNorthSouthLegend()) {
            return legendLabel;
        } else {
            return formatter.breakOnSpaces(legendLabel);
        }
    }

    private String getLegendTitle(String legendTitle) {
        // If Legend is on North/South the title is kept on one line.
        if (this.isNorthSouthLegend()) {
            return legendTitle;
        } else {
            return formatter.breakOnSpaces(legendTitle);
        }
    }

    private String makeLegendDivider() {
        // If Legend is on North/South we just put a glue stick between the two sets of legend.
        if (this.isNorthSouthLegend()) {
            return "";
        } else {
            return "------------\n";
        }
    }

    /**
     * Changes the line item's own Y-axis title. A null title fails at replace.
     */
    private void validateYAxisTitles(LineItemInterface currentActiveItem) {
        // If Legend is on North/South we'd like to remove new lines.
        if (this.isNorthSouthLegend()) {
            currentActiveItem.setYAxisTitle(adjustForNorthSouthLegend(currentActiveItem.getYAxisTitle()));
        }
    }

    private String adjustForNorthSouthLegend(String stringToAdjust){
        return stringToAdjust.replace('\n',' ');
    }

    private boolean isNorthSouthLegend(){
        // Legend locations 2 and 3 are north and south
        if (chartParameters.getLegendLocation() == ChartParameters.NORTH || chartParameters.getLegendLocation() == ChartParameters.SOUTH) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method evaluates a number ,depending on the number format entered
     * by the user in the format field , to calculate the number of decimal
     * places to show to the user and returns that as a value
     *
     * @param  strFormat the number format as a string
     * @return  int - the number of decimals based on the number format entered by the user
     */
    private int getDecimalCount(String strFormat) {
        // Formats 1/3 with the pattern and counts digits after the last '.': "#,##0.00" gives
        // "0.33", so 2; "0.0%" gives "33.3%", so 1; "0" gives 0.
        double dValue = 1.0 / 3;// get a sample value .333...
        if (strFormat == null || strFormat.trim().length() == 0) {
            return 0;
        }
        //Create a decimal Formatter using a built-in Decimal formatting tool
        DecimalFormat decimalFormat = new DecimalFormat();
        // A pattern DecimalFormat rejects is ignored, and the default pattern stays in use.
        try {
            decimalFormat.applyPattern(strFormat);
        } catch (Exception e) {
        }

        //the output of the value using Formatter
        String strValue = decimalFormat.format(dValue);

        //StringBuffer used to extract the decimal part including the decimal point
        StringBuffer strbReturn = new StringBuffer();
        for (int i = 0; i < strValue.length(); i++) {
            char c = strValue.charAt(i);
            // Only '.' is taken as the decimal point; grouping commas, signs and symbols are
            // dropped. Where the locale's decimal separator is not '.', the count is 0.
            if (Character.isDigit(c) || c == '.') {
                strbReturn.append(c);
            }
        }
        strValue = strbReturn.toString();

        int nRet;
        if (strValue.lastIndexOf(".") == -1) {
            nRet = 0;
        } else {
            nRet = strValue.length() - strValue.lastIndexOf(".") - 1;
        }
        return nRet;
    }

    /**
     * This method takes an object of chart and based on its largest absolute
     * value over all the series of data retrieves the step factor to
     * set the range of the scaling axis and sets it to max and min
     *
     * @param  cChart the chart whose range is set
     * @param  nAxis the range axis index
     */
    private void setChartRange(Chart cChart, int nAxis) {
        double maxValue;
        double minValue;
        double dStepMin = -1;
        double dStepMax = -1;

        // Works on magnitudes, so a min of -500 with a max of 20 sizes the step from 500.
        maxValue = Math.abs(cChart.getMaxValue(-1)); // get the max value of all the series
        minValue = Math.abs(cChart.getMinValue(-1)); // get the min value of all the series

        // If both magnitudes are 0, no range is set and the chart keeps its own.
        if (maxValue != 0) {
            dStepMax = getStep(maxValue);
        }
        if (minValue > maxValue) {
            dStepMin = getStep(minValue);
            dStepMax = Math.max(dStepMax, dStepMin);
        }
        if (dStepMax != -1) {
            // Both ends use the factor 1.01 with the same step. For a max of 250 the step is 20.
            cChart.setRelativeRange(nAxis, 1.01, dStepMax);
            cChart.setLowerRelativeRange(nAxis, 1.01, dStepMax);
        }
    }

    /**
     * For charts whose largest absolute value is below 10, sets enough
     * range decimals to show at least two significant digits.
     *
     * @param  cChart the chart whose range decimals are set
     * @param  nAxis the range axis index
     */
    private void setRangeDecimals(Chart cChart, int nAxis) {
        double maxValue = Math.max(Math.abs(cChart.getMaxValue(-1)), Math.abs(cChart.getMinValue(-1)));
        int power = -1;
        // Examples: 0.35 needs 2 decimals (0.35, 3.5, 35) and 5 needs 1. Values of 10 or more, and
        // all-zero data, leave the decimals as they are.
        if (maxValue != 0) {
            if (maxValue < 10) {
                //determines how many decimals
                while ((maxValue * (Math.pow(10, ++power))) < 10) {
                }
            } else {
                return;
            }
            /* now set the decimal places */
            cChart.setRangeDecimalCount(nAxis, power);
        }
    }

    /**
     * At or above 1 the value is scaled down to at most 100: 250 gives step 10, doubled to 20,
     * while 100 and 1000 keep steps 1 and 10. Below 1 it is scaled up to at least 10: 0.35 gives
     * 0.01, doubled to 0.02. Callers pass only positive magnitudes.
     */
    private double getStep(double max) {
        int power = 0;
        double step = 1;
        if (max < 1) {
            while ((max / Math.pow(10, power)) < 10) {
                power--;
            }
            step = Math.pow(10, power);
            if ((max / step) != 10) {
                step = step * 2;
            }
        } else {
            while ((max / Math.pow(10, power)) > 100) {
                power++;
            }
            step = Math.pow(10, power);
            if ((max / step) != 100 && (max / step) != 10) {
                step = step * 2;
            }
        }
        return step;
    }

    /**
     * Returns a new array, one label per sample, each broken on spaces to the 10-character target.
     */
    private String[] formatLabels(String[] rawLabels){
        String[] formattedLabels = new String[rawLabels.length];
        for(int i=0; i< rawLabels.length; i++){
            formattedLabels[i] = formatter.breakOnSpaces(rawLabels[i]);
        }
        return formattedLabels;
    }
}
