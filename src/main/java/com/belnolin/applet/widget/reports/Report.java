package com.belnolin.applet.widget.reports;

import com.belnolin.testutil.Arrays2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Representation of a report (that is listed in the Reports panel).
 */
public class Report {
	/**
	 * Selector method for column selections.
	 */
	public static final String SELECTOR_COLUMNS = "Columns";
	/**
	 * Selector method for transformation selections.
	 */
	public static final String SELECTOR_TRANSFORMATIONS = "Transform";
	/**
	 * Selector method for chart type selections.
	 */
	public static final String SELECTOR_CHART_TYPE = "ChartType";
	/**
	 * Selector method for line item selections.
	 */
	public static final String SELECTOR_LINE_ITEMS = "LineItems";
	/**
	 * Selector method for the URL field
	 */
	public static final String SELECTOR_URL = "URL";
	/**
	 * Selector method for the Smart Ratio formulas
	 */
	public static final String SELECTOR_SMART_RATIO = "Formulas";
	/**
	 * Selector method for the Smart Ratio formula IDs.
	 * It is used to store the ID for the named formulas.
	 */
	public static final String SELECTOR_SMART_RATIO_ID = "FormulaIDs";
	/**
	 * Selector method for the notes
	 */
	public static final String SELECTOR_NOTES = "Notes";
	
	private String name;
	private String reportType;
	private int[] keys;

	// other selectors not explicitly defined
	// (eg: "Transform", ie. transformations)
	private Hashtable otherSelectors;

	/**
	 * Data type constructor.
	 * @param reportType the row's type (corresponds with the report selector's Array ID)
	 * @param name the report's name
	 * @param keys the report's data type keys
	 */
	public Report(String reportType, String name, int[] keys) {
		this.reportType = reportType;
		this.name = name;
		this.keys = keys;

		otherSelectors = new Hashtable();

		initOtherSelectors(otherSelectors);
	}

	/**
	 * Every known selector starts as an empty array. setOtherSelector accepts a name only if it
	 * already has an entry here, so a selector left out of this list can never be set. The getters
	 * below cast and read these entries without null checks.
	 */
	private void initOtherSelectors(Hashtable otherSelectors) {
		otherSelectors.put(SELECTOR_COLUMNS, new String[0]);
		otherSelectors.put(SELECTOR_TRANSFORMATIONS, new String[0]);
		otherSelectors.put(SELECTOR_CHART_TYPE, new String[0]);
		otherSelectors.put(SELECTOR_LINE_ITEMS, new String[0]);
		otherSelectors.put(SELECTOR_URL, new String[0]);
		otherSelectors.put(SELECTOR_SMART_RATIO, new String[0]);
		otherSelectors.put(SELECTOR_SMART_RATIO_ID, new String[0]);
		otherSelectors.put(SELECTOR_NOTES, new String[0]);
	}

	/**
	 * Standard Metric Ratio constructor.
	 * (where the report type is not important)
	 * @param name the report's name
	 * @param keys the report's data type keys
	 */
	public Report(String name, int[] keys) {
		this("", name, keys);
	}

	/**
	 * Column-less constructor.
	 * @param reportType the row's type (corresponds with the report selector's Array ID)
	 * @param name the report's name
	 */
	public Report(String reportType, String name) {
		this(reportType, name, new int[0]);
	}

	/**
	 * Type-less constructor.
	 * @param name the report's name
	 */
	public Report(String name) {
		this(name, new int[0]);
	}

	/**
	 * Sets the report's name.
	 * @param name the name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Retrieves the report's name.
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Sets the report's report type.
	 * @param reportType The report type
	 */
	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	/**
	 * Retrieves this report's report type.
	 * @return The report's report type
	 */
	public String getReportType() {
		return this.reportType;
	}

	/**
	 * Gets the report's data type keys.
	 * @return data type key array
	 */
	public int[] getKeys() {
		// Returns the stored array itself, so a caller's changes alter this report.
		return this.keys;
	}

