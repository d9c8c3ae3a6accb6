package com.belnolin.applet.rxl;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.util.ArrayList;
import com.belnolin.util.QuickSort;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base for transformations. Here -9999.9999 is the missing value code. It is matched with exact
 * ==, so only that literal counts as missing.
 */
public abstract class AbstractTransformation implements Transformation {

	protected boolean active = true;
	/**
	 * Maps a category name to the details that disabled this transformation. The transformation is
	 * active only while this table is empty.
	 */
	protected Hashtable inactiveCategories = new Hashtable();

	/**
	*
	* Runs the transformation on the first container only; the second
	* one is ignored.
	*
	*/
	public RdlContainer run( RdlContainer rdl, RdlContainer rdl2)
	throws TransformationException
	{
		return run( rdl);
	}

	/**
	*
	* Default equals method.
	*
	*/
	public boolean equals( Object obj)
	{
		// Any two instances of the same concrete class are equal; no fields are compared.
		if ( this.getClass() != obj.getClass())
			return false;

		return true;
	}

	public abstract String getName();

	/**
	*
	* All the attributes could be affected by a transformation. So
	* if the transformation doesn't override this method, we don't
	* run a transformation.
	*
	*/
	public abstract RdlContainer run( RdlContainer rdl)
	 	throws TransformationException;

	/**
	*
	* Should be overridden to update the rdlheaderinterface.
	*
	*/
	protected void	updateHeader( RdlDocHeaderInterface rdlHeader,
			                       String transformationName) {
		// derived class should override to update the rdlHeader interface.
	}

	/**
	*
	* @returns the name used in the rxl.loadMacro applet parameter and
	* to select this transformation by parameter.
	*
	*/
	public abstract String getParameterName();



	//=============================================================
	//                      Utility methods.
	//=============================================================

	/**
	*
	* Simply calculates the average.
	* @returns average of a series of values all greater or equal to 0.
	* Factors in -9999.9999, missing value code.
	*
	*/
	public double average( double values[]) {
		// Missing values are left out of both the sum and the divisor, e.g. {2, -9999.9999, 4}
		// gives 6 / 2 = 3. An empty or all-missing array gives the missing code.
		double sum = 0.0;
		int count = 0;

		for ( int i = 0 ; i < values.length ; i++) {
			if ( values[i] == MISSING)
				count++;
			else
				sum += values[i];
		}

		if ( count == values.length)
			return MISSING;
		return sum/(values.length - count);
	}

	public double sum( double[] values) {
		double total = 0.0;

		// Missing values are skipped, so an empty or all-missing array sums to 0.0.
		for ( int i = 0 ; i < values.length ; i++) {
			if ( values[i] != MISSING)
				total += values[i];
		}

		return total;
	}

	public double max( double[] values) {
		if ( values.length < 0)
			return 0.0;

		// Starts at the most negative double so that any real value replaces it. The flag marks an
		// empty or all-missing array, which yields the missing code.
		double max = -Double.MAX_VALUE;
		boolean validValue = false;

		for ( int i = 0 ; i < values.length ; i++) {
			if (    values[i] != MISSING
				  && values[i] > max) {
				max = values[i];
				validValue = true;
			}
		}

		if ( validValue)
			return max;
		else
			return MISSING;
	}

	public double min( double[] values) {
		if ( values.length < 0)
			return 0.0;

		// Mirrors max: starts at the largest double, and an empty or all-missing array yields the
		// missing code.
		double min = Double.MAX_VALUE;
		boolean validValue = false;

		for ( int i = 0 ; i < values.length ; i++) {
			if (    values[i] != MISSING
				  && values[i] < min) {
				min = values[i];
				validValue = true;
			}
		}

		if ( validValue)
			return min;
		else
			return MISSING;
	}
	/**
	*
	* @returns the median of the values. Factoring missing values.
	*
	*/
	public double median( double[] values) {
		// First clone the values array.
		double[] clone = new double[ values.length];
	 	// The sort works on a copy, so the caller's array keeps its order.
	 	System.arraycopy( values, 0, clone,
                         0, values.length);

		// Sort in ascending
		QuickSort sorter = new QuickSort();
		sorter.setDirection( QuickSort.ASC);
		sorter.sort( clone, clone.length);
		// get the final sorted array discard x.
		clone = removeMissingValues( sorter.getFinalArrayDataY());
		// determine median.
		boolean evenLength = ( clone.length % 2 == 0);
		double median = MISSING;
		// Missing values are dropped after sorting, so only real values count. If none are left,
		// the result is the missing code. An even count averages the two middle values, e.g. {1,
		// 3, 5, 7} gives (3 + 5) / 2 = 4.
		if ( clone.length > 0 ) {
			if ( evenLength)
				median = (clone[ (clone.length/2) - 1] + clone[ (clone.length/2)]) /2.0;
			else
				median = clone[ clone.length/2];
		}

		return median;
	}

