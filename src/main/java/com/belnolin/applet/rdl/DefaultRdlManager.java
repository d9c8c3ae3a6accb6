package com.belnolin.applet.rdl;

import com.belnolin.applet.AbstractEnumApplet;
import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDataModel;
import com.belnolin.applet.rdl.datamodel.RdlFootNotesInterface;
import com.belnolin.applet.rdl.event.BadRDLException;
import com.belnolin.applet.rdl.event.InvalidAppletParameterException;
import com.belnolin.applet.rdl.event.RdlManagerEvent;
import com.belnolin.applet.rdl.event.RdlManagerListener;
import com.belnolin.applet.rdl.statemodel.StateModel;
import com.belnolin.applet.rxl.DefaultFormulaEngine;
import com.belnolin.applet.rxl.RxlEngineInterface;
import com.belnolin.applet.rxl.Transformation;
import com.belnolin.applet.rxl.TransformationListModel;
import com.belnolin.applet.rxl.transformations.AbstractSort;
import com.belnolin.applet.widget.AbstractWidget;
import com.belnolin.applet.widget.LineItemSorter;
import com.belnolin.applet.widget.ViewTransformer;
import com.belnolin.applet.widget.Widget;
import com.belnolin.util.SmartRatioUtil;
import com.belnolin.util.Util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Loads the RDL files named by the applet parameters and keeps, per model, the state models that
 * hold the selected columns and line items. Models are known by their file name without path.
 * Every change is announced to the listeners as an RdlManagerEvent; holdEvents(true) queues them
 * until holdEvents(false).
 */
