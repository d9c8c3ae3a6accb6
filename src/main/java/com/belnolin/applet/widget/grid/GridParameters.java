/*
 * Reads the grid's display settings from the applet's parameters once, in the constructor, and
 * holds them in fields that the getters return. Each setting falls back to a default. Most go
 * through retrieveParameter, whose default argument also fixes the value's type. Grid style and
 * grid-line mode go through KTable.getParameterIntValue, and a result of -1 is replaced by a
 * default. A few setters change values afterwards, and only setShowRowNumbersControl notifies
 * listeners through fireParametersChanged.
 */
package com.belnolin.applet.widget.grid;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.widget.AbstractParameters;
import com.belnolin.ktable.KTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

public class GridParameters extends AbstractParameters {
	// parameter names
	public static final String SHOW_ROW_NUMBERS_CONTROL = "grid.showRowNumbersControl";
	/**
	 * These keys name the applet parameters read in collectParameters, and each is paired there
	 * with its default value.
	 */
	public static final String ROW_NUMBERS_VISIBLE = "grid.showRowNumbers";
	public static final String UNITS_COLUMN_VISIBLE = "grid.showUnitsColumn";
	public static final String DATA_FONT = "grid.dataFont";
	public static final String DATA_FONT_SIZE = "grid.dataFontSize";
	public static final String DATA_FONT_COLOR = "grid.dataFontColor";
	public static final String LINK_FONT_COLOR = "grid.linkFontColor";
	public static final String TITLE_FONT_SIZE = "grid.titleFontSize";
	public static final String HEADER_FONT_COLOR = "grid.headerFontColor";
	public static final String HEADER_ROW_COLOR = "grid.headerRowBGColor";
	public static final String FIRST_ROW_COLOR = "grid.firstRowBGColor";
	public static final String SECOND_ROW_COLOR = "grid.secondRowBGColor";
	public static final String FIRST_CELL_TEXT = "grid.firstCellText";
	public static final String SORTING_ALLOWED = "grid.allowSorting";
	public static final String GRID_COLOR = "grid.gridLineColor";
	public static final String GRID_BG_COLOR = "grid.gridBgColor";
	public static final String GRID_STYLE = "grid.gridStyle";
	public static final String SHOW_GRID_LINES = "grid.showGridLines";
	public static final String CELL_PADDING = "grid.cellPadding";
	public static final String SELECTED_COLUMN_COLOR = "grid.selectedColumnColor";

	// Instance members
	private boolean showRowNumberControl;
	private boolean rowNumbersVisible;
	private boolean showUnitsColumn;
	/**
	 * showDocTitle is not read from the parameters, so it stays false until setShowDocTitle is
	 * called.
	 */
	private boolean showDocTitle;

	private Font dataFont;
	private Font titleFont;
	private Color headerRowColor;
	private Color firstRowColor;
	private Color secondRowColor;
	private Color dataFontColor;
	private Color linkFontColor;
	private Color headerFontColor;

	private String firstCellText;

	private boolean sortingAllowed;

	private Color gridColor;
	private Color gridBgColor;
	/**
	 * gridStyle and showGridLines hold KTable integer codes, not booleans.
	 */
	private int gridStyle;
	private int showGridLines;
	private int cellPadding;
	private Color selectedColumnColor;

	private int titleFontSize;