	/**
	 * Retrieves the count of data type keys.
	 * @return the key count
	 */
	public int getKeyCount() {
		return keys.length;
	}

	/**
	 * Retrieves the array of column keys.
	 * @return the columns
	 */
	public int[] getColumnKeys() {
		// Parses the column selection into ints. A "0" anywhere overrides everything else, and
		// entries that fail to parse are dropped. Examples: {"3","0","7"} gives {0}; {"3","x","7"}
		// gives {3,7}; {"x"} gives {0}; {} gives {}.
		String[] cols = (String[]) otherSelectors.get(SELECTOR_COLUMNS);
		Vector values = new Vector();
		boolean exceptionFlag = false;
		boolean zeroFound = false;

		for (int i = 0; i < cols.length; i++) {
			try {
				if (new Integer(cols[i]).intValue() == 0) {
					zeroFound = true;
				} else {
					values.addElement(new Integer(cols[i]));
				}
			} catch (Exception e) {
				exceptionFlag = true;
			}
		}

		// new int[1] is {0}, so a zero selection always comes back as a single 0 key.
		if (zeroFound)
			return new int[1];

		// An empty result is returned only when nothing failed to parse. If every entry failed,
		// the result is {0}.
		if (values.size() > 0 || !exceptionFlag) {
			int[] intArr = new int[values.size()];

			for (int i = 0; i < values.size(); i++) {
				intArr[i] = ((Integer) values.elementAt(i)).intValue();
			}

			return intArr;
		} else {
			return new int[1];
		}
	}

	/**
	 * Retrieves the count of column keys.
	 * @return the column key count
	 */
	public int getColumnKeyCount() {
		// This is 1, not 0, when a zero column is selected or when no column text parses.
		return getColumnKeys().length;
	}

	/**
	 * Retrieves the stored transformation from the hashtable
	 * @return the stored transformation
	 */
	public String getTransformation() {
		try {
			String[] transformations = (String[]) otherSelectors.get(SELECTOR_TRANSFORMATIONS);

			// Only the first entry is used and any further entries are ignored. The same holds for
			// chart type, URL and notes.
			if (transformations.length > 0) {
				return transformations[0];
			} else {
				// no transformations
				return "";
			}
		} catch (Exception e) {
			System.err.println("Error converting transformation (expected String) to value.");
			System.err.println(e);

			return "";
		}
	}

	/**
	 * Retrieves the stored chart type from the hashtable
	 * @return the stored chart type
	 */
	public String getChartType() {
		try {
			String[] chartType = (String[]) otherSelectors.get(SELECTOR_CHART_TYPE);

			if (chartType.length > 0) {
				return chartType[0];
			} else {
				// no chart types
				return "";
			}
		} catch (Exception e) {
			System.err.println("Error converting chart type (expected String) to value.");
			System.err.println(e);

			return "";
		}
	}

	/**
	 * Retrieves the line items
	 * @return the line items
	 */
	public String[] getLineItems() {
		String[] items = (String[]) otherSelectors.get(SELECTOR_LINE_ITEMS);
		// Returns a copy, so changes the caller makes to the array do not reach the stored
		// selection.
		String[] safeItems = new String[items.length];
		System.arraycopy(items, 0, safeItems, 0, safeItems.length);

		return safeItems;
	}

	/**
	 * Retrieves the URL
	 * @return the URL
	 */
	public String getURL() {
		try {
			String[] url = (String[]) otherSelectors.get(SELECTOR_URL);

			if (url.length > 0) {
				return url[0];
			} else {
				// no url
				return "";
			}
		} catch (Exception e) {
			System.err.println("Error converting URL (expected String) to value.");
			System.err.println(e);

			return "";
		}
	}

	/**
	 * Retrieves the Notes
	 * @return the notes
	 */
	public String getNotes() {
		try {
			String[] notes = (String[]) otherSelectors.get(SELECTOR_NOTES);

			if (notes.length > 0) {
				return notes[0];
			} else {
				return "";
			}
		} catch (Exception e) {
			System.err.println("Error converting notes (expected String) to value.");
			System.err.println(e);

			return "";
		}
	}

