package com.belnolin.applet;

import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rxl.DefaultFormulaEngine;
import com.belnolin.applet.rxl.DefaultRxlEngine;
import com.belnolin.applet.widget.ViewTransformer;
import com.belnolin.applet.widget.chart.DefaultChartWidget;
import com.belnolin.applet.widget.columnselector.ColumnSelector;
import com.belnolin.applet.widget.combo.DefaultComboWidget;
import com.belnolin.applet.widget.export.DefaultExportWidget;
import com.belnolin.applet.widget.grid.DefaultGridWidget;
import com.belnolin.applet.widget.reports.ReportsWidget;
import com.belnolin.applet.widget.tree.DefaultTreeWidget;
import com.belnolin.testutil.Arrays2;

/**
 * The Enum-erator IDV Applet: full featured.
 * 
 */
public class FullFeaturedApplet extends AbstractEnumApplet implements Runnable {
    private DefaultTreeWidget  treeWidget;
    private static final String CHART_TAB = "Chart";
    private static final String TABLE_TAB = "Table";
    private static final String BOTH_TAB = "Chart & Table";
    private ColumnSelector        selector;
    private DefaultChartWidget    chart;
    private DefaultGridWidget     grid;
    private DefaultComboWidget    combo;
    private ReportsWidget reporter;
    private DefaultRxlEngine      rxlEngine;
    private DefaultFormulaEngine  formulaEngine;
    private DefaultExportWidget   export;
    private static final String SORT_KEY = "Sorting";// key of RDLModel for
                                                        // sorting
    private static final String DRIVER = "Source Model";// name of RDLModel that
                                                        // controls selection

    public void init() {
        // Runs on the applet thread. It logs the environment and does the minimal setup, then
        // moves the heavy initialization to a background thread so init returns promptly.
        printVersion();
        System.out.println("Java Vendor: " + System.getProperty("java.vendor"));
        System.out.println("Java Version: " + System.getProperty("java.version"));
        System.out.println("Vendor URL: " + System.getProperty("java.vendor.url"));
        System.out.println("Applet Context: " + getAppletContext().toString());
        minimalInit();
        // Cleared before the thread starts. run() checks it once, right after doInit, and abandons
        // startup if it has become true by then.
        shouldStop = false;
        (new Thread(this)).start();
    }

    /**
     * Background initialization. Steps run in a fixed order: state model, active models, widgets,
     * GUI, initial selections, then the driver selection event.
     */
    public void run() {
        super.doInit();
        try {
            // Without a manager nothing else can be built. Returning here also skips the "IDV
            // loaded." status below.
            if(getRdlManager() == null)
                return;
            // The only stop check. Once past it, startup runs to the end even if a stop is
            // requested later.
            if(shouldStop) {
                System.err.println("Notice: IDV terminated before initialization completed.");
                return;
            }
            // Must be registered before setupWidgets, because the grid is created against
            // SORT_KEY.
            getRdlManager().addStateModel(SORT_KEY);
            getRdlManager().setAllowMultipleActive(getGlobalParameters().getAllowMultipleActive());
            // add active RDL Models to the manager
            String[] rdlFiles = getRdlManager().getRdlFiles();
            int[] selectFiles = getGlobalParameters().getSelectFiles();
            DataXInterface dxi = null;
            // Entries are 1-based and out-of-range entries are skipped without notice. With two
            // files, {1, 3} activates only the first file, since 3 gives index 2.
            for(int i = 0; i < selectFiles.length; i++) {
                int fileIndex = selectFiles[i] - 1; // user view has values
                                                    // starting at 1
                if(fileIndex < 0 || fileIndex >= rdlFiles.length)
                    continue;
                DataXInterface dataX = getRdlManager().getRdlModel(rdlFiles[fileIndex]).getDataModel().getDataX();
                // The first valid file sets the reference data. A later file is activated only if
                // its data compares equal to the reference; otherwise it is just logged.
                if(dxi == null || Arrays2.equals(dataX.getData(), dxi.getData())) {
                    getRdlManager().addActiveModel(rdlFiles[fileIndex]); // only add
                                                                    // active
                                                                    // models
                                                                    // if
                    // they come from the same source
                    dxi = dataX;
                } else
                    System.out.println("Could not activate " + rdlFiles[fileIndex]);
            }
            // create and populate GUI
            setupWidgets(getGlobalParameters().getShowDataViewOnly());
            // Needs the chart, grid, combo and tree created by setupWidgets.
            setupGUI(getGlobalParameters().getShowDataViewOnly());
            // Uses treeWidget, so it must follow setupWidgets.
            selectInitialLineItems();
            // Fired after the line items are selected, so widgets fill in from the final
            // selection.
            getRdlManager().fireSelectionEvent(DRIVER); // force the selection
                                                        // sequence so that
            // appropriate values get
            // inflated
            repaint();
        } catch(Exception e) {
            // Any startup failure is printed and handed to postErrorOnStartup. The status line
            // below is still attempted afterwards.
            e.printStackTrace();
            postErrorOnStartup(e.getClass().getName() + "->" + e.getMessage());
        }
        try {
            // Failures from showStatus are ignored, since loading has already finished or been
            // reported.
            showStatus("IDV loaded.");
        } catch(Exception e) {}// no harm
    }

