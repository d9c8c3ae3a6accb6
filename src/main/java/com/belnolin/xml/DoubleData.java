/*
 * Stores a line item's values as a double array. It writes them as a run of elements, one per
 * value, named by the tag given to the constructor and with no enclosing element. A value equal to
 * the constructor's missing value is written as an empty element. The inherited attributes and
 * children are not written.
 */
package com.belnolin.xml;

/**
 * Holds the values of a line item. Written as one element per value,
 * e.g. <code>&lt;data_y&gt;12.5&lt;/data_y&gt;</code>; the missing value is
 * written as an empty element.
 */
public class DoubleData extends AbstractElement {
    private String elementName;
    private double missingValue;

    private double[] data = new double[0];

    public DoubleData(String elementName, double missingValue) {
        super();
        this.elementName = elementName;
        this.missingValue = missingValue;
    }

    public String getElementName() {
        return elementName;
    }

    public void setData(double[] data) {
        // Stores the array itself, not a copy, so the caller's later changes show in the output;
        // getData returns this same array.
        this.data = data;
    }

    public double[] getData() {
        return data;
    }

    protected void setupAttributes() {}

    protected void setupChildren() {}

    public Element makeCopy() {
        DoubleData copy = (DoubleData) super.makeCopy();
        // super.makeCopy clones shallowly, so the array is cloned to keep the copy and the
        // original apart.
        copy.data = (double[]) data.clone();
        return copy;
    }

    public StringBuffer toXml(boolean addLineFeeds, int indent) {
        StringBuffer xml = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            appendIndent(xml, indent);
            xml.append("<" + elementName + ">");
            // An exact comparison with the missing value. Other values are written by
            // StringBuffer.append(double), so 12.5 becomes 12.5 and 3 becomes 3.0.
            if (data[i] != missingValue) {
                xml.append(data[i]);
            }
            xml.append("</" + elementName + ">");
            if (addLineFeeds) {
                xml.append("\n");
            }
        }
        return xml;
    }
}
