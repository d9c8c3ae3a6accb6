package com.belnolin.applet.rxl;

import com.belnolin.applet.rdl.datamodel.RdlContainer;

/**
 * This interface defines the objects that can apply a transformation
 * to a container of data.
 */
public interface Transformation {
	//The missing value name for missing values
	double MISSING = -9999.9999;

	/** Indicates that this transformation can be restricted to any level. */
	Integer NO_LIMIT = new Integer(-1);

/**
 * Transforms the parameter RdlContainer into a modified version.
 * @return com.belnolin.applet.rdl.datamodel.RdlContainer
 * @param container com.belnolin.applet.rdl.datamodel.RdlContainer
 */
public RdlContainer run(RdlContainer container) throws TransformationException;
/**
 * Transforms the parameter RdlContainers into a modified version.
 * @return com.belnolin.applet.rdl.datamodel.RdlContainer
 * @param container1 com.belnolin.applet.rdl.datamodel.RdlContainer
 * @param container2 com.belnolin.applet.rdl.datamodel.RdlContainer
 */
public RdlContainer run(RdlContainer container1, RdlContainer container2) throws TransformationException;

	/**
	 * Gets the name of this Transformation object.
	 * @return The name value
	 */
	public String getName();

	/**
	 * Gets the restriction attribute. The restriction stores the minimum
	 * number of items required to access the menu item for this
	 * transformation. A 0 implies that it is always selectable. A n is
	 * the number. If no restriction can be found return NO_LIMIT to indicate
	 * that it has no limit.
	 * @return The restriction value.
	 */
	public Integer getRestriction();

	/**
	 * Gets the name of the parameter that should be added as a key
	 * in the applet parameters to determine whether this transformation
	 * should be loaded.
	 *
	 * @return The parameterName value
	 */
	public String getParameterName();

	/**
	 * Allows modification of this transformation when the display
	 * is modified.
	 */
	public void displayChanged( String category, String details );
	
	/**
	 * Checks to see if this transformation is currently active
	 * (able to be used).
	 *
	 * @return true if this transformation is able to be selected.
	 */
  public boolean isActive();

	/**
	 * Specifies whether this transformation is to be displayed by
	 * default. Even if true, filters can prevent display.
	 *
	 * @return true if this transformation is displayed by default.
	 */
  public boolean defaultState();
}