	/**
	*
	* @returns the mode of the value array, if there are two modes, smaller
	* value is returned. Doesn't factor in -9999.9999, missing value code.
	*
	*/
	public double mode( double[] values) {
		// First clone input array.
		double[] clone = new double[ values.length];
		System.arraycopy( values, 0, clone,
						              0, values.length);
		// Sort in ascending
		QuickSort sorter = new QuickSort();
		sorter.setDirection( QuickSort.ASC);
		sorter.sort( clone, clone.length);
		// get the final sorted array discard x.
		clone = removeMissingValues( sorter.getFinalArrayDataY());

		if ( clone.length == 0)
			return MISSING;

		// Runs are scanned in ascending order, and a run must be strictly longer to replace the
		// mode, so ties go to the smaller value. For example, {1, 1, 2, 2} gives 1.
		int modeOccurance = 1;
		int modeRun = 1;
		double mode = clone[0];
		double lastValue = clone[0];
		for ( int i = 1 ; i < clone.length ; i++) {
			if ( clone[i] ==  lastValue) {
				modeRun++;
			}
			else {
				// check if we need to update mode.
				if ( modeRun > modeOccurance) {
					mode = lastValue;
					modeOccurance = modeRun;
				}
				modeRun = 1;
				lastValue = clone[i];
			}
		}
		// check the last run as well.
		if ( modeRun > modeOccurance) {
			mode = lastValue;
			modeOccurance = modeRun;
		}

		return mode;
	}

	public void fillWithMissingValues( double array[]) {
		for ( int i = 0 ; i < array.length ; i++) {
			array[i] = MISSING;
		}
	}

	/**
 			 *
 			 * Calculates the stddev of each colum -- In other words e_lineItems
 			 * are all the items in one series, a_lineItem is all the items in some
 			 * other series.
 			 *
 			 * @returns hashtable of column standarddevs. The value of the hashtable
 			 * are double[] and represents the values of the stddev. The key is the
 			 * yTitle.
 			 *
 			 *
 			 */
	public Hashtable calcColumnStandardDevs( RdlContainer rdl) {
		// Every title first gets a column array filled with the missing code, so columns without
		// enough values stay missing.
		Hashtable returnVal = new Hashtable();
		// calculate the averages at each column.
		Hashtable averages = calcColumnAverages( rdl);

		int columns = rdl.getDataX().getData().length;

		for ( int i = 0; i < rdl.getLineItemCount(); i++) {
			String yAxisTitle = rdl.getLineItem(i).getYAxisTitle();
			if ( returnVal.get(yAxisTitle) == null) {
				double data[] = new double[columns];
				fillWithMissingValues( data);
				returnVal.put( yAxisTitle, data);
			}
		}

		// kind of slow!!
		for ( int j = 0; j < columns; j++) {
			Hashtable stdDevs = new Hashtable();
			Hashtable numbers = new Hashtable();

			for ( int i = 0; i < rdl.getLineItemCount(); i++) {
				String yTitle = rdl.getLineItem(i).getYAxisTitle();
				double sum = 0.0;
				int	   items = 0;

				double average = MISSING;
				if ( averages.get(yTitle) != null) {
					average = ((double[]) averages.get(yTitle))[j];
				}

 				// stdDevs and numbers are always written together, so checking numbers is enough
 				// before reading both.
 				if ( numbers.get(yTitle) != null) {
 					sum = ((Double)  stdDevs.get(yTitle)).doubleValue();
 					items = ((Integer) 	 numbers.get(yTitle)).intValue();
 				}

				double[] values = rdl.getLineItem(i).getData();
				// A value counts only if both the value and its title's column average are
				// present.
				if (    values[j] != MISSING
				     && average != MISSING) {
					sum += Math.pow( (average - values[j]), 2);
					items++;
				}

 				stdDevs.put( yTitle, new Double(sum));
 				numbers.put(	yTitle, new Integer( items));
 			}

 			for ( Enumeration keys = numbers.keys(); keys.hasMoreElements();) {
 				String yTitle = (String) keys.nextElement();
 				double sum = ((Double)	 stdDevs.get( yTitle)).doubleValue();
 				int    items = ((Integer)	numbers.get( yTitle)).intValue();
 				// Take the sqrt of the sample variance
 				// to get the std dev.
 				double[] stdDevValues = (double[]) returnVal.get( yTitle);

 				// This is the sample standard deviation with n - 1, so at least two values are
 				// needed. For 2 and 4 the average is 3, the squared deviations sum to 2, and
 				// sqrt(2 / 1) is about 1.414.
 				if ( items < 2) {
 					stdDevValues[ j] =  MISSING;
 				}
 				else {
 					stdDevValues[ j] = Math.sqrt(sum / (items-1));
 				}
 			}
 		}

 		return returnVal;
 	}

