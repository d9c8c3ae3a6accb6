/*
 * Declares what a manager of several loaded RDL models offers: listing files and models, tracking
 * which models are active, extracting selections as RdlContainers, and selecting columns, line
 * items and formulas. It also covers registering listeners and transformer widgets. The column and
 * line-item selection methods name the state they act on with a string. Line-item methods that
 * need a particular model take either its name or its index. Only names and argument shapes are
 * fixed here; behaviour belongs to implementations.
 */
package com.belnolin.applet.rdl;

import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.event.RdlManagerListener;
import com.belnolin.applet.widget.Widget;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public interface RdlManagerInterface 
	{
	/**
	 * Fields in an interface are implicitly public static final and visible to every implementer,
	 * so changing one of these values changes it for all of them.
	 */
	public final static String BASE_FILE_NAME 	= "rdlFileName.";
	public final static int FIRST_FILE_INDEX 	= 1;
	public final static String SOURCE_MODEL 	= "Source Model";
	public final static String DESTINATION_MODEL 	= "Destination Model";

	public String[] getRdlFiles();
	public RdlModelInterface[] getAllRdlModels();
	/**
	 * Returns a raw Vector, so the signature does not fix the element type and callers must cast
	 * what they read.
	 */
	public Vector getActiveModels();
	public void setAllowMultipleActive(boolean allowMultipleActive);
	public int getActiveCount();

	public void addActiveModel(String modelName);
	public void removeActiveModel(String modelName);
	
	/**
	 * Active models are addressed by position here, but by name in addActiveModel and
	 * removeActiveModel.
	 */
	public RdlModelInterface getActiveModel(int index);
	public String getFileName(RdlModelInterface rdlModel);

	public RdlContainer extractSelectedElements(String stateName);
	public RdlContainer extractParentsAndSelected(String stateName);
	public RdlContainer extractActiveModels(String stateName);
	public void addStateModel(String stateName);

	public void fireSelectionEvent(String stateName);
	public void fireTransformerChanged();

	/*==========================================================================================*
	 * Column Selection management methods                                                      *
	 *==========================================================================================*/
	public void selectColumns(String stateName, int[] columnIds);
	public void setSelectedColumn(String stateName, int columnId);
	public int[] getSelectedColumns(String stateName);
	public boolean areAllColumnsSelected(String stateName);
	public void clearSelectedColumns(String stateName);
	/**
	 * The selectionTag is not used; this clears as the one-argument form.
	 */
	public void clearSelectedColumns(String stateName, String selectionTag);

	/*==========================================================================================*
	 * Legend Selection management methods                                                      *
	 *==========================================================================================*/
	public void addLineItemKey(Double legendKey, String modelName);
	/**
	 * Same as the Double overload but takes a primitive; both take modelName last.
	 */
	public void addLineItemKey(double legendKey, String modelName);
	
	public void selectLineItem(String modelName, String stateName, int id);
	/**
	 * Unlike the other selectLineItem, the model comes as its zero-based index.
	 */
	public void selectLineItem(int modelIndex, String stateName, int id);
	/**
	 * Here the first String is the state name, whereas in the overload below it is the model name.
	 * A caller moving between the two must shift the state name to second place.
	 */
	public void selectLineItems(String stateName, String lineItemLegends[]);
	public void selectLineItems(String modelName, String stateName, int ids[]);
	/**
	 * Takes ids rather than legends and selects them in every active model.
	 */
	public void selectLineItems(String stateName, int ids[]);
	public void selectAllLineItems(String modelName, String stateName);
	/**
	 * Neither formula overload takes a state or model name, unlike the line-item selectors.
	 */
	public void selectFormulas(int ids[]);
	public void selectFormulas(String formulaNames[]);
		
	public void deselectLineItem(String modelName, String stateName, int id);
	/**
	 * With two Strings the model name comes first; the one-String overload below takes only the
	 * state name.
	 */
	public void clearSelectedLineItems(String modelName, String stateName);
	public void clearSelectedLineItems(String stateName);

	public void holdEvents(boolean hold);
	public String getModelNameAt(int rdlModelIndex);
	
	public String getModelName(LineItemInterface lineItem);
	public String[] getActiveRdlModelNames();
	public RdlModelInterface getRdlModel(String modelName);
	public LineItemInterface[] getAllLineItems(String modelName);
	public void deselectColumns(String sourceStateName, int[] columnIds);
	public void selectAllColumns(String stateName);
	/**
	 * Takes the line item object itself rather than its id, with the state name after it.
	 */
	public boolean isSelected(LineItemInterface lineItem, String stateName);
	public void selectTransformation(String transformerName);
	public void selectTransformationByParameter(String transformerParameterName);
	public RdlModelInterface getFirstModel();

	public RdlManagerListener[] getListeners();
	public void addRdlManagerListener(RdlManagerListener listener);
	public void removeRdlManagerListener(RdlManagerListener listener);

	public void setShowFileControl(boolean showFileControl);
																	  
	/*==========================================================================================*
	 * Initialization Methods                                                                   *
	 *==========================================================================================*/
	public void addTransformerWidget(Widget transformWidget, String transformWidgetName);

	/**
	 * This method is a global way to retrieve a data file from the file store.
	 * URLs of Strings are checked for validity and retrieved as a URL
	 * name is a RDL file or RXL file.
	 */
	public URL retrieveRdlFile(String fname) throws MalformedURLException;
					
	/**
	 * Declared without public, but interface methods are implicitly public, so implementers must
	 * still mark it public.
	 */
	void notifyDisplayChanged(String category, String details);
	}