public class DefaultRdlManager implements RdlManagerInterface
	{
	private EnumAppletInterface enumApplet;
	private int referenceFileIndex;

	private Vector modelNames = new Vector();		// load order
	private Hashtable models = new Hashtable();		// name -> RdlModelInterface
	private Vector activeNames = new Vector();		// activation order
	private Hashtable keyToModel = new Hashtable();		// Double line item key -> model name
	private Vector stateNames = new Vector();
	private Vector listeners = new Vector();
	// {Widget, name} pairs; names repeat, so the type decides what a transformer does.
	private Vector transformers = new Vector();
	private boolean allowMultipleActive = true;
	private boolean showFileControl;

	private boolean holding;
	private Vector heldEvents = new Vector();
	// The state of the latest selection event, for the count sent when held events are released.
	private String selectionState = SOURCE_MODEL;

	// Only used for its modifyVisibleColumns.
	private AbstractWidget columnFilter = new AbstractWidget() {};

	public DefaultRdlManager(EnumAppletInterface enumApplet) throws MalformedURLException, BadRDLException, InvalidAppletParameterException, Exception
		{
		this(enumApplet, 0);
		}

	/**
	 * Loads every file of rdlFileName.1, .2, ... (or url); referenceFileIndex is the model
	 * getFirstModel falls back to while none is active.
	 */
	public DefaultRdlManager(EnumAppletInterface enumApplet, int referenceFileIndex) throws MalformedURLException, BadRDLException, InvalidAppletParameterException, Exception
		{
		this(enumApplet, readFileNames(enumApplet), referenceFileIndex);
		}

	public DefaultRdlManager(EnumAppletInterface enumApplet, String[] rdlFileNames, int referenceFileIndex) throws MalformedURLException, BadRDLException, InvalidAppletParameterException, Exception
		{
		this.enumApplet = enumApplet;
		this.referenceFileIndex = referenceFileIndex;

		stateNames.addElement(SOURCE_MODEL);
		stateNames.addElement(DESTINATION_MODEL);

		// Nothing is activated here; the applet does it.
		for (int i = 0; i < rdlFileNames.length; i++)
			{
			RdlModelInterface model = new RdlFactory().makeRdlModel(retrieveRdlFile(rdlFileNames[i]));
			String name = SmartRatioUtil.stripPath(rdlFileNames[i]);

			modelNames.addElement(name);
			models.put(name, model);

			for (int j = 0; j < stateNames.size(); j++)
				model.createStateModel((String)stateNames.elementAt(j));

			LineItemInterface[] lineItems = model.getDataModel().getLineItems();
			for (int j = 0; j < lineItems.length; j++)
				keyToModel.put(new Double(lineItems[j].getKey()), name);
			}
		}

	/**
	 * Reads rdlFileName.1, .2, ... up to the first null or blank value, else the url parameter.
	 */
	private static String[] readFileNames(EnumAppletInterface enumApplet) throws InvalidAppletParameterException
		{
		Vector names = new Vector();

		for (int i = FIRST_FILE_INDEX; ; i++)
			{
			String name = enumApplet.retrieveParameter(BASE_FILE_NAME + i);
			if (name == null || name.trim().length() == 0)
				break;
			names.addElement(name);
			}

		if (names.size() == 0)
			{
			String url = enumApplet.retrieveParameter(AbstractEnumApplet.RDL_URL);
			if (url != null && url.trim().length() > 0)
				names.addElement(url);
			}

		if (names.size() == 0)
			throw new InvalidAppletParameterException("No RDL file given: set " + BASE_FILE_NAME + FIRST_FILE_INDEX + " or " + AbstractEnumApplet.RDL_URL + ".");

		String[] retVal = new String[names.size()];
		names.copyInto(retVal);
		return retVal;
		}

	/*==========================================================================================*
	 * Models                                                                                   *
	 *==========================================================================================*/
	public String[] getRdlFiles()
		{
		String[] retVal = new String[modelNames.size()];
		modelNames.copyInto(retVal);
		return retVal;
		}

	public RdlModelInterface[] getAllRdlModels()
		{
		RdlModelInterface[] retVal = new RdlModelInterface[modelNames.size()];
		for (int i = 0; i < retVal.length; i++)
			retVal[i] = getRdlModel((String)modelNames.elementAt(i));
		return retVal;
		}

	public Vector getActiveModels()
		{
		Vector retVal = new Vector();
		for (int i = 0; i < activeNames.size(); i++)
			retVal.addElement(getActiveModel(i));
		return retVal;
		}

	public void setAllowMultipleActive(boolean allowMultipleActive)
		{
		this.allowMultipleActive = allowMultipleActive;
		}

	public int getActiveCount()
		{
		return activeNames.size();
		}

	/**
	 * Unknown and already active names are ignored. Without allowMultipleActive the model replaces
	 * the active one.
	 */
	public void addActiveModel(String modelName)
		{
		if (getRdlModel(modelName) == null || activeNames.contains(modelName))
			return;

		if (!allowMultipleActive)
			activeNames.removeAllElements();
		activeNames.addElement(modelName);

		fireActiveModelsChanged();
		}

	public void removeActiveModel(String modelName)
		{
		if (!activeNames.removeElement(modelName))
			return;

		fireActiveModelsChanged();
		}

	public RdlModelInterface getActiveModel(int index)
		{
		return getRdlModel((String)activeNames.elementAt(index));
		}

	public String getFileName(RdlModelInterface rdlModel)
		{
		for (int i = 0; i < modelNames.size(); i++)
			{
			if (getRdlModel((String)modelNames.elementAt(i)) == rdlModel)
				return (String)modelNames.elementAt(i);
			}
		return null;
		}

	public String getModelNameAt(int rdlModelIndex)
		{
		return (String)modelNames.elementAt(rdlModelIndex);
		}

	/**
	 * Keys never registered (rows made by transformations) belong to the first active model, or
	 * to "" when none is active.
	 */
	public String getModelName(LineItemInterface lineItem)
		{
		String name = (String)keyToModel.get(new Double(lineItem.getKey()));

		if (name == null)
			name = (activeNames.size() > 0) ? (String)activeNames.elementAt(0) : "";

		return name;
		}

	public String[] getActiveRdlModelNames()
		{
		String[] retVal = new String[activeNames.size()];
		activeNames.copyInto(retVal);
		return retVal;
		}

	public RdlModelInterface getRdlModel(String modelName)
		{
		return (RdlModelInterface)models.get(modelName);
		}

	public LineItemInterface[] getAllLineItems(String modelName)
		{
		RdlModelInterface model = getRdlModel(modelName);

		if (model == null)
			return new LineItemInterface[0];

		return model.getDataModel().getLineItems();
		}

	/**
	 * The first active model, else the reference model, else null.
	 */
	public RdlModelInterface getFirstModel()
		{
		if (activeNames.size() > 0)
			return getActiveModel(0);

		if (referenceFileIndex < modelNames.size())
			return getRdlModel(getModelNameAt(referenceFileIndex));

		return null;
		}

	public void addStateModel(String stateName)
		{
		if (!stateNames.contains(stateName))
			stateNames.addElement(stateName);

		for (int i = 0; i < modelNames.size(); i++)
			getRdlModel(getModelNameAt(i)).createStateModel(stateName);
		}

	public URL retrieveRdlFile(String fname) throws MalformedURLException
		{
		return Util.createURL(fname, enumApplet.getDocumentBase());
		}

	public void setShowFileControl(boolean showFileControl)
		{
		this.showFileControl = showFileControl;
		}

	/*==========================================================================================*
	 * Extraction                                                                               *
	 *==========================================================================================*/
	public RdlContainer extractSelectedElements(String stateName)
		{
		return extract(stateName, false);
		}

	/**
	 * As extractSelectedElements, with the ancestors of the selected items, then sorted.
	 */
	public RdlContainer extractParentsAndSelected(String stateName)
		{
		return extract(stateName, true);
		}

	/**
	 * Every line item of the active models, column filtered.
	 */
	public RdlContainer extractActiveModels(String stateName)
		{
		if (activeNames.size() == 0)
			return new NullContainer();

		RdlContainer container = new RdlContainer();

		for (int i = 0; i < activeNames.size(); i++)
			{
			RdlModelInterface model = getActiveModel(i);
			container.add(model.getAll().getLineItems());
			container.merge(model.getDataModel().getRdlDocHeader());
			addModelParts(container, model.getDataModel());
			}

		return filterColumns(container, getFirstModel().createStateModel(stateName));
		}

	/**
	 * Builds new objects on every call, because formulas, transformations and views change their
	 * input in place, and keeps nothing between calls.
	 */
	private RdlContainer extract(String stateName, boolean addParents)
		{
		if (activeNames.size() == 0)
			return new NullContainer();

		// container is what is shown; selection holds only the selected items.
		RdlContainer container = new RdlContainer();
		RdlContainer selection = new RdlContainer();

		for (int i = 0; i < activeNames.size(); i++)
			{
			RdlModelInterface model = getActiveModel(i);
			model.createStateModel(stateName);

			container.add(addParents ? model.getSelectedAndParents(stateName) : model.getSelectedNew(stateName));
			selection.add(model.getSelectedNew(stateName));
			addModelParts(container, model.getDataModel());
			addModelParts(selection, model.getDataModel());
			}

		// Formulas add full-width items, so they run before the columns are filtered.
		DefaultFormulaEngine formulaEngine = (DefaultFormulaEngine)getTransformer(DefaultFormulaEngine.class);
		if (formulaEngine != null)
			formulaEngine.run(container, selection);

		StateModel columns = getFirstModel().createStateModel(stateName);
		container = filterColumns(container, columns);
		selection = filterColumns(selection, columns);

		if (container.getLineItemCount() == 0)
			return new NullContainer(container);

		// A transformation that takes a fixed number of items gets the selected ones without their
		// ancestors; a sort's restriction is a minimum, and it sorts the whole container.
		RxlEngineInterface rxlEngine = (RxlEngineInterface)getTransformer(RxlEngineInterface.class);
		if (rxlEngine != null)
			{
			Transformation transformation = rxlEngine.getListModel().getSelectedTransformation();
			if (addParents && !transformation.getRestriction().equals(Transformation.NO_LIMIT) && !(transformation instanceof AbstractSort))
				container = selection;
			container = rxlEngine.run(container, selection);
			}

		ViewTransformer viewTransformer = (ViewTransformer)getTransformer(ViewTransformer.class);
		if (viewTransformer != null)
			{
			RdlFootNotesInterface[] footnotes = container.getFootnotes();
			container = viewTransformer.run(container.getDataX(), container.getHeader(), container.getLineItemSet(), container.getLineItems());
			container.add(footnotes);
			}

		LineItemSorter sorter = (LineItemSorter)getTransformer(LineItemSorter.class);
		if (addParents && sorter != null)
			{
			try
				{
				container = new RdlContainer(container.getDataX(), container.getHeader(), container.getLineItemSet(),
					container.getFootnotes(), sorter.sort(container.getLineItems()));
				}
			catch (BadRDLException e)
				{
				// The first item is not at level 1: the order stays as it is.
				}
			}

		return container;
		}

	/**
	 * Adds the model's DataX and line item set (the data model hands out copies) where the
	 * container has none yet, and the model's footnotes.
	 */
	private void addModelParts(RdlContainer container, RdlDataModel dataModel)
		{
		if (!container.hasDataX())
			container.set(dataModel.getDataX());
		if (!container.hasLineItemSet())
			container.set(dataModel.getLineItemSet());
		container.add(dataModel.getFootnotes());
		}

	/**
	 * Keeps only the selected columns (ids from 1) unless all are selected.
	 */
	private RdlContainer filterColumns(RdlContainer container, StateModel columns)
		{
		if (columns.isAllSelected())
			return container;

		RdlContainer filtered = columnFilter.modifyVisibleColumns(container.getDataX(), container.getLineItems(), columns);
		filtered.add(container.getHeader());
		filtered.set(container.getLineItemSet());
		filtered.add(container.getFootnotes());
		return filtered;
		}

	/*==========================================================================================*
	 * Columns: changed in every model, read from the first one                                 *
	 *==========================================================================================*/
	/**
	 * Id 0 stands for All, as in the column list.
	 */
	public void selectColumns(String stateName, int[] columnIds)
		{
		for (int i = 0; i < columnIds.length; i++)
			{
			if (columnIds[i] == 0)
				{
				selectAllColumns(stateName);
				return;
				}
			}

		for (int i = 0; i < modelNames.size(); i++)
			getStateModel(i, stateName).setSelectedIndexes(columnIds);
		fireColumnsSelected(stateName);
		}

	public void setSelectedColumn(String stateName, int columnId)
		{
		selectColumns(stateName, new int[] {columnId});
		}

	public int[] getSelectedColumns(String stateName)
		{
		return getFirstModel().createStateModel(stateName).getSelectedIndexes();
		}

	public boolean areAllColumnsSelected(String stateName)
		{
		return getFirstModel().createStateModel(stateName).isAllSelected();
		}

	public void clearSelectedColumns(String stateName)
		{
		for (int i = 0; i < modelNames.size(); i++)
			getStateModel(i, stateName).clearColumnSelections();
		fireColumnsSelected(stateName);
		}

	public void clearSelectedColumns(String stateName, String selectionTag)
		{
		clearSelectedColumns(stateName);
		}

	public void deselectColumns(String sourceStateName, int[] columnIds)
		{
		for (int i = 0; i < modelNames.size(); i++)
			{
			for (int j = 0; j < columnIds.length; j++)
				getStateModel(i, sourceStateName).removeSelectionInterval(columnIds[j], columnIds[j]);
			}
		fireColumnsSelected(sourceStateName);
		}

	public void selectAllColumns(String stateName)
		{
		for (int i = 0; i < modelNames.size(); i++)
			getStateModel(i, stateName).selectAll();
		fireColumnsSelected(stateName);
		}

	private StateModel getStateModel(int modelIndex, String stateName)
		{
		return getRdlModel(getModelNameAt(modelIndex)).createStateModel(stateName);
		}

	/*==========================================================================================*
	 * Line items                                                                               *
	 *==========================================================================================*/
	public void addLineItemKey(Double legendKey, String modelName)
		{
		keyToModel.put(legendKey, modelName);
		}

	public void addLineItemKey(double legendKey, String modelName)
		{
		addLineItemKey(new Double(legendKey), modelName);
		}

	public void selectLineItem(String modelName, String stateName, int id)
		{
		selectLineItems(modelName, stateName, new int[] {id});
		}

	public void selectLineItem(int modelIndex, String stateName, int id)
		{
		selectLineItem(getModelNameAt(modelIndex), stateName, id);
		}

	/**
	 * Selects, in every active model, the items with one of the legends.
	 */
	public void selectLineItems(String stateName, String[] lineItemLegends)
		{
		for (int i = 0; i < activeNames.size(); i++)
			{
			RdlModelInterface model = getActiveModel(i);
			model.createStateModel(stateName);
			for (int j = 0; j < lineItemLegends.length; j++)
				model.selectLineItems(model.getIds(lineItemLegends[j]), stateName);
			}
		fireSelectionEvent(stateName);
		}

	public void selectLineItems(String modelName, String stateName, int[] ids)
		{
		RdlModelInterface model = getRdlModel(modelName);
		model.createStateModel(stateName);
		model.selectLineItems(ids, stateName);
		fireSelectionEvent(stateName);
		}

	/**
	 * Selects the ids in every active model.
	 */
	public void selectLineItems(String stateName, int[] ids)
		{
		for (int i = 0; i < activeNames.size(); i++)
			{
			getActiveModel(i).createStateModel(stateName);
			getActiveModel(i).selectLineItems(ids, stateName);
			}
		fireSelectionEvent(stateName);
		}

	public void selectAllLineItems(String modelName, String stateName)
		{
		selectLineItems(modelName, stateName, getRdlModel(modelName).getIds());
		}

	public void selectFormulas(int[] ids)
		{
		DefaultFormulaEngine formulaEngine = (DefaultFormulaEngine)getTransformer(DefaultFormulaEngine.class);
		if (formulaEngine != null)
			formulaEngine.selectFormulas(ids);
		}

	public void selectFormulas(String[] formulaNames)
		{
		DefaultFormulaEngine formulaEngine = (DefaultFormulaEngine)getTransformer(DefaultFormulaEngine.class);
		if (formulaEngine != null)
			formulaEngine.selectFormulas(formulaNames);
		}

	public void deselectLineItem(String modelName, String stateName, int id)
		{
		RdlModelInterface model = getRdlModel(modelName);
		model.createStateModel(stateName);
		model.removeSelectedLineItem(id, stateName);
		fireSelectionEvent(stateName);
		}

	public void clearSelectedLineItems(String modelName, String stateName)
		{
		RdlModelInterface model = getRdlModel(modelName);
		model.createStateModel(stateName);
		model.clearElementSelections(stateName);
		fireSelectionEvent(stateName);
		}

	public void clearSelectedLineItems(String stateName)
		{
		for (int i = 0; i < modelNames.size(); i++)
			getStateModel(i, stateName).clearLineItems();
		fireSelectionEvent(stateName);
		}

	public boolean isSelected(LineItemInterface lineItem, String stateName)
		{
		RdlModelInterface model = getRdlModel(getModelName(lineItem));
		if (model == null || model.getStateModel(stateName) == null)
			return false;

		int[] selected = model.getStateModel(stateName).getSelectedLineItems();
		for (int i = 0; i < selected.length; i++)
			{
			if (selected[i] == lineItem.getId())
				return true;
			}
		return false;
		}

	/*==========================================================================================*
	 * Transformers                                                                             *
	 *==========================================================================================*/
	/**
	 * The name is only a label. A change of the widget is sent on as VIEW_CHANGED.
	 */
	public void addTransformerWidget(Widget transformWidget, String transformWidgetName)
		{
		transformers.addElement(new Object[] {transformWidget, transformWidgetName});
		transformWidget.addListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				fireTransformerChanged();
				}
			});
		}

	/**
	 * The first transformer of the given type, or null.
	 */
	private Widget getTransformer(Class type)
		{
		for (int i = 0; i < transformers.size(); i++)
			{
			Object widget = ((Object[])transformers.elementAt(i))[0];
			if (type.isInstance(widget))
				return (Widget)widget;
			}
		return null;
		}

	public void selectTransformation(String transformerName)
		{
		RxlEngineInterface rxlEngine = (RxlEngineInterface)getTransformer(RxlEngineInterface.class);
		if (rxlEngine == null)
			return;

		int index = rxlEngine.getListModel().getIndex(transformerName);
		if (index != -1)
			rxlEngine.getListModel().select(index);
		}

	/**
	 * Selects the transformation whose parameter name (as in rxl.loadMacro.name) is given.
	 */
	public void selectTransformationByParameter(String transformerParameterName)
		{
		RxlEngineInterface rxlEngine = (RxlEngineInterface)getTransformer(RxlEngineInterface.class);
		if (rxlEngine == null)
			return;

		TransformationListModel listModel = rxlEngine.getListModel();
		Transformation[] transformations = listModel.getTransformations();
		for (int i = 0; i < transformations.length; i++)
			{
			if (transformations[i].getParameterName().equals(transformerParameterName))
				{
				listModel.select(i);
				return;
				}
			}
		}

	/*==========================================================================================*
	 * Events                                                                                   *
	 *==========================================================================================*/
	public RdlManagerListener[] getListeners()
		{
		RdlManagerListener[] retVal = new RdlManagerListener[listeners.size()];
		listeners.copyInto(retVal);
		return retVal;
		}

	public void addRdlManagerListener(RdlManagerListener listener)
		{
		listeners.addElement(listener);
		}

	public void removeRdlManagerListener(RdlManagerListener listener)
		{
		listeners.removeElement(listener);
		}

	/**
	 * Sends ELEMENTS_SELECTED with the number of items selected in the state across the active
	 * models.
	 */
	public void fireSelectionEvent(String stateName)
		{
		selectionState = stateName;
		RdlManagerEvent event = new RdlManagerEvent(this, RdlManagerEvent.ELEMENTS_SELECTED);
		event.setSelectionCount(countSelected(stateName));
		fireEvent(event);
		}

	public void fireTransformerChanged()
		{
		fireEvent(new RdlManagerEvent(this, RdlManagerEvent.VIEW_CHANGED));
		}

	public void notifyDisplayChanged(String category, String details)
		{
		RdlManagerEvent event = new RdlManagerEvent(this, RdlManagerEvent.DISPLAY_CHANGED);
		event.setCategory(category);
		event.setDetails(details);
		fireEvent(event);
		}

	/**
	 * A flag, not a counter: one false releases any number of trues. The queued events are sent,
	 * in order, before this returns.
	 */
	public void holdEvents(boolean hold)
		{
		holding = hold;
		if (hold)
			return;

		Vector events = heldEvents;
		heldEvents = new Vector();
		for (int i = 0; i < events.size(); i++)
			{
			RdlManagerEvent event = (RdlManagerEvent)events.elementAt(i);
			if (event.isLineItemSelection())
				event.setSelectionCount(countSelected(selectionState));
			fireEvent(event);
			}
		}

	private void fireActiveModelsChanged()
		{
		fireEvent(new RdlManagerEvent(this, RdlManagerEvent.ACTIVE_MODELS_CHANGED));
		fireSelectionEvent(SOURCE_MODEL);
		}

	/**
	 * The details name the state whose columns changed.
	 */
	private void fireColumnsSelected(String stateName)
		{
		RdlManagerEvent event = new RdlManagerEvent(this, RdlManagerEvent.COLUMNS_SELECTED);
		event.setDetails(stateName);
		fireEvent(event);
		}

	/**
	 * While held, an event is queued unless an equal one (same type, category and details) is.
	 */
	private void fireEvent(RdlManagerEvent event)
		{
		if (holding)
			{
			for (int i = 0; i < heldEvents.size(); i++)
				{
				RdlManagerEvent held = (RdlManagerEvent)heldEvents.elementAt(i);
				if (held.equals(event) && held.getCategory().equals(event.getCategory())
						&& held.getDetails().equals(event.getDetails()))
					return;
				}
			heldEvents.addElement(event);
			return;
			}

		RdlManagerListener[] snapshot = getListeners();
		for (int i = 0; i < snapshot.length; i++)
			snapshot[i].rdlManagerChanged(event);
		}

	private int countSelected(String stateName)
		{
		int count = 0;
		for (int i = 0; i < activeNames.size(); i++)
			{
			StateModel stateModel = getActiveModel(i).getStateModel(stateName);
			if (stateModel != null)
				count += stateModel.getSelectedLineItems().length;
			}
		return count;
		}
	}
