package com.belnolin.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Collections2 contains helper routines for working with Vectors,
* arrays and Hashtables.
*/
public class Collections2 {

	// Return a Vectors contents as a array:
	public static Object[] toArray(Vector vector) {

		// Copy the elements of a clone of the vector into an array
		Vector tempvector = (Vector)vector.clone();
		// Working from a clone keeps the size read here and the elements copied in step, even if
		// the original vector changes while copying.
		Object array[]	= new Object[tempvector.size()];
		
		for(int i=0; i<tempvector.size(); i++)
			array[i] = tempvector.elementAt(i);

		return array;
	}
	
	// Return an array as a list:
	public static ArrayList makeArrayList(Object[] array) {

		ArrayList v = new ArrayList();

		for(int i=0; i<array.length; i++) {
			v.addElement(array[i]);
		}

		return v;
	}
	
	// Make a Hashtable from two arrays of keys and values, return null if
	// the two arrays are not equal length.
	public static Hashtable makeHashtable(Object keys[], Object values[]) {
		
		// Mismatched lengths give null rather than an exception, so callers must check the result
		// before use.
		if(keys.length != values.length)
			return null;

		Hashtable h = new Hashtable();
		
		for(int i=0; i<keys.length; i++) {
			// A key that appears twice keeps the value from its last position in the arrays.
			h.put(keys[i], values[i]);
		}

		return h;
	}
	
	// Test if two Hashtables are equal:
	public static boolean equals(Hashtable t1, Hashtable t2) {
		// Equal sizes, plus every key of t1 found in t2 with an equal value, means the key sets
		// match, so t2 need not be walked as well.
		if(t1.size() != t2.size()) {
			return false;
		}

		Enumeration e = t1.keys();

		Object key;
		
		while(e.hasMoreElements()) {
			key = e.nextElement();

			if(t2.containsKey(key) == false) {
				return false;
			}

			if(t1.get(key).equals(t2.get(key)) == false) {
				return false;
			}
		}

		return true;
	}
}
