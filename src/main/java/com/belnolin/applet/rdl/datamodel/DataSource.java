package com.belnolin.applet.rdl.datamodel;

/**
 * The Data Source Element describes the source from which the
 * data were obtained.
 */
public class DataSource extends AbstractSource implements SourceInterface {
    private static final String ELEMENT_NAME = "data_source";

    public String getElementName() {
        return ELEMENT_NAME;
    }

    protected void setupChildren() {}

    /**
     * A data_source has no attributes of its own; its content is the contact infos added through
     * AbstractSource.
     */
    protected void setupAttributes() {}
}
