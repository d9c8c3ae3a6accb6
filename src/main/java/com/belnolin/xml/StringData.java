/*
 * Stores column labels as a String array and writes each as its own data element at the given
 * indent. There is no enclosing element, and the inherited attributes and children are not
 * written.
 */
package com.belnolin.xml;

/**
 * Holds the column labels of a data_x element. Written as one
 * <code>&lt;data&gt;label&lt;/data&gt;</code> per label.
 */
public class StringData extends AbstractElement {
    private static final String ELEMENT_NAME = "data";

    private String[] data = new String[0];

    public StringData() {
        super();
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public void setData(String[] data) {
        // Stores the array itself, so the caller's later changes show in the output; getData
        // returns this same array.
        this.data = data;
    }

    public String[] getData() {
        return data;
    }

    protected void setupAttributes() {}

    protected void setupChildren() {}

    public Element makeCopy() {
        StringData copy = (StringData) super.makeCopy();
        // The array is cloned so the copy and the original don't share it; the label Strings
        // inside are shared.
        copy.data = (String[]) data.clone();
        return copy;
    }

    public StringBuffer toXml(boolean addLineFeeds, int indent) {
        StringBuffer xml = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            appendIndent(xml, indent);
            // Labels are escaped, so R&D is written as R&amp;D, and a null label gives an empty
            // data element.
            xml.append("<" + ELEMENT_NAME + ">" + escape(data[i]) + "</" + ELEMENT_NAME + ">");
            if (addLineFeeds) {
                xml.append("\n");
            }
        }
        return xml;
    }
}
