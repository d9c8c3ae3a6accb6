package com.belnolin.applet.rdl.datamodel;

/**
 * The Formatting Source Element defines the source from which the
 * data were formatted.
 */
public class FormattingSource extends AbstractSource implements SourceInterface {
    private static final String ELEMENT_NAME = "formatting_source";

    public String getElementName() {
        return ELEMENT_NAME;
    }

    protected void setupChildren() {}
    /**
     * A formatting_source has no attributes of its own; its content is the contact infos added
     * through AbstractSource.
     */
    protected void setupAttributes() {}
}