    /**
     * Programmatically set the active chart type (see ChartModel for list)
     * 
     * @param chartType
     *            chart type as a String
     */
    public void setChartType(String chartType) {
        // chart is assigned only by setupWidgets on the background thread. Calls made before that,
        // or after a failed start, have no chart to work on and are ignored.
        if(chart != null)
            chart.setChartType(chartType);
    }

    /**
     * Scriptable interface to report generator.
     * 
     * @param plugin
     *            report category (null is treated as an empty string)
     * @param style
     *            style descriptor of report
     */
    public void runReport(String plugin, String style) {
        // Does nothing until the reporter exists. chart is created before reporter in
        // setupWidgets, so it is present whenever reporter is.
        if(reporter != null) {
            if(plugin == null)
                plugin = "";
            reporter.runReport(plugin, style);
            chart.repaint();
        }
    }

    /**
     * Scriptable interface to report generator.
     * 
     * @return category of the last run report, or an empty string if there is
     *         no report generator
     */
    public String getLastReportCategory() {
        if(reporter != null) {
            // Element 0 of lastRunReport() is read as the category and element 1 as the name.
            return reporter.lastRunReport()[0];
        } else
            return "";
    }

    /**
     * Scriptable interface to report generator.
     * 
     * @return name of the last run report, or an empty string if there is no
     *         report generator
     */
    public String getLastReportName() {
        if(reporter != null) {
            return reporter.lastRunReport()[1];
        } else
            return "";
    }

    /**
     * Saves the display as a PNG or JPEG.
     * 
     * @param format
     *            'png', 'jpeg' or 'jpg' (case-insensitive)
     */
    public void saveImage(String format) {
        // Any other format, including null, is ignored silently.
        if(export != null) {
            if("png".equalsIgnoreCase(format))
                export.saveImage("PNG");
            else if("jpeg".equalsIgnoreCase(format) || "jpg".equalsIgnoreCase(format))
                export.saveImage("JPEG");
        }
    }

    /**
     * Forces-populates the lineItems for each active model.
     */
    private void selectInitialLineItems() {
        String[] rdlFiles = getRdlManager().getRdlFiles();
        int[] selectFiles = getGlobalParameters().getSelectFiles();
        for(int i = 0; i < selectFiles.length; i++) {
            int fileIndex = selectFiles[i] - 1; // user view has values
                                                // starting at 1
            if(fileIndex < 0 || fileIndex >= rdlFiles.length)
                continue;
            // set lineItems initially if they were pre-defined
            int[] treeLineItems = new int[0];
            // Only the first file can fall back to the tree's preset selections. Other files fall
            // back to an empty array.
            if(fileIndex == 0) // only the first path can specify initial tree
                                // selections
                treeLineItems = treeWidget.getParameters().getTreeSelectLineItems();
            // The parameter name uses the 1-based number, e.g. "selectLineItems.2" for the second
            // file.
            int[] lineItems = retrieveParameter(LI_SELECT_PREFIX + "." + (fileIndex + 1), treeLineItems);
            // A single 0 means select every line item. Anything else, including an empty array, is
            // passed on as explicit items.
            if(lineItems.length == 1 && lineItems[0] == 0)
                getRdlManager().selectAllLineItems(rdlFiles[fileIndex], DRIVER);
            else
                getRdlManager().selectLineItems(rdlFiles[fileIndex], DRIVER, lineItems);
        }
    }

