package com.belnolin.applet.rdl;

/**
 * This class serves as a factory for making unique ids.
 */
public class IDFactory
	{
	/**
	 * Starts just above zero, so the first call returns 1.0 and later ones 2.0, 3.0 and so on.
	 */
	private static double id = Double.MIN_VALUE;
	
	/**
	 * Ids from getID are always positive, so this never equals one.
	 */
	public static final double invalidID = -0.50;
	
	/**
	 * Returns the next id, wrapping around when the maximum is reached.
	 */
	public static double getID()
		{
		id += 1;
		
		if (id == Double.MAX_VALUE)
			id = Double.MIN_VALUE;

		return id;
		}
	}