	/**
	 * Retrieves the Smart Ratios
	 * @return the items
	 */
	public String[] getSmartRatios() {
		String[] smartRatios = (String[]) otherSelectors.get(SELECTOR_SMART_RATIO);
		String[] safeItems = new String[smartRatios.length];
		System.arraycopy(smartRatios, 0, safeItems, 0, safeItems.length);

		return safeItems;
	}

	/**
	 * Retrieves the Smart Ratio keys
	 * @return the keys
	 */
	public int[] getSmartRatioKeys() {
		// Same rules as getColumnKeys, with -1 as the marker instead of 0. Examples: {"4","-1"}
		// gives {-1}; {"x"} gives {-1}; {"4","x"} gives {4}.
		String[] smartRatioKeys = (String[]) otherSelectors.get(SELECTOR_SMART_RATIO_ID);
		Vector values = new Vector();
		boolean exceptionFlag = false;
		boolean negativeOneFound = false;

		for (int i = 0; i < smartRatioKeys.length; i++) {
			try {
				if (new Integer(smartRatioKeys[i]).intValue() == -1) {
					negativeOneFound = true;
				} else {
					values.addElement(new Integer(smartRatioKeys[i]));
				}
			} catch (Exception e) {
				exceptionFlag = true;
			}
		}

		if (negativeOneFound)
			return new int[] {-1};

		if (values.size() > 0 || !exceptionFlag) {
			int[] intArr = new int[values.size()];

			for (int i = 0; i < values.size(); i++) {
				intArr[i] = ((Integer) values.elementAt(i)).intValue();
			}

			return intArr;
		} else {
			return new int[] {-1};
		}
	}

	/**
	 * Compares this Report with the specified Object for equality.
	 *
	 * @param obj the object to be compared for equality.
	 * @return true if this object is the same as the obj argument; otherwise, false.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof Report))
			return false;

		Report report = (Report) obj;

		// Name and report type must be non-null here, or this throws NullPointerException.
		if (!this.getName().equals(report.getName()))
			return false;

		if (!this.getReportType().equals(report.getReportType()))
			return false;

		if (!Arrays2.equals(this.getKeys(), report.getKeys()))
			return false;

		// Both reports hold the same selector names, from initOtherSelectors; each selector's
		// values are compared by contents.
		Enumeration selectors = this.otherSelectors.keys();
		while (selectors.hasMoreElements()) {
			Object selector = selectors.nextElement();
			if (!Arrays2.equals((Object[]) this.otherSelectors.get(selector),
					(Object[]) report.otherSelectors.get(selector)))
				return false;
		}

		return true;
	}

	/**
	 * Returns a string representation of the object.
	 *
	 * @return a string representation of the object.
	 */
	public String toString() {
		return new StringBuffer("Report(")
									.append(getReportType())
									.append("):")
									.append(getName())
									.append("->")
									.append(Arrays2.toString(getKeys()))
									.toString();
	}

	/**
	 * Adds a single data type key to the array.
	 * @param datatypeKey the key
	 */
	public void addKey(int datatypeKey) {
		keys = Arrays2.add(keys, datatypeKey);
	}

	/**
	 * Sets another selector. This must be listed as a valid
	 * selectors
	 * @param selectorName the name of the selector to set
	 * @param items the selection items
	 */
	public void setOtherSelector(String selectorName, String[] items) {
		// Names not created by initOtherSelectors are ignored without notice. A null items array
		// makes Hashtable.put throw NullPointerException.
		if (otherSelectors.get(selectorName) != null)
			otherSelectors.put(selectorName, items);
	}

	/**
	 * Determines whether or not a selector string is valid
	 * for this report.
	 * @param selectorName the name of the selector to check
	 * @return true if selectable
	 */
	public boolean selectorIsValid(String selectorName) {
		return otherSelectors.containsKey(selectorName);
	}
}