	// Constants
	public static final Font DEFAULT_FONT = new Font("Arial", Font.PLAIN, 11);
	/**
	 * Only the size of DEFAULT_TITLE_FONT is used; the title font takes its name from the data
	 * font and is always bold.
	 */
	public static final Font DEFAULT_TITLE_FONT = new Font("Arial", Font.PLAIN, 11);
	public static final Color DEFAULT_1STROW_COLOR = Color.white;
	public static final Color DEFAULT_2NDROW_COLOR = Color.decode("#90ee90");
	public static final Color DEFAULT_HEADER_ROW_COLOR = Color.decode("#c0c0c0");
	public static final Color DEFAULT_FONT_COLOR = Color.black;
	public static final String DEFAULT_FIRST_CELL_TEXT = "Line Item";
	public static final Color DEFAULT_HEADER_FONT_COLOR = Color.black;
	public static final Dimension DEFAULT_SIZE = new Dimension(200,200);
	public static final Color DEFAULT_GRID_COLOR = Color.gray;
	public static final Color DEFAULT_GRID_BG_COLOR = Color.white;
    /**
     * These two defaults replace a -1 returned by KTable.getParameterIntValue.
     */
    public static final int DEFAULT_GRID_STYLE = KTable.LEDGER;
    public static final int DEFAULT_SHOW_GRID_LINES = KTable.GRID;
    public static final int DEFAULT_CELL_PADDING = 3;
    public static final Color DEFAULT_SELECTED_COLUMN_COLOR = Color.yellow;

	/**
	 * The applet's parameters are read only here; after construction, values change only through
	 * the setters.
	 */
	public GridParameters(EnumAppletInterface applet) {
		super();
		collectParameters(applet);
	}

	/**
	 * @return Returns the setShowRowNumbersControl.
	 */
	public boolean getShowRowNumbersControl() {
		return showRowNumberControl;
	}

	/**
	 * @param showRowNumberControl The setShowRowNumbersControl to set.
	 */
	public void setShowRowNumbersControl(boolean showRowNumberControl) {
		this.showRowNumberControl = showRowNumberControl;
		// This is the only setter that fires a change event; the other setters just store the
		// value.
		fireParametersChanged();
	}

	/**
	 * @return Returns the rowNumbersVisible.
	 */
	public boolean getRowNumbersVisible() {
		return rowNumbersVisible;
	}

	/**
	 * @param rowNumbersVisible The rowNumbersVisible to set.
	 */
	public void setRowNumbersVisible(boolean rowNumbersVisible) {
		this.rowNumbersVisible = rowNumbersVisible;
	}

	/**
	 * @return Returns the showUnitsColumn.
	 */
	public boolean getShowUnitsColumn() {
		return showUnitsColumn;
	}

	/**
	 * @param showUnitsColumn The showUnitsColumn to set.
	 */
	public void setShowUnitsColumn(boolean showUnitsColumn) {
		this.showUnitsColumn = showUnitsColumn;
	}

	public void setShowDocTitle(boolean showDocTitle) {
		this.showDocTitle = showDocTitle;
	}

	public boolean isShowDocTitle() {
		return showDocTitle;
	}

	public Font getDataFont() {
		return dataFont;
	}

	public Font getTitleFont() {
		return titleFont;
	}

	public Color getHeaderRowColor() {
		return headerRowColor;
	}

	public Color getFirstRowColor() {
		return firstRowColor;
	}

	public Color getSecondRowColor() {
		return secondRowColor;
	}

	public Color getDataFontColor() {
		return dataFontColor;
	}

	/**
	 *
	 * This method returns the color of the hyperlink.<br><br>
	 *
	 *
	 * @return
	 *
	 */
	public Color getLinkFontColor() {
		// Unless LINK_FONT_COLOR is given, this is the same color as the data font.
		return linkFontColor;
	}

	public Color getHeaderFontColor() {
		return headerFontColor;
	}

	/**
	 * @return Returns the firstCellText.
	 */
	public String getFirstCellText() {
		return firstCellText;
	}
        
        public Color getGridColor(){
                return gridColor;
        }
        
        public void setGridColor(Color gridColor){
                this.gridColor = gridColor;
        }
        
        public boolean isSortingAllowed()
        {
            return sortingAllowed;
        }
        
        public void setSortingAllowed(boolean b)
        {
            this.sortingAllowed = b;
        }

                
        public Color getGridBgColor(){
            return gridBgColor;
        }

        public int getGridStyle(){
            return gridStyle;
        }

        public int getShowGridLines(){
            return this.showGridLines;
        }

        public int getCellPadding(){
            return cellPadding;
        }
        