    /**
     * Constructs all of the necessary widgets and installs them in the
     * RDLManager
     * 
     * @param dataViewOnly
     */
    private void setupWidgets(boolean dataViewOnly) throws Exception {
        // A single space in the "bottom" layout, otherwise null. Only ColumnSelector receives it.
        final String layoutSpacer = "bottom".equalsIgnoreCase(getGlobalParameters().getAppletLayout()) ? " " : null;
        formulaEngine = new DefaultFormulaEngine(this, DRIVER);
        chart = new DefaultChartWidget(this, DRIVER);
        // The column selector exists only in full mode. treeWidget is created in both modes
        // because selectInitialLineItems reads its parameters.
        if(!dataViewOnly)
            selector = new ColumnSelector(this, DRIVER, layoutSpacer);
        rxlEngine = new DefaultRxlEngine(this);
        export = new DefaultExportWidget(this, DRIVER);
        grid = new DefaultGridWidget(this, DRIVER, SORT_KEY);
        treeWidget = new DefaultTreeWidget(this, getRdlManager(),DRIVER );
        // In full mode the reporter always goes in the menu. The configured report location
        // applies only in data-view-only mode.
        if(!dataViewOnly)
            reporter = new ReportsWidget(this, DRIVER, "menu");// menu reporter
        else
            reporter = new ReportsWidget(this, DRIVER, getGlobalParameters().getReportLocation());
        // combo shows the chart and the grid together
        combo = new DefaultComboWidget(this);
        // The combo view shares the same chart and grid instances as their own tabs.
        combo.setChart(chart);
        combo.setGrid(grid);
        // install the new view transformer
        getRdlManager().addTransformerWidget(new ViewTransformer(this), DRIVER);
        // also install the rxl engine (well, enum-rxl parser)
        getRdlManager().addTransformerWidget(rxlEngine, "Unneeded Key");
        // also install the formula parser
        getRdlManager().addTransformerWidget(formulaEngine, "Unneeded Key");
        grid.getParameters().setShowRowNumbersControl(false); // don't give
                                                                // users the
                                                                // 'show/hide
                                                                // rows' command
        grid.setShowDocTitle(true); // show the document title by default
    }

    /**
     * Creates the layout of the gui and populates the window with provided/hard
     * coded parameters.
     * 
     * @param dataViewOnly
     *            if only the data view is desired (no tree selector)
     */
    private void setupGUI(boolean dataViewOnly) {
        // "bottom" is matched case-insensitively. ComplexLayout gets 1 when only the data view is
        // shown and 2 when the tree selector is added too; any other layout value gives
        // StackedLayout.
        if("bottom".equalsIgnoreCase(getGlobalParameters().getAppletLayout())) {
            int columns = (dataViewOnly) ? 1 : 2;
            getOptionsPanel().setLayoutManager(getOptionsPanel().new ComplexLayout(columns));
        } else
            getOptionsPanel().setLayoutManager(getOptionsPanel().new StackedLayout());
        if(!dataViewOnly)
            getOptionsPanel().setSelector(treeWidget.getDisplayComponent());
        if(getGlobalParameters().getShowMenu())
            getOptionsPanel().setMenuPanel(getMenuWidget().getMenuPanel());
        boolean showChart = !getGlobalParameters().isViewDisabled(CHART_TAB);
        final boolean showTable = !getGlobalParameters().isViewDisabled(TABLE_TAB);
        final boolean showBoth = !getGlobalParameters().isViewDisabled(BOTH_TAB);
        // Guarantees at least one viewer: if every view is disabled, the chart is shown anyway.
        if(!showChart && !showTable && !showBoth) {
            // all views disabled: fall back to showing the chart
            showChart = true;
        }
        if(showChart)
            getOptionsPanel().addViewer(chart, CHART_TAB);
        if(showTable)
            getOptionsPanel().addViewer(grid, TABLE_TAB);
        if(showBoth)
            getOptionsPanel().addViewer(combo, BOTH_TAB);
        // Must come after all viewers and panels are set on the options panel.
        getOptionsPanel().layoutApplet(getMainPanel());
        // The view is swapped first, then listeners are told the same view name, so both agree on
        // the current view.
        getOptionsPanel().swapViews(getGlobalParameters().getStartView());
        getRdlManager().notifyDisplayChanged("ViewType", getGlobalParameters().getStartView());
        // Revalidates after the components are added so the new layout takes effect.
        getMainPanel().validate();
    }
}
