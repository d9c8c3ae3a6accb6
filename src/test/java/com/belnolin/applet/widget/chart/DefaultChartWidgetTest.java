/*
 * Drives the applet on example/index.html through script calls, the Chart Type menu, the type
 * Choice and the scaling and 3D controls, then reads the chart back to check its type, legends,
 * second axis and scale. Each test opens its own HostedApplet into the shared field h, and the
 * @After method closes it, so h must be set before anything can fail. The chart is looked up again
 * through chart() after every action, since a type change puts a different Chart subclass in the
 * panel. Values the chart keeps without a getter are read by reflection through shown().
 */
package com.belnolin.applet.widget.chart;

import com.belnolin.applet.AwtUser;
import com.belnolin.applet.HostedApplet;
import com.objectplanet.chart.BarChart;
import com.objectplanet.chart.Chart;
import com.objectplanet.chart.LineChart;
import com.objectplanet.chart.PieChart;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.lang.reflect.Field;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/** Jobs 4, 5 and 6: the chart view of example/index.html, its type and its scale. */
public class DefaultChartWidgetTest {
    /**
     * Menu path of the Chart Type menu, handed to AwtUser.checked to read which of its items is
     * ticked.
     */
    private static final String[] CHART_TYPE = {"Chart Type"};
    /**
     * Applet of the running test, opened at the start of each test and closed after it.
     */
    private HostedApplet h;

    @After
    public void close() {
        h.close();
    }

    @Test
    public void chartShowsSelectionWithSecondUnitOnRightAxis() throws Exception {
        h = HostedApplet.open("index.html");
        // Clearing first leaves only the two items selected below, so each of the two legend sets
        // holds a single label, which legend() requires.
        h.call("clearLineItems");
        h.call("selectLineItem \"Net Income\"");
        h.call("selectLineItem \"Operating Margin\"");
        Chart chart = chart();
        // The title names every active file.
        assertEquals("Northwind Traders: Revenue and Income, Northwind Traders: Costs", shown(chart, "title"));
        // Net Income is on the first legend set; Operating Margin, with its % unit, is on the
        // second set, drawn against range 1.
        assertEquals("Net Income", legend(chart.getLegendLabels()));
        assertEquals("Operating Margin", legend((String[]) shown(chart, "legend2Labels")));
        assertTrue(chart.isRangeOn(1));
        assertEquals("%", ((Hashtable) shown(chart, "labels")).get("rangeAxisLabel_2"));
        // Each axis is scaled to its own items: 315 at most on the left, 21 on the right.
        assertEquals(320, chart.getRange(0), 0);
        // The expected tops, 320 and 22, lie just above the largest values rather than at them.
        assertEquals(22, chart.getRange(1), 0);
    }

    @Test
    public void chartTypeFollowsMenuChoiceAndScript() throws Exception {
        h = HostedApplet.open("index.html");
        // Product Sales, Service Fees, Cost of Sales and Operating Expenses: 2685 together in 2005.
        AwtUser.chooseMenu(h.applet, "Chart Type", new String[] {"Clustered Bar"});
        // With clustered bars each item stands alone, so the top of 1200 follows the largest
        // single value rather than the 2685 total.
        assertTrue(chart() instanceof BarChart);
        assertEquals(1200, chart().getRange(0), 0);
        assertEquals("Clustered Bar", chartTypeChoice().getSelectedItem());

        AwtUser.choose(chartTypeChoice(), "Stacked Bar");
        assertTrue(chart() instanceof BarChart);
        // Stacked bars add the four items up, so the top rises to 2800 to hold the 2685 total.
        assertEquals(2800, chart().getRange(0), 0);
        // Choosing in the Choice also ticks the same item in the Chart Type menu, so both controls
        // stay in step.
        assertEquals("Stacked Bar", AwtUser.checked(h.applet, CHART_TYPE));

        // The script route updates both the Choice and the menu; Stacked Area is drawn by a
        // LineChart but keeps the stacked scale of 2800.
        h.call("setChartType \"Stacked Area\"");
        assertTrue(chart() instanceof LineChart);
        assertEquals(2800, chart().getRange(0), 0);
        assertEquals("Stacked Area", chartTypeChoice().getSelectedItem());
        assertEquals("Stacked Area", AwtUser.checked(h.applet, CHART_TYPE));

        // The argument needs quotes only when it has spaces, as with "Stacked Area" above.
        h.call("setChartType Pie");
        assertTrue(chart() instanceof PieChart);

        // The 3D checkbox is the first Checkbox in the container that holds the "3D:" label.
        Checkbox threeD = (Checkbox) AwtUser.find(AwtUser.find(h.applet, Label.class, "3D:").getParent(), Checkbox.class, null);
        // The pie starts in 3D; unticking the checkbox turns the chart's threeD flag off.
        assertEquals(Boolean.TRUE, shown(chart(), "threeD"));
        AwtUser.check(threeD, false);
        assertEquals(Boolean.FALSE, shown(chart(), "threeD"));
    }

    @Test
    public void pieWithASecondUnitFallsBackToTheFirstTypeWithAWarning() throws Exception {
        h = HostedApplet.open("index.html");
        // Operating Margin brings a second unit, which a pie cannot show.
        h.call("selectLineItem \"Operating Margin\"");
        AwtUser.chooseMenu(h.applet, "Chart Type", new String[] {"Pie"});
        // The message is the TextArea inside the component the error factory displays.
        TextArea message = (TextArea) AwtUser.find((Container) h.applet.getErrorFactory().getDisplayComponent(), TextArea.class, null);
        assertTrue(message.isShowing());
        assertTrue(message.getText().startsWith("Warning:"));
        // The chart falls back to Line with the second range axis still on, and both the Choice
        // and the menu go back to Line.
        assertTrue(chart() instanceof LineChart);
        assertTrue(chart().isRangeOn(1));
        assertEquals("Line", chartTypeChoice().getSelectedItem());
        assertEquals("Line", AwtUser.checked(h.applet, CHART_TYPE));
    }

