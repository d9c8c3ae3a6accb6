/*
 * Contract for one loaded model: a data model plus state models stored under string keys. Every
 * selection method takes one of these keys to pick the state it works on.
 */
package com.belnolin.applet.rdl;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDataModel;
import com.belnolin.applet.rdl.event.BadRDLException;
import com.belnolin.applet.rdl.statemodel.StateModel;

import java.util.Vector;

public interface RdlModelInterface
{
	public RdlContainer getSelectedAndParents(String key);
	public LineItemInterface[] getSelectedLineItems(String key);
	public StateModel getStateModel(String key);
	/**
	 * DefaultRdlModel returns the existing state model for a repeated key instead of replacing it.
	 */
	public StateModel createStateModel(String key);
	public Vector getStateModelKeys();
	public RdlDataModel getDataModel();
	public int getStateModelCount();
	/**
	 * In DefaultRdlModel this matches getSelectedAndParents without the ancestors, and both return
	 * copies with the document header added.
	 */
	public RdlContainer getSelectedNew(String key);
	public RdlContainer getAll();
	public void selectLineItems(int[] idList, String key);
	public void clearElementSelections(String key);
	public void removeSelectedLineItem(int id, String key);
	
	public int[] getIds();
	public int[] getIds(String legendName);

	public void validate() throws BadRDLException;
}
