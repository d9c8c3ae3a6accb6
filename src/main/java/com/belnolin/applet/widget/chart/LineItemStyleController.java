/*
 * Keeps a table from line item ID to a Color taken from ColorDispenser, so an ID keeps the same
 * color across updates. updateIDs drops IDs that are no longer listed and releases their colors,
 * gives each new ID the next dispensed color, and then rebuilds colorArray in the order of the IDs
 * passed in.
 */
package com.belnolin.applet.widget.chart;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

public class LineItemStyleController extends Hashtable {

    private Color[] colorArray; 

    public void setDefaultColor(Color[] colors) {
	ColorDispenser.setAvailableColors(colors);
    }

    public void updateIDs(String[] itemIDs) {
	// Removal runs first, so colors held by dropped IDs are released before any new ID asks for a
	// color.
	removeFromHashTable(itemIDs);
	addToHashTable(itemIDs);
	assignColors(itemIDs);
    }

    public Color[] getColorArray() {
	return colorArray;
    }

    private void addToHashTable(String[] itemIDs) {
	for (int i=0; i<itemIDs.length; i++) {
	    String lineItemID = itemIDs[i];
	    if (!containsKey(lineItemID)) {
		put(lineItemID, ColorDispenser.getNextColor());
	    }
	}
    }

    private void removeFromHashTable(String[] itemIDs) {
	for (Enumeration keyEnum=keys(); keyEnum.hasMoreElements(); ) {
	    String lineItemID = (String) keyEnum.nextElement();
	    boolean keyExistsInArray = false;
	    for (int i=0; i<itemIDs.length; i++) {
		if (lineItemID.equals(itemIDs[i])) {
		    keyExistsInArray = true;
		    break;
		}
	    }
	    if (!keyExistsInArray) {
		// The color goes back to the dispenser before the entry is removed, while get can still
		// find it.
		ColorDispenser.releaseColor((Color) get(lineItemID));
		remove(lineItemID);
	    }
	}
    }

    private void assignColors(String[] itemIDs) {
	// Slot i holds the color of itemIDs[i], and an ID listed twice gets the same color in both
	// slots.
	colorArray = new Color[itemIDs.length];
	for (int i=0; i<itemIDs.length; i++) {
	    colorArray[i] = (Color) get(itemIDs[i]);
	}
    }


}
