package com.belnolin.applet.rdl.datamodel;

import com.belnolin.xml.Element;

/**
 * The data_x element holds string attributes that describe the data columns, plus an ordered array
 * of column data.
 */
public interface DataXInterface extends Element {
    public void setLinks(String links);

    public String getLinks();

    public String getPrecision();

    public void setPrecision(String precision);

    public String getUnit();

    public void setUnit(String unit);

    public String getMagnitude();

    public void setMagnitude(String magnitude);

    public String getMod();

    public void setMod(String mod);

    public String getMeasure();

    public void setMeasure(String measure);

    public String getScale();

    public void setScale(String scale);

    public String getAdjustment();

    public void setAdjustment(String adjustment);

    public String getNotes();

    public void setNotes(String notes);

    /**
     * The format attribute holds the <code>DecimalFormat</code> pattern
     * that should be used by applications to display the numeric data.
     *
     * @return the <code>DecimalFormat</code> pattern
     */
    public String getFormat();

    public void setFormat(String format);

    /**
     * The Title Attribute holds a short String that should be used to
     * identify this column of numeric data.
     */
    public String getTitle();

    public void setTitle(String title);


    /**
     * The Description Attribute holds a description of the
     * column of data.
     *
     * @return a description for the column of data
     */
    public String getDescription();

    public void setDescription(String desc);

    public void setData(String data);

    /**
     * Replaces the whole data array.
     */
    public void setData(String[] data);

    public String[] getData();

    public void clearData();

    /**
     * index is zero-based into the array returned by getData().
     */
    public String getData(int index);

    public void addData(String data);

    /**
     * row is zero-based; the values from row onward move one place later.
     */
    public void insert(int row, String data);
}
