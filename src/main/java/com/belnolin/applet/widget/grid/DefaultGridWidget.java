package com.belnolin.applet.widget.grid;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItem;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDataModel;
import com.belnolin.applet.rdl.event.RdlManagerEvent;
import com.belnolin.applet.rdl.event.RdlManagerListener;
import com.belnolin.applet.widget.AbstractWidget;
import com.belnolin.applet.widget.LineItemSorter;
import com.belnolin.applet.widget.ViewerInterface;
import com.belnolin.applet.widget.footnotes.DefaultFootNotesWidget;
import com.belnolin.applet.widget.optionspanel.ControlList;
import com.belnolin.applet.widget.optionspanel.DefaultOptionsPanelWidget;
import com.belnolin.ktable.KTable;
import com.belnolin.testutil.Arrays2;
import com.belnolin.util.StringFormatter;
import com.belnolin.util.Util;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Contains one or more KTables for display in an applet.
 */
public class DefaultGridWidget extends AbstractWidget
implements ViewerInterface{
    /* widget control members */
    ControlList controlList; // list to control grid display

    // Grid Control Members
    Checkbox rowNumbersBox;

    // Widget Members
    private ScrollPane displayComponent; // display panel for table

    private TitlePanel titlePanel;

    private GridParameters parameters; // grid-related parameters

    private int headerColumnCount=1; // Number of header columns

    private boolean showFootnotes;
    private boolean showGridTitle = true;

    private DefaultFootNotesWidget footnotes;

    public static final String SPACE = "       ";

    /* Scroll amount to use on scroll events. */
    private static final int SCROLL_INCREMENT = 50;

    public static final String UNIT_HEADER = "Unit";
    public static final String FOOTNOTES_HEADER = "Footnotes";
    public static final String ROW_NUMBER_HEADER = "Row #";
    public static final String MISSING_VALUE_REPLACEMENT = " ";

    public static final String CONTROL_NAME = "Grid Modifications";

    private static final int NO_SORTED_COLUMN = -1;

    static final String SOURCE = "Source: ";
    private int currentSortColumn = NO_SORTED_COLUMN;
    private RdlManagerInterface rdlManager; //contains selected data pieces

    private String stateModelKey; // key of the state model shown in the grid
    private String sortingStateModelKey; // key of the state model used for sorting
    Vector rdlModels;

    Vector tables; // Vector of KTable instances
    Vector tableContainers; // scrolling containers of the tables
    private Hashtable modelNames;
    private int[] lineItemLevels; // levels of the displayed rows
    private String[] lineItemLinks; // links of the displayed rows
    private LineItemSorter sorter;

    private String sourceString = "";
    private EnumAppletInterface parentApplet;
    private int rowCount;



    /* Two-arg constructor; uses a placeholder sorting state model key. */
    public DefaultGridWidget(EnumAppletInterface parentApplet, String stateModelKey){
        this(parentApplet, stateModelKey, "ERROR - DOESNT EXIST");
    }

    /* Uses sortingStateModelKey as the key for the sorter that generates
          the sorted Rdl */
    public DefaultGridWidget(EnumAppletInterface parentApplet,
            String stateModelKey,
            String sortingStateModelKey) {

                this.parentApplet = parentApplet;

                this.stateModelKey = stateModelKey;

                //builds the footnotes
                footnotes = new DefaultFootNotesWidget(parentApplet,stateModelKey);


                this.sortingStateModelKey = sortingStateModelKey;


                tables= new Vector();
                tableContainers= new Vector();

                //makes new sorter linked to the model
                sorter = new LineItemSorter(parentApplet, this.sortingStateModelKey);




                if (footnotes != null)
                {
                    this.showFootnotes = footnotes.getDisplayFlag();


                }

                // With footnotes hidden the widget is dropped; every use of footnotes is guarded
                // by showFootnotes.
                if(!showFootnotes){footnotes = null;}

                //get the rdlManager
                rdlManager = this.parentApplet.getRdlManager();

                // The sorter is registered under the sorting key, so rdlManager can produce the
                // sorted data for that key.
                rdlManager.addTransformerWidget(sorter, this.sortingStateModelKey);
                rdlManager.addRdlManagerListener(new RdlManagerListener() {
                    public void rdlManagerChanged(RdlManagerEvent event) {
                        if (event.getEventType().equals(RdlManagerEvent.COLUMNS_SELECTED)) {
                            retrieveSelectedDataAndSetTable();
                        } else if (event.getEventType().equals(RdlManagerEvent.ELEMENTS_SELECTED)) {

                            retrieveSelectedDataAndSetTable();
                        } else if (event.getEventType().equals(RdlManagerEvent.VIEW_CHANGED)) {
                            // Clearing only deselects the table columns; the refresh right after
                            // redraws with no sort column.
                            clearSortColumn();
                            retrieveSelectedDataAndSetTable();

                        }
                    }

                });

                //Reconfigures the control list when the grid parameters change
                parameters = new GridParameters(parentApplet);
                parameters.addListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        configureControl();
                    }
                });


                // Make the control panel
                setupWidgetControl();

                // Make the title panel
                setupTitlePanel();

                // Apply the parameters to the existing tables
                updateTableParameters();

                // With false, only the parameter is set. No table exists yet, so there is nothing
                // to refresh.
                showRowNumbers(parameters.getRowNumbersVisible(), false);

                // This overrides the default true set in setupWidgetControl, so the checkbox
                // matches the parameter; rowNumbersBox must already exist.
                rowNumbersBox.setState(parameters.getRowNumbersVisible());
		setupErrorHandling(this.parentApplet, new Component[] {rowNumbersBox});

    }

    /*
	function: public Component makeNewTable()
	creates a new grid to show the data
    */
    public Component makeNewTable() {
	KTable table = makeTable();

	// The table is added before updateTableParameters so the new table gets the current settings.
	tables.addElement(table);
	updateTableParameters();

	Container newContainer = wrapTable(table);

	newContainer.doLayout();

	// tables and tableContainers are kept parallel: index i in one matches index i in the other,
	// as updateTable and refreshTableAt assume.
	tableContainers.addElement(newContainer);
	return newContainer;
    }
    
    public Component getDisplayComponent(){
        return makeNewTable();
    }

    public java.awt.Image getImage(int width, int height, boolean withSource)
    {

	if (tables.size() < 1) return null;

	KTable table = (KTable) tables.elementAt(0);

	boolean includeSource = withSource &&  getSourceString() !=null && !"".equals(getSourceString());

	Dimension preferredSize = getPreferredImageSize(includeSource);


	// createImage on a component with no native peer returns null. A Frame given a peer through
	// addNotify can create the image.
	java.awt.Image image = new java.awt.Panel().createImage(width,height);
	if (image == null)
	{
		    Frame tempFrame = new Frame();
		    tempFrame.addNotify();
		    image = tempFrame.createImage(width,height);
		    // The image outlives the frame, whose native peer is released at once.
		    tempFrame.dispose();
	}

	java.awt.Graphics imageGraphics = image.getGraphics();


	// The background takes the color the next alternating row would have: an even rowCount gives
	// the first row color.
	if(rowCount%2 == 0){
	   imageGraphics.setColor(parameters.getFirstRowColor());
	}else{
	    imageGraphics.setColor(parameters.getSecondRowColor());
	}
	imageGraphics.fillRect(0,0,width,height);
	imageGraphics.setColor(parameters.getDataFontColor());

	int currentY = 0;
	int currentX = 0;
	int imageY = 0;
	int imageX = 0;
	int remainingHeight = height;


	if (isShowGridTitle())
	{
		int titleHeight = titlePanel.getPreferredImageHeight(width);
		java.awt.Image titleImage = titlePanel.getImage(width,titleHeight);
		imageGraphics.drawImage(titleImage,imageX,imageY,new java.awt.Panel());



		imageY += titleHeight;
		remainingHeight  -= titleHeight;

	}

	int sourceHeight;
	int currentSourceLine;


	if (includeSource)
	{

		//FONT AND METRICS FOR THE SOURCE TEXT
		String sourceString = getSourceString();
		Font stringFont =
		new Font(parentApplet.getGlobalParameters().getAppletFontName(),Font.PLAIN,parentApplet.getGlobalParameters().getAppletFontSize());
		FontMetrics stringMetrics = Toolkit.getDefaultToolkit().getFontMetrics(stringFont);

		// FONT AND METRICS FOR THE "Source: " LABEL
		Font sourceFont = new Font(parentApplet.getGlobalParameters().getAppletFontName(),Font.ITALIC,parentApplet.getGlobalParameters().getAppletFontSize());
		FontMetrics sourceMetrics = Toolkit.getDefaultToolkit().getFontMetrics(sourceFont);




		//SPLITS THE SOURCE INTO LINES THAT FIT NEXT TO THE LABEL
		//AND RESERVES THEIR HEIGHT AT THE BOTTOM OF THE IMAGE
		String[] lines = StringFormatter.splitByLength(sourceString, stringMetrics, width - sourceMetrics.stringWidth(SOURCE));
	        // Height reserved for the source, plus 4 pixels of padding. For example, 3 lines at 15
	        // pixels reserve 49 pixels at the bottom.
	        sourceHeight = lines.length * stringMetrics.getHeight();

		sourceHeight +=4;

		remainingHeight  -= (sourceHeight);

		//BASELINE OF THE FIRST SOURCE LINE, BELOW THE TABLE AREA
		currentY  = imageY +  remainingHeight +sourceMetrics.getHeight();

		currentX = imageX;



		//drawing source line
		imageGraphics.setFont(sourceFont);
		imageGraphics.drawString(SOURCE,currentX,currentY);
		currentX += sourceMetrics.stringWidth(SOURCE) + 4;

		//drawing source string
		imageGraphics.setFont(stringFont);
		currentSourceLine = 0;


		while (currentSourceLine < lines.length)
		{
			//for each of the lines
			imageGraphics.drawString(lines[currentSourceLine],currentX,currentY);
			currentY += stringMetrics.getHeight();
			currentSourceLine++;
		}
	}

	// The table image is drawn unscaled only when the requested size equals getPreferredImageSize
	// for the same source choice. Otherwise it is stretched into the width and the height left
	// after title and source.
	if (!(width == preferredSize.width &&
		height == preferredSize.height))


	{

	    //scaled to the height left for the grid
	    java.awt.Image scaledImage = table.getTableImage().getScaledInstance(width,remainingHeight,java.awt.Image.SCALE_SMOOTH);
	    imageGraphics.drawImage(scaledImage,imageX,imageY,new java.awt.Panel());
	}

	else
	{
	    imageGraphics.drawImage(table.getTableImage(),imageX,imageY,new java.awt.Panel());
	}


	imageGraphics.dispose();
	return image;
    }

    public Dimension getPreferredImageSize(boolean withSource)
    {

	// This requires at least one table; with none, elementAt throws.
	KTable table = (KTable) tables.elementAt(0);
	Dimension size = table.getPreferredSize();



	if (isShowGridTitle())
	{
	    int titleHeight = titlePanel.getPreferredImageHeight(size.width);
	    size.height = size.height + titleHeight;

	}


	String sourceString = getSourceString();
	boolean includeSource = withSource && sourceString !=null && !"".equals(sourceString);

	if (includeSource)
	{

		// FONT AND METRICS FOR THE SOURCE TEXT
		Font stringFont =
		new Font(parentApplet.getGlobalParameters().getAppletFontName(),Font.PLAIN,parentApplet.getGlobalParameters().getAppletFontSize());
		FontMetrics stringMetrics = Toolkit.getDefaultToolkit().getFontMetrics(stringFont);

		// FONT AND METRICS FOR THE "Source: " LABEL
		Font sourceFont = new Font(parentApplet.getGlobalParameters().getAppletFontName(),Font.ITALIC,parentApplet.getGlobalParameters().getAppletFontSize());
		FontMetrics sourceMetrics = Toolkit.getDefaultToolkit().getFontMetrics(sourceFont);

		//SPLITS THE SOURCE INTO LINES THAT FIT NEXT TO THE LABEL
		//AND ADDS THEIR HEIGHT
		String[] lines = StringFormatter.splitByLength(sourceString, stringMetrics, size.width - sourceMetrics.stringWidth(SOURCE));

	        int sourceHeight = lines.length * stringMetrics.getHeight();
		sourceHeight += 4;
		size.height = size.height + sourceHeight;

	}

	return size;
    }

    /* Makes a table and puts it in a component. */
    public Component getWrappedTable() {
	// create a scrolling table
	KTable table = makeTable();
	tables.addElement(table);
	updateTableParameters();

	Container newContainer = wrapTable(table);

	newContainer.doLayout();

	tableContainers.addElement(newContainer);
	return newContainer;
    }

    public Component getView() {
	// add the grid and footnotes to the
	// parent applet

	Container contentPanel = new Panel(new BorderLayout());

	// Each call builds a new table through getWrappedTable, so every view adds another
	// synchronized table.
	final Container tContainer = new Panel(new BorderLayout());

	contentPanel.add(getWrappedTable(),BorderLayout.CENTER);

	if (showFootnotes)
	{
		contentPanel.add(footnotes.getView(),BorderLayout.SOUTH);
	}
	// The sorter label takes the top of the content panel, and the grid title goes above the whole
	// content.
	contentPanel.add(sorter.getNewLabel(),BorderLayout.NORTH);
	tContainer.add(contentPanel,BorderLayout.CENTER);

	if (isShowGridTitle())
	{
		tContainer.add(getTitlePanel(),BorderLayout.NORTH);
	}

	return tContainer;
    }

    /**
	@return true if document titles are enabled and more than one model is active;
				false otherwise
    */
    public boolean isShowDocTitle(){
        boolean flag = false;
        if (parameters.isShowDocTitle()){
            // Document titles appear only when more than one model is active, even if the
            // parameter is set.
            if(rdlManager.getActiveCount()>1){//...if multimodel
               flag = true;
            }
        }
        return flag;
    }

    /**
	Setter method for showing titles
	@param showTitle A boolean specifying whether or not to show the titles.
    */
    public void setShowDocTitle(boolean showTitle){
        parameters.setShowDocTitle(showTitle);
    }

    /**
	@return true if the grid title panel is shown; false otherwise
    */
    public boolean isShowGridTitle(){
        return showGridTitle;
    }

    /**
	Setter method for showing the grid title
	@param showGridTitle A boolean specifying whether or not to show the grid title.
    */
    public void setShowGridTitle(boolean showGridTitle){
        this.showGridTitle = showGridTitle;
    }

    /* Clears the sort column (but doesn't refresh the grid).  You should update
             the table after calling this method. */
    public void clearSortColumn() {
	// update the table (with sort column deselected)
	synchronizeSelectedColumns(new Vector());
    }

    /* Returns the index of the column in the RdlModel's data for a given column of
             the table. The data column will be different than the table column if
             there are row numbers and/or units showing. */
    public int getDataIndexFromTableIndex(int tableIndex) {
	// For example, with row numbers and units shown the header count is 3, so table column 5 is
	// data index 2.
	return (tableIndex - getHeaderColumnCount());
    }

    public int getSortColumnIndex() {
	// get selected columns
	KTable table = (KTable) tables.elementAt(0);
	Vector selected = table.getSelectedColumns();
	if (selected.size() > 0) {
	    // Only the first selected column is used; this requires at least one table.
	    return getDataIndexFromTableIndex(((Integer) selected.elementAt(0)).intValue());
	}
	// if no column is selected, return default value
	return NO_SORTED_COLUMN;
    }

    /* Returns the current number of header columns. Header columns include the
             legend column, the unit column (if it is showing) and the row number
             column (if it is showing). Subclasses may override the base class
             definition to return a larger number. */
    public int getHeaderColumnCount() {
	// The base count of 1 is the legend column.
	int headerCount = headerColumnCount;
	if (parameters.getRowNumbersVisible()) {
	    headerCount++;
	}

	if (parameters.getShowUnitsColumn()) {
	    headerCount++;
	}

	if (showFootnotes) {
	    headerCount++;
	}

	return headerCount;
    }

    public void showRowNumbers(boolean show) {
	showRowNumbers(show, false);
    }

    public void showRowNumbers(boolean show, boolean commitChanges) {

	parameters.setRowNumbersVisible(show);
	if (commitChanges)
	{
	    retrieveSelectedDataAndSetTable();
	}
    }

    public KTable getTable(int index) {
	return (KTable) tables.elementAt(index);
    }

    /* Returns the grid params. You may get them, set them, and set the grid to be
             redrawn (because the params changed). */
    public GridParameters getParameters() {
	return parameters;
    }

    public Panel getTitlePanel()
    {
	return titlePanel;
    }

    public void setSourceString(String sourceString)
    {
	this.sourceString = sourceString;
    }

    public String getSourceString()
    {
	return sourceString;
    }

    String[][] convertToRows(LineItemInterface[] lineItems) {

	// Titles are inserted before levels and links are recorded, so lineItemLevels and
	// lineItemLinks are indexed by table row, title rows included.
	if (isShowDocTitle()){
	    lineItems = insertDocTitles(lineItems);
	}

	// Records the levels (so we can do bolding later)
	lineItemLevels = new int[lineItems.length];
	lineItemLinks = new String[lineItems.length];

	String[][] result = new String[lineItems.length][];
	for (int i = 0; i < lineItems.length; i++) {
	    // Row numbers count inserted title rows as well.
	    result[i] = convertToRow(lineItems[i], i + 1); //row numbers start at 1
	    // The level is read after convertToRow, so it already includes the +1 shift applied there
	    // when document titles are shown.
	    lineItemLevels[i] = lineItems[i].getLevelAsInt();
	    lineItemLinks[i] = lineItems[i].getLink();
	}

	// rowCount includes title rows; getImage uses it to pick the background color.
	rowCount =lineItems.length;
	return result;
    }

    /**
	inserts titles of multi RDLs
    */
    private LineItemInterface[] insertDocTitles(LineItemInterface[] items){
	    Vector lineItems = new Vector();
	    String lastModelName = null;

	    for (int i = 0; i < items.length; i++) {
		String currentModelName = rdlManager.getModelName(items[i]);
		// If any item has no model name, the original array comes back and no titles are inserted
		// at all, even titles for models already seen.
		if(currentModelName == null){ //no model name available -no titles are inserted
		    return items;
		}

		// A title is inserted every time the model name changes from the previous item, so items
		// from one model must be contiguous to get a single title. "" marks a formula over several
		// files, which gets no title of its own.
		if(!currentModelName.equals("") && !currentModelName.equals(lastModelName)){   //a new model starts here
		    lastModelName = currentModelName;

		    //get the doc title
		    String dataSeriesTitle =
			rdlManager.getRdlModel(lastModelName).getDataModel().getRdlDocHeader().getDocTitle();

		    //make a line item with (the title to be used) in its legend instance variable
		    LineItemInterface dispLineItem = new LineItem();
		    dispLineItem.setLegend(dataSeriesTitle);
		    dispLineItem.setLevel("0"); //make bold
		    // The title row gets as many cells as the item after it, all set to the value that
		    // formatData shows as MISSING_VALUE_REPLACEMENT, so its data cells are blank.
		    dispLineItem.setData(getEmptyData(items[i].getData().length));
		    lineItems.addElement(dispLineItem);
		}
		lineItems.addElement(items[i]);
	    }

	    //change the vector back to an array...
	    LineItemInterface[] returnLineItems = new LineItemInterface[lineItems.size()];
	    lineItems.copyInto(returnLineItems);

	    return returnLineItems;

    }

    private double[] getEmptyData(int length){
	double[] newData = new double[length];
	for(int i=0;i<length;i++){
	    // This must stay exactly equal to the value formatData compares against with ==. Any other
	    // value would be formatted as a number.
	    newData[i] = RdlDataModel.MISSING_VALUE;
	}
	return newData;
    }


    /* Returns the table row for a DataX. */
    private String[] convertToRow(DataXInterface dataX) {
	String legend;
	String[] row;

	// get the legend for the first column (may be a multi-line string)
	legend = parameters.getFirstCellText();
	if (legend == null) 
        {
	    legend = dataX.getTitle();
	}

	// add the data
	String[] data = dataX.getData();

	if (parameters.getShowUnitsColumn())
        {
	    data = insertAtFront(UNIT_HEADER, data);
	}

	if(this.showFootnotes)
	{
	    data = Arrays2.insert(data,0,FOOTNOTES_HEADER);
	}

	// The insert order mirrors convertToRow for line items, so header columns line up: row number,
	// legend, footnotes, unit, then data.
	row = Arrays2.insert(data, 0, legend);
	if (parameters.getRowNumbersVisible())
        {
	    row = Arrays2.insert(row, 0, ROW_NUMBER_HEADER);
	}
	return row;
    }

    /* Returns the table row for a LineItem. */
    String[] convertToRow(LineItemInterface item, int row) {
	//build row adding fields from right to left:
	//data entries, units, footnotes, title and row number
	String[] data = formatData(item.getData(), item.getFormat());
	if (parameters.getShowUnitsColumn()) {
	    data = insertAtFront(item.getYAxisTitle(), data);
	}

	if(showFootnotes){
	    data = this.insertAtFront(item.getFootnoteRef(),data);
	}

	int lineItemLevel = item.getLevelAsInt();
	if(isShowDocTitle()){
	    // This changes the line item itself. Its level moves one below the level-0 title row
	    // inserted ahead of its model.
	    item.setLevel(String.valueOf(lineItemLevel + 1));
	}
	String legend = item.getLegend();
	data = insertAtFront(legend, data);
	if (parameters.getRowNumbersVisible()) {
	    data = Arrays2.insert(data, 0, String.valueOf(row));
	}
	return data;
    }

    /* Inserts a new String at the front of an array of Strings. */
    private String[] insertAtFront(String newString, String[] array) {
	// For example, "x" in front of ["a", "b"] gives ["x", "a", "b"].
	String[] result = new String[array.length + 1];
	result[0] = newString;
	System.arraycopy(array, 0, result, 1, array.length);
	return result;
    }

    /* Updates every table with the given column headers and rows. If there is no
             table yet (haven't called makeNewTable), this method won't do anything.
         */
    private void updateTable(String[] columnHeaders, String[][] rows, LineItemInterface[] viewedLineItems) {

	// With no tables this loop does nothing and the rows are dropped.
	for (int i = 0; i < tables.size(); i++) {
	    KTable table = (KTable) tables.elementAt(i);

	    // get the table ready
	    setRowLevels(table, lineItemLevels);

	    // With row numbers in column 0, the legend moves to column 1.
	    table.setLegendColumn(parameters.getRowNumbersVisible() ? 1 : 0);
	    // copy data
	    setTableData(table, columnHeaders, rows);

	    // Count number of "header" columns to the left of the
	    // first data column; only data columns are enabled for sorting
	    int firstActiveColumn = 3;

	    if (!parameters.getRowNumbersVisible()) {
		firstActiveColumn -= 1;
	    }

	    if (!parameters.getShowUnitsColumn()) {
		firstActiveColumn -= 1;
	    }

	    if (showFootnotes) {
		firstActiveColumn += 1;
	    }

	    setActiveColumns(firstActiveColumn, table);
	    setActiveLegends(table,viewedLineItems);
	    // divides up the columns
	    setColumnAlignment(table, columnHeaders.length, firstActiveColumn);

	    checkForNoSelected(table);
	    refreshTableAt(i);
	}
    }

    /*
		function: refreshTableAt(int) refresh the table at the given index
	*/
    public void refreshTableAt(int k)
    {
	Container container = (Container) tableContainers.elementAt(k);
	((KTable) tables.elementAt(k)).invalidate();
	container.validate();
    }

    /* Enables selection of the columns from firstActiveIndex on, if sorting is
             allowed. */
    private void setActiveColumns(int firstActiveIndex, KTable table) {
	if (!parameters.isSortingAllowed()) {
	    return;
	}
	for (int i = firstActiveIndex; i < table.getColumnCount(); i++) {
	    table.setColumnActiveAt(true, i);
	}
    }

    /* Activates the legends of the lines that have links, skipping the inserted
	     document title rows. */
    private void setActiveLegends(KTable table, LineItemInterface[] viewedLineItems) {
	int rowOffset = 0;
	String lastModelName = null;
	for (int i = 0; i < viewedLineItems.length; i++) {
	    String currentModelName = rdlManager.getModelName(viewedLineItems[i]);
	    // a document title row was inserted before each new model
	    if (isShowDocTitle() && currentModelName != null && !currentModelName.equals("")
		    && !currentModelName.equals(lastModelName)) {
		lastModelName = currentModelName;
		rowOffset++;
	    }
	    // Each link must be non-null; only links that are not blank after trimming activate a
	    // legend.
	    if (viewedLineItems[i].getLink().trim().length() > 0){
		table.setLegendActiveAt(true, i+rowOffset);
	    }
	}
    }

    /* If there are no selected columns in the sorting state, clears any
			column selection still left in the table */
    private void checkForNoSelected(KTable table)
    {
	// When the sorting state has no selected column, any selection left in the table is cleared so
	// the two agree.
	if (rdlManager.getSelectedColumns(this.sortingStateModelKey).length == 0)
	{
	    table.setSelectedColumns(new Vector());
	}
    }

    /* Refreshes the data for a column. */
    private void setTableData(KTable table, String[] colHeaders, String[][] rows) {
	table.setColumnNames(colHeaders);
	table.setTableData(rows);
    }

    /** Get RdlContainer info from the rdlManager and update the table */
    private void retrieveSelectedDataAndSetTable() {

	// The sort column must already be pushed to rdlManager, so the extracted rows come back in the
	// sorted order.
	RdlContainer container = rdlManager.extractParentsAndSelected(this.stateModelKey);
	updateTable(convertToRow(container.getDataX()),convertToRows(container.getLineItems()), container.getLineItems());

	//updates source and title if they are not null
	if(container.getHeader()!=null)
	{
	    if(container.getHeader().getRdlDocSource()!=null&&container.getHeader().getRdlDocSource().getContactInfos()!=null)
	    {

		// Only the first contact info's company is used. An empty array throws here, and a header
		// with no source leaves the previous source string in place.
		setSourceString(container.getHeader().getRdlDocSource().getContactInfos()[0].getAttribute("company"));
	    }

	    if(container.getHeader().getDocTitle()!= null)
	    {
		updateTitle(container.getHeader().getDocTitle());
	    }
	    else
	    {
		updateTitle("");
	    }
	}
	else
	{
	    updateTitle("");
	    setSourceString("");
	}

    }



    /* Sets the sorting state's selected column from the tables' selection, or
             clears it if no column is selected. */
    private void updateSortColumn() {
	int selectedIndex = getSortColumnIndex();

	// NO_SORTED_COLUMN and any negative index, such as a selected header column, clear the sorting
	// state's selection.
	if (selectedIndex >= 0) {
	    rdlManager.setSelectedColumn(this.sortingStateModelKey, selectedIndex);
	} else {
	    rdlManager.clearSelectedColumns(this.sortingStateModelKey);
	}
    }

    /* Sets up the control list with the row number checkbox. */
    private void setupWidgetControl(){
	rowNumbersBox = new Checkbox("Display Row Numbers");
	rowNumbersBox.setState(true);

	rowNumbersBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
		showRowNumbers(((Checkbox) ie.getSource()).getState(), true);
	    }
        });

	// Put components of the Control List
	controlList = new ControlList();
	configureControl();

    }

    /* create the panel component that contains the title (from the RDL) of the active tables*/
    private void setupTitlePanel(){
	titlePanel = new TitlePanel();
	titlePanel.setFont(parameters.getTitleFont());
    }

    /* uses the input string as the title in the titlePanel*/
    private void updateTitle(String text)
    {
	titlePanel.setText(text);
    }

    /* Adds the grid control list to the applet's options panel, or removes it */
    private void configureControl() {
	// Clear the control list.
	controlList.removeAllControls();

	// Set the control title.
	controlList.setTitleLabel(CONTROL_NAME);

	// Add table toggle buttons
	if (this.parameters.getShowRowNumbersControl()==true)
	{
	    // The list is rebuilt each time the parameters change, so the checkbox appears only while
	    // the flag is set.
	    controlList.add(rowNumbersBox);
	}

	DefaultOptionsPanelWidget ctrlPanel = parentApplet.getOptionsPanel();

	// Add/Remove the control.
	if (this.parameters.getShowRowNumbersControl()==true
            && !ctrlPanel.hasControl(controlList))
        {
	    ctrlPanel.addControl(controlList);
	} else if (this.parameters.getShowRowNumbersControl()==false
	    && ctrlPanel.hasControl(controlList)){
	    ctrlPanel.removeControl(controlList);
	}
    }

    /* Creates a new table with the parameter settings. */
    KTable makeTable() {
	KTable newTable = new KTable();

	newTable.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
		if (ie.getID() == KTable.COLUMN_SELECTED) {
		    // column selected: synchronize the tables and force a resort
		    synchronizeSelectedColumns(newTable.getSelectedColumns());
		    // Table 0 is read by getSortColumnIndex, so every table is synchronized first; this
		    // keeps the sort column right even when the click came from another table.
		    updateSortColumn();

		    //forces data for the selected view
		    retrieveSelectedDataAndSetTable();
		}
		
		else if (ie.getID() == KTable.LEGEND_ENTERED)
		{
		    // legend focus gained: show the link in the status bar
		    int rowIndex = ((Integer) ie.getItem()).intValue();

		    // The row index is a table row, matching lineItemLinks, which includes title rows.
		    parentApplet.showStatus(lineItemLinks[rowIndex] + " (in new window)");
		}
		
		else if (ie.getID() == KTable.LEGEND_EXITED)
		{
		    // legend focus lost: erase the status bar
		    parentApplet.showStatus("");
		}
		else if (ie.getID() == KTable.LEGEND_SELECTED)
		{
		    // legend selected: open the link
		    try
		    {
			int rowIndex = ((Integer) ie.getItem()).intValue();
			String address = lineItemLinks[rowIndex];
			// The named target sends every link to the same browser window. Any failure is only
			// logged.
			parentApplet.getAppletContext().showDocument(Util.createURL(address, parentApplet.getDocumentBase()),"_gridhref");
		    }
		    catch (Exception e){System.err.println("Error opening hyperlink");}
		}
	    }
	});

	// Customize StyleSheet
	newTable.setStyle(parameters.getGridStyle());

	return newTable;
    }

    /*
			function: void synchronizeSelectedColumns(selections)

			sets the selected columns of all the tables to the given columns;
				does not call updateSortColumn()
	*/
    void synchronizeSelectedColumns(Vector selections)
    {
	// update the table
	for (int i = 0; i < tables.size(); i++)
	{
	    getTable(i).setSelectedColumns(selections);
	}
    }

    /* Wraps the table in a scrolling component. */
    private Container wrapTable(KTable preWrapTable) {
	ScrollPane comp = new ScrollPane() {
                public void doLayout() {
		    super.doLayout();

		    // Component 0 is the table added in wrapTable. After each layout the table's buffer is
		    // redrawn.
		    if (this.getComponentCount()>0){
			Component table = getComponent(0);
			((KTable) table).setUpdateBuffer(true);
			table.repaint();
		    }
                }

                public Dimension getPreferredSize() {
                    // The preferred size is fixed, whatever the table's size.
                    return new Dimension(450, 300);
                }
            };

	// adjust scroll speed
	comp.getVAdjustable().setUnitIncrement(SCROLL_INCREMENT);
	comp.getHAdjustable().setUnitIncrement(SCROLL_INCREMENT);

	// add the table to the scroller
	comp.add(preWrapTable);
	return comp;
    }

    /* Formats the data with the given DecimalFormat pattern; missing values
             become MISSING_VALUE_REPLACEMENT. */
    private String[] formatData(double[] data, String format) {
	String[] stringData = new String[data.length];
	boolean useDecimalFormat = true;
	DecimalFormat dFormat = new DecimalFormat();

	// With a null or invalid pattern, every value falls back to String.valueOf instead of failing
	// the whole row.
	try {
	    dFormat.applyPattern(format);
	} catch (Exception e) {
	    useDecimalFormat = false;
	}

	for (int i = 0; i < data.length; i++){
	    // This is an exact double comparison against the value getEmptyData writes.
	    if (data[i]==RdlDataModel.MISSING_VALUE){
                stringData[i]=MISSING_VALUE_REPLACEMENT;
	    }else{

                if (useDecimalFormat) {
		    try {
			stringData[i] = dFormat.format(data[i]);
		    } catch (Exception e) {
			stringData[i] = String.valueOf(data[i]);
		    }
		} else {
		    stringData[i] = String.valueOf(data[i]);
		}
            }
	}
	return stringData;
    }

    private void setColumnAlignment(KTable table, int columnCount, int firstActiveColumn) {
	// Header columns: same alignment for header and cells
	for (int column = 0; column < firstActiveColumn; column++) {
	    table.setColumnAlignmentAt(KTable.LEFT,column);
	    table.setColumnHeaderAlignmentAt(KTable.LEFT,column);
	}

	// Data columns: cell and header alignment set separately
	for (int column = firstActiveColumn; column < columnCount; column++) {
	    table.setColumnAlignmentAt(KTable.RIGHT, column);
	    table.setColumnHeaderAlignmentAt(KTable.CENTER, column);
	}
    }

    /* Sets the row levels in a table in order to allow indenting and bolding. */
    private void setRowLevels(KTable table, int[] levels) {
	table.setLevels(levels);
	// Rows are shifted one level down when document titles are shown, so the bold level shifts
	// with them.
	if (isShowDocTitle())
	{
	    table.setLevelsBold(1);

	}else{
	    table.setLevelsBold(0);
	}
    }

    /* Returns SPACE once for each level past the first (so level 1 has no
             spaces, level 2 has one SPACE, etc.). */
    private String indentSpace(int level) {
	String value = "";
	for (int i = 1; i < level; i++) {
	    value += SPACE;
	}
	return value;
    }

    private void updateTableParameters(){
        // update original and newly added tables with current parameters
        KTable table;
        // With no tables, as in the constructor, this does nothing; makeNewTable and
        // getWrappedTable call it again after each add.
        for (int i = 0; i < tables.size(); i++) {
            table = (KTable) tables.elementAt(i);
            table.setFont(this.parameters.getDataFont());
            table.setLedgerColor(this.parameters.getSecondRowColor());
            table.setDataBgColor(this.parameters.getFirstRowColor());
            table.setBgColor(this.parameters.getGridBgColor());
            table.setTextColor(this.parameters.getDataFontColor());
            table.setButtonTextColor(this.parameters.getHeaderFontColor());
            table.setButtonBgColor(this.parameters.getHeaderRowColor());
            table.setGridColor(this.parameters.getGridColor());
            table.setShowGrid(this.parameters.getShowGridLines());
            table.setCellPadding(this.parameters.getCellPadding());
            table.setSelectedColumnColor(this.parameters.getSelectedColumnColor());
            table.setWrapHeaders(true);

            if (this.getParameters().isSortingAllowed()) {
	        table.setColumnsSelectable(KTable.SINGLE);
	    } else {
	        table.setColumnsSelectable(KTable.NONE);
	    }
            table.setLinkColor(this.parameters.getLinkFontColor());
        }
    }

}
