/*
 * An event object carrying nothing beyond its source, the firing ErrorFactory.
 */
package com.belnolin.applet.errorfactory.event;

import java.util.EventObject;

public class ErrorFactoryEvent extends EventObject
	{
	public ErrorFactoryEvent(Object source)
		{
		super(source);
		}
	}
