package com.belnolin.util;

/**
 * Sorts doubles, optionally with parallel labels, and leaves the result in the finalArrayData
 * arrays: reversed when the direction is not ASC, with any set missing value moved to the end.
 */
public class QuickSort
{
    /**
     * if this has been set, then these missing values are moved to the end
     * of the final array
     */
    private boolean missingValueSet = false;
    private double missingValue = 0 - Double.MIN_VALUE;

    public void setMissingValue(double d)
    {
        missingValueSet = true;
        missingValue = d;
    }

    public static int ASC = 30;
    public static int DESC = 31;
    private int direction = ASC;
    private double[] finalArrayDataY;
    private String[] finalArrayDataX;
    private int[] finalArrayDataXIndex;

    public double[] getFinalArrayDataY()
    {
        return finalArrayDataY;
    }

    public String[] getFinalArrayDataX()
    {
        return finalArrayDataX;
    }

    public int[] getFinalArrayDataXIndex()
    {
        return finalArrayDataXIndex;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    /**
     * Sort this double array
     * @param a        double array to sort
     * @param count    Actual number of elements in this array
     *                 (i.e length of array is larger than this)
     */
    public void sort(double a[], int count)
    {
        // Only the first count elements are sorted, but the copy into finalArrayDataY covers all
        // of a.length. A count of 0 sorts nothing and still builds the copy.
        sort(a,0,count-1);
    }

    private void sort(double a[], int l, int r)
    {
        if( r > l )
        {
            // The last element of the range is the pivot. The right scan stops at the pivot
            // itself, because a[pivot] < a[pivot] is false, so i never passes r.
            int pivot = r;

            int i = l - 1;
            int j = r;
            do
            {
            do i++; while( a[i] < a[pivot] );
            // This scan is bounded by index 0, not by l.
            do j--; while( (a[j]>a[pivot]) && (j>0) );
            swap(a, i, j);
            } while(j > i);
            // The scans have crossed, so this undoes the last exchange. The pivot is then swapped
            // into its final slot i.
            swap(a, j, i);
            swap(a, i, pivot);
            sort(a,l,i-1);
            sort(a,i+1,r);
        }
        // Every recursive call rebuilds finalArrayDataY. The copy left after the outermost call
        // returns is the full result.
        if(direction != ASC)
        {
            // Reversed order: sorted {1, 2, 3} gives {3, 2, 1}. Entries past the sorted count
            // keep their places.
            finalArrayDataY = new double[a.length];
            for(int i=0; i < finalArrayDataY.length; ++i)
                finalArrayDataY[i] = a[i <= r ? r - i : i];
        } else {
            finalArrayDataY = new double[a.length];
            for(int i=0; i < finalArrayDataY.length; ++i)
                finalArrayDataY[i] = a[i];
        }
        moveMissingValues(finalArrayDataY);
    }

    /**
     * If a missing value has been set, moves every occurrence of it
     * to the end of the array, keeping the order of the other values.
     */
    private void moveMissingValues(double[] a)
    {
        // The throwaway key and index arrays let the three-array version run the same swaps.
        moveMissingValues(new String[a.length], new int[a.length], a);
    }

    /**
     * Each missing value is bubbled to the end by adjacent swaps, so the other values keep their
     * order. trash counts the values already moved so they are not scanned again. i is stepped
     * back to re-check the slot the next element shifted into. Example with M missing: {5, M, 7,
     * M} becomes {5, 7, M, M}.
     */
    private void moveMissingValues(String[] keys, int[] indexes, double[] a)
    {
        int length = a.length;
        int lastIndex = length-1;
        int i = 0;
        int trash = 0;
        int j = 0;
        if(missingValueSet)
        {
            while(i + trash < length)
            {
                if(a[i++] == missingValue)
                {
                    trash++;
                    i--;
                    for(j=i; j++ < lastIndex;)
                    {
                        swap(a, j - 1, j);
                        swap(keys, j - 1, j);
                        swap(indexes, j - 1, j);
                    }
                }
            }
        }
    }

    /**
     * Sort labels and values in two arrays by the values
     * @param k array of categories (labels)
     * @param a data values
     * @param howMany number of labels and data values
     */
    public void sort(String k[], double a[], int howMany)
    {
        // indexes records each value's starting position, so finalArrayDataXIndex[i] tells where
        // the i-th result came from.
        int indexes[] = new int[k.length];
        for (int i = 0; i < indexes.length; i++)
        {
            indexes[i] = i;
        }
        sort(k, indexes, a, 0, howMany - 1);
    }

    private void swap(double a[], int i, int j)
    {
        double temp;

        temp = a[i];
        a[i] = a[j];
        a[j] = temp;
    }

    private void swap(String a[], int i, int j)
    {
        String temp;

        temp = a[i];
        a[i] = a[j];
        a[j] = temp;
    }

    private void swap(int a[], int i, int j)
    {
        int temp;

        temp = a[i];
        a[i] = a[j];
        a[j] = temp;
    }

    private void sort(String k[], int indexes[], double a[], int l, int r)
    {
        if (r > l)
        {
            int pivot = r;

            int i = l - 1;
            int j = r;
            for (;;)
            {
                do // Find larger element right at the begin
                {
                    i++;
                }
                while (a[i] < a[pivot]);

                do // Find smaller element right at end
                {
                    j--;
                }
                while ((a[j] > a[pivot]) && j > 0);
                // Labels and indexes get exactly the swaps the values get, so each stays with its
                // value.
                swap(a, i, j); // Smaller to the left, larger to the right
                swap(k, i, j);
                swap(indexes, i, j);

                if (j <= i)
                {
                    swap(a, j, i);
                    swap(a, i, pivot);
                    swap(k, j, i);
                    swap(k, i, pivot);
                    swap(indexes, j, i);
                    swap(indexes, i, pivot);
                    break;
                }
            }
            sort(k, indexes, a, l, i - 1);
            sort(k, indexes, a, i + 1, r);
        }
        // The same direction rule and missing-value move as the single-array sort, applied to all
        // three arrays.
        finalArrayDataY = new double[a.length];
        finalArrayDataX = new String[a.length];
        finalArrayDataXIndex = new int[a.length];
        for (int i = 0; i < finalArrayDataY.length; ++i)
        {
            if (direction == ASC)
            {
                finalArrayDataY[i] = a[i];
                finalArrayDataX[i] = k[i];
                finalArrayDataXIndex[i] = indexes[i];
            }
            else
            {
                int from = i <= r ? r - i : i;
                finalArrayDataY[i] = a[from];
                finalArrayDataX[i] = k[from];
                finalArrayDataXIndex[i] = indexes[from];
            }
        }
        moveMissingValues(finalArrayDataX, finalArrayDataXIndex, finalArrayDataY);
    }
}
