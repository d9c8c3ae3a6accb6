package com.belnolin.util;

import java.util.Hashtable;
import java.util.Vector;

/*
	ListMap is functionality of a Map with ordering.
	
	ListMap allows Map functionality with ordering, this allows you to
	get key/value pairs in the order they were added, and adds
	methods that are related to the order of the key/value pairs.
*/

public class ListMap {
	/**
	 * Invariant: keys holds each key of map exactly once, in insertion order; every mutator must
	 * update both.
	 */
	private Hashtable map;
	private ArrayList keys;

	public ListMap() {
		map  = new Hashtable();
		keys = new ArrayList();
	}
	
	/* 
		Map methods, which also keep the list ordering of the keys.
	*/

	/* Get a value from the map: */
	public Object get(Object key) {
		return map.get(key);
	}

	/* 
		Get an object from the keys/values in this ListMap, to get the values in
		the order you want they have to be added in the Key/Value pairs,
		the key/values are listed in sequential order.
		Parameters: 
			int i - index of key/value pair to return Object from.
		Returns:
			Object - Object stored in the index requested.
	*/
	public Object get(int i) {
		// The index is a position in keys and must be within 0 to size()-1.
		Object key = keys.elementAt(i);
		return map.get(key);
	}

	/**
	 * Putting an existing key replaces its value but keeps its original position; returns the
	 * previous value or null.
	 */
	public Object put(Object key, Object value) {
		if(containsKey(key) == false)
			keys.addElement(key);
			
		return map.put(key, value);
	}
	
	/**
	 * For an existing key the index is ignored and only the value changes.
	 */
	public Object insert(int index, Object key, Object value) {
		if(containsKey(key) == false)
			keys.insertElementAt(key, index);
		
		return map.put(key, value);
	}
	
	/* Stores value under the key at index position. */
	public void set(int i, Object value) {
		map.put(keys.elementAt(i),value);
	}

	/* Returns an ArrayList with all values stored in ListMap, in key order. */
	public ArrayList toList() {
		ArrayList s = new ArrayList();
		
		for(int i=0; i<keys.size(); i++) {
			s.addElement(map.get(keys.elementAt(i)));
		}
		
		return s;
	}
	
	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	public Object getKey(int i) {
		return keys.elementAt(i);
	}
	
	/**
	 * A separate array, so it can be held while this map changes.
	 */
	public Object[] keyList() {
		return Collections2.toArray(keys);
	}

	/**
	 * Returns the live key list, not a copy; editing it bypasses the invariant with map.
	 */
	public ArrayList keys() {
		return keys;
	}

	public ArrayList values() {
		ArrayList values = new ArrayList();
		Object keys[]	 = keyList();

		for (int i=0; i<size(); i++) {
			values.addElement(get(keys[i]));
		}

		return values;
	}

	public Object remove(Object key) {
		if(containsKey(key) == true) {
			keys.removeElement(key);
			return map.remove(key);
		}
		
		return null;
	}	

	/* 
		Check if two ListMaps are equal, check if contains same 
		key/value pairs and that pairs are ordered the same.
	*/
	public boolean equals(Object o) {
		// Check if this is the same class, if not it cant be equal:
		if((o instanceof ListMap) == false)
			return false;
		
		ListMap l = (ListMap)o;

		// Check if the two ListMaps have the same amount of entries:
		if(size() != l.size())
			return false;

		// Check if the two ListMaps have the same keys:
		if(keys().equals(l.keys()) == false)
			return false;
			
		// Check if the two ListMaps have the same objects:
		Vector k = keys();

		// Keys already match position by position, so walking this map's keys covers every pair of
		// both maps.
		for(int i=0; i<k.size(); i++) {
			if(get(k.elementAt(i)).equals(l.get(k.elementAt(i))) == false)
				return false;
		}

		return true;
	}
	
	public String toString() {
		StringBuffer b = new StringBuffer();
		Vector k = keys();

		b.append("[");

		for(int i=0; i<k.size(); i++) {
			// Keys a and b with values 1 and 2 give "[0-a:1, 1-b:2, ]".
			b.append(i+"-"+k.elementAt(i)+":"+get(k.elementAt(i))+", ");
		}

		b.append("]");

		return new String(b);
	}
		
	public int size() {
		return map.size();
	}

	/** Return the contents of this ListMap into the given array.
		@param a - array of Objects to copy the ListMap into.
		@return - the given array with the ListMap values in it. */
	public Object[] copyInto(Object a[]) {
		// The array must hold at least size() elements; values are written in key order.
		toList().copyInto(a);

		return a;
	}

	private void remove(int i) {
		remove(keys.elementAt(i));
	}
}
