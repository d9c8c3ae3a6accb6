package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.Element;

/**
 * Each line item carries two identifiers: an integer id kept as the li_ID text, and a separate
 * double key. In LineItem, equals compares the key, while hashCode and getId parse the id.
 */
public interface LineItemInterface extends Element
{

   /** Default number format pattern. */
   public final static String DEFAULT_FORMAT = "#,##0";

   /**
    * Get a unique id, in the form of a int, for this line item.
    * @return int
    */
   public int getId();
   /**
    * Set the unique id for this line item.
    */
   public void setId(int id);
   /**
	 * Get a unique id, in the form of a double, for this line item.
	  * @return double
	  */
	public double getKey();
	/**
	 * Set the unique id for this line item.
	 */
	public void setKey(double key);
   /**
    * Set the unique id for this line item.
    * @param <code>String idValue</code> : id of the line item.
    */
   public void setLineItemID(String idValue);
   /**
    * Get a unique id, in the form of a string, for this line item.
    * @return java.lang.String
    */
   public String getLineItemID();

   /**
    * Sets data for the line item.
    * @param <code>double[]dataY</code>: array containing the data for this line item.
    */
   public void setData(double[] dataY);
   /**
    * This element no longer contains data.
    */
   public void setData(String dataY);
   /**
    * Gets data for the line item.
    * @return <code>double[]</code> : data for the line item.
    */
   public double[] getData();

   /**
    * Gets data for the line item as an array of strings
    * (same as getData(), but it is represented in the number
    * format you set on this line item). Utility function.
    * @return String[]
    */
   public String[] getDataAsStringArray();

   /**
    * Method for inserting a data value at a given index.
    * @param index The index at which to insert.
    * @param dataValue The data value to insert.
    */
   public void insert(int index, double dataValue);

   /**
    * Clear all data from the element.
    */
   public void clearData();

   /**
    * Method used to retrieve data at the given index.
    * @param index The index from which to fetch data.
    * @return double
    */
   public double getData(int index);

   /**
    * Method for setting a data value at the end of the array.
    * @param dataValue The data value to set.
    */
   public void addData(double dataValue);

   /**
    * Gets the legend for the line item.
    * @return <code>java.lang.String</code>: A <code>String</code> representing the legend.
    */
   public String getLegend();
   /**
    * Sets the legend of the line item.
    * @param <code>String legendvalue</code>: Legend value.
    */
   public void setLegend(String legendvalue);
   /**
    * Gets the category for this line item.
    * @return <code>java.lang.String</code> : A <code>String</code> representing the line item category.
    */
   public String getCategory();
   /**
    * Sets the category of the line item.
    * @param <code>String categoryValue</code> : current line item category.
    */
   public void setCategory(String categoryValue);
   /**
    * Gets the y axis title for this line item.
    * @return <code>java.lang.String</code> : A <code>String</code> representing the y-axis title.
    */
   public String getYAxisTitle();
   /**
    * Sets the y axis title for this line item.
    * @param <code>String y_axis_titleValue</code> : current y-axis title.
    */
   public void setYAxisTitle(String y_axis_titleValue);
   /**
    * Sets the level attribute of the line item.
    * @param levelValue
    *   The level to set.
    * @throws NumberFormatException
    */
   public void setLevel(String levelValue);

   /**
    * Get the level attribute of the line item.
    * @return <code>java.lang.String</code> : current level.
    */
   public String getLevel();
   /**
    * Get the level attribute of the line item as an int.
    * @return <code>int</code> : current level.
    */
   public int getLevelAsInt();
   /**
    * Get the relationship attribute of the line item.
    * @return <code>java.lang.String</code> : current relationship.
    */
   public String getRelation();
   /**
    * Set the relationship attribute of the line item.
    */
   public void setRelation(String relationValue);
   /**
    * Get the aggregation attribute of the line item.
    * @return <code>java.lang.String</code> : current aggregation value.
    */
   public String getAggregation();
   /**
    * Set the aggregation attribute of the line item.
    * @param <code>String aggregationValue</code> : new aggregation value.
    */
   public void setAggregation(String aggregationValue);
   /**
    * Get the precision attribute of the line item.
    * @return <code>java.lang.String</code> : current precision.
    */
   public String getPrecision();
   /**
    * Set the precision attribute of the line item.
    * @param <code>String precisionValue</code> : new precision value.
    */
   public void setPrecision(String precisionValue);
   /**
    * Get the unit attribute of the line item.
    * @return <code>java.lang.String</code> : current unit.
    */
   public String getUnit();
   /**
    * Set the unit attribute of the line item.
    * @param <code>String unitValue</code> : new unit value.
    */
   public void setUnit(String unitValue);
   /**
    * Get the magnitude attribute of the line item.
    * @return <code>java.lang.String</code> : current magnitude.
    */
   public String getMagnitude();
   /**
    * Set the magnitude attribute of the line item.
    * @param <code>String magnitudeValue</code> : new magnitude value.
    */
   public void setMagnitude(String magnitudeValue);
   /**
    * Get the mod attribute of the line item.
    * @return <code>java.lang.String</code> : current mod.
    */
   public String getMod();
   /**
    * Set the mod attribute of the line item.
    * @param <code>String modValue</code> : new mod value.
    */
   public void setMod(String modValue);
   /**
    * Get the measure attribute of the line item.
    * @return <code>java.lang.String</code> : current measure.
    */
   public String getMeasure();
   /**
    * Set the measure attribute of the line item.
    * @param <code>String measureValue</code> : new measure value.
    */
   public void setMeasure(String measureValue);
   /**
    * Get the scale attribute of the line item.
    * @return <code>java.lang.String</code> : current scale.
    */
   public String getScale();
   /**
    * Set the scale attribute of the line item.
    * @param <code>String scaleValue</code> : new scale value.
    */
   public void setScale(String scaleValue);
   /**
    * Get the adjustment attribute of the line item.
    * @return <code>java.lang.String</code> : current adjustment.
    */
   public String getAdjustment();
   /**
    * Set the adjustment attribute of the line item.
    * @param <code>String adjustmentValue</code> : new adjustment value.
    */
   public void setAdjustment(String adjustmentValue);
   /**
    * Get the notes for this line item.
    * @return <code>java.lang.String</code> : current notes.
    */
   public String getNotes();
   /**
    * Set the notes for this line item.
    * @param <code>String notesValue</code> : new notes value.
    */
   public void setNotes(String notesValue);
   /**
    * Get the number format for this line item.
    * @return <code>java.lang.String</code> : current format.
    */
   public String getFormat();
   /**
    * Set the number format for this line item.
    * @param <code>String formatValue</code> : new format value.
    */
   public void setFormat(String formatValue);
   /**
    * Get the title for this line item.
    * @return <code>java.lang.String</code> : chart item title.
    */
   public String getTitle();
   /**
    * Set the title for this line item.
    * @param String titleValue
    */
   public void setTitle(String titleValue);
   /**
    * Get the description for this line item.
    * @return <code>java.lang.String</code> : chart item description.
    */
   public String getDescription();
   /**
    * Set the description for this line item.
    * @param <code>String descriptionValue</code>
    */
   public void setDescription(String descriptionValue);
   /**
    * Get the footnote for this line item.
    * @return <code>java.lang.String</code> : chart item footnote.
    */
   public String getFootnoteRef();
   /**
    * Set the footnote for this line item.
    * @param footnoteRef
    */
   public void setFootnoteRef(String footnoteRef);
   /**
    * Set the link for this line item.
    * @param link
    */
   public void setLink(String link);

   /**
    * Get the link for this line item.
    * @return <code>String</code>
    */
   public String getLink();
}
