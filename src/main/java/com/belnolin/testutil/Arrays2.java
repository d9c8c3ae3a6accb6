package com.belnolin.testutil;

/**
* Arrays2 contains helper routines for working with arrays.
* add and insert return new arrays; a null array counts as empty.
*/
public class Arrays2 {

	// Return a new array with v appended:
	public static String[] add(String[] a, String v) {
		return insert(a, (a == null) ? 0 : a.length, v);
	}

	public static double[] add(double[] a, double v) {
		return insert(a, (a == null) ? 0 : a.length, v);
	}

	public static int[] add(int[] a, int v) {
		int length = (a == null) ? 0 : a.length;
		int b[] = new int[length + 1];

		if(a != null)
			System.arraycopy(a, 0, b, 0, length);
		b[length] = v;

		return b;
	}

	// Return a new array with v at index, the rest shifted up:
	public static String[] insert(String[] a, int index, String v) {
		int length = (a == null) ? 0 : a.length;
		String b[] = new String[length + 1];

		if(a != null) {
			System.arraycopy(a, 0, b, 0, index);
			System.arraycopy(a, index, b, index + 1, length - index);
		}
		b[index] = v;

		return b;
	}

	public static double[] insert(double[] a, int index, double v) {
		int length = (a == null) ? 0 : a.length;
		double b[] = new double[length + 1];

		if(a != null) {
			System.arraycopy(a, 0, b, 0, index);
			System.arraycopy(a, index, b, index + 1, length - index);
		}
		b[index] = v;

		return b;
	}

	// Return the index of the first element equal to v, or -1:
	public static int find(Object[] a, Object v) {
		for(int i=0; a != null && i<a.length; i++) {
			if(a[i] == null ? v == null : a[i].equals(v))
				return i;
		}

		return -1;
	}

	public static int find(int[] a, int v) {
		for(int i=0; a != null && i<a.length; i++) {
			if(a[i] == v)
				return i;
		}

		return -1;
	}

	public static boolean contains(Object[] a, Object v) {
		return find(a, v) != -1;
	}

	// Compare the contents of two arrays:
	public static boolean equals(Object[] a, Object[] b) {
		return java.util.Arrays.equals(a, b);
	}

	public static boolean equals(int[] a, int[] b) {
		return java.util.Arrays.equals(a, b);
	}

	// Return the array as "[1, 2]":
	public static String toString(int[] a) {
		StringBuffer b = new StringBuffer("[");

		for(int i=0; a != null && i<a.length; i++) {
			if(i > 0)
				b.append(", ");
			b.append(a[i]);
		}

		b.append("]");

		return b.toString();
	}
}