        public Color getSelectedColumnColor(){
	    return selectedColumnColor;
        }

	/**
	 * This method retrievs the various parameters defined in
	 * <code>EnumAppletInterface</code>.
	 *
	 *
	 * @param applet
	 *            <code>EnumAppletInterface</code> The instance from which
	 *            to obtain the parameters.
	 */
	private void collectParameters(EnumAppletInterface applet) {

		// The three row and column flags pass true as their default to retrieveParameter.
		showRowNumberControl = applet.retrieveParameter(SHOW_ROW_NUMBERS_CONTROL, true);
		rowNumbersVisible = applet.retrieveParameter(ROW_NUMBERS_VISIBLE, true);
		showUnitsColumn = applet.retrieveParameter(UNITS_COLUMN_VISIBLE, true);
           // Set the data font:
		int dataSize = applet.retrieveParameter(DATA_FONT_SIZE, DEFAULT_FONT.getSize());
		Font dataFontSetting = applet.retrieveParameter(DATA_FONT, DEFAULT_FONT);
		   // Set the title font:
		int titleSize = applet.retrieveParameter(TITLE_FONT_SIZE, DEFAULT_TITLE_FONT.getSize());
		dataFont = new Font(dataFontSetting.getName(), dataFontSetting.getStyle(), dataSize);
		// The title font shares the data font's name but is forced to bold; with no
		// TITLE_FONT_SIZE it is 11 points, taken from DEFAULT_TITLE_FONT.
		titleFont = new Font(dataFontSetting.getName(), Font.BOLD, titleSize);


		secondRowColor = applet.retrieveParameter(SECOND_ROW_COLOR, DEFAULT_2NDROW_COLOR);

		firstRowColor = applet.retrieveParameter(FIRST_ROW_COLOR, DEFAULT_1STROW_COLOR);
		headerRowColor = applet.retrieveParameter(HEADER_ROW_COLOR, DEFAULT_HEADER_ROW_COLOR);

		dataFontColor = applet.retrieveParameter(DATA_FONT_COLOR, DEFAULT_FONT_COLOR);
		// DATA_FONT_COLOR must be read on the line above, because getDataFontColor supplies this
		// default; if the two lines were swapped, the link color's default would be null.
		linkFontColor = applet.retrieveParameter(LINK_FONT_COLOR, getDataFontColor() );
		headerFontColor = applet.retrieveParameter(HEADER_FONT_COLOR, DEFAULT_HEADER_FONT_COLOR	);
		firstCellText = applet.retrieveParameter(FIRST_CELL_TEXT, DEFAULT_FIRST_CELL_TEXT);
		sortingAllowed = applet.retrieveParameter(SORTING_ALLOWED, true);
                // Going through setGridColor stores the value just as a direct assignment would
                // and sends no change event.
                setGridColor(applet.retrieveParameter(GRID_COLOR, DEFAULT_GRID_COLOR));
                gridBgColor = applet.retrieveParameter(GRID_BG_COLOR, DEFAULT_GRID_BG_COLOR);
                // KTable converts the raw parameter string into a code; a result of -1 is replaced
                // by DEFAULT_GRID_STYLE, which is KTable.LEDGER.
                gridStyle = KTable.getParameterIntValue(applet.getParameter(GRID_STYLE));
                if(gridStyle == -1) gridStyle = DEFAULT_GRID_STYLE;
                // The grid-line mode goes through the same conversion and falls back to
                // KTable.GRID.
                showGridLines = KTable.getParameterIntValue(applet.getParameter(SHOW_GRID_LINES));
                if(showGridLines == -1) showGridLines = DEFAULT_SHOW_GRID_LINES;
                // Padding falls back to DEFAULT_CELL_PADDING, which is 3.
                cellPadding = applet.retrieveParameter(CELL_PADDING, DEFAULT_CELL_PADDING);
                selectedColumnColor = applet.retrieveParameter(SELECTED_COLUMN_COLOR, DEFAULT_SELECTED_COLUMN_COLOR);
	}
}