    @Test
    public void scalingControlsSetMinimumAndMaximum() throws Exception {
        h = HostedApplet.open("index.html");
        // The scaling controls are found through the container of their "Scaling:" label; the two
        // text fields come in the order min, then max.
        Container scaling = AwtUser.find(h.applet, Label.class, "Scaling:").getParent();
        Checkbox automatic = (Checkbox) AwtUser.find(scaling, Checkbox.class, null);
        TextField min = (TextField) AwtUser.findAll(scaling, TextField.class, null).elementAt(0);
        TextField max = (TextField) AwtUser.findAll(scaling, TextField.class, null).elementAt(1);
        Button submit = (Button) AwtUser.find(scaling, Button.class, "Submit");
        assertEquals(1200, chart().getRange(0), 0);
        // The max field shows the automatic top with a grouping separator, 1200 as "1,200".
        assertEquals("1,200", max.getText());

        // Unticking Automatic enables Submit; the typed values, grouping commas included as in
        // "2,000", take effect only when it is pressed.
        AwtUser.check(automatic, false);
        assertTrue(submit.isEnabled());
        min.setText("-100");
        max.setText("2,000");
        AwtUser.press(submit);
        assertEquals(-100, chart().getLowerRange(0), 0);
        assertEquals(2000, chart().getRange(0), 0);

        // Ticking Automatic again drops the typed values and restores 0 to 1200.
        AwtUser.check(automatic, true);
        assertEquals(0, chart().getLowerRange(0), 0);
        assertEquals(1200, chart().getRange(0), 0);
    }

    @Test
    public void scalingEntryThatIsNoNumberPostsAnErrorAndKeepsTheScale() throws Exception {
        h = HostedApplet.open("index.html");
        Container scaling = AwtUser.find(h.applet, Label.class, "Scaling:").getParent();
        AwtUser.check((Checkbox) AwtUser.find(scaling, Checkbox.class, null), false);
        ((TextField) AwtUser.findAll(scaling, TextField.class, null).elementAt(1)).setText("lots");
        // "lots" in the max field cannot be read as a number, so the press posts an error and the
        // scale stays at 1200.
        AwtUser.press((Button) AwtUser.find(scaling, Button.class, "Submit"));
        TextArea message = (TextArea) AwtUser.find((Container) h.applet.getErrorFactory().getDisplayComponent(), TextArea.class, null);
        assertTrue(message.isShowing());
        assertTrue(message.getText().startsWith("Entries in the Max and Min fields"));
        assertEquals(1200, chart().getRange(0), 0);
    }

    @Test
    public void scalingParametersSetTheStartingScale() throws Exception {
        // Parameters of this page give the same -100 to 2000 scale that the typed entry gives
        // above.
        h = HostedApplet.open("src/test/resources/pages/scaling.html");
        assertEquals(-100, chart().getLowerRange(0), 0);
        assertEquals(2000, chart().getRange(0), 0);
    }

    @Test
    public void firstMinusSecondOfTwoChildLineItems() throws Exception {
        h = HostedApplet.open("index.html");
        h.call("deselectFile 2"); // Product Sales and Service Fees of revenue.rdl stay selected
        // Subtract takes the first selected item minus the second, leaving one series labelled
        // with both names.
        h.call("runTransformation subtract");
        String[] legends = chart().getLegendLabels();
        assertEquals(1, legends.length);
        // The legend is wrapped over lines, so line breaks become spaces before comparing.
        assertEquals("(Product Sales) - (Service Fees)", legends[0].replace('\n', ' '));
        assertEquals(665, chart().getMinValue(0), 0);
        assertEquals(800, chart().getMaxValue(0), 0);
        // Running the transformation also ticks "1st Minus 2nd" in the Calculate menu.
        assertEquals("1st Minus 2nd", AwtUser.checked(h.applet, new String[] {"Calculate"}));
    }

    /** The chart of the chart view. */
    private Chart chart() {
        // Takes the chart of the first EasyChartPanel found, fresh on each call.
        return ((EasyChartPanel) AwtUser.find(h.applet, EasyChartPanel.class, null)).getChart();
    }

    private Choice chartTypeChoice() {
        // Relies on the chart type Choice being the first Choice that AwtUser.find meets in the
        // applet.
        return (Choice) AwtUser.find(h.applet, Choice.class, null);
    }

    /** The one legend of a legend set, without the file title that follows it. */
    private static String legend(String[] labels) {
        // Fails the test unless the set holds exactly one label.
        assertEquals(1, labels.length);
        String label = labels[0].replace('\n', ' ');
        // Line breaks become spaces and the text is cut at the first " (", so a label "Net Income"
        // followed by " (" and the file title gives "Net Income"; a label without " (" makes
        // substring throw.
        return label.substring(0, label.indexOf(" ("));
    }

    /** What the chart stand-in keeps to draw, where it has no getter. */
    private static Object shown(Chart chart, String name) throws Exception {
        // The field is looked up on Chart itself, so this works for BarChart, LineChart and
        // PieChart alike but only for fields Chart declares.
        Field field = Chart.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(chart);
    }
}
