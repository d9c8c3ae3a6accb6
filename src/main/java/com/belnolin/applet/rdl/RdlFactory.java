/*
 * Creates a DefaultRdlModel, parses the URL's document into its data model and validates it. Any
 * parse or validation exception reaches the caller instead of a model.
 */
package com.belnolin.applet.rdl;

import com.belnolin.applet.rdl.datamodel.DefaultRdlDataModel;
import com.belnolin.applet.rdl.event.BadRDLException;
import com.belnolin.rdlparser.EnumXMLParser;

import java.net.URL;

/**
 * This class serves as a factory for making RdlModels.
 */
public class RdlFactory
	{
	public RdlModelInterface makeRdlModel(URL url) throws BadRDLException, Exception
		{
		DefaultRdlModel rdlModel = new DefaultRdlModel();
		EnumXMLParser xmlParser = new EnumXMLParser();
		
		// The cast holds because DefaultRdlModel builds a DefaultRdlDataModel for its data model.
		xmlParser.parseDocument((DefaultRdlDataModel)rdlModel.getDataModel(), url);
		
		rdlModel.validate();

		return rdlModel;
		}

	}
