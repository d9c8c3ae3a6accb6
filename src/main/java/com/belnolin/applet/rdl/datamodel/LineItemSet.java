/*
 * Models a line item set as an XML element named line_item_set. Its nine string attributes are
 * read and written by name through the inherited getAttribute and updateAttribute, and it holds
 * one DataX child at position 0. setupAttributes gives each attribute its starting value, two of
 * them non-empty defaults. setupChildren places the DataX child that getDataX and setDataX reach
 * by index. Each getter and setter pair shares one name constant, so changing a constant changes
 * the attribute name used for both reading and writing.
 */
package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.AbstractElement;

/**
 * Concrete implementation of the LineItemSetInterface.
 */
public class LineItemSet extends AbstractElement
   implements LineItemSetInterface
{
   /*================= CONSTANTS ===================*/
   private static final int DATAX_INDEX           = 0;
   /**
    * Returned by getElementName as the tag for this element; the constants after it are the
    * attribute keys under which each value is stored and looked up.
    */
   private static final String ELEMENT_NAME       = "line_item_set";
   private static final String LINE_ITEM_SET_TYPE = "line_item_set_type";
   private static final String TIME_PERIOD        = "time_period";
   private static final String CHARACTER_SET      = "character_set";
   private static final String MISSING_VALUES     = "missing_values";
   private static final String NULL_VALUES        = "null_values";
   private static final String ZERO_VALUES        = "zero_values";
   private static final String DATES_VALUES       = "dates_values";
   private static final String PERCENTAGES        = "percentages";
   private static final String CHART_TYPE        = "chart_type";

   // default values
   private static final String CHART_TYPE_DEFAULT       = "Default";
   /**
    * Only the set type and the chart type start with non-empty values; every other attribute is
    * given an empty string in setupAttributes.
    */
   private static final String LINE_ITEM_SET_TYPE_DEFAULT = "Category";

   /*================= RESULT METHODS ===============*/
   /**
    * @see LineItemSetInterface#getLineItemSetType()
    */
   public String getLineItemSetType() {
      // Reads the value stored under the same key that setLineItemSetType writes, so it returns
      // Category until a setter changes it.
      return getAttribute(LINE_ITEM_SET_TYPE);
   }

   /**
    * @see LineItemSetInterface#setLineItemSetType(String)
    */
   public void setLineItemSetType(String type) {
      updateAttribute(LINE_ITEM_SET_TYPE, type);
   }

   /**
    * @see LineItemSetInterface#getTimePeriod()
    */
   public String getTimePeriod() {
      return getAttribute(TIME_PERIOD);
   }

   /**
    * @see LineItemSetInterface#setTimePeriod(String)
    */
   public void setTimePeriod(String time_period) {
      updateAttribute(TIME_PERIOD, time_period);
   }

   /**
    * @see LineItemSetInterface#getCharacterSet()
    */
   public String getCharacterSet() {
      return getAttribute(CHARACTER_SET);
   }

   /**
    * @see LineItemSetInterface#setCharacterSet(String)
    */
   public void setCharacterSet(String character_set) {
      updateAttribute(CHARACTER_SET, character_set);
   }

   /**
    * @see LineItemSetInterface#getMissingValues()
    */
   public String getMissingValues() {
      return getAttribute(MISSING_VALUES);
   }

   /**
    * @see LineItemSetInterface#setMissingValues(String)
    */
   public void setMissingValues(String missing_values) {
      updateAttribute(MISSING_VALUES, missing_values);
   }

   /**
    * @see LineItemSetInterface#getNullValues()
    */
   public String getNullValues() {
      return getAttribute(NULL_VALUES);
   }

   /**
    * @see LineItemSetInterface#setNullValues(String)
    */
   public void setNullValues(String null_values) {
      updateAttribute(NULL_VALUES, null_values);
   }

   /**
    * @see LineItemSetInterface#getZeroValues()
    */
   public String getZeroValues() {
      return getAttribute(ZERO_VALUES);
   }

   /**
    * @see LineItemSetInterface#setZeroValues(String)
    */
   public void setZeroValues(String zero_values) {
      updateAttribute(ZERO_VALUES, zero_values);
   }

   /**
    * @see LineItemSetInterface#getDatesValues()
    */
   public String getDatesValues() {
      return getAttribute(DATES_VALUES);
   }

   /**
    * @see LineItemSetInterface#setDatesValues(String)
    */
   public void setDatesValues(String dates_values) {
      updateAttribute(DATES_VALUES, dates_values);
   }

   /**
    * @see LineItemSetInterface#getPercentages()
    */
   public String getPercentages() {
      return getAttribute(PERCENTAGES);
   }

   /**
    * @see LineItemSetInterface#setPercentages(String)
    */
   public void setPercentages(String percentages) {
      updateAttribute(PERCENTAGES, percentages);
   }
   
  /**
   * @see LineItemSetInterface#getChartType()
   */
  public String getChartType() 
  {
     // Returns Default until setChartType stores another value under the same chart_type key.
     return getAttribute(CHART_TYPE);    
  }
  /**
   * @see LineItemSetInterface#setChartType(String)
   */
  public void setChartType(String chartType) 
  {
     updateAttribute(CHART_TYPE, chartType);
  }

   /*================= ELEMENT INTERFACE ================*/
   /**
    * @see Element#getElementName()
    */
   public String getElementName() {
      return ELEMENT_NAME;
   }

   /*================= RESULT METHODS ================*/
   /**
    * @see LineItemSetInterface#getDataX()
    */
   public DataXInterface getDataX() {
      // Casts child 0 to DataXInterface, relying on setupChildren having placed a DataX at
      // DATAX_INDEX and on setDataX only ever storing a DataXInterface at that index.
      return (DataXInterface)getChild(DATAX_INDEX);
   }

   /**
    * @see LineItemSetInterface#setDataX(DataXInterface)
    */
   public void setDataX(DataXInterface dataX) {
      // Uses the same DATAX_INDEX that getDataX reads, so the object passed here is what the cast
      // in getDataX receives afterwards.
      setChild(DATAX_INDEX, dataX);
   }

   /*================= HELPER METHODS =================*/

   /**
    * @see AbstractElement#setupAttributes()
    */
   protected void setupAttributes() {
      // Declares every attribute with its starting value: LINE_ITEM_SET_TYPE begins as Category,
      // CHART_TYPE as Default, and the other seven as empty strings.
      addAttribute(LINE_ITEM_SET_TYPE, LINE_ITEM_SET_TYPE_DEFAULT);
      addAttribute(TIME_PERIOD, "");
      addAttribute(CHARACTER_SET, "");
      addAttribute(MISSING_VALUES, "");
      addAttribute(NULL_VALUES, "");
      addAttribute(ZERO_VALUES, "");
      addAttribute(DATES_VALUES, "");
      addAttribute(PERCENTAGES, "");
      addAttribute(CHART_TYPE, CHART_TYPE_DEFAULT);
   }

   /**
    * @see com.belnolin.xml.Element#setupChildren()
    */
   protected void setupChildren() {
      // DataX is the only child added here, which matches DATAX_INDEX 0 used by getDataX and
      // setDataX.
      addChild(new DataX());
   }
}
