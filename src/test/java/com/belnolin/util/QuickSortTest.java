/*
 * Sorts only the first count entries in descending order and checks that entries past count stay
 * where they were; the three-argument sort carries the labels along and records each sorted
 * entry's original index.
 */
package com.belnolin.util;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.*;

/** A descending sort of the first entries of a longer buffer. */
public class QuickSortTest {

    @Test
    public void descendingSortOfACountLeavesTheRestOfTheBufferAfterIt() {
        QuickSort sorter = new QuickSort();
        sorter.setDirection(QuickSort.DESC);
        sorter.sort(new double[] {3, 1, 2, 9, 8}, 3);
        assertEquals("[3.0, 2.0, 1.0, 9.0, 8.0]", Arrays.toString(sorter.getFinalArrayDataY()));

        sorter.sort(new String[] {"c", "a", "b", "x"}, new double[] {3, 1, 2, 9}, 3);
        assertEquals("[3.0, 2.0, 1.0, 9.0]", Arrays.toString(sorter.getFinalArrayDataY()));
        assertEquals("[c, b, a, x]", Arrays.toString(sorter.getFinalArrayDataX()));
        // For example 2.0, second after sorting, came from position 2, so the index array holds 2
        // there; 9 past the count keeps index 3.
        assertEquals("[0, 2, 1, 3]", Arrays.toString(sorter.getFinalArrayDataXIndex()));
    }
}
