package com.belnolin.util;

import java.awt.List;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/** A List is a scrolling list of cells, each of which can contain
    a string. The string can be selected (e.g., by doing a mouse click
    on it).  It also maintains ItemListeners, which will cause
    outside objects to be alerted to changes in the list.
    This list also supports multiple selection (CTRL + CLICK), bounded selection
    (SHIFT + CLICK), and the UP/DOWN, ENTER and SPACE keys. */

public class KList extends List implements MouseListener, KeyListener {
	/**
	 * State-change value carried by the ItemEvents this list fires; processItemEvent drops every
	 * event with any other state, so the plain AWT selection events never reach listeners.
	 */
	public static final int SELECTION_COMPLETE = 702;
	private int focusIndex;
	private boolean controlDown, shiftDown;
	/**
	 * Integer indexes this list treats as selected, in the order added; the last one is the anchor
	 * for shift ranges and the item of fired events.
	 */
	private Vector selected;
	private Vector itemListeners;

	/** Creates a new scrolling list.  The list will default to a four row
		display with extra rows accessible by a scrollbar. */
	public KList () {
		this(4);
	}

	/** Creates a new scrolling list of the specified number of rows (visible
		rows).  Rows beyond the specified number of rows will be accessible
		by a scrollbar. */
	public KList (int rows) {
		super(rows);
		// Multiple mode lets the peer hold several selections; updateList then forces the peer to
		// match selected.
		setMultipleMode(true);
		super.addMouseListener(this);
		super.addKeyListener(this);

		selected = new Vector();
		itemListeners = new Vector();
	}

	/** Adds an ItemListener to this list.  The listener will have its 
		itemStateChanged method invoked when a selection is complete.
		@param iL The ItemListener to add. */
	public synchronized void addItemListener (ItemListener iL) {
		itemListeners.addElement(iL);
	}

	/** Removes an ItemListener from this list.
		@param iL The ItemListener to remove from the list. */
	public synchronized void removeItemListener (ItemListener iL) {
		if (itemListeners.contains(iL))
			itemListeners.removeElement(iL);
	}

	/** Passes SELECTION_COMPLETE item events on to the registered listeners. */
	protected void processItemEvent (ItemEvent e) {
        	if (e.getStateChange() != KList.SELECTION_COMPLETE) return;

		for (int i=0; i<itemListeners.size(); i++) {
			((ItemListener) itemListeners.elementAt(i)).itemStateChanged(e);
		}
	}

	/** Invoked when the user releases a mouse button. */
    	public void mouseReleased (MouseEvent e) {
		// Order matters: modifiers must be set before processClick reads them and cleared before
		// the next event, and updateList must push selected to the peer before listeners hear of
		// it.
		setModifiers(e);
		processClick(e);
		resetModifiers();
		updateList();
		fireItemEvent();
	}

	public void mousePressed (MouseEvent e) { }

	public void mouseClicked (MouseEvent e) { }

	public void mouseEntered (MouseEvent e) { }

	public void mouseExited (MouseEvent e) { }

	public void keyPressed (KeyEvent e) { }

	/** Invoked when a key is released. */
	public void keyReleased (KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
			setModifiers(e);
			processArrow(e);
			resetModifiers();
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
			processEnter(e);
		} else return;

