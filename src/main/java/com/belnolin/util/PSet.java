package com.belnolin.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Set that keeps insertion order: list gives order and index access, values gives membership
 * lookups; both must change together.
 */
public class PSet {
	private ArrayList list;
	private Hashtable values; // Each element in values is the key to the value,
				  // the value is always "I have a value".

	public PSet() {
		list   = new ArrayList();
		values = new Hashtable();
	}

	public void add(Object o) {
		// Duplicates are ignored, so an existing element keeps its position.
		if (contains(o) == false) {
			list.addElement(o);
			values.put(o, "I have a value");
		}
	}

	public void add(int i, Object o) {
		// For an element already present the index is ignored.
		if (contains(o) == false) {
			list.insertElementAt(o,i);
			values.put(o, "I have a value");
		}
	}

	public void remove(Object o) {
		if (contains(o) == true) {
			list.removeElement(o);
			values.remove(o);
		}
	}

	public boolean contains(Object o) {
		// Stored values are never null, so a null lookup means absent.
		if(values.get(o) == null)
			return false;
		else
			return true;
	}

	public Enumeration elements() {
		return list.elements();
	}

	public Object get(int i) {
		return list.elementAt(i);
	}

	public int size() {
		return list.size();
	}

	public String toString() {
		return list.toString();
	}

	public void clear() {
		list.removeAllElements();
		values.clear();
	}

	public void copyInto(Object array[]) {
		list.copyInto(array);
	}

	public boolean equals(Object obj) {
		if ((obj instanceof PSet) == false){
			return false;
		}
		// Check if the two PSets have the same elements in the same order:
		PSet t2 = (PSet)obj;
		// Order counts: the same elements added in a different order are not equal.
		if(list.equals(t2.list) == false) {
			return false;
		}

		return true;
	}
}
