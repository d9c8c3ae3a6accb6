/*
 * Reads the column settings from applet parameters once, when the object is constructed. The
 * selected columns arrive as a string array, which defaults to {"0"} and is converted to ints. The
 * list size defaults to DEFAULT_LIST_SIZE.
 */
package com.belnolin.applet.widget.columnselector;

import com.belnolin.applet.EnumAppletInterface;

import java.util.Vector;

public class ColumnParameters {

    public static final int DEFAULT_LIST_SIZE = 5;

    private static final String COLUMN_SELECT_COLUMNS = "columns.selectColumns";
    private static final String LIST_SIZE = "columns.columnListSize";

    private int[] selectColumns;
    private int listSize;

    public ColumnParameters(EnumAppletInterface applet) {
	collectParameters(applet);
    }

    public int[] getSelectColumns() {
	return selectColumns;
    }

    public int getColumnListSize() {
	return listSize;
    }

    private void collectParameters(EnumAppletInterface applet) {
	selectColumns = convertArray(
	                      applet.retrieveStrArrayParameter(
			      COLUMN_SELECT_COLUMNS, 
			      new String[] { "0" }));

	listSize = applet.retrieveParameter(LIST_SIZE,
			                    DEFAULT_LIST_SIZE);
    }

    /**
     * Entries that fail to parse are skipped instead of failing the whole array. For example,
     * {"2","x","5"} gives {2,5}, and an array with no valid entries gives an empty array.
     */
    private int[] convertArray(String[] strArray) {
	Vector v = new Vector();
	for (int i=0; i<strArray.length; i++) {
	    try {
		v.addElement(new Integer(strArray[i]));
	    } catch (Exception e) {
	    }
	}
	// The Vector holds only the entries that parsed, so the result can be shorter than the input.
	int[] intArray = new int[v.size()];
	for (int i=0; i<intArray.length; i++) {
	    intArray[i] = ((Integer) v.elementAt(i)).intValue();
	}
	return intArray;
    }
}