		updateList();
		fireItemEvent();
	}

	public void keyTyped (KeyEvent e) { }

	/** Set key modifiers like SHIFT and CTRL, which were pressed. */
	private void setModifiers (InputEvent e)  {
		// Only one modifier is recorded; with both CTRL and SHIFT held, CTRL wins.
		if (e.isControlDown()) {
			controlDown = true;
		} else if (e.isShiftDown()) {
			shiftDown = true;
		}
	}

	/** Reset the key modifiers. */
	private void resetModifiers () {
		controlDown = shiftDown = false;
	}

	private void updateSelected() {
		int currentItem = getSelectedIndex();

		if (currentItem != -1) {
			selected.removeAllElements();
			selected.addElement(new Integer(currentItem));
			focusIndex = currentItem;
            	} else {
			int peerSelected[] = getSelectedIndexes();

			if (peerSelected.length > 0) {
				boolean select = false;
				boolean deselect = false;
				int focus = 0;

				for (int i=0; i<peerSelected.length; i++) {
					if (selected.contains(new Integer(peerSelected[i])) == false) {
						focus = peerSelected[i];
						select = true;
						break;
					}
				}

				if (select == false) {
					for (int i=0; i<selected.size(); i++) {
						int selectedItem = ((Integer) selected.elementAt(i)).intValue();
						boolean found = false;
		
						for (int j=0; j<peerSelected.length; j++) {
							if (selectedItem == peerSelected[j]) {
								found = true;
								break;
							}
						}
		
						if (found == false) {
							focus = selectedItem;
							deselect = true;
							break;
						}
					}
				}

				this.focusIndex = focus;

				if (select == false && deselect == false) {
					return;
				} else {
					if (controlDown) {
						if (select == true) {
							selected.addElement(new Integer(focus));
						} else {
							selected.removeElement(new Integer(focus));
						}
					} else if (shiftDown) {
						// Get the last added index to this list:
						int lastSelected = getLastIndex();
	
						selected.removeAllElements();
	
						if (focus < lastSelected) {
							for (int i=focus; i<(lastSelected+1); i++) {
								selected.addElement(new Integer(i));
							}
						} else {
							for (int i=focus; i>(lastSelected-1); i--) {
								selected.addElement(new Integer(i));
							}
                    				}
					} else {
						selected.removeAllElements();
						selected.addElement(new Integer(focus));
					}
				}
			} else {
				int lastIndex = getLastIndex();

				selected.removeAllElements();
				selected.addElement(new Integer(lastIndex));
			}
		}
	}

	/** Process a mouse click or shift down process.  Allows clicking
		on a list cell to select the cell, ctrl-clicking on a cell to
		add the cell to the list of currently selected cells, and
		shift-clicking on a list cell to select all cells between the
		previously selected cell and the current selection. */
	private void processClick (MouseEvent e) {
		// getSelectedIndex is -1 unless exactly one item is selected in the peer; a single
		// selection simply replaces selected.
		int currentSelect = getSelectedIndex();

		if (currentSelect != -1) {
			selected.removeAllElements();
			selected.addElement(new Integer(currentSelect));
			focusIndex = currentSelect;
                } else {
			int peerSelected[] = getSelectedIndexes();

			if (peerSelected.length > 0) {
				boolean select = false;
				boolean deselect = false;
				int focus = 0;

				// The click changed one item: first look for an index the peer has selected but
				// selected lacks, meaning the user selected it.
				for (int i=0; i<peerSelected.length; i++) {
                        		if (selected.contains(new Integer(peerSelected[i])) == false) {
						focus = peerSelected[i];
						select = true;
						break;
					}
				}

				// Otherwise look for an index in selected that the peer no longer has, meaning the
				// user deselected it.
				if (select == false) {
					for (int i=0; i<selected.size(); i++) {
						int selectedItem = ((Integer) selected.elementAt(i)).intValue();
						boolean found = false;
		
						for (int j=0; j<peerSelected.length; j++) {
							if (selectedItem == peerSelected[j]) {
								found = true;
								break;
							}
						}
		
						if (found == false) {
							focus = selectedItem;
							deselect = true;
							break;
						}
					}
				}

				focusIndex = focus;

				// Peer and selected already agree, so there is nothing to record.
				if (select == false && deselect == false) {
					return;
				} else {
					if (controlDown) {
						if (select == true) {
							selected.addElement(new Integer(focus));
						} else {
							selected.removeElement(new Integer(focus));
						}
					} else if (shiftDown) {
						// Get the last added index to this list:
						int lastSelected = getLastIndex();

						selected.removeAllElements();

						// Rebuilds selected as the range between focus and the anchor, ending on
						// the anchor so it stays last; focus 2 and anchor 5 give 2,3,4,5, focus 7
						// gives 7,6,5. With no anchor (-1) the range runs from focus down to 0.
						if (focus < lastSelected) {
							for (int i=focus; i<(lastSelected+1); i++) {
								selected.addElement(new Integer(i));
							}
						} else {
							for (int i=focus; i>(lastSelected-1); i--) {
								selected.addElement(new Integer(i));
                    				}
						}
					} else {
						// A plain click keeps only the changed item, even when that click
						// deselected it.
						selected.removeAllElements();
						selected.addElement(new Integer(focus));
					}
                		}
			} else {
				// Peer has nothing selected: the previous anchor alone is restored.
				int lastIndex = getLastIndex();

				selected.removeAllElements();
				selected.addElement(new Integer(lastIndex));
			}
		}
	}

	/** Process an ENTER or SPACE press.  Toggle the currently focused list
		item's selected state. */
	private void processEnter (KeyEvent e) {
		Integer i = new Integer(focusIndex);
		// Read before the toggle so it is the old anchor, used to keep at least one item selected.
		int lastIndex = getLastIndex();

		if (selected.contains(i)) {
			selected.removeElement(i);
		} else {
			selected.addElement(i);
		}

		if (selected.size() == 0) {
			selected.addElement(new Integer(lastIndex));
		}
	}

	/** Update the current list selection based on all methods of
		selecting cells using a mouse click, ctrl-mouse click,
		shift-mouse click, or ENTER/SPACE key. */
	private void updateList () {

		// Deselect all items that are not in the selected list:
		int peerSelected[] = getSelectedIndexes();

		// Deselect first, then select, so the peer ends up exactly matching selected; the super
		// calls bypass the overrides below, which would also edit selected.
		for (int i=0; i<peerSelected.length; i++) {
			if (selected.contains(new Integer(peerSelected[i])) == false) {
				super.deselect(peerSelected[i]);
			}
		}

		// Select all items that are in the selected list:
		for (int i=0; i<selected.size(); i++) {
			int index = ((Integer) selected.elementAt(i)).intValue();

			if (isIndexSelected(index) == false) {
				super.select(index);
			}
		}
	}

	/** Process the UP and DOWN arrow keys, with SHIFT or CTRL if
		they are held down; this moves the current cell focus up or
		down by one cell. */
	private void processArrow (KeyEvent e) {
		// Alter the value of focusIndex, watching the bounds:
		if(e.getKeyCode() == KeyEvent.VK_UP) {
			// Focus stops at the first and last items; an arrow past either end changes nothing.
			if (focusIndex == 0) 
				return;

			focusIndex--;
		} else if(e.getKeyCode() == KeyEvent.VK_DOWN) {
			if (focusIndex >= getItemCount()-1) 
				return;
             
			focusIndex++;
		}

		if (shiftDown) {
			// Get the last added index to this list:
			int lastSelected = getLastIndex();

			// Shift-arrow with nothing selected leaves selected untouched, though focus has
			// already moved.
			if (lastSelected < 0) return;

			selected.removeAllElements();

			if (focusIndex < lastSelected) {
				for (int i=focusIndex; i<(lastSelected+1); i++) {
					selected.addElement(new Integer(i));
				}
			} else {
				for (int i=focusIndex; i>(lastSelected-1); i--) {
					selected.addElement(new Integer(i));
                    		}
			}
		} else if (controlDown == false) {
				selected.removeAllElements();
				selected.addElement(new Integer(focusIndex));
		}

		controlDown = false;
		shiftDown = false;
	}

	/** Sends a SELECTION_COMPLETE ItemEvent with this list as its source
		and the last selected index as its item. */
	private void fireItemEvent () {
		// The event item is the anchor index as an Integer, or -1 when nothing is selected.
		processItemEvent(
			new ItemEvent(
				this,
				ItemEvent.ITEM_STATE_CHANGED,
				new Integer(getLastIndex()),
				KList.SELECTION_COMPLETE
			)
		);
	}

	/** Returns the index last added to the selection, or -1 if none. */
	private int getLastIndex () {
		if (selected.size() > 0) {
			return ((Integer) selected.elementAt(selected.size()-1)).intValue();
        	}

		return -1;
	}

	/** Selects the item in the <CODE>List</CODE> and records it
		in the Vector of selected indexes. */
	public void select (int i) {
		// Out-of-range indexes are ignored, and an index already recorded does not touch the peer
		// again.
		if (i<0 || i>(super.getItemCount()-1)) {
			return;
		}

       	Integer index = new Integer(i);

		if (selected.contains(index) == false) {
			selected.addElement(index);
			super.select(i);
		}
	}

	/** Deselects the item in the <CODE>List</CODE> and takes it out of
		the selected items Vector. */
	public void deselect (int i) {
		if (i<0 || i>(super.getItemCount()-1)) {
			return;
		}

		Integer index = new Integer(i);

		if (selected.contains(index) == true) {
			selected.removeElement(index);
			super.deselect(i);
		}
	}
}
