package com.belnolin.testutil;

import org.junit.Test;

import static org.junit.Assert.*;

public class Arrays2Test {

    @Test
    public void insertShiftsAndNullCountsAsEmpty() {
        assertArrayEquals(new double[] {1, 9, 2}, Arrays2.insert(new double[] {1, 2}, 1, 9), 0);
        assertArrayEquals(new String[] {"a"}, Arrays2.add((String[]) null, "a"));
    }

    @Test
    public void equalsComparesContents() {
        assertTrue(Arrays2.equals(new Object[] {"None found"}, new String[] {new String("None found")}));
        assertFalse(Arrays2.equals(new int[] {1, 2}, new int[] {2, 1}));
        assertEquals(1, Arrays2.find(new Object[] {"a", new String("b")}, "b"));
        assertEquals("[1, 2]", Arrays2.toString(new int[] {1, 2}));
    }
}