 	/**
 			 *
 			 * Calculates the average of each colum -- In other words e_lineItems
 			 * are all the items in one series, a_lineItem is all the items in some
 			 * other series.
 			 *
 			 * @returns hashtable of column avergaes. The value of the hashtable
 			 * are double[] and represents the values of the averages. The key is the
 			 * yTitle.
 			 *
 			 *
 			 */
	public Hashtable calcColumnAverages( RdlContainer rdl) {
		// One array per y axis title, one slot per dataX column, each seeded with the missing
		// code.
		Hashtable returnVal = new Hashtable();

		int columns = rdl.getDataX().getData().length;

		for ( int i = 0; i < rdl.getLineItemCount(); i++) {
			String yAxisTitle = rdl.getLineItem(i).getYAxisTitle();
			if ( returnVal.get(yAxisTitle) == null) {
				double data[] = new double[columns];
				fillWithMissingValues( data);
				returnVal.put( yAxisTitle, data);
			}
		}

		// kind of slow!!
		for ( int j = 0; j < columns; j++) {
			Hashtable sums = new Hashtable();
			Hashtable numbers = new Hashtable();

			for ( int i = 0; i < rdl.getLineItemCount(); i++) {
				String yTitle = rdl.getLineItem(i).getYAxisTitle();
				double sum = 0.0;
				int	   items = 0;

				if ( numbers.get(yTitle) != null) {
 					sum = ((Double)  sums.get(yTitle)).doubleValue();
 					items = ((Integer) 	 numbers.get(yTitle)).intValue();
 				}

				double[] values = rdl.getLineItem(i).getData();
				if ( values[j] != MISSING) {
					sum += values[j];
					items++;
				}

 				sums.put( yTitle, new Double(sum));
 				numbers.put(	yTitle, new Integer( items));
 			}

 			for ( Enumeration keys = numbers.keys(); keys.hasMoreElements();) {
 				String yTitle = (String) keys.nextElement();
 				double sum = ((Double)	 sums.get( yTitle)).doubleValue();
 				int    items = ((Integer)	numbers.get( yTitle)).intValue();
 				// Find the averages
 				double[] aValues = (double[]) returnVal.get( yTitle);

 				// A column whose values for this title are all missing stays missing instead of
 				// dividing by zero.
 				if ( items == 0) {
 					aValues[ j] =  MISSING;
 				}
 				else {
 					aValues[ j] = sum / items ;
 				}
 			}
 		}

 		return returnVal;
 	}

 	/**
 			 *
 			 * Calculates the total of each colum -- In other words e_lineItems
 			 * are all the items in one series, a_lineItem is all the items in some
 			 * other series. Only positive values are added.
 			 *
 			 * @returns hashtable of column totals. The value of the hashtable
 			 * are double[] and represents the values of the totals. The key is the
 			 * yTitle.
 			 *
 			 *
 			 */
	public Hashtable calcColumnTotals( RdlContainer rdl) {
		Hashtable returnVal = new Hashtable();
		int columns = rdl.getDataX().getData().length;

		for ( int i = 0; i < rdl.getLineItemCount(); i++) {
			String yAxisTitle = rdl.getLineItem(i).getYAxisTitle();
			if ( returnVal.get(yAxisTitle) == null) {
				double data[] = new double[columns];
				fillWithMissingValues( data);
				returnVal.put( yAxisTitle, data);
			}
		}

		for ( int j = 0; j < columns; j++) {
			for ( int i = 0; i < rdl.getLineItemCount(); i++) {
				// find column with the same ytitle.
				String ytitle = rdl.getLineItem(i).getYAxisTitle();
				double[] totals = (double[]) returnVal.get( ytitle);
				double[] values = rdl.getLineItem(i).getData();
				// Only positive values are added, e.g. 3, -2 and 5 give 8. A column with no
				// positive value stays missing.
				if ( values[j] != MISSING && values[j] > 0) {
					// initialize -9999 --> 0
					if ( totals[j] == MISSING)
						totals[j] = 0.0;
					totals[j] += values[j];
				}
			}
		}

		return returnVal;
	}

