/*
 * Adds no behaviour to DefaultRdlManager: its four constructors only forward their arguments to
 * superclass constructors, so it differs from its parent by type alone.
 */
package com.belnolin.applet.rdl;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.rdl.event.BadRDLException;
import com.belnolin.applet.rdl.event.InvalidAppletParameterException;

import java.net.MalformedURLException;

public class SmartRatioRdlManager extends DefaultRdlManager
	{
	/**
	 * Because the throws clause declares Exception, callers must handle any checked exception,
	 * whatever narrower types are also listed.
	 */
	public SmartRatioRdlManager(EnumAppletInterface enumApplet) throws MalformedURLException, BadRDLException, InvalidAppletParameterException, Exception
		{
		super(enumApplet);
		}
		
	public SmartRatioRdlManager(EnumAppletInterface enumApplet, int referenceFileIndex) throws MalformedURLException, BadRDLException, InvalidAppletParameterException, Exception
		{
		super(enumApplet, referenceFileIndex);
		}
	
	public SmartRatioRdlManager(EnumAppletInterface enumApplet, String[] rdlFileNames) throws MalformedURLException, BadRDLException, InvalidAppletParameterException, Exception
		{
		// Chains to the constructor below with a reference file index of 0.
		this(enumApplet, rdlFileNames, 0);
		}
		
	public SmartRatioRdlManager(EnumAppletInterface enumApplet, String[] rdlFileNames, int referenceFileIndex) throws MalformedURLException, BadRDLException, InvalidAppletParameterException, Exception
		{
		super(enumApplet, rdlFileNames, referenceFileIndex);
		}
	}
