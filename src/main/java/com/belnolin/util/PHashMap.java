package com.belnolin.util;

import java.util.Enumeration;
import java.util.Hashtable;

/** A Hashtable whose equals compares every key and value of the two
	tables, for keys of any type. */
public class PHashMap extends Hashtable {

	public PSet keyPSet() {
		PSet set = new PSet();
		Enumeration e = keys();

		while(e.hasMoreElements()) {
			Object nextElem = e.nextElement();
			set.add(nextElem);
		}

		return set;
	}

	// Test if two Hashtables are equal:
	public boolean equals(Object o) {
		// Only exactly the same class compares equal; subclasses of PHashMap never do.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PHashMap t2 = (PHashMap)o;
		if (t2.size() != size()) {
			return false;
		}
		// Equal sizes, plus every key here present in t2 with an equal value, means both tables
		// hold the same pairs.
		PSet keys = keyPSet();

		for(int i=0; i<keys.size(); i++) {
			if(t2.containsKey(keys.get(i)) == false) {
				return false;
			}

			else if(!(t2.get(keys.get(i)).equals(get(keys.get(i))))) {
				return false;
			}
		}

		return true;
	}
}
