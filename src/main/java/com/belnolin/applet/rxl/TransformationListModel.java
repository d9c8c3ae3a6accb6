package com.belnolin.applet.rxl;

import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.util.ArrayList;

/**
 * <code>TransformationListModel</code> operates between
 * the view and the model. It keeps a list of all the
 * Transformations available to the user。最初只有OriginalData
 */
public class TransformationListModel {
    
    /**
     * The constructor seeds the list with OriginalData and selects it, so a new model always has a
     * selection. No listener is registered yet, so these events reach nobody.
     */
    public TransformationListModel(){
	addTransformations(new Transformation[] { new OriginalData()});
	select(ORIGINAL_INDEX);
    }
    
    /**
     * Field initializers run before the constructor body, so these lists already exist when the
     * constructor adds OriginalData. The order of this list gives the indexes used by get,
     * getIndex and select.
     */
    private ArrayList transformations= new ArrayList();//所有可行的数据后处理方式
    private ArrayList restrictedTransformations= new ArrayList();
    private ArrayList listeners= new ArrayList();
    private Transformation selectedTransformation;
    
    /**
     * Return the transformation object at <b>index</b>
     */
    public Transformation get(int index){
	return (Transformation)transformations.elementAt(index); 
    }
    
    /**
     * Return the transformation object whose name
     * matches <b>transformationName</b>
     */
    public Transformation get(String transformationName){
	// Returns null when no transformation has this name.
	int index= getIndex(transformationName);
	if(index>=0)
	    return get(index);
	else
	    return null;
    }
    
    /**
     * Return the index of transformation object whose name
     * matches <b>transformationName</b>
     */
    public int getIndex(String transformationName){
	// The first match wins, so a duplicated name always resolves to its lowest index. Returns -1
	// when nothing matches.
	for(int i= 0;i < transformations.size(); i++)
	    if(((Transformation)transformations.elementAt(i)).getName().equals(transformationName))
		return i; 
	return -1;
    }
    
    /**
     * Adds the transformations to the transformation list
     */
    public void addTransformations(Transformation[] transformations){
	// Listeners get one event for the whole batch, sent after every element has been added.
	for(int i= 0; i < transformations.length; i++)
	    this.transformations.addElement(transformations[i]);
	fireTransformationsAdded(transformations);
    }
    
    /**
     * Removes the transformation from the transformation list
     */
    public void removeTransformation(Transformation transformation){
	transformations.removeElement(transformation);
	// The removed event is sent whether or not the transformation was in the list.
	fireTransformationRemoved(transformation);
    }
    
    /**
     * Get the transformation selected by the user to process
     * the data.
     */
    public Transformation getSelectedTransformation(){
	return selectedTransformation; 
    }
    
    /**
     * Selects the transformation at <b>index</b> to process
     * the data.
     */
    public void select(int index){
	if(index<=0 && index >= transformations.size())
	    throw new ArrayIndexOutOfBoundsException(index+" is out of range");
	// The selection is stored before listeners are told, so they can read it through
	// getSelectedTransformation.
	selectedTransformation= (Transformation)transformations.elementAt(index);
	fireSelection(index);
    }
    
    /**
     * Adds the TransformationListener <b>view</b> to the
     * listener list.
     */
    public void addListener(TransformationListener view){
	listeners.addElement(view); 
    }
    
    /**
     * Gets a list of all transformations in this model.
     * 根据transformations动态产生对应的数组
     */
    public Transformation[] getTransformations(){
	// A new array is built on each call, so writing into it never changes the model's list.
	Transformation[] transformations= new Transformation[this.transformations.size()];
	for(int i=0; i< this.transformations.size(); i++)
	    transformations[i]= (Transformation)this.transformations.elementAt(i);
	return transformations;
    }
    
    /**
     * Sets the restriction level of the model to reflect the current
     * chart type, AND all the unrestricted functionality
     * (ie. functionality available for the specified number of line items).
     */
    public void setRestrictionLevel(int newRestrictionLevel){
	// The level is sent as category "Restriction" with a decimal string, for example 2 becomes
	// "2". AbstractSort and Covariance parse it back.
	setDisplayChanged("Restriction", Integer.toString(newRestrictionLevel));
    }
    
    /**
     * Every display change goes to both the listed and the restricted transformations, last
     * element first.
     */
    public void setDisplayChanged(String categoryName, String categoryValue){
	for(int i=size()-1; i>=0; i-- )
	    get(i).displayChanged(categoryName, categoryValue);
	for(int i=restrictedTransformations.size()-1; i>=0; i-- )
	    getFromBanned(i).displayChanged(categoryName, categoryValue);
    }
    
    public int size(){
	return transformations.size(); 
    }
    
    private void fireTransformationsAdded(Transformation[] transformations){
	TransformationEvent event= new TransformationEvent(this, transformations);
	// Listeners are called in reverse order of registration, the most recently added first.
	for(int i= listeners.size()-1; i>=0; i-- )
	    ((TransformationListener)listeners.elementAt(i)).transformationAdded(event);
    }


    private void fireTransformationRemoved(Transformation transformation){
	TransformationEvent event= new TransformationEvent(this, transformation);
	for(int i= listeners.size()-1; i>=0; i-- )
	    ((TransformationListener)listeners.elementAt(i)).transformationRemoved(event);
    }

    
    private void fireSelection(int index){
	TransformationEvent event= new TransformationEvent(this, getSelectedTransformation());
	for(int i= listeners.size()-1; i>=0; i-- )
	    ((TransformationListener)listeners.elementAt(i)).transformationSelected(event);
    }
    
    private Transformation getFromBanned(int index){
	return (Transformation)restrictedTransformations.elementAt(index); 
    }

    /**
     * The constructor always adds OriginalData first, which keeps it at this index.
     */
    public static final int ORIGINAL_INDEX= 0;//List中原始数据（OriginalData）的索引

    /**
     * 不做任何处理的数据后处理方式，直接返回原始数据（OriginalData）
     */
    class OriginalData extends AbstractTransformation implements Transformation{
	public String getName(){
	    return RxlEngineParameters.ORIGINAL_DATA; 
	}
	
	public String getParameterName(){
	    return "originalData";
	}
	
	public RdlContainer run(RdlContainer container) throws TransformationException {
	    return container;
	}
    }
}
