/*
 * Keeps a column-sort state for one grid, cycling through no sort, descending and ascending as the
 * same column is clicked, and reorders line items to match. Column events from the RDL manager for
 * this widget's state key drive updateSortMode, which sets sortMode and selectedColumn; sort
 * passes both to sortOnColumns. That method builds a tree from each item's level under a dummy
 * root, sorts the line-item children of every node by the chosen column, and walks the tree back
 * into a flat array in pre-order. Every mode change rewrites the text of all labels handed out by
 * getNewLabel.
 */
package com.belnolin.applet.widget;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.event.BadRDLException;
import com.belnolin.applet.rdl.event.RdlManagerEvent;
import com.belnolin.applet.rdl.event.RdlManagerListener;
import com.belnolin.applet.widget.grid.GridParameters;
import com.belnolin.testutil.Arrays2;
import com.belnolin.xml.AbstractElement;
import com.belnolin.xml.Element;

import java.awt.Component;
import java.awt.Label;
import java.util.Stack;
import java.util.Vector;

public class LineItemSorter extends AbstractWidget {
	public static final int NO_SORT=0;
	public static final int DESCENDING=1;
	public static final int ASCENDING=2;
	
	public static final String DESCENDING_NAME = "Sort Descending";
	public static final String ASCENDING_NAME = "Sort Ascending";
	public static final String NO_SORT_NAME = "No Sort";
		
	/**
	 * Entries line up by position with sortIndexNames, and each mode equals its own position, so
	 * getNextSortMode can step past the last entry and wrap to sortIndexes[0], which is NO_SORT.
	 */
	private static final int[] sortIndexes = new int[] { 
		NO_SORT, 
		DESCENDING, 
		ASCENDING 
	};
	private static final String[] sortIndexNames = new String[] { 
		NO_SORT_NAME,
		DESCENDING_NAME,
		ASCENDING_NAME
	};
		
	/**
	 * Holds one of NO_SORT, DESCENDING or ASCENDING; it is changed only through setSortMode, so
	 * the labels stay in step with it.
	 */
	private int sortMode = NO_SORT;
	private EnumAppletInterface parentApplet;
	private RdlManagerInterface rdlManager;
	private String stateModelKey;
	private static final int STARTING_INDEX = -1;
	/**
	 * Column index of the current sort, or STARTING_INDEX (-1) when no column is chosen;
	 * sortOnColumns skips sorting for -1.
	 */
	private int selectedColumn = STARTING_INDEX;
	/**
	 * Only real Label objects are stored here, so setMessageLabels can cast each element.
	 */
	private Vector labels;
	private boolean showLabels;
	
	public LineItemSorter(EnumAppletInterface parentApplet, String stateModelKey) {
		this.parentApplet = parentApplet;
		this.rdlManager = parentApplet.getRdlManager();
		this.stateModelKey = stateModelKey;
		
		// A column click advances the mode; column changes of other states leave it. A view change
		// resets the mode to NO_SORT but keeps selectedColumn.
		rdlManager.addRdlManagerListener(new RdlManagerListener() {
			public void rdlManagerChanged(RdlManagerEvent manager_event) {
				if(manager_event.getEventType().equals(RdlManagerEvent.COLUMNS_SELECTED)
						&& stateModelKey.equals(manager_event.getDetails())) {
					updateSortMode();
				}
				if(manager_event.getEventType().equals(RdlManagerEvent.VIEW_CHANGED)) {
					setSortMode(NO_SORT);
				}
			}
		});
		
		// When this parameter is off, getNewLabel hands out empty placeholder components instead
		// of labels.
		showLabels = 
			parentApplet.retrieveParameter(GridParameters.SORTING_ALLOWED,true);
		labels = new Vector();
	}
	
