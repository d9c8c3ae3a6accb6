package com.belnolin.applet.rdl.datamodel;

import com.belnolin.applet.rdl.IDFactory;
import com.belnolin.testutil.Arrays2;
import com.belnolin.util.Util;
import com.belnolin.xml.AbstractElement;
import com.belnolin.xml.DoubleData;
import com.belnolin.xml.Element;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Concrete implementation of the LineItemInterface.
 */
public class LineItem extends AbstractElement
   implements LineItemInterface
{
   /*================= CONSTANTS ==================*/
   // element and attribute names
   private static final int DATA_INDEX                  = 0;
   /**
    * These strings are the names passed to getAttribute and updateAttribute. ELEMENT_NAME also
    * feeds hashCode, so renaming it changes the hash code of every line item.
    */
   private static final String ELEMENT_NAME             = "line_item";
   /**
    * This names the only child, the DoubleData at DATA_INDEX that holds the values.
    */
   private static final String DATA_Y_NAME              = "data_y";

   private static final String KEY                      = "key";

   /**
    * li_ID holds the integer id as text. getId and hashCode parse it, so it must stay an integer
    * string.
    */
   private static final String LINE_ITEM_ID             = "li_ID";
   private static final String LEGEND                    = "li_legend";
   private static final String CATEGORY                 = "li_cat";
   private static final String Y_AXIS_TITLE             = "y_axis_title";
   private static final String LEVEL                    = "level";
   private static final String RELATION                 = "relation";
   private static final String PRECISION                = "li_prec";
   private static final String AGGREGATION              = "li_aggregation";
   private static final String UNIT                     = "li_unit";
   private static final String MAGNITUDE                = "li_mag";
   private static final String MOD                      = "li_mod";
   private static final String MEASURE                  = "li_measure";
   private static final String SCALE                    = "li_scale";
   private static final String ADJUSTMENT               = "li_adjustment";
   private static final String FORMAT                   = "format";
   private static final String NOTES                    = "li_notes";
   
   private static final String TITLE                    = "li_title";
   private static final String DESCRIPTION              = "li_desc";
   private static final String FOOTNOTE                = "li_footnote";
   
   /**
    * The link is a plain field, not an attribute. It reaches the XML only through toXml, which
    * wraps it in a linkset when it is not blank, so the empty default writes no linkset.
    */
   private String link = "";

   // default values
   private static final String LEVEL_DEFAULT =        "1";
   private static final String RELATION_DEFAULT =     "Parent";
   private static final String MAGNITUDE_DEFAULT =    "0";

   /*================= MEMEBRS ===================*/
   private double key;

   /*================= CONSTRUCTORS ==============*/
   /**
    * Constructor.
    * Calls super().
    */
   public LineItem() {
      super();
      // Every new line item starts with li_ID "1". Callers that need distinct ids must call setId
      // or setLineItemID themselves.
      setId(1);
      // equals compares the key, not the id, so each instance gets its key from IDFactory at
      // construction.
      setKey(IDFactory.getID());
   }
   
   /*================= ATTRIBUTES / CHILDREN =====*/
   // attributes
   /**
    * @see LineItemInterface#getLineItemID()
    */
   public String getLineItemID() {
      return getAttribute(LINE_ITEM_ID);
   }

   /**
    * @see LineItemInterface#setLineItemID(String)
    */
   public void setLineItemID(String lineItemID) {
      updateAttribute(LINE_ITEM_ID, lineItemID);
   }

   /**
    * @see LineItemInterface#getId()
    */
   public int getId() {
      // This throws NumberFormatException when li_ID is empty or not an integer, and setLineItemID
      // does not prevent that.
      return Integer.valueOf(getAttribute(LINE_ITEM_ID)).intValue();
   }
   
   /**
    * @see com.belnolin.applet.rdl.datamodel.LineItemInterface#setId(int)
    */
   public void setId(int id)
   {
      updateAttribute(LINE_ITEM_ID, Integer.toString(id));
   }

   /**
    * @see LineItemInterface#setKey(double)
    */
   public void setKey(double anID) {
      // The key is kept in a field, not among the attributes, so makeCopy has to carry it over by
      // hand.
      key = anID;
   }

   /**
    * @see LineItemInterface#getKey()
    */
   public double getKey() {
      return key;
   }

   /**
    * @see LineItemInterface#setLegend(String)
    */
   public void setLegend(String legend) {
      updateAttribute(LEGEND, legend);
   }

   /**
    * @see LineItemInterface#getLegend()
    */
   public String getLegend() {
      return getAttribute(LEGEND);
   }

   /**
    * @see LineItemInterface#getCategory()
    */
   public String getCategory() {
      return getAttribute(CATEGORY);
   }

   /**
    * @see LineItemInterface#setCategory(String)
    */
   public void setCategory(String category) {
      updateAttribute(CATEGORY, category);
   }

   /**
    * @see LineItemInterface#getYAxisTitle()
    */
   public String getYAxisTitle() {
      return getAttribute(Y_AXIS_TITLE);
   }

   /**
    * @see LineItemInterface#setYAxisTitle(String)
    */
   public void setYAxisTitle(String yAxis) {
      updateAttribute(Y_AXIS_TITLE, yAxis);
   }

   /**
    * @see LineItemInterface#setLevel(String)
    */
   public void setLevel(String level) throws NumberFormatException {
      // throws NumberFormatException if the level is not an integer
      Integer.valueOf(level).intValue();
      // This is reached only when the parse above succeeded, so a bad level throws and the
      // previous value stays in place.
      updateAttribute(LEVEL, level);
   }

   /**
    * @see LineItemInterface#getLevel()
    */
   public String getLevel() {
      return getAttribute(LEVEL);
   }

   /**
    * @see LineItemInterface#getLevelAsInt()
    */
   public int getLevelAsInt() {
      // This throws NumberFormatException if the stored level is not an integer. setLevel refuses
      // such values, and the default is "1".
      return Integer.valueOf(getAttribute(LEVEL)).intValue();
   }

   /**
    * @see LineItemInterface#getRelation()
    */
   public String getRelation() {
      return getAttribute(RELATION);
   }

   /**
    * @see LineItemInterface#setRelation(String)
    */
   public void setRelation(String relation) {
      updateAttribute(RELATION, relation);
   }

   /**
    * @see LineItemInterface#getAggregation()
    */
   public String getAggregation() {
      return getAttribute(AGGREGATION);
   }

   /**
    * @see LineItemInterface#setAggregation(String)
    */
   public void setAggregation(String aggregation) {
      updateAttribute(AGGREGATION, aggregation);
   }

   /**
    * @see LineItemInterface#getPrecision()
    */
   public String getPrecision() {
      return getAttribute(PRECISION);
   }

   /**
    * @see LineItemInterface#setPrecision(String)
    */
   public void setPrecision(String precision) {
      updateAttribute(PRECISION, precision);
   }

   /**
    * @see LineItemInterface#getUnit()
    */
   public String getUnit() {
      return getAttribute(UNIT);
   }

   /**
    * @see LineItemInterface#setUnit(String)
    */
   public void setUnit(String unit) {
      updateAttribute(UNIT, unit);
   }

   /**
    * @see LineItemInterface#getMagnitude()
    */
   public String getMagnitude() {
      return getAttribute(MAGNITUDE);
   }

   /**
    * @see LineItemInterface#setMagnitude(String)
    */
   public void setMagnitude(String magnitude) {
      updateAttribute(MAGNITUDE, magnitude);
   }

   /**
    * @see LineItemInterface#getMod()
    */
   public String getMod() {
      return getAttribute(MOD);
   }

   /**
    * @see LineItemInterface#setMod(String)
    */
   public void setMod(String mod) {
      updateAttribute(MOD, mod);
   }

   /**
    * @see LineItemInterface#getMeasure()
    */
   public String getMeasure() {
      return getAttribute(MEASURE);
   }

   /**
    * @see LineItemInterface#setMeasure(String)
    */
   public void setMeasure(String measure) {
      updateAttribute(MEASURE, measure);
   }

   /**
    * @see LineItemInterface#getScale()
    */
   public String getScale() {
      return getAttribute(SCALE);
   }

   /**
    * @see LineItemInterface#setScale(String)
    */
   public void setScale(String scale) {
      updateAttribute(SCALE, scale);
   }

   /**
    * @see LineItemInterface#getAdjustment()
    */
   public String getAdjustment() {
      return getAttribute(ADJUSTMENT);
   }

   /**
    * @see LineItemInterface#setAdjustment(String)
    */
   public void setAdjustment(String adjustment) {
      updateAttribute(ADJUSTMENT, adjustment);
   }

   /**
    * @see LineItemInterface#getNotes()
    */
   public String getNotes() {
      return getAttribute(NOTES);
   }

   /**
    * @see LineItemInterface#setNotes(String)
    */
   public void setNotes(String notes) {
      updateAttribute(NOTES, notes);
   }

   /**
    * @see LineItemInterface#getFormat()
    */
   public String getFormat() {
      String format = getAttribute(FORMAT);
      // Null or blank formats fall back to the default DecimalFormat pattern for the default
      // locale. The fallback is returned but not stored, so the warning prints on every call until
      // validate or setFormat replaces it.
      if ((format == null) ||
          (format.trim().length() == 0)) {
         System.err.println(
            "  empty number format in line item [" + getLegend() + "].");
         return new DecimalFormat().toPattern();
      }

      return format;
   }

   /**
    * @see LineItemInterface#setFormat(String)
    *
    * Protects against invalid number format patterns.
    */
   public void setFormat(String format) {
      // An invalid pattern is dropped silently and the previous format stays. The caller gets no
      // signal that nothing changed.
      try {
         // create a decimal format class instance <format> to test
         // it.
         new DecimalFormat(format);
         // it didn't throw an exception, so set the value
         updateAttribute(FORMAT, format);
      } catch (IllegalArgumentException e) {
         // don't store anything
      }
   }

   /**
    * Checks the number format of this line item and replaces an empty or
    * invalid one with the default format.
    */
   public void validate() {
      // pop up some warnings about invalid number
      // formats in this html file and patch the html file.

      String invalidNumberFormat = getAttribute(FORMAT);
      DecimalFormat format = new DecimalFormat();
      boolean invalid = false;
      // Null is turned into an empty string so the message below can test its length without a
      // null check.
      if ((invalidNumberFormat == null) || (invalidNumberFormat.trim().length() == 0)) {
         invalid = true;
         invalidNumberFormat = "";
      } else {
         try {
            format.applyPattern(invalidNumberFormat);
         } catch (Exception e) {
            // Any exception from applyPattern marks the format as invalid, not only
            // IllegalArgumentException.
            invalid = true;
         }
      }

      if (invalid) {
         // replace invalid number format with default one
         String defaultFormat = format.toPattern();
         System.err.println("Note: " +
            (invalidNumberFormat.length() > 0
            ? "Invalid number format " + invalidNumberFormat
            : "Empty number format") +
            " in line item [" + getLegend() + "]. Default format " +
            defaultFormat + " will be used.");
         // Unlike getFormat, this stores the replacement, so later getFormat calls stop warning.
         updateAttribute(FORMAT, defaultFormat);
      }
   }

   /**
    * @see LineItemInterface#getTitle()
    */
   public String getTitle() {
      return getAttribute(TITLE);
   }
   /**
    * @see LineItemInterface#setTitle(String)
    */
   public void setTitle(String title) {
      updateAttribute(TITLE, title);
   }
   /**
    * @see LineItemInterface#getDescription()
    */
   public String getDescription() {
      return getAttribute(DESCRIPTION);
   }
   /**
    * @see LineItemInterface#setDescription(String)
    */
   public void setDescription(String description) {
      updateAttribute(DESCRIPTION, description);
   }
   /**
    * @see LineItemInterface#getFootnoteRef()
    */
   public String getFootnoteRef() {
      return getAttribute(FOOTNOTE);
   }
   /**
    * @see LineItemInterface#setFootnoteRef(String)
    */
   public void setFootnoteRef(String footnote) {
      updateAttribute(FOOTNOTE, footnote);
   }
   /**
    * @see com.belnolin.applet.rdl.datamodel.LineItemInterface#getLink()
    */
   public String getLink()
   {
      return link;
   }
   /**
    * @see com.belnolin.applet.rdl.datamodel.LineItemInterface#setLink(String)
    */
   public void setLink(String link)
   {
      this.link = link;
   }

   /*================= ELEMENT INTERFACE ==========*/
   /**
    * @see Element#getElementName()
    */
   public String getElementName() {
      return ELEMENT_NAME;
   }

   /**
    * @see AbstractElement#setupAttributes()
    */
   protected void setupAttributes() {
      // Every attribute starts as an empty string except level, format, relation and magnitude,
      // which get the defaults given here.
      addAttribute(LINE_ITEM_ID, "");
      addAttribute(LEGEND, "");
      addAttribute(TITLE, "");
      addAttribute(CATEGORY, "");
      addAttribute(Y_AXIS_TITLE, "");
      addAttribute(LEVEL, LEVEL_DEFAULT);
      // Positive values are grouped, and negatives are shown in parentheses after a space. In an
      // English locale 1234 gives "1,234" and -1234 gives " (1,234)". This differs from
      // LineItemInterface.DEFAULT_FORMAT, which has no negative subpattern.
      addAttribute(FORMAT, "#,##0; (#,##0)");
      addAttribute(RELATION, RELATION_DEFAULT);
      addAttribute(NOTES, "");
      addAttribute(DESCRIPTION, "");
      addAttribute(PRECISION, "");
      addAttribute(UNIT, "");
      addAttribute(MAGNITUDE, MAGNITUDE_DEFAULT);
      addAttribute(MOD, "");
      addAttribute(MEASURE, "");
      addAttribute(SCALE, "");
      addAttribute(ADJUSTMENT, "");
      addAttribute(AGGREGATION, "");
      addAttribute(FOOTNOTE, "");
   }

   /**
    * Index 0 is the data_y element.
    *
    * @see com.belnolin.xml.Element#setupChildren()
    */
   protected void setupChildren() {
      // getDoubleData casts child DATA_INDEX to DoubleData, so this must stay the first child.
      addChild(new DoubleData(DATA_Y_NAME, RdlDataModel.MISSING_VALUE));
   }

   /*================= COMPARABLE ================*/
   /**
    * @see Object#equals(Object)
    */
   public boolean equals(Object otherObject) {
      if (super.equals(otherObject)) {
         // The cast relies on super.equals having rejected objects that are not LineItems.
         // Equality then comes down to the key alone.
         LineItem other = (LineItem)otherObject;
         if (getKey() != other.getKey()) {
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   /*================= COPYABLE =========================*/
   /**
    * @see AbstractElement#makeCopy()
    */
   public Element makeCopy() {
      LineItemInterface lineItem = (LineItemInterface) super.makeCopy();
      // The key lives in a field rather than an attribute, so it is set on the copy here. The copy
      // therefore equals the original.
      lineItem.setKey(this.key);
      return lineItem;
   }

   /**
    * @see Object#hashCode()
    */
   public int hashCode() {
      // This parses li_ID through getId, so it throws NumberFormatException when the id is not an
      // integer. Example: id 1 gives 1 plus the hash of "line_item".
      return this.getId() + this.getElementName().hashCode();
   }

   /*================= OBJECT ============================*/
   /**
    * Overrides to help and make more user friendly.
    *
    * @see Object#toString()
    */
   public String toString() {
      StringBuffer result = new StringBuffer();
      // Output looks like "LI: 3->Sales1.0,2.0,". There is no separator after the legend, and a
      // comma follows every value, including the last.
      result.append("LI: " + this.getLineItemID() + "->");
      result.append(this.getLegend());
      final double[] data = this.getData();
      for (int i = 0; i < data.length; i++) {
         result.append(data[i] + ",");
      }
      return result.toString();
   }


   /*================= DATA_Y METHODS ==================*/
   /**
    * @see LineItemInterface#insert(int, double)
    */
   public void insert(final int index, final double dataValue) {
      // Data changes only by storing a whole array back through setData, so this reads the array,
      // inserts the value, then writes the array back.
      setData(Arrays2.insert(getData(), index, dataValue));
   }

   /**
    * @see LineItemInterface#clearData()
    */
   public void clearData() {
      // This stores an empty array rather than null.
      setData(new double[0]);
   }

   /**
    * @see LineItemInterface#setData(double[])
    */
   public void setData(final double[] dataY) {
      getDoubleData().setData(dataY);
   }

   /**
    * Does nothing.
    *
    * @see com.belnolin.applet.rdl.datamodel.LineItemInterface#setData(String)
    */
   public void setData(String newDataY) {
   }

   /**
    * @see LineItemInterface#getData()
    */
   public double[] getData() {
      return getDoubleData().getData();
   }

   /**
    * @see LineItemInterface#getData(int)
    */
   public double getData(final int index) {
      // An index outside the data throws ArrayIndexOutOfBoundsException.
      return getData()[index];
   }

   /**
    * @see LineItemInterface#getDataAsStringArray()
    */
   public String[] getDataAsStringArray() {
      // This goes through getFormat, so a blank stored format falls back to the default pattern
      // and prints its warning.
      return getDataAsStringArray(getFormat());
   }

   /**
    * Utility function to extract an array of values stored in the current
    * line item object. Values are represented in the specified format.
    *
    * @param format  Number format.
    */
   public String[] getDataAsStringArray(String format) {
      // DecimalFormat throws IllegalArgumentException for a malformed pattern, and this method
      // does not catch it.
      return getDataAsStringArray(new DecimalFormat(format));
   }

   /**
    * Utility function to extract an array of values stored in the current
    * line item object. Values are represented in the given format.
    *
    * @param format  Number format.
    */
   public String[] getDataAsStringArray(NumberFormat format) {
      // Empty data gives an empty array.
      String[] values = new String[getData().length];

      for (int i = 0; i < values.length; i++) {
         values[i] = Util.formatDouble(getData()[i], format);
      }
      return values;
   }

   /**
    * @see LineItemInterface#addData(double)
    */
   public void addData(final double dataValue) {
      setData(Arrays2.add(getData(), dataValue));
   }

   /*================= UTILITY METHODS ==============*/
   private DoubleData getDoubleData() {
      // Child DATA_INDEX is the data_y DoubleData added in setupChildren. Putting another type
      // there would make this cast fail.
      return (DoubleData)getChild(DATA_INDEX);
   }

   /*================= HELPER METHODS ===============*/

   /**
    * Overrides AbstractElement.
    * Overriden because of the link element.
    *
    * @see Element#toXml(boolean, int)
    */
   public StringBuffer toXml(boolean addLineFeeds, int indent) {
      StringBuffer xml = new StringBuffer();
      // Children are indented two more than the element, and the linkset, if any, comes after all
      // the children.
      xml.append(toXmlOpen(addLineFeeds, indent));

      // add children
      for (int i = 0; i < getChildCount(); i++) {
         xml.append(getChild(i).toXml(addLineFeeds, indent +2));
      }
      // A null or blank link writes no linkset at all.
      if(getLink() != null && getLink().trim().length() > 0)
      {
		 // Only the inner link's href is set. The linkset's own form and href and the link's other
		 // attributes keep their empty defaults.
		 LinkSet ls = new LinkSet();
		 Link l = new Link();
		 l.setHref(getLink());
		 ls.setLink(l);
		 xml.append(ls.toXml(addLineFeeds, indent + 2));
      }
      xml.append(toXmlClose(addLineFeeds, indent));
      return xml;
   }
}
