/*
 * Callbacks that ErrorFactory invokes when it posts a message and when it is dismissed.
 */
package com.belnolin.applet.errorfactory.event;

public interface ErrorFactoryListener
	{
	public void errorPosted(ErrorFactoryEvent efe);
	public void errorTakenDown(ErrorFactoryEvent efe);
	}