	public int getNextSortMode() {
		// Walks the cycle 0, 1, 2 and back to 0: from ASCENDING (2) the value 3 reaches the array
		// length and wraps to NO_SORT.
		int nextSortMode = sortMode+1;
		if(nextSortMode >= sortIndexes.length)
			nextSortMode = sortIndexes[0];
		
		return nextSortMode;
	}
			
	public String getSortName(int nSortMode) {
		// The name is picked by the position Arrays2.find reports for the mode within sortIndexes.
		int nSortIndex = Arrays2.find(sortIndexes,nSortMode);
		return sortIndexNames[nSortIndex];
	}
	
	public void setSortMode(int mode) {
		this.sortMode = mode;
		setMessageLabels();
	}

	public void setSelectedColumn(int column_number) {
		this.selectedColumn = column_number;
	}
	
	public int getSelectedColumn() {
		return selectedColumn;
	}
	
	public int getSortMode() {
		return sortMode;
	}
	
	public int getFirstSortMode() {
		return DESCENDING;
	}
	
	public Component getNewLabel() {
		if(!showLabels)
			return new NullComponent();
		Component label = new Label();
		// Each real label is remembered and its text is set at once from the current mode, so it
		// shows the same message as labels made earlier.
		labels.addElement(label);
		label.setFont(parentApplet.getGlobalParameters().getFont());
		setMessageLabels();
		return label;
	}
		/**
		 * Blank component returned when labels are off; it is not kept in labels, so mode changes
		 * never touch it.
		 */
		private class NullComponent extends Component {}
	
	/**
	 * A click on the column already chosen advances the mode; a click on a column when none was
	 * chosen starts at DESCENDING; an empty selection resets both fields. Example from -1 and
	 * NO_SORT: clicks on column 3 give DESCENDING, then ASCENDING, then NO_SORT, which clears the
	 * selection but leaves selectedColumn at 3.
	 */
	protected void updateSortMode() {
		
		int columns[] = rdlManager.getSelectedColumns(stateModelKey);
		if(columns.length > 0) {
			if(columns[0] == selectedColumn) {
				setSortMode(getNextSortMode());
				if(getSortMode()==NO_SORT) {
					//reset selection to nothing
					rdlManager.clearSelectedColumns(stateModelKey);
					return;
				}
			} else {
				// Moving to another column keeps the current mode, so an ascending sort stays
				// ascending on the new column; after a view change has set NO_SORT, the mode stays
				// NO_SORT here until the same column is clicked again.
				if(selectedColumn == STARTING_INDEX) {
					setSortMode(getFirstSortMode());
				}
				selectedColumn = columns[0];
			}
		} else {
			setSortMode(NO_SORT);
			selectedColumn = STARTING_INDEX;
		}		
	}

	
	/**
	 * lineItems must hold at least one item, since lineItems[0] is read unguarded. The column is checked
	 * only against the first item's data length. When nothing is sorted, the same array comes
	 * back; otherwise the result is a new array.
	 */
	public LineItemInterface[] sortOnColumns(LineItemInterface[] lineItems,int nSortMode,int nColumn) throws BadRDLException {
		// An empty data row or a column past its end leaves the input unsorted.
		if(lineItems[0].getData().length == 0 ||
				(nColumn >= lineItems[0].getData().length)){
			//do nothing, bad specified column
		} else if(nSortMode == NO_SORT || nColumn == STARTING_INDEX) {
			//do nothing, don't want to sort
		} else{
			LineItemInterface[] clone = new LineItemInterface[lineItems.length];
            System.arraycopy(lineItems, 0, clone, 0, lineItems.length);
			lineItems = clone;
			
			// The line items themselves become the tree's nodes, so their child lists change
			// during the sort; flatten detaches the line-item children again before returning.
			Element node = nestLineItems(lineItems);
			sortLineItemChildren(node,nSortMode,nColumn);
			lineItems = flatten(node);
		}
		
		return lineItems;	
	}
	
	
	
