package com.belnolin.applet.rxl.transformations;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rxl.AbstractTransformation;
import com.belnolin.applet.rxl.TransformationException;
import com.belnolin.util.QuickSort;

/**
 * Base Class to make any of the various types of sorting
 */
public abstract class AbstractSort extends AbstractTransformation {

	/**
	 * Appended after the sort name by makeErrorMessage.
	 */
	public static final String WRONG_NUMBER_SELECTED_LINEITEMS = " needs at least one line item to be selected to work.";

	private String sortName;

	public AbstractSort(String name) {
		this.sortName = name;
	}

	/**
	 * This is the minimum number of selected line items. Subclasses may override it.
	 */
	public Integer getRestriction() {
		return new Integer(1);
	}


	static double lastWorking = -1;


	/**
	 * Sorts all lineItems of the document by the order of the first
	 * lineItem of the selection. direction is the parm for the sort, the last
	 * param, newTitle, is for the sorted title of the header
	 */
	public RdlContainer sort(RdlContainer document, RdlContainer selection,
			int direction, String newTitle)
			throws TransformationException {
         
		
		 
		// A missing or too small selection falls back to the whole document, so the sort keys on
		// the document's first line item.
		if (selection ==null || selection.getLineItems().length <getRestriction().intValue( ) )
			selection = document; // sort document based on its first lineitem
		LineItemInterface[] lineItems = document.getLineItems();

		// Still too few after the fallback means the document itself lacks line items.
		if( selection.getLineItems().length < getRestriction().intValue( ) )
			throw new TransformationException(makeErrorMessage());
		
	 
		LineItemInterface line = (LineItemInterface) selection.getLineItems()[0].makeCopy();

		String[] originalDataX = document.getDataX().getData();
		double[] originalData = line.getData();
		QuickSort sorter = new QuickSort();
		sorter.setDirection(direction);
		sorter.setMissingValue(MISSING);
		sorter.sort(originalDataX, originalData, originalData.length);
		String[] finalDataX = sorter.getFinalArrayDataX();
		// indexArray[j] is the old position of the point that now sits at j. For example, {2,0,1}
		// turns a,b,c into c,a,b.
		int[] indexArray = sorter.getFinalArrayDataXIndex();
		document.getDataX().setData(finalDataX);

		for (int i = 0; i < lineItems.length; i++) {
			LineItemInterface lineItem = lineItems[i];
			double[] oldData = lineItem.getData();
			// Every line item must have data at each position that indexArray names, or the array
			// access below throws.
			double[] sortedData = new double[indexArray.length];
			for (int j = 0; j < indexArray.length; j++) {
				sortedData[j] = oldData[indexArray[j]];
			}
			lineItem.setData(sortedData);
		}

		updateHeader(document.getHeader(), newTitle);

		return document;
	}


	/**
	 * Deactivates the sort while fewer line items are selected
	 * than its restriction needs.
	 */
	public void displayChanged(String categoryName, String categoryValue) {
		// Only "Restriction" changes the state. A value that fails to parse clears the hold, and
		// other categories keep their entries.
		if (categoryName.equals("Restriction")) {
			try {
				int restriction = Integer.parseInt(categoryValue);
				if (restriction < getRestriction().intValue()){
					inactiveCategories.put(categoryName, categoryValue);
				}
				else
					inactiveCategories.remove(categoryName);
			}catch (NumberFormatException nfe) {
				inactiveCategories.remove(categoryName);
			}
		}
		active = inactiveCategories.isEmpty();
		
	}

	public String makeErrorMessage() {
		return sortName + WRONG_NUMBER_SELECTED_LINEITEMS;
	}

	

 

}
