package com.belnolin.applet.rdl;

import com.belnolin.applet.rdl.datamodel.DefaultRdlDataModel;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDataModel;
import com.belnolin.applet.rdl.event.BadRDLException;
import com.belnolin.applet.rdl.statemodel.DefaultStateModel;
import com.belnolin.applet.rdl.statemodel.StateModel;
import com.belnolin.testutil.Arrays2;

import java.util.Hashtable;
import java.util.Vector;

/**
 * State models are kept both in a map for lookup and in a key list that keeps creation order,
 * which Hashtable does not.
 */
public class DefaultRdlModel implements RdlModelInterface
	{
	private RdlDataModel dataModel = new DefaultRdlDataModel();

	// May have additional State Models added
	private Hashtable stateModelMap = new Hashtable();
	private Vector stateModelKeys = new Vector();

	public DefaultRdlModel()
		{
		}

	public RdlDataModel getDataModel()
		{
		return dataModel;
		}

	/**
	 * Returns null for an unknown key; a null key throws from Hashtable.
	 */
	public StateModel getStateModel(String key)
		{
		return (StateModel)stateModelMap.get(key);
		}
		
	/**
	 * Returns the live key list, not a copy.
	 */
	public Vector getStateModelKeys()
		{
		return stateModelKeys;
		}
	
	/** 
	 * This method validates the state of the model.
	 * 
	 * It will pass on the validate call to the DataModel
	 */
	public void validate() throws BadRDLException
		{
		getDataModel().validate();
		}

	/** 
	 * This method will create a new StateModel with specified key
	 * 
	 * If the StateModel already exists in the model then that instance will be returned
	 * 
	 * @return the created StateModel
	 */
	public StateModel createStateModel(String key)
		{
		// Calling again with the same key returns the first instance, so each key is in the map
		// and key list exactly once.
		StateModel stateModel = getStateModel(key);

		if (stateModel != null)
			return stateModel; 
			
		stateModel = new DefaultStateModel();

		stateModelMap.put(key, stateModel);
		stateModelKeys.addElement(key);

		return stateModel;
		}

	/** 
	 * This method will return the number of StateModels
	 * 
	 * @return the number of StateModels in this RdlModel
	 */
	public int getStateModelCount()
		{
		return stateModelMap.size(); 
		}

	public int[] getIds()
		{
		LineItemInterface[] lineItems = getDataModel().getLineItems();
		int[] retVal = new int[0];

		for(int i = 0; i < lineItems.length; i++)
			retVal = Arrays2.add(retVal, lineItems[i].getId());

		return retVal;
		}

	/** 
	 * 
	 * @param legendName - an empty string for no legend
	 */
	public int[] getIds(String legendName)
		{
		LineItemInterface[] lineItems = getDataModel().getLineItems();
		int[] retVal = new int[0];
		
		for(int i = 0; i < lineItems.length; i++)
			{
			if (lineItems[i].getLegend().equals(legendName))
				retVal = Arrays2.add(retVal, lineItems[i].getId());
			}
		
		return retVal;
		}

	public boolean equals(Object object)
		{
		if (!(object instanceof DefaultRdlModel)) return false;
		// Only the data models are compared; state models and selections do not affect equality.
		if (!((DefaultRdlModel)object).getDataModel().equals(getDataModel())) return false;

		return true;
		}
		
	/**
	 * @return a reference to an array containing the selected LineItems
	 * @param key Reference to a StateModel
	 */
	public LineItemInterface[] getSelectedLineItems(String key)
		{
		return getSelectedNew(key).getLineItems();
	}
		
	public RdlContainer getSelectedNew(String key)
	{
		return getSelected(key, false);
	}
	private RdlContainer getSelected(String key, boolean addParents)
	{
		// An unknown key gives a null state model and a NullPointerException below.
		StateModel stateModel = getStateModel(key);
		
		int selectedIds[] = stateModel.getSelectedLineItems();
		RdlContainer container = new RdlContainer();

		for (int i = 0; i < selectedIds.length; i++)
		{
			LineItemInterface lineItem = getDataModel().getLineItemById(selectedIds[i]);
			
			// Selected ids with no matching line item are skipped.
			if (lineItem != null)
			{
				if (addParents)
				{
					// Ancestors go in before the item itself.
					RdlContainer parentRdlContainer = getDataModel().getAncestorsOf(lineItem.getId());
					
					for(int idx = 0; idx < parentRdlContainer.lineItemCount(); idx++)
						container.add(parentRdlContainer.getLineItem(idx));
				}
					
				container.add(lineItem);
			}
		}
		// The document header is added after all line items; getAll does not add it.
		container.add(dataModel.getRdlDocHeader());
		return copyContainer(container);
	}
	public RdlContainer getAll()
	{
		RdlContainer container = new RdlContainer();

		for (int i = 0; i < getDataModel().getLineItemCount(); i++)
		{
			container.add(getDataModel().getLineItems()[i]);
		}
		return copyContainer(container);
	}


	/**
	 * DataX, header and LineItemSet are shared, but every line item is a makeCopy, so callers can
	 * change the returned items without touching the model.
	 */
	private RdlContainer copyContainer(RdlContainer container)
	{
		RdlContainer copy = new RdlContainer();
		copy.add(container.getDataX());
		copy.add(container.getHeader());
		copy.add(container.getLineItemSet());
		for (int i = 0; i < container.getLineItemCount(); i++)
		{
			copy.add(container.getLineItem(i).makeCopy());
		}
		
		return copy;
	}
	
	/**
	 * @return a reference to an RdlContainer containing copies of the selected LineItems
	 * together with their ancestors
	 * @param key Reference to a StateModel
	 */
	public RdlContainer getSelectedAndParents(String key)
		{
		return getSelected(key, true);
		}
		
	public void selectLineItems(int[] idList, String key)
		{
		StateModel stateModel = getStateModel(key);

		// Gives a message naming the key, unlike clearElementSelections and
		// removeSelectedLineItem, which fail with a bare NullPointerException.
		if (stateModel == null)
			throw new NullPointerException(key+" doesn't exist in this model.");

		stateModel.selectLineItems(idList);
		}
		
	public void clearElementSelections(String key)
		{
		getStateModel(key).clearLineItems();
		}
	
	public void removeSelectedLineItem(int id, String key)
		{
		getStateModel(key).removeLineItems(new int[] {id});
		}
	}
