package com.belnolin.applet.rdl.event;

import com.belnolin.util.ArrayList;

/**
 *
 * A class for holding various errors associated with an RDL document.
 *
 */
public
class BadRDLException
	extends Exception
{
	/**
	 * Not final. The texts below copy GENERIC_MESSAGE once, when the class loads, but getMessage
	 * reads it on every call.
	 */
	public static String GENERIC_MESSAGE =
		"This rdl file is invalid. ";
	public static String BAD_LEVELS =	GENERIC_MESSAGE +
		"It's lineItems have non-sequencial levels, for example "+
		"lineItems with levels 1,3 is invalid "+
		"where as levels 1,2 or level 1,2,3 would be valid.";
	public static String IMPROPER_STARTING_LEVEL =	GENERIC_MESSAGE +
		"The first lineItem must have a level of 1.";
	public static String UNEVEN_LINEITEMS =
		"Each lineitem must have exactly the same "+
		"number of data entries as the dataX. ";


	/**
	 * Type codes for setType. Types are compared with equals, so any string with the same text
	 * matches.
	 */
	public static final String UNKNOWN				= "Unknown Type";
	public static final String INVALID_FIRST_ID	= "Invalid First id";
	public static final String INVALID_FIRST_LEVEL = "Invalid First Level";
	public static final String UNSEQUENTIAL_LEVELS = "Unsequental Levels";
	public static final String NON_UNIQUE_IDS		 = "LineItemIds are not unique";
	public static final String NON_INTEGER_LEVELS	 = "Levels aren't integers";
	public static final String NON_RECTANGULAR_DATA = "Non-Rectangular Data";
	public static final String NULL					 = "A null Exception";
	/**
	 * The type of this exception, for example UNKNOWN or NULL.
	 */
	private String type;
	/** The error messages. */
	private ArrayList errors;

	public
	BadRDLException() {
		// addError drops the empty message, so this starts with no errors and type UNKNOWN.
		this("",UNKNOWN);
	}
	public
	BadRDLException(	String message) {
		this(	message, UNKNOWN);
	}
	public
	BadRDLException(	String message, 
		     				String type) {
		setType( type);

		// Must exist before addError, which appends to it.
		errors = new ArrayList();
		addError( message);

	}
	/**
	 * Returns true if the type of this exception is NULL.
	 */
	public boolean isNull() {
		return getType().equals( BadRDLException.NULL);
	}
	/**
	 * The type of exception that this is.. For example, BadRDLException.UNSEQUENTIAL_LEVELS
	 */
	public String getType() {
		return this.type;
	}
	public void setType( String type) {
		this.type = type;
	}
	/**
	 * OverRide the getMessage to contain the class instance message plus
	 * any added errors.
	 */
	public
	String
	getMessage() {
		StringBuffer retVal = new StringBuffer();

		// The generic header always comes first, then one line per stored error. A blank
		// constructor message adds no line.
		retVal.append( GENERIC_MESSAGE + "\n");

		for ( int i = 0 ; i < errors.size() ; i++) {
			retVal.append( errors.elementAt( i).toString() + "\n");
		}

		return retVal.toString();
	}

	/**
	 * Adds an error to this exception. We don't add it if it's a blank string.
	 */
	public
	void
	addError( String s) {
		if ( !s.equals(""))
			errors.addElement( s);
	}

	/**
	 * Adds all the errors in another and the other's type (if this was null).
	 */
	public
	void
	addErrors( BadRDLException e) {
		for ( int i = 0 ; i < e.errors.size() ; i++)
			errors.addElement( e.errors.elementAt(i));

		// Only a NULL-type exception takes the other's type; any other type is kept.
		if ( isNull())
			setType( e.getType());
	}
}
