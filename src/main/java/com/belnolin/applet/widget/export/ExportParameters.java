/*
 * Holds the export settings for an applet widget, read from applet parameters when the object is
 * built. The constructor reads one enable flag per format, and each format flag falls back to its
 * group's default flag. It then picks default image and data types from the enabled formats and
 * makes them the current ones. The available-type methods build arrays from the enable flags. The
 * enable setters do not recompute the defaults or current types, which keep their
 * construction-time values.
 */
package com.belnolin.applet.widget.export;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.widget.AbstractParameters;

import java.util.Vector;

public class ExportParameters extends AbstractParameters {
	// Parameter Names
	private static final String EXPORT_ENABLE_IMAGE_DEFAULT = "export.enableImageDefault";
	private static final String EXPORT_ENABLE_PNG = "export.enablePNG";
	private static final String EXPORT_ENABLE_JPEG = "export.enableJPEG";
	private static final String EXPORT_ENABLE_DATA_DEFAULT = "export.enableDataDefault";
	private static final String EXPORT_ENABLE_EXCEL = "export.enableExcel";
	private static final String EXPORT_ENABLE_RDL = "export.enableRDL";
	private static final String EXPORT_SHOW_SOURCE = "export.showSource";

	// Export Types
	final static String IMAGE = "Image"; 
	final static String DATA = "Data";

	// Image Types
	public final static String PNG = "PNG";
	public final static String JPEG = "JPEG";

	// Data Types
	final static String RDL = "RDL";
	final static String EXCEL = "Excel";
	
	// Default Values
	final static String DEFAULT_IMAGE_TYPE = JPEG;
	final static String DEFAULT_DATA_TYPE = EXCEL;
	
	// Options
	final static String CURRENT_SELECTION = "Current Selection";
	final static String ALL_DATA = "All Data";

	// Member variables and set/get methods
	private String exportType = "";
    /**
     * Used only as the fallback passed to retrieveParameter for the JPEG and PNG flags;
     * enableDataDefault plays the same part for Excel and RDL.
     */
    private boolean enableImageDefault;
    private boolean enablePNG;
    private boolean enableJPEG;
    private boolean enableDataDefault;
    private boolean enableExcel;
    private boolean enableRDL;
    private boolean showSource;

    // Current settings
    private String currentImageType;
    private String defaultImageType;
    private String currentDataType;
    private String defaultDataType;
    private String currentDataOption = CURRENT_SELECTION;
    
	public ExportParameters(EnumAppletInterface eai) {
		initializeParameters(eai);
	}
	
	/**
	 * Only the four format names are accepted, so "Image", "Data" or any other string keeps the
	 * previous value; a null type throws NullPointerException from equals.
	 */
	public void setExportType(String type) {
		if (type.equals(PNG) ||
			type.equals(JPEG) ||
			type.equals(EXCEL) ||
			type.equals(RDL)) {
			exportType = type;
		}
	}
	public String getExportType() {
		return exportType;
	}
	
	public void setEnableImageDefault(boolean enable) {
		enableImageDefault = enable;
	}
	public boolean getEnableImageDefault() {
		return enableImageDefault;
	}
	
	public void setEnableJPEG(boolean enable) {
		enableJPEG = enable;
	}
	
	public boolean getEnableJPEG() {
		return enableJPEG;
	}
	
	public void setEnablePNG(boolean enable) {
		enablePNG = enable;
	}
	
	public boolean getEnablePNG() {
		return enablePNG;
	}

	public void setEnableDataDefault(boolean enable) {
		enableDataDefault = enable;
	}
	
	public boolean getEnableDataDefault() {
		return enableDataDefault;
	}
	
	public void setEnableExcel(boolean enable) {
		enableExcel = enable;
	}
	
	public boolean getEnableExcel() {
		return enableExcel;
	}
	
	public void setEnableRDL(boolean enable) {
		enableRDL = enable;
	}
	
	public boolean getEnableRDL() {
		return enableRDL;
	}
		
	public void setShowSource(boolean show) {
		showSource = show;
	}
	
	public boolean getShowSource() {
		return showSource;
	}
	