	public LineItemInterface[] sort(LineItemInterface[] lineItems) throws BadRDLException {
		return sortOnColumns(lineItems,getSortMode(),selectedColumn);		
	}
	
	
	/**
	 * Returns the tree's line items in pre-order, each parent before its children, without the
	 * root or other non-line-item nodes. Children are detached only after the order is captured,
	 * so every returned item comes back without line-item children.
	 */
	public LineItemInterface[] flatten(Element node){
		Vector v = new Vector();
		v.addElement(node);
		insertChildren(v,node);
		removeNonLineItems(v);
		for(int index = 0;index < v.size();index++)
			removeLineItemChildren((Element)v.elementAt(index));
			
		return copyIntoLineItemArray(v);
	}
	
	/**
	 * An item one level deeper than the one before becomes that item's child, and a shallower item
	 * climbs back to the ancestor at its level. The stack's size always equals the level its top
	 * node accepts, with the root taking level 1. Example levels 1, 2, 2, 1, 2 for A to E: A under
	 * the root, B and C under A, D under the root, E under D.
	 */
	public static Element nestLineItems(LineItemInterface[] lineItems) throws BadRDLException {
		if(lineItems[0].getLevelAsInt() != 1)  //must start at level 1
			throw new BadRDLException(BadRDLException.IMPROPER_STARTING_LEVEL,BadRDLException.INVALID_FIRST_LEVEL);
		
		Element rootNode = makeNode();
		//The stack keeps up with which parent we are dealing with.  The top of the stack
		// is the parent that lineitems should be added to
		Stack parentStack = new Stack();
		parentStack.push(rootNode);		
		
		for(int index = 0;index < lineItems.length;index++){
			int current_level = Integer.valueOf(lineItems[index].getLevel()).intValue();
			
			// A jump of more than one level, such as 1 straight to 3, throws; the level string
			// must parse as an integer.
			if((current_level-parentStack.size()) > 1)
				throw new BadRDLException(BadRDLException.BAD_LEVELS + " LineItem id=" + lineItems[index].getLineItemID(),BadRDLException.UNSEQUENTIAL_LEVELS);
			
			// Exactly one level deeper: the previous item, the current parent's last child,
			// becomes the new parent.
			if(parentStack.size() < current_level)
				parentStack.push(lastChildOf(parentStack));
			
			// A level below 1 pops the root as well, and the following peek then throws
			// EmptyStackException.
			while(parentStack.size() > current_level)
				parentStack.pop();
			
			((Element)parentStack.peek()).addChild(lineItems[index]);			
		}
		
		return rootNode;
	}

	/**
	 * The top parent always received the previous item, so it has at least one child whenever this
	 * runs.
	 */
	private static Element lastChildOf(Stack parentStack) {
		Element parent = (Element)parentStack.peek();
		return parent.getChild(parent.getChildCount() - 1);
	}

	/**
	 * Root for nestLineItems; it is not a LineItemInterface, so flatten leaves it out of its
	 * result.
	 */
	public static Element makeNode(){
		Element node = new AbstractElement(){
			public void setupChildren(){
			}
			public void setupAttributes(){
			}
			public String getElementName(){				
				return "RootNode";
			}
		};
		
		return node;
	}
	
	/**
	 * Non-line-item children stay in place and the sorted line items are appended after them; each
	 * item's own children are sorted before it is re-attached.
	 */
	private void sortLineItemChildren(Element node,int nSortMode,int nColumn){
		Vector v = copyIntoVector(node.getChildren());
		removeNonLineItems(v);
		
		LineItemInterface[] lineitems = copyIntoLineItemArray(v);
		lineitems = sortLineItems(lineitems,nSortMode,nColumn);
		
		
		removeLineItemChildren(node);
		for(int index = 0;index < lineitems.length;index++){
			sortLineItemChildren(lineitems[index],nSortMode,nColumn);
			node.addChild(lineitems[index]);
		}
	}
	

	
	/**
	 * Inserting children last to first at the same slot, each followed at once by its own
	 * descendants, yields pre-order with e's children in their original order right after e.
	 * indexOf finds e by equals, so an earlier equal element would move the insertion point.
	 */
	private void insertChildren(Vector v,Element e){
		int nIndex = v.indexOf(e) + 1;
		for(int index = e.getChildCount() - 1;index >= 0; index--){
			v.insertElementAt(e.getChild(index),nIndex);
			insertChildren(v,(Element)v.elementAt(nIndex));
		}
	}
	
