/*
 * Renders a grid of strings as an AWT canvas with button-style column headers, wrapped multi-line
 * headers, an indented and optionally bold legend column, ledger stripes and grid lines, and
 * reports mouse actions as ItemEvents. setTableData stores the cells, resets the per-column
 * alignment and active arrays, then calls setTableDimensions, which measures every cell and header
 * with the current font to fill columnWidths, columnRightEdges, rowHeight, headerHeight and
 * tableSize. paint draws the whole table into an off-screen image while updateBuffer is true and
 * afterwards just copies that image. Mouse presses and moves go through getCellAt, which maps
 * pixels to a cell using the same measurements, and then to columnClicked, rowClicked or the
 * legend methods, which update the selection Vectors and call processEvent to notify item
 * listeners in registration order.
 */
package com.belnolin.ktable;

import com.belnolin.applet.Watermark;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Vector;

/**
 * Listens to its own mouse events; as ItemSelectable it exposes the selected columns, and its item
 * listeners are kept in a local Vector rather than in Component's listener support.
 */
public class KTable extends Canvas
                        implements MouseListener,
                                    MouseMotionListener,
                                    ItemSelectable
{

  /**
   * Values for style; only LEDGER changes painting, and any other value draws plain rows.
   */
  public static final int NORMAL = 0;
  public static final int LEDGER = 1;

  /**
   * Selection modes for rows and columns; setShowGrid also accepts NONE, which suppresses the
   * inner grid lines while the outer border is still drawn.
   */
  public static final int NONE = 10;
  public static final int SINGLE = 11;
  public static final int MULTIPLE = 12;

  /**
   * Which inner grid lines paint draws: HORIZONTAL draws row lines, VERTICAL draws column lines,
   * GRID draws both.
   */
  public static final int HORIZONTAL = 21;
  public static final int VERTICAL = 22;
  public static final int GRID = 23;

  /**
   * Text alignments; any other value in an alignment array is painted centred, because paint tests
   * LEFT and RIGHT and otherwise falls through to its centre branch.
   */
  public static final int CENTER = 31;
  public static final int LEFT = 32;
  public static final int RIGHT = 33;

  /**
   * Used as the ItemEvent id, so listeners tell the event kinds apart with getID(); the event item
   * is an Integer row or column index.
   */
  public static final int COLUMN_SELECTED = 101;
  public static final int ROW_SELECTED = 102;
  public static final int LEGEND_SELECTED = 103;
  public static final int LEGEND_ENTERED = 104;
  public static final int LEGEND_EXITED = 105;

  /**
   * Only the name and size are used: setTableDimensions and paint derive plain, bold and italic
   * variants from it, so its style is ignored.
   */
  protected Font font = new Font( "Arial", Font.PLAIN, 12 );
  protected Color bgColor = Color.white;
  protected Color dataBgColor = Color.white;
  protected Color textColor = Color.black;
  protected Color linkColor = Color.black;
  protected Color hoverColor = Color.black;
  protected Color gridColor = Color.black;
  protected Color ledgerColor = Color.decode("#b0eeb0");	
  protected Color buttonBgColor = Color.lightGray;
  protected Color buttonTextColor = Color.black;
  protected Color selectedRowColor = Color.lightGray;
  protected Color selectedColumnColor = Color.yellow;

  /**
   * Added on each side of the text, both horizontally and vertically, so it counts twice in every
   * column width and in rowHeight.
   */
  protected int cellPadding = 5;
  /**
   * Pixels of indent for each legend level beyond the first.
   */
  protected int tabWidth = 20;
  protected int showGrid = GRID;
  protected int style = NORMAL;
  protected boolean wrapHeaders = false;

  /**
   * Row-major cells; the length of row 0 sets the column count, so every row needs at least that
   * many entries.
   */
  protected String[][] tableData;

  /**
   * One array of header lines per column; it has a single element unless wrapHeaders made
   * setTableDimensions split it.
   */
  protected String[][] columnNames;
  /**
   * Outline level of each row, 1 for top level; rows past the end of the array, or all rows when
   * it is null, count as level 1.
   */
  protected int[] levels;
  /**
   * Alignments of data text and of header text per column; setTableData resets both to
   * defaultColumnAlignment.
   */
  protected int[] columnAlignments;    
  protected int[] columnHeaderAlignments;    
  protected int defaultColumnAlignment = RIGHT;  

  /**
   * Active header columns can be selected and show a hand cursor; active legend cells are drawn in
   * linkColor and fire the legend events.
   */
  protected boolean[] columnsActive;
  protected boolean[] legActive;

  /**
   * Integer indexes of the selected data rows (0-based) and columns, which paint shades.
   */
  protected Vector selectedRows;
  protected Vector selectedColumns;

  protected int rowsSelectable = NONE;
  protected int columnsSelectable = NONE;
  /**
   * Legend cells of rows whose level is at most this value are bold; the default 0 leaves rows of
   * level 1 or more plain.
   */
  protected int levelsBold;
  /**
   * Index of the column that gets indentation, bold levels and legend handling; default 0.
   */
  protected int legendColumn;

  /**
   * Created on the first addVetoableChangeListener call.
   */
  private VetoableChangeSupport veto;

  /********************** NON-PUBLIC VARIABLES **********************/

  protected Dimension tableSize;  //size of table including headers/labels
  protected int rows;
  protected int cols;
  /**
   * Pixel width of each column: the widest of its cells and its header lines.
   */
  protected int[] columnWidths;
  /**
   * Running sum of columnWidths, so entry i is the x of column i's right edge; getCellAt walks it
   * to find a column.
   */
  protected int[] columnRightEdges;
  protected int rowHeight;
  /**
   * Header band height: text height times the most lines of any wrapped header, plus two paddings.
   */
  protected int headerHeight;
  /**
   * ItemListeners in registration order; duplicates are kept.
   */
  private Vector itemListeners = new Vector();

  /**
   * Off-screen copy of the whole table, built by paint while updateBuffer is true.
   */
  private Image tableImage;
  /**
   * Starts true so the first paint builds the buffer; paint clears it and only
   * setUpdateBuffer(true) makes a later paint rebuild, so changes to data, colours or selection
   * need that call to show.
   */
  private boolean updateBuffer = true;

  /**
   * Registers itself for its own mouse events and installs a 2x2 table of spaces, so the
   * measurements and parallel arrays that paint and getCellAt read exist before real data is set.
   */
  public KTable() {
    setName( "com.enumerate.ktable.KTable" );
    selectedRows = new Vector();
    selectedColumns = new Vector();
    this.addMouseListener( this );
    this.addMouseMotionListener( this );
    setTableData( new String[][]{{" ", " "}, {" ", " "}} );

  }

  /**
   * Only setTableData calls this, so it must be rerun after changing the font, padding, tab width,
   * levels, levelsBold, legendColumn, column names or wrapHeaders; paint and getCellAt read its
   * results.
   */
  public void setTableDimensions() {

    //find number of rows and cols, then measure the pixel width of each column
    //as the max of its header and data cells

    //allocate memory for variables
    if (tableData.length > 0) {
      cols = tableData[0].length;
    } else {
      cols = 0;
    }
    rows = tableData.length;
    columnWidths = new int[cols];
    columnRightEdges = new int[cols];
    tableSize = new Dimension(0, 0);

    // Metrics come from the default toolkit rather than a Graphics, so measuring does not need the
    // canvas to be on screen.
    Font normalfont = new Font(font.getName(), Font.PLAIN, font.getSize());
    FontMetrics normalfontmet = Toolkit.getDefaultToolkit().getFontMetrics(normalfont);
    Font boldfont = new Font(font.getName(), Font.BOLD, font.getSize());
    FontMetrics boldfontmet = Toolkit.getDefaultToolkit().getFontMetrics(boldfont);

    //find row height
    rowHeight = normalfontmet.getHeight() + cellPadding * 2;

    //find table size
    for (int i = 0; i < rows; i++) {

      int rowLevel = 1;
      if  (levels != null) {
        if (i < levels.length) {
          rowLevel = levels[i];
        }
      }
      // Indent of the legend cell: with tabWidth 20, a level-3 row adds 40 pixels.
      int rowTab = tabWidth * (rowLevel - 1);

      int columnWidth = 0;

      for (int j = 0; j < cols; j++) {

        // Only the legend column adds the indent, and it uses bold metrics when levelsBold is
        // positive and the row's level is within it.
        if (j == legendColumn) {
          if (levelsBold > 0 && rowLevel <= levelsBold) {
            columnWidth = boldfontmet.stringWidth(getValueAt(i, j)) + cellPadding * 2 + rowTab;
          } else {
            columnWidth = normalfontmet.stringWidth(getValueAt(i, j)) + cellPadding * 2 + rowTab;
          }
        } else {
          columnWidth = normalfontmet.stringWidth(getValueAt(i, j)) + cellPadding * 2;
        }
        // Keeps the widest cell seen so far in each column.
        columnWidths[j] = Math.max(columnWidths[j], columnWidth);
      }
    }

    //check header size

    //initialize columnNames with empty headers when there are none for every column
    if (columnNames == null || columnNames.length < cols) {
      columnNames = new String[cols][1];
      for (int i = 0; i < cols; i++) {
        columnNames[i][0] = "";
      }
    }

    String[][] columns = columnNames;
    // Stays 1 unless a header is wrapped, so unwrapped headers always give a one-line header band.
    int maxHeaderLength = 1;

    for (int i = 0; i < cols; i++) {

      int columnWidth = 0;

      // A header wrapped by an earlier call is joined again, so it is measured and wrapped whole.
      if (columns[i].length > 1) {
        columns[i] = new String[] {getColumnNames()[i]};
      }
      columnWidth = normalfontmet.stringWidth(columns[i][0]) + cellPadding * 2;

      // Wrapping is tried only when the header is wider than the column's data and contains a
      // space; otherwise the column is widened to fit the header.
      if (columnWidth > columnWidths[i] && wrapHeaders) {
        //check for column split

        if (columns[i][0].indexOf(" ") != -1) {

          // The lines are split again, restarting from the first line after each split, until
          // every line fits the data width or has no space left; a single word wider than the data
          // still widens the column.
          columns[i] = divideString(columns[i][0]);

          int j = 0;   //colHeader index

          while (j < columns[i].length) {

            if (normalfontmet.stringWidth(columns[i][j]) + cellPadding * 2 > columnWidths[i] &&
                columns[i][j].indexOf(" ") != -1) {
              // For example ["A B C", "D"] with j = 0 and the halves ["A", "B C"] becomes ["A", "B
              // C", "D"].
              columns[i] = replaceWithArray(columns[i], j, divideString(columns[i][j]));
              j = 0;
            } else {
              j++;
            }
          }
          // The column then takes the width of its widest header line.
          columnWidth = 0;
          for (int k = 0; k < columns[i].length; k++) {
            columnWidth = Math.max(columnWidth, normalfontmet.stringWidth(columns[i][k]) + cellPadding * 2);
          }

          columnNames[i] = columns[i];
          maxHeaderLength = Math.max(maxHeaderLength, columnNames[i].length);
        }
      }
      columnWidths[i] = Math.max(columnWidth, columnWidths[i]);
      
    }

    // Widths 40 and 60 give right edges 40 and 100.
    int columnRight = 0;
    for (int i = 0; i < cols; i++) {
      columnRight += columnWidths[i];
      columnRightEdges[i] = columnRight;
    }

    // Two header lines at font height 15 with padding 5 give 2 * 15 + 10 = 40.
    headerHeight = (normalfontmet.getHeight() * maxHeaderLength) + 2 * cellPadding;

    for (int i = 0; i < cols; i++) {
      tableSize.width += columnWidths[i];
    }
    
    // tableSize leaves out the extra pixel that getPreferredSize adds for the right and bottom
    // border lines.
    tableSize.height = rowHeight * rows + headerHeight;
  }

  /**
   * Splits at the space nearest the middle, with ties going to the later space: "Total Net Sales"
   * has length 15 and middle 7, its spaces at 5 and 9 are both 2 away, so it returns "Total Net"
   * and "Sales". A string with no space comes back as a one-element array.
   */
  private String[] divideString(String str) {

    String[] strArray;

    if (str.indexOf(" ") != -1) {

      strArray = new String[2];
      int charPos = str.length() / 2;  //divide at closest space to middle

      int lastSpace = str.lastIndexOf(" ", charPos);
      int nextSpace = str.indexOf(" ", charPos);

      int spacePos;

      // nextSpace == -1 covers strings whose spaces all lie before the middle.
      if ((lastSpace != -1 && charPos - lastSpace < nextSpace - charPos) || nextSpace == -1) {
        spacePos = lastSpace;
      } else {
        spacePos = nextSpace;
      }

      strArray[0] = str.substring(0, spacePos);
      strArray[1] = str.substring(spacePos + 1);

    } else {

      strArray = new String[1];
      strArray[0] = str;

    }
    return strArray;
  }

  /**
   * Returns a new array in which the element at index is replaced by all elements of replaceArray
   * in order; neither input array is changed.
   */
  private String[] replaceWithArray(String[] inArray, int index, String[] replaceArray) {

    String[] outArray = new String[(inArray.length - 1) + replaceArray.length];

    for (int i = 0; i < index; i++) {
      outArray[i] = inArray[i];
    }
    for (int i = index; i < (index + replaceArray.length); i++) {
      outArray[i] = replaceArray[i - index];
    }
    for (int i = index + 1; i < inArray.length; i++) {
      outArray[i - 1 + replaceArray.length] = inArray[i];
    }

    return outArray;
  }

  /**
   * Returns the existing buffer itself; only when no buffer exists yet does it render a fresh
   * image of preferred size by calling paint on it.
   */
  public Image getTableImage() {

    Image image;
    if (tableImage != null) {
      image = tableImage;
    } else {
      image = createImage(tableSize.width + 1, tableSize.height + 1);
      Graphics imageGraphics = image.getGraphics();
      paint(imageGraphics);
      imageGraphics.dispose();
    }
    return image;
  }

  /**
   * Builds the buffer in a fixed layering order (background, ledger stripes, selection shading,
   * grid lines, watermark, header buttons, header text, cell text) so later layers cover earlier
   * ones, then copies the buffer to g.
   */
  public void paint( Graphics g ) {
        
    super.paint( g );
		
    if ( updateBuffer ) {

      updateBuffer = false;
			
      if ( tableImage != null ) {
        // The old buffer's resources are released before a new one is made.
        tableImage.flush();			
      }
      try {
        tableImage = createImage(tableSize.width + 1, tableSize.height + 1);
      } catch ( java.lang.Throwable e ) {
        Image tempImage = createImage(600, 100);
        tempImage.getGraphics().drawString( "Table image was too large to render properly", 50, 50);
        g.drawImage( tempImage, 0, 0, this );
        return;
      }

      Graphics tableImageGraphics = tableImage.getGraphics();
      //background color
      tableImageGraphics.setColor( dataBgColor );
      tableImageGraphics.fillRect( 0, 0, tableSize.width, tableSize.height );

      //ledger shading
      if ( style == LEDGER ) {
        tableImageGraphics.setColor( ledgerColor );
        // i steps 0, 2, 4 and fills the band starting i - 1 rows below the header, so 0-based data
        // rows 1, 3, 5 are shaded; the i = 0 band lies inside the header band, under the header
        // buttons drawn later.
        for ( int i = 0; i < rows + 1; i+=2 ) {
          tableImageGraphics.fillRect( 0, (i - 1) * rowHeight + headerHeight, tableSize.width, rowHeight );
        }
      }

      //selected row shading
      if ( selectedRows.size() > 0 ) {
        tableImageGraphics.setColor( selectedRowColor );
        for (int i = 0; i < selectedRows.size(); i++) {
          // Selected row index i shades the band starting i rows below the header.
          tableImageGraphics.fillRect(0, ((Integer)selectedRows.elementAt(i)).intValue() * rowHeight + headerHeight, tableSize.width, rowHeight);
        }
      }

      //selected column shading
      if ( selectedColumns.size() > 0 ) {

        tableImageGraphics.setColor( selectedColumnColor );

        for ( int i = 0; i < selectedColumns.size(); i++ ) {

          int selectX = 0;
          int selectedColumn = ((Integer)selectedColumns.elementAt(i)).intValue();

          // Column indexes beyond the current column count are skipped; the x position is the sum
          // of the widths to the left.
          if ( selectedColumn < columnWidths.length ) {
            for ( int j = 0; j < selectedColumn; j++ ) {
              selectX += columnWidths[j];
            }
            tableImageGraphics.fillRect(selectX, headerHeight, columnWidths[selectedColumn], tableSize.height - headerHeight);
          }
        }
      }

      //lines around data cells
      tableImageGraphics.setColor( gridColor );

			
      //top line around data cells
      tableImageGraphics.drawLine( 0, 0, tableSize.width, 0 );

      //horizontal grid
      if ( ( showGrid == GRID ) || ( showGrid == HORIZONTAL ) ) {
        for ( int i = 0; i < rows; i++ ) {
          tableImageGraphics.drawLine( 0, i * rowHeight + headerHeight, tableSize.width, i * rowHeight + headerHeight );
        }
      }

      //bottom line around data cells
      tableImageGraphics.drawLine( 0, tableSize.height, tableSize.width, tableSize.height );
			
      //left side of header and data cells
      tableImageGraphics.drawLine( 0, 0, 0, tableSize.height );

      //vertical grid
      int columnRight;
      if ( columnWidths.length > 0 ) {
        columnRight = columnWidths[0];
      } else {
        columnRight = 0;
      }
      // columnRight starts at the first column's right edge; each pass draws the line there and
      // then advances, so lines fall between columns and the final value is the table's right
      // edge.
      for ( int i = 1; i < cols; i++ ) {

        if ( ( showGrid == GRID ) || ( showGrid == VERTICAL ) ) {              
          tableImageGraphics.drawLine( columnRight, 0, columnRight, tableSize.height );				
        }

        columnRight += columnWidths[i];

      }

      //right side of cells
      tableImageGraphics.drawLine( columnRight, 0, columnRight, tableSize.height ); 

      // Drawn after the grid and before the header buttons and text.
      Watermark.paint( tableImageGraphics, dataBgColor, tableSize );

      //paint header buttons
      int rectX = 1;
      int rectY = 1;

      tableImageGraphics.setColor( buttonBgColor );

      for ( int i = 0; i < cols; i++ ) {
        // Raised buttons inset one pixel from the top left and one pixel narrower and shorter than
        // the cell, so the grid lines stay visible.
        tableImageGraphics.fill3DRect( rectX, rectY, columnWidths[i] - 1, headerHeight - 1, true );
        rectX += columnWidths[i]; 
      }

      //draw cell text labels
      Font normalfont = new Font(font.getName(), Font.PLAIN, font.getSize());
      FontMetrics normalfontmet = Toolkit.getDefaultToolkit().getFontMetrics(normalfont);
      Font boldfont = new Font(font.getName(), Font.BOLD, font.getSize());
      FontMetrics boldfontmet = Toolkit.getDefaultToolkit().getFontMetrics(boldfont);
      Font italicfont = new Font(font.getName(), Font.ITALIC, font.getSize());
      FontMetrics italicfontmet = Toolkit.getDefaultToolkit().getFontMetrics(italicfont);

      tableImageGraphics.setFont( normalfont );
      int columnX = cellPadding;
      int columnY;

      tableImageGraphics.setColor( buttonTextColor );

      String[][] myColumnNames = columnNames;

      for (int i = 0; i < cols; i++) {

        // Centres the header lines vertically: with headerHeight 40, font height 15 and one line,
        // padding is 12 and the baseline falls at 27.
        int padding = (headerHeight - myColumnNames[i].length * normalfontmet.getHeight()) / 2;
        int alignment = columnHeaderAlignments[i];

        for (int j = 0; j < myColumnNames[i].length; j++) {

          columnY = padding + (j + 1) * normalfontmet.getHeight();
          if (alignment == LEFT) {
            tableImageGraphics.drawString( myColumnNames[i][j], columnX, columnY );
          } else if (alignment == RIGHT) {
            // columnX already includes the left padding, so subtracting both paddings puts the
            // text's right end one padding inside the column's right edge.
            int leftIndent = columnWidths[i] - normalfontmet.stringWidth( myColumnNames[i][j] ) - 2 * cellPadding;
            tableImageGraphics.drawString( myColumnNames[i][j], columnX + leftIndent, columnY );
          } else {  //center
            int leftIndent = (columnWidths[i] - normalfontmet.stringWidth( myColumnNames[i][j] ) - 2 * cellPadding) / 2;
            tableImageGraphics.drawString( myColumnNames[i][j], columnX + leftIndent, columnY );
          }
        }
        columnX += columnWidths[i];
      }

      //draw data cells

      for ( int i = 0; i < rows; i++ ) {

        columnX = cellPadding;
        // The baseline of row i sits one padding above the row's bottom edge.
        columnY = headerHeight + (i + 1) * rowHeight - cellPadding;

        int rowLevel = 1;
        if (levels != null) {
          if (i < levels.length) {
            rowLevel = levels[i];
          }
        }

        int cellOffset;
        for ( int j = 0; j < cols; j++ ) {
          tableImageGraphics.setColor( textColor );

          String sData = getValueAt( i, j );

          cellOffset = 0;
          int tabIndent = 0;

          // Only the legend column is indented, and only the LEFT branch below applies the indent.
          if (j == legendColumn) {
            tabIndent = tabWidth * (rowLevel - 1);
          }

          if (j == legendColumn) {
            // An active legend takes linkColor ahead of any bold setting; otherwise rows within
            // levelsBold get the bold font.
            if (legActive[i]) {
              tableImageGraphics.setColor( linkColor );
              cellOffset = columnWidths[j] - italicfontmet.stringWidth( sData ) - 2 * cellPadding;
            } else if (rowLevel <= levelsBold) {
              tableImageGraphics.setFont(boldfont);
              cellOffset = columnWidths[j] - boldfontmet.stringWidth( sData ) - 2 * cellPadding;
            } else {
              tableImageGraphics.setFont(normalfont);
              cellOffset = columnWidths[j] - normalfontmet.stringWidth( sData ) - 2 * cellPadding;
            }
          } else {
            tableImageGraphics.setFont(normalfont);
            cellOffset = columnWidths[j] - normalfontmet.stringWidth( sData ) - 2 * cellPadding;
          }

          // cellOffset is the free space in the cell: right alignment adds all of it and centre
          // alignment adds half.
          if ( columnAlignments[j] == LEFT ) {
            tableImageGraphics.drawString( sData, columnX + tabIndent, columnY );
          } else if ( columnAlignments[j] == RIGHT ) {
            tableImageGraphics.drawString( getValueAt( i, j ), columnX + cellOffset, columnY );
          } else {  //center
            tableImageGraphics.drawString( getValueAt( i, j ), columnX + cellOffset / 2, columnY );
          }

          columnX += columnWidths[j];

        }
						
      }

      tableImageGraphics.dispose();
      System.gc();
    }

    // bgColor shows outside the table image, while dataBgColor fills the cells.
    setBackground( bgColor );
    g.drawImage( tableImage, 0, 0, this );
    
  }

  public void mouseClicked(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  /**
   * Header clicks go to columnClicked; in data rows the legend column goes to legendClicked and
   * any other column to rowClicked, both with the 0-based data row. Points outside the table map
   * to (-1, -1) and are ignored, and legend clicks never change the row selection.
   */
  public void mousePressed(MouseEvent e) {

    KTableCell cell = getCellAt(e.getX(), e.getY());

    if (cell.row >= 0 && cell.col >= 0) {
      //user clicked column header?
      if (cell.row == 0) {

        columnClicked(cell.col);

      } else {
        //user clicked legend?
        if (cell.col == legendColumn) {

          legendClicked(cell.row - 1);

        } else {

          rowClicked(cell.row - 1);

        }
      }
    }

  }
  public void mouseReleased(MouseEvent e) {}

  public void mouseDragged(MouseEvent e) {}

  /**
   * Shows a hand cursor over an active header or an active legend cell. Each move over an active
   * legend fires LEGEND_ENTERED again and each move elsewhere fires LEGEND_EXITED, so listeners
   * receive these repeatedly and must tolerate duplicates.
   */
  public void mouseMoved(MouseEvent e) {

    KTableCell cell = getCellAt(e.getX(), e.getY());

    if ((cell.row == 0 && columnsActive[cell.col]) ||
        (cell.row > 0 && cell.col == legendColumn && legActive[cell.row - 1])) {

      setCursor(new Cursor(Cursor.HAND_CURSOR));
      if (cell.row > 0) {
        legendEntered(cell.row - 1);
      }
    } else {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      legendExited();
    }
  }

  public void addItemListener (ItemListener l) {
        
    // AWTEventMulticaster.add with a null first argument returns l itself, so the Vector holds the
    // listener object and removeElement can find it.
    itemListeners.addElement(AWTEventMulticaster.add( (ItemListener)null, l));

  }

  public void removeItemListener (ItemListener l) {

    // Removes only the first matching registration.
    itemListeners.removeElement(l);

  }

  /**
   * Calls each registered listener synchronously on the caller's thread, in registration order;
   * this overload takes an ItemEvent and is separate from Component's processEvent(AWTEvent).
   */
  public void processEvent(ItemEvent e) {

    int i;
    for (i = 0; i < itemListeners.size(); i++) {
      ((ItemListener)itemListeners.elementAt(i)).itemStateChanged(e);
    }

  }

  /**
   * Returns the selected column indexes as Integer objects; row selections are not included.
   */
  public Object[] getSelectedObjects() {
      
    int i;
    Object[] columns = new Object[selectedColumns.size()];
    for (i = 0; i < columns.length; i++) {
      columns[i] = selectedColumns.elementAt(i);
    }
    return columns;
    
  }

  /**
   * rowNumber is the 0-based data row; an inactive legend fires nothing.
   */
  public void legendClicked(int rowNumber) {

    if (legActive[rowNumber]) {
      processEvent( new ItemEvent( this, LEGEND_SELECTED, new Integer( rowNumber ), ItemEvent.SELECTED ) );
    }
  }

  public void legendEntered(int rowNumber) {

    if (legActive[rowNumber]) {
      processEvent( new ItemEvent( this, LEGEND_ENTERED, new Integer( rowNumber ), ItemEvent.SELECTED ) );
    }
  }

  /**
   * The item is always Integer 1 and carries no row.
   */
  public void legendExited() {

    processEvent( new ItemEvent( this, LEGEND_EXITED, new Integer(1), ItemEvent.SELECTED) );

  }
 
  /**
   * Does nothing when column selection is NONE or the column is inactive. SINGLE replaces the
   * selection with this column, even if it was already selected, and always reports SELECTED;
   * MULTIPLE toggles membership and reports SELECTED or DESELECTED to match.
   */
  public void columnClicked(int colNumber) {

    Integer selectedColumn = new Integer( colNumber );
    Vector newSelectedColumns = new Vector();

    if (columnsSelectable == NONE || !columnsActive[colNumber]) {
      return;
    }

    //if column in single mode then we select one column else we select multiple columns
    if (columnsSelectable == SINGLE) {

      newSelectedColumns.addElement(selectedColumn);
      setSelectedColumns(newSelectedColumns);
      repaint();

      processEvent( new ItemEvent( this, KTable.COLUMN_SELECTED, selectedColumn, ItemEvent.SELECTED ) );

    } else if (columnsSelectable == MULTIPLE) {

      // Unlike rowClicked, which edits a copy from getSelectedRows, this edits the stored Vector
      // in place, so a Vector passed earlier to setSelectedColumns sees the change.
      newSelectedColumns = selectedColumns;
      if (newSelectedColumns.contains(selectedColumn)) {

        newSelectedColumns.removeElement(selectedColumn);
        setSelectedColumns(newSelectedColumns);

        processEvent( new ItemEvent( this, KTable.COLUMN_SELECTED, selectedColumn, ItemEvent.DESELECTED ) );

      } else {

        newSelectedColumns.addElement(selectedColumn);
        setSelectedColumns(newSelectedColumns);

        processEvent( new ItemEvent( this, KTable.COLUMN_SELECTED, selectedColumn, ItemEvent.SELECTED ) );

      } 
    }
  }

  /**
   * rowNumber is the 0-based data row. SINGLE always leaves exactly this row selected; MULTIPLE
   * toggles it in a copy of the selection and stores the copy back.
   */
  public void rowClicked(int rowNumber) {
    //ItemEvent occurs when rowsSelectable = SINGLE or MULTIPLE:
    //row is selected (ItemEvent.SELECTED) or row is deselected (ItemEvent.DESELECTED)

    Integer selectedRow = new Integer(rowNumber);
    Vector newSelectedRows = new Vector();
		

    if (rowsSelectable == NONE ) {
      //don't fire the event
    } else if (rowsSelectable == SINGLE ) {

      newSelectedRows.addElement(selectedRow);
      setSelectedRows(newSelectedRows);

      processEvent( new ItemEvent( this, KTable.ROW_SELECTED, selectedRow, ItemEvent.SELECTED ) );

    } else if (rowsSelectable == MULTIPLE ) {

      newSelectedRows = getSelectedRows();
      if (newSelectedRows.contains(selectedRow)) {

        newSelectedRows.removeElement(selectedRow);
        setSelectedRows(newSelectedRows);

        processEvent( new ItemEvent( this, KTable.ROW_SELECTED, selectedRow, ItemEvent.DESELECTED ) );

      } else {

        newSelectedRows.addElement(selectedRow);
        setSelectedRows(newSelectedRows);

        processEvent( new ItemEvent( this, KTable.ROW_SELECTED, selectedRow, ItemEvent.SELECTED ) );

      }
    } 
  }

  /**
   * Maps a pixel to a cell whose row 0 is the header and whose data rows count from 1: with
   * headerHeight 30 and rowHeight 24, y = 55 gives (55 - 30) / 24 + 1 = 2, the second data row.
   */
  public KTableCell getCellAt(int x, int y) {

    int row, col;
    KTableCell cell;

    if (columnRightEdges.length <= 0) {
      cell = new KTableCell(-1, -1);
    } else {

      //calculate row/column
      if (y <= headerHeight) {
        row = 0; //header
      } else {
        row = (y - headerHeight) / rowHeight + 1;
      }

      col = 0;
      // With right edges 40 and 100, x = 70 stops at column 1, and x = 120 also stops there
      // because of the cols - 1 bound; the check below then rejects it.
      while (x > columnRightEdges[col] && col < cols - 1) {
        col++;
      }

      // row may equal rows because data rows count from 1; a y below the last row gives a larger
      // row and the (-1, -1) result.
      if (x <= columnRightEdges[col] && row <= rows) {
        cell = new KTableCell(row, col);
      } else {
        cell = new KTableCell(-1, -1);
      }

    }
      return cell;
  }

  public synchronized void addNotify() 
  {
    super.addNotify();
  }

  /**
   * One extra pixel in each direction fits the border lines drawn at x = width and y = height.
   */
  public Dimension getPreferredSize() {

    return new Dimension(tableSize.width + 1, tableSize.height + 1);
  }

  public Dimension getMinimumSize() {

    return tableSize;
  }

  /**
   * Maps a case-insensitive parameter word to a constant and returns -1 for null or unknown words;
   * the selection and grid setters ignore -1, but setStyle stores it and paint then draws plain
   * rows.
   */
  public static int getParameterIntValue(String parameterStringValue) {

    int parameterIntValue = -1;
    if (parameterStringValue != null) {
      parameterStringValue = parameterStringValue.toLowerCase();
      if (parameterStringValue.equals("none")) {
        parameterIntValue = NONE;
      } else if (parameterStringValue.equals("ledger")) {
        parameterIntValue = LEDGER;
      } else if (parameterStringValue.equals("normal")) {
        parameterIntValue = NORMAL;
      } else if (parameterStringValue.equals("single")) {
        parameterIntValue = SINGLE;
      } else if (parameterStringValue.equals("multiple")) {
        parameterIntValue = MULTIPLE;
      } else if (parameterStringValue.equals("horizontal")) {
        parameterIntValue = HORIZONTAL;
      } else if (parameterStringValue.equals("vertical")) {
        parameterIntValue = VERTICAL;
      } else if (parameterStringValue.equals("grid")) {
        parameterIntValue = GRID;
      }
    }

    return parameterIntValue;
  }

  //methods for all variables and types
  public void setValueAt(int rowIndex, int cellIndex, String value) {

    // Changes only the stored string; neither the column widths nor the buffer are recalculated
    // here.
    tableData[rowIndex][cellIndex] = value;

  }

  public String getValueAt(int rowIndex, int cellIndex) {

    return tableData[rowIndex][cellIndex];
  }

  public void setShowGrid(int newgrid) {

    // Other values are ignored.
    if (newgrid == HORIZONTAL || newgrid == VERTICAL || newgrid == GRID || newgrid == NONE) {
      showGrid = newgrid;
    }
  }

  public int getShowGrid() {
    return showGrid;
  }

  public void setFont(Font fontIn) {

    // Replaces Component's font property with this field; table measurement picks it up only when
    // setTableDimensions runs again.
    font = fontIn;
  }

  public Font getFont() {

    return font;
  }

  public void setGridColor(Color gridColorIn) {

    gridColor = gridColorIn;

  }
  public Color getGridColor() {
    return gridColor;
  }

  public void setTextColor(Color textColorIn) {

    textColor = textColorIn;
  }
  public Color getTextColor() {

    return textColor;
  }

  public void setLinkColor(Color linkColorIn) {

    linkColor = linkColorIn;
  }

  public Color getLinkColor() {
    return linkColor;
  }

  public void setHoverColor(Color hoverColorIn) {

    hoverColor = hoverColorIn;
  }

  public Color getHoverColor() {
    return hoverColor;
  }

  public void setBgColor(Color bgColorIn) {

    bgColor = bgColorIn;
  }

  public Color getBgColor() {
    return bgColor;
  }

  public void setDataBgColor(Color dataBgColorIn) {

    dataBgColor = dataBgColorIn;
  }

  public Color getDataBgColor() {
    return dataBgColor;
  }

  public void setRowsSelectable(int rowsSelect) {

    // Other values are ignored.
    if (rowsSelect == SINGLE || rowsSelect == MULTIPLE || rowsSelect == NONE) {
      rowsSelectable = rowsSelect;
    }
  }

  public int getRowsSelectable() {
    return rowsSelectable;
  }

  public void setColumnsSelectable(int colsSelect) {

    if (colsSelect == SINGLE || colsSelect == MULTIPLE || colsSelect == NONE) {
      // Other values are ignored.
      columnsSelectable = colsSelect;
    }
  }

  public int getColumnsSelectable() {
    return columnsSelectable;
  }

  public void setStyle(int styleIn) {

    // Not validated; only LEDGER changes painting.
    style = styleIn;
  }

  public int getStyle() {
    return style;
  }

  public void setCellPadding(int paddingIn) {

    cellPadding = paddingIn;
  }

  public int getCellPadding() {
    return cellPadding;
  }

  public void setTabWidth(int tabIn) {

    tabWidth = tabIn;
  }

  public int getTabWidth() {
    return tabWidth;
  }

  public void setLevelsBold(int bold) {

    levelsBold = bold;
  }

  public int getLevelsBold() {
    return levelsBold;
  }

  public void setWrapHeaders(boolean wrap) {
    wrapHeaders = wrap;
  }

  public boolean getWrapHeaders() {
    return wrapHeaders;


  }

  public void setLegendColumn(int legendColumnIn) {

    legendColumn = legendColumnIn;
  }

  public int getLegendColumn() {
    return legendColumn;
  }

  public void setSelectedRowColor(Color selectedRowColorIn) {

    selectedRowColor = selectedRowColorIn;
  }

  public Color getSelectedRowColor() {
    return selectedRowColor;
  }

  public void setSelectedColumnColor(Color selectedColumnColorIn) {

    selectedColumnColor = selectedColumnColorIn;
  }

  public Color getSelectedColumnColor() {
    return selectedColumnColor;
  }

  public void setLedgerColor(Color ledgerColorIn) {


    ledgerColor = ledgerColorIn;
  }

  public Color getLedgerColor() {
    return ledgerColor;
  }

  public void setButtonBgColor(Color buttonBgColorIn) {

    buttonBgColor = buttonBgColorIn;
  }

  public Color getButtonBgColor() {
    return buttonBgColor;
  }

  public void setButtonTextColor(Color buttonTextColorIn) {


    buttonTextColor = buttonTextColorIn;
  }

  public Color getButtonTextColor() {
    return buttonTextColor;
  }

  public void setSelectedRows(Vector selectedRowsIn) {


    // The Vector is stored, not copied, so later changes made by the caller change the selection.
    selectedRows = selectedRowsIn;
  }
  //getters of Vector fields return a copy so callers can't modify the internal Vector
  public Vector getSelectedRows() {

    return (Vector)selectedRows.clone();
  }

  public void setSelectedColumns(Vector selectedColumnsIn) {

    selectedColumns = selectedColumnsIn;
  }
  public Vector getSelectedColumns() {

    return (Vector)selectedColumns.clone();
  }

  /**
   * Call this before setting alignments or active flags, since it replaces those arrays; the new
   * dimensions use whatever font, padding, levels and column names are set at the time.
   */
  public void setTableData(String[][] arrayIn) {


    tableData = arrayIn; 

    //alignments and columnsActive are parallel arrays sized to the column count

    if (tableData.length > 0) {

      columnAlignments = new int[tableData[0].length];
      columnHeaderAlignments = new int[tableData[0].length];

    } else {

      columnAlignments = new int[0];
      columnHeaderAlignments = new int[0];
    }
    for (int i = 0; i < columnAlignments.length; i++) {

      columnAlignments[i] = defaultColumnAlignment;
      columnHeaderAlignments[i] = defaultColumnAlignment;

    }

    columnsActive = new boolean[columnAlignments.length];

    for (int i = 0; i < columnsActive.length; i++) {
      columnsActive[i] = false;
    }

    // One flag per data row, all false, so no legend is active until set.
    legActive = new boolean[tableData.length];

    for (int i = 0; i < legActive.length; i++) {
      legActive[i] = false;
    }

    setTableDimensions();
		
  }

  public String[][] getTableData() {
    return tableData;
  }

  /**
   * Same rule as setTableDimensions: the length of row 0, or 0 for an empty table.
   */
  public int getColumnCount() {
    if (tableData.length > 0) {
      return tableData[0].length;
    } else {
      return 0;
    }
  }

  public int getRowCount() {
    return tableData.length;
  }
  //stores each column name as a single header line; long names may be wrapped later
  public void setColumnNames(String[] colHeadsIn) {


    // The names affect layout only when setTableDimensions next runs; if there are fewer names
    // than columns, it replaces all of them with blanks.
    columnNames = new String[colHeadsIn.length][1];
    for (int j = 0; j < colHeadsIn.length; j++) {
      columnNames[j][0] = colHeadsIn[j];
    }
  }

  //returns one colname for each column, joining its wrapped header lines with spaces
  public String[] getColumnNames() {


    // A header wrapped into {"Total Net", "Sales"} comes back as "Total Net Sales".
    String[] myColumnNames = new String[columnNames.length];

    for (int i = 0; i < columnNames.length; i++) {

      String joined = "";

      for (int j = 0; j < columnNames[i].length; j++) {

        joined = joined + columnNames[i][j] + " ";

      }

      myColumnNames[i] = joined.trim();
    }

    return myColumnNames;

  }

  public void setLevels(int[] levelsIn) {


    levels = levelsIn;
  }

  public int[] getLevels() {
    return levels;
  }

  public void setColumnAlignments(int[] newColumnAlignments) {

    // Values other than LEFT, RIGHT or CENTER leave their entry at 0, which paint draws centred.
    columnAlignments = new int[newColumnAlignments.length];
    for (int i = 0; i < newColumnAlignments.length; i++) {
      setColumnAlignmentAt(newColumnAlignments[i], i);
    }
  }

  public int[] getColumnAlignments() {
    return columnAlignments;
  }

  public void setColumnAlignmentAt(int newColumnAlignment, int columnNumber) {


    //only RIGHT, LEFT, CENTER are accepted
    if ((newColumnAlignment == LEFT || newColumnAlignment == RIGHT || newColumnAlignment == CENTER) && columnNumber < columnAlignments.length) {
      columnAlignments[columnNumber] = newColumnAlignment;
    }
  }

  public void setColumnHeaderAlignments(int[] newColumnAlignments) {

    // Values other than LEFT, RIGHT or CENTER leave their entry at 0, which paint draws centred.
    columnHeaderAlignments = new int[newColumnAlignments.length];

    for (int i = 0; i < newColumnAlignments.length; i++) {
      setColumnHeaderAlignmentAt(newColumnAlignments[i], i);
    }
  }

  public int[] getColumnHeaderAlignments() {
    return columnHeaderAlignments;
  }

  public void setColumnHeaderAlignmentAt(int newColumnAlignment, int columnNumber) {


    //only RIGHT, LEFT, CENTER are accepted
    if ((newColumnAlignment == LEFT || newColumnAlignment == RIGHT || newColumnAlignment == CENTER) && columnNumber < columnHeaderAlignments.length) {
      columnHeaderAlignments[columnNumber] = newColumnAlignment;
    }
  }

  public void setLegendActive(boolean[] newLegActive) {

    // Stored as given; paint and mouseMoved index it by data row, so it needs one entry per row.
    legActive = newLegActive;
  }

  public boolean[] getLegendsActive() {

    return legActive;
  }

  public void setLegendActiveAt(boolean newLegActive, int legIndex) {

    legActive[legIndex] = newLegActive;
  }

  public void setColumnsActive(boolean[] newColumnsActive) {

    columnsActive = newColumnsActive;
    //no need to repaint() since no change in colors happens here
  }

  public boolean[] getColumnsActive() {

    return columnsActive;
  }

  public void setColumnActiveAt(boolean isActive, int columnNumber) {

    //doesn't check for too many columns
    columnsActive[columnNumber] = isActive;
    //no need to repaint() since no color change
  }


  /**
   * Set to true so the next paint rebuilds the off-screen image after data, colours or selection
   * have changed.
   */
  public void setUpdateBuffer( boolean update ) {

    updateBuffer = update;
  }

  //Demo Driver
  class DriverFrame extends Frame {

    public DriverFrame() {

      // Closing the window disposes the frame and ends the JVM.
      this.addWindowListener( new WindowAdapter() {
                                public void windowClosing( WindowEvent e ) {
                                  dispose();
                                  System.exit(0);
                                }
                              } );
      this.setLayout( null );
      this.setSize( 400, 300 );
      this.add( new KTable() );

    }
  }

  public static void main( String args[] ) {

    // DriverFrame is an inner class, so it is created through a KTable instance; the frame then
    // adds a separate KTable of its own.
    DriverFrame mf = new KTable().new DriverFrame();
    mf.show();
  }

  protected class VetoListener implements VetoableChangeListener {
    public void vetoableChange(PropertyChangeEvent pce) {
    }
  }

  protected class ChangeListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent pce) {
    }
  }

  /**
   * The support object is created on the first registration.
   */
  public void addVetoableChangeListener(VetoableChangeListener vcl) {
    if (veto == null) {
      veto = new VetoableChangeSupport(this);
    }
    veto.addVetoableChangeListener(vcl);
  }

  /**
   * Does nothing if no veto listener was ever added.
   */
  public void removeVetoableChangeListener(VetoableChangeListener vcl) {
    if (veto != null) {
      veto.removeVetoableChangeListener(vcl);
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    // Uses Component's own property-change support.
    super.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(PropertyChangeListener pcl) {
    super.removePropertyChangeListener(pcl);
  }

  /**
   * Result of getCellAt: row 0 is the header, data rows count from 1, and (-1, -1) means no cell.
   */
  protected class KTableCell {
    protected int row = 0;
    protected int col = 0;
    
    public KTableCell() {}

    public KTableCell(int r, int c) {
      row = r;
      col = c;
    }
  }


  void KTable_FocusGained(FocusEvent event)
  {
  }


  /**
   * Forwards focusGained to KTable_FocusGained only when the event comes from the table this
   * adapter was built with.
   */
  static class SymFocus extends FocusAdapter
  {
    private KTable table;

    public void focusGained(FocusEvent event)
    {
      Object object = event.getSource();
      if (object == table) {
        table.KTable_FocusGained(event);
      }
    }

    SymFocus(KTable value)
    {
      table = value;
    }

  }

  
}
