package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.Element;

/**
 * This interface represents a line item set (and all its attributes).
 */
public interface LineItemSetInterface extends Element
{
  /**
    * Get dataX
    * @return DataXInterface
    */
   public DataXInterface getDataX();
   /**
    * Set dataX
    * @param dataX
    */
   public void setDataX(DataXInterface dataX);
   /**
    * Get line_item_set_type of the line item set
    * @return java.lang.String
    */
   public String getLineItemSetType();
   /**
    * Set line_item_set_type of the line item set
    * @param String lineItemSetType
    */
   public void setLineItemSetType(String lineItemSetType);
   /**
    * Get time period of the line item set
    * @return java.lang.String
    */
   public String getTimePeriod();
   /**
    * Set time period of the line item set
    * @param <code>String preselectPeriod</code>: preselect period.
    */
   public void setTimePeriod(String preselectPeriod);
   /**
    * Get character set of the line item set
    * @return java.lang.String
    */
   public String getCharacterSet();
   /**
    * Set character set of the line item set
    * @param String characterSet
    */
   public void setCharacterSet(String characterSet);
   /**
    * Get missing values of the line item set
    * @return java.lang.String
    */
   public String getMissingValues();
   /**
    * Set missing values of the line item set
    * @param <code>String missingValues</code>: missing values specifier.
    */
   public void setMissingValues(String missingValues);
   /**
    * Get null values of the line item set
    * @return java.lang.String
    */
   public String getNullValues();
   /**
    * Set null values of the line item set
    * @param <code>String nullValues</code>: null values specifier.
    */
   public void setNullValues(String nullValues);
   /**
    * Get zero values of the line item set
    * @return java.lang.String
    */
   public String getZeroValues();
   /**
    * Set zero values of the line item set
    * @param <code>String zeroValues</code>: zero values specifier.
    */
   public void setZeroValues(String zeroValues);
   /**
    * Get dates values of the line item set
    * @return java.lang.String
    */
   public String getDatesValues();
   /**
    * Set dates values of the line item set
    * @param <code>String datesValues</code>: dates values specifier.
    */
   public void setDatesValues(String datesValues);
   /**
    * Get percentages of the line item set
    * @return java.lang.String
    */
   public String getPercentages();
   /**
    * Set percentages of the line item set
    * @param <code>String percentages</code>: percentage specifier.
    */
   public void setPercentages(String percentages);
   /**
    * Get chart type of the line item set
    * @return java.lang.String
    */
   public String getChartType();
   /**
    * Set chart type of the line item set
    * @param <code>String chartType</code>: chart type.
    */
   public void setChartType(String chartType);
   

}