	// Available
	public String[] getAvailableExportTypes() {
		// A group is listed only if at least one of its formats is enabled; for example, with JPEG
		// and PNG off and Excel on, the result is just ["Data"].
		Vector v = new Vector();
		
		if (getAvailableImageTypes().length > 0)
			v.addElement(IMAGE);
		if (getAvailableDataTypes().length > 0)
			v.addElement(DATA);
		
		String[] ret = new String[v.size()];
		v.copyInto(ret);
		return ret;
	}
	
	public String[] getAvailableImageTypes() {
		Vector v = new Vector();
		
		// JPEG is added before PNG, so the array order is fixed as JPEG then PNG.
		if (getEnableJPEG())
			v.addElement(JPEG);
		if (getEnablePNG())
			v.addElement(PNG);

		String[] ret = new String[v.size()];
		v.copyInto(ret);
		return ret;
	}
	
	public String[] getAvailableDataTypes() {
		Vector v = new Vector();
		
		if (enableExcel)
			v.addElement(EXCEL);
		if (enableRDL)
			v.addElement(RDL);

		String[] ret = new String[v.size()];
		v.copyInto(ret);
		return ret;
	}

	// Current
	public void setImageType(String type) {
		currentImageType = type;
	}

	public String getImageType() {
		return currentImageType;
	}

	/**
	 * JPEG wins whenever it is enabled; otherwise the first available type is used, so with only
	 * PNG enabled the default is PNG, and with none enabled it stays null.
	 */
	private void initDefaultImageType() {
		String imageTypes[] = getAvailableImageTypes();
		for (int i=0; i < imageTypes.length; i++) {
			if (imageTypes[i].equals(JPEG)) {
				defaultImageType = JPEG;
				return;
			}
		}
		
		if (imageTypes.length > 0)
			defaultImageType = imageTypes[0];
	}
	
	public String getDefaultImageType() {
		return defaultImageType;
	}

	/**
	 * A type that is not currently enabled is ignored; for example, "RDL" with enableRDL false
	 * leaves the current type unchanged, and null never matches.
	 */
	public void setDataType(String type) {
		String dataTypes[] = getAvailableDataTypes();
		for (int i = 0; i < dataTypes.length; i++) {
			if (dataTypes[i].equals(type)) {
				currentDataType = type;
			}
		}
	}
	
	public String getDataType() {
		return currentDataType;
	}
	
	/**
	 * Excel is preferred when enabled; with only RDL enabled the default is RDL, and with no data
	 * formats it stays null.
	 */
	private void initDefaultDataType() {
		String dataTypes[] = getAvailableDataTypes();
		for (int i = 0; i < dataTypes.length; i++) {
			if (dataTypes[i].equals(EXCEL)) {
				defaultDataType = EXCEL;
				return;
			}
		}
		
		if (dataTypes.length > 0)
			defaultDataType = dataTypes[0];
	}
	
	public String getDefaultDataType() {
		return defaultDataType;
	}
	
	// Options
	public void setDataOption(String option) {
		currentDataOption = option;
	}
	
	public String getDataOption() {
		return currentDataOption;
	}
	
	// --- Helper Methods ---
	private void initializeParameters(EnumAppletInterface eai) {
		// The two group defaults must be read first because they are passed as fallbacks to the
		// per-format reads below.
		setEnableImageDefault(eai.retrieveParameter(
				EXPORT_ENABLE_IMAGE_DEFAULT, false));
		setEnableDataDefault(eai.retrieveParameter(
				EXPORT_ENABLE_DATA_DEFAULT, false));
		
		setEnableJPEG(eai.retrieveParameter(
				EXPORT_ENABLE_JPEG, getEnableImageDefault()));
		setEnablePNG(eai.retrieveParameter(
				EXPORT_ENABLE_PNG, getEnableImageDefault()));

		setEnableExcel(eai.retrieveParameter(
				EXPORT_ENABLE_EXCEL, getEnableDataDefault()));
		setEnableRDL(eai.retrieveParameter(
				EXPORT_ENABLE_RDL, getEnableDataDefault()));

		setShowSource(eai.retrieveParameter(
				EXPORT_SHOW_SOURCE, false));
		
		// Defaults are computed only after every flag is set, since they read the available-type
		// lists; if no data format is enabled, setDataType(null) changes nothing and the current
		// data type stays null.
		initDefaultDataType();
		initDefaultImageType();

		setDataType(getDefaultDataType());
		setImageType(getDefaultImageType());
	}
}