	/**
	 * Vector.copyInto throws ArrayStoreException for any element that is not a LineItemInterface,
	 * so callers strip those first.
	 */
	private LineItemInterface[] copyIntoLineItemArray(Vector v) {
		LineItemInterface[] lineItems = new LineItemInterface[v.size()];
		v.copyInto(lineItems);
		return lineItems;
	}
	
	private void removeLineItemChildren(Element node){
		Element[] children = node.getChildren();
		// Walking backwards keeps the snapshot's indexes valid while children are removed.
		for(int index = children.length - 1; index >= 0; index--)
			if(children[index] instanceof LineItemInterface)
				node.removeChild(index);
	}
	
	private void removeNonLineItems(Vector v){
		for(int index = v.size() - 1; index >= 0; index--)
			if(!(v.elementAt(index) instanceof LineItemInterface))
				v.removeElementAt(index);
	}
	
	private Vector copyIntoVector(Object[] o) {
		Vector v = new Vector();
		for(int index = 0;index < o.length;index++)
			v.addElement(o[index]);
		
		return v;
	}

	
	/**
	 * Stable exchange sort: scanning from the end toward the front, an item that belongs before
	 * its left neighbour moves one place left and the scan restarts at the end; it ends when a
	 * pass reaches index 0 with no swap, and equal values never swap. Example, descending on 1, 3,
	 * 2: 3 passes 1 giving 3, 1, 2, then 2 passes 1 giving 3, 2, 1.
	 */
	LineItemInterface[] sortLineItems(LineItemInterface[] lineItems,int nSortMode,int nColumn) {
		Vector v = copyIntoVector(lineItems);
		int index = v.size() - 1;
		
		while(index > 0)
			if(needSwapping(v,index,nColumn,nSortMode)) {
				swap(v,index,index - 1);
				index = v.size() - 1;  //go back to the end of the list;
			} else
				index--;
			
		return copyIntoLineItemArray(v);	
	}
	
	/**
	 * Removing at indexA and inserting at indexB, always indexA - 1 here, exchanges the two
	 * neighbours.
	 */
	private void swap(Vector v,int indexA,int indexB) {
		Object temp = v.elementAt(indexA);
		v.removeElementAt(indexA);
		v.insertElementAt(temp,indexB);	
	}
	
	private boolean needSwapping(Vector v,int index,int nColumn,int nSortMode) {
		// Comparisons with NaN are false, so a NaN value never moves past a neighbour.
		double a = lineItemAt(v,index).getData()[nColumn];
		double b = lineItemAt(v,index-1).getData()[nColumn];
		
		if(nSortMode == ASCENDING)
			return a < b;
		else if(nSortMode == DESCENDING)
			return a > b;
		else
			return false;
	}
	
	private LineItemInterface lineItemAt(Vector v,int index) {
		return (LineItemInterface)v.elementAt(index);
	}
	
	private void setMessageLabels(){
		for(int index = 0;index < labels.size();index++)
			((Label)labels.elementAt(index)).setText(generateLabel());
	}
	
	/**
	 * Example in DESCENDING: "Currently: Sort Descending. Clicking again will: Sort Ascending".
	 */
	private String generateLabel() {
		StringBuffer sb = new StringBuffer();
		sb.append("Currently: ");
		sb.append(getSortName(getSortMode()));
		sb.append(". ");
		
		sb.append("Clicking again will: ");
		sb.append(getSortName(getNextSortMode()));
		return sb.toString();
	}
}