	/**
	*
	* finds the first lineItem which each title.
	*
	* @param rdl - RdlContainer.
	*
	* @returns Hashtable - with titles for key and the first line items for
	* entries.
	*/
	public Hashtable findFirstLI( RdlContainer rdl) {
		Hashtable returnVal = new Hashtable();

		for ( int i = 0; i < rdl.getLineItemCount(); i++) {
			LineItemInterface lineItem = rdl.getLineItem( i);
			String yTitle = lineItem.getYAxisTitle();
			// Only the first line item in container order is kept for each title.
			if ( returnVal.get( yTitle) == null )
				returnVal.put( yTitle, lineItem);
		}

		return returnVal;
	}


	/**
	*
	* find the maximum id number of lineItems.
	*
	* @param rdl - RdlContainer.
	*
	* @returns int - maximum id number in lineItems, used so we don't duplicate
	* line Item numbers.
	*/
	public int findMaxLineItemID( RdlContainer rdl) {
		// An empty container gives -1, so max + 1 still yields a fresh id of 0.
		int returnVal = -1;

		for ( int i = 0; i < rdl.getLineItemCount(); i++) {
			LineItemInterface lineItem = rdl.getLineItem( i);
			if ( lineItem.getId() > returnVal)
				returnVal = lineItem.getId();
		}

		return returnVal;
	}

	/**
	*
	* @returns number of missing values in the array of values.
	*
	*/
	public int countMissing( double array[]) {
		int missing = 0;

		for ( int i = 0 ; i < array.length ; i++)
		{
			if ( array[ i] == MISSING)
				missing++;
		}

		return missing;
	}

	/**
	*
	* @returns Integer object representing the number of samples required to run
	* the transformation. For example, if precipitation can't run without temperature
	* then it should return a value of 1, and avgPrecip can't run without avgTemp
	* then it should return a value of 3.
	*
	* returns NO_LIMIT
	*
	*/
	public Integer getRestriction() {
		// With NO_LIMIT, displayChanged never disables this transformation for a restriction.
		return NO_LIMIT;
	}

	/**
	*
	* called whenever the display changes.
	*
	* @param category - String the category name to change.
	* @param details  - String the actual details of the change.
	*
	*/
	public void displayChanged( String category, String details)
	{
		if ( category.equals( "Restriction"))
		{
			try {
				int restriction = Integer.parseInt( details);
				// Disabled only when a limit exists and the new level exceeds it, e.g. limit 3
				// with details "4". Details of "3" or a non-number re-enable it.
				if ( !getRestriction().equals( NO_LIMIT)
					  && restriction > getRestriction().intValue()) {
					inactiveCategories.put( category, details);
				}
				else {
					inactiveCategories.remove( category);
				}
			}
			catch ( NumberFormatException e) {
				inactiveCategories.remove( category);
			}
		}
		// Recomputed on every call, whatever the category.
		active = inactiveCategories.isEmpty();

	}

	/**
	*
	* @returns boolean - false if the display categories have resulted in
	* a disabling of this transformation (see displayChanged()). true o/w.
	*
	*/
	public boolean isActive()
	{
		return active;
	}

	public boolean defaultState()
	{
		return true;
	}

	/**
	* Returns a new array with only the values that aren't missing values.
	*/
	protected double[] removeMissingValues( double doubles[]) {
		// Kept values stay in their original order, so a sorted input gives a sorted result.
		Vector valuesToKeep = new ArrayList();

		for ( int i = 0 ; i < doubles.length ; i++) {
			if ( doubles[i] != MISSING)
				valuesToKeep.addElement( new Double( doubles[i]));
		}

		double[] returnVal = new double[ valuesToKeep.size()];
		for ( int i = 0 ; i < valuesToKeep.size() ; i++)
			returnVal[i] = ((Double) valuesToKeep.elementAt( i)).doubleValue();

		return returnVal;
	}
}
