package com.belnolin.applet.rdl.datamodel;

import com.belnolin.testutil.Arrays2;
import com.belnolin.xml.AbstractElement;
import com.belnolin.xml.StringData;

public class DataX extends AbstractElement implements DataXInterface {

    private static final String PRECISION = "x_prec";
    private static final String UNIT = "x_unit";
    private static final String MAGNITUDE = "x_mag";
    private static final String MOD = "x_mod";
    private static final String MEASURE = "x_measure";
    private static final String SCALE = "x_scale";
    private static final String ADJUSTMENT = "x_adjustment";
    private static final String FORMAT = "format";
    private static final String NOTES = "x_notes";
    private static final String TITLE = "x_title";
    private static final String DESCRIPTION = "x_desc";
    private static final String LINKS = "x_links";

    private static final String ELEMENT_NAME = "data_x";

    /**
     * The string data is kept at child position 0; setupChildren and setData both place it there.
     */
    private static final int DATA_INDEX = 0;

    /**
     * Replaces the StringData from setupChildren with one holding an empty array, so getData
     * returns no values rather than failing.
     */
    public DataX() {
        setData(new String[0]);
    }

    public void setLinks(String links) {
        updateAttribute(LINKS, links);
    }

    public String getLinks() {
        return getAttribute(LINKS);
    }

    public String getPrecision() {
        return getAttribute(PRECISION);
    }

    public void setPrecision(String precision) {
        updateAttribute(PRECISION, precision);
    }

    public String getUnit() {
        return getAttribute(UNIT);
    }

    public void setUnit(String unit) {
        updateAttribute(UNIT, unit);
    }

    public String getMagnitude() {
        return getAttribute(MAGNITUDE);
    }

    public void setMagnitude(String magnitude) {
        updateAttribute(MAGNITUDE, magnitude);
    }

    public String getMod() {
        return getAttribute(MOD);
    }

    public void setMod(String mod) {
        updateAttribute(MOD, mod);
    }

    public String getMeasure() {
        return getAttribute(MEASURE);
    }

    public void setMeasure(String measure) {
        updateAttribute(MEASURE, measure);
    }

    public String getScale() {
        return getAttribute(SCALE);
    }

    public void setScale(String scale) {
        updateAttribute(SCALE, scale);
    }

    public String getAdjustment() {
        return getAttribute(ADJUSTMENT);
    }

    public void setAdjustment(String adjustment) {
        updateAttribute(ADJUSTMENT, adjustment);
    }

    public String getNotes() {
        return getAttribute(NOTES);
    }

    public void setNotes(String notes) {
        updateAttribute(NOTES, notes);
    }

    /**
     * The format attribute holds the <code>DecimalFormat</code> pattern
     * that should be used by applications to display the numeric data.
     *
     * @return the <code>DecimalFormat</code> pattern
     */
    public String getFormat() {
        return getAttribute(FORMAT);
    }

    public void setFormat(String format) {
        updateAttribute(FORMAT, format);
    }

    /**
     * The Title Attribute holds a short title for this  DataX.
     *
     * @return a title for this <code>DataX</code>
     */
    public String getTitle() {
        return getAttribute(TITLE);
    }

    public void setTitle(String title) {
        updateAttribute(TITLE, title);
    }


    /**
     * The Description Attribute holds a description of the
     * column of data.
     *
     * @return a description for the column of data
     */
    public String getDescription() {
        return getAttribute(DESCRIPTION);
    }

    public void setDescription(String desc) {
        updateAttribute(DESCRIPTION, desc);
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public void setData(String data) {}

    /**
     * Wraps the array in a new StringData and swaps it in for the data child. Removing first keeps
     * a single data child.
     */
    public void setData(String[] data) {
        StringData sd = new StringData();
        sd.setData(data);
        removeChild(DATA_INDEX);
        addChild(sd);
    }

    public String[] getData() {
        return getStringData().getData();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when index is outside the current data array.
     */
    public String getData(int index) {
        return getData()[index];
    }

    /**
     * Inserts str in the array of Data at the specified row.
     *
     * @param row the position at which to insert the data, should be 0 based
     * @param data the string to insert
     */
    public void insert(int row, String data) {
        // Each edit rebuilds the whole array and replaces the data child, so the cost grows with
        // the data length.
        setData(Arrays2.insert(getData(), row, data));
    }

    /**
     * Removes all data
     */
    public void clearData() {
        setData(new String[0]);
    }

    /**
     * Adds the given String to the array of String's that
     * holds the data
     *
     * @param data the String to add
     */
    public void addData(String data) {
        // Like insert, this replaces the data child with a new array one element longer.
        setData(Arrays2.add(getData(), data));
    }

    /**
     * Values are joined with no separator. For example, title "T" and data {"1","2"} print as
     * "data_x:T12".
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append( getElementName() + ":" ) ;
        buff.append(getTitle());

        String[] data = getData();
        for (int i=0; i < data.length; i++) {
            buff.append(data[i]);
        }

        return new String(buff);
    }

    /**
     * The cast relies on child 0 always being the StringData.
     */
    private StringData getStringData() {
        return (StringData) getChild(DATA_INDEX);
    }

    protected void setupChildren() {
        addChild(new StringData());
    }

    protected void setupAttributes() {
        addAttribute(TITLE, "");
        // Shows thousands separators and puts negatives in parentheses with a leading space: 1234
        // shows as "1,234" and -1234 as " (1,234)".
        addAttribute(FORMAT, "#,##0; (#,##0)");
        addAttribute(NOTES, "");
        addAttribute(DESCRIPTION, "");
        addAttribute(PRECISION, "");
        addAttribute(UNIT, "");
        // Magnitude defaults to "0", while every other attribute defaults to an empty string.
        addAttribute(MAGNITUDE, "0");
        addAttribute(MOD, "");
        addAttribute(MEASURE, "");
        addAttribute(SCALE, "");
        addAttribute(ADJUSTMENT, "");
        addAttribute(LINKS, "");
    }
}
