/*
 * Reads the chart widget's display settings from applet parameters and keeps them in typed fields
 * that other chart classes, such as ChartWidgetScalingControl, read through getters. The
 * constructor decodes the built-in plot palette and then runs initializeParameter. That method
 * reads each key through EnumAppletInterface.retrieveParameter, passing a default, and hands the
 * result to the matching setter. String setters map parameter text onto the int constants declared
 * here and fall back to a fixed default for unknown text. Several defaults depend on values read
 * earlier, so the order of reads in initializeParameter matters.
 */
package com.belnolin.applet.widget.chart;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.widget.AbstractParameters;
import com.belnolin.testutil.Arrays2;
import com.belnolin.util.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Apart from setShowScalingControl, setters only assign a field. A change made after construction
 * therefore takes effect only when a reader calls the getter again.
 */
public class ChartParameters extends AbstractParameters {

    /**
     * Applet parameter names read in initializeParameter; each one is passed there together with a
     * default value.
     */
    private static final String CHART_BG_COLOR = "chart.bgColor";
    private static final String CHART_FG_COLOR = "chart.fgColor";
    private static final String CHART_FONT = "chart.font";
    private static final String CHART_FONT_SIZE = "chart.fontSize";
    private static final String CHART_AXIS_FONT_SIZE = "chart.axisFontSize";
    private static final String CHART_AXIS_TITLE_FONT_SIZE = "chart.axisTitleFontSize";
    private static final String CHART_TITLE_FONT_SIZE = "chart.titleFontSize";
    private static final String CHART_LEGEND_FONT_SIZE = "chart.legendFontSize";
    private static final String CHART_SHOW_CONNECTION_POINTS = "chart.showConnectionPoints";
    private static final String CHART_SHOW_VALUES = "chart.showValues";
    private static final String CHART_PLOT_COLOR = "chart.chartPlotColor";
    private static final String CHART_X_LABEL_ROTATION = "chart.xAxisLabelRotation";
    private static final String CHART_LEGEND_LOCATION = "chart.legendLocation";
    private static final String CHART_Y_LABEL_ROTATION = "chart.yAxisLabelRotation";
    private static final String CHART_SHOW_3D = "chart.show3D";
    private static final String CHART_SHOW_3D_CONTROL = "chart.show3DControl";
    private static final String CHART_SHOW_GRID_LINES = "chart.showGridLines";
    private static final String CHART_SHOW_X_RANGE_ADJUSTER = "chart.showXRangeAdjuster";
    private static final String CHART_SHOW_Y_RANGE_ADJUSTER = "chart.showYRangeAdjuster";
    private static final String CHART_BAR_ALIGNMENT = "chart.barAlignment";
    private static final String CHART_DRAW_CONNECTED_LINES = "chart.drawConnectedLines";
    private static final String CHART_LABELS_STYLE = "chart.valueLabelStyle";
    private static final String CHART_DEFAULT_SCALING = "chart.scaling.automatic";
    private static final String CHART_SCALING_MINIMUM = "chart.scaling.minimum";
    private static final String CHART_SCALING_MAXIMUM = "chart.scaling.maximum";
    private static final String CHART_SHOW_SCALING_CONTROL = "chart.showScalingControl";
    private static final String CHART_AVAILABLE_CHART_TYPES = "chart.availableChartTypes";
    private static final String CHART_SHOW_CHART_TYPE = "chart.showChartType";
    private static final String CHART_SHOW_X_TITLE = "chart.showXTitle";
    private static final String CHART_BACKGROUND_TYPE = "chart.backgroundType";
    private static final String CHART_IMAGE_URL = "chart.imageURL";
    private static final String CHART_IMAGE_SCALE = "chart.imageScale";
    private static final String CHART_IMAGE_ALIGN_V = "chart.imageAlignV";
    private static final String CHART_IMAGE_ALIGN_H = "chart.imageAlignH";
    private static final String CHART_GRADIENT_DIRECTION = "chart.gradientDirection";
    private static final String CHART_GRADIENT_START_COLOR = "chart.gradientStartColor";
    private static final String CHART_GRADIENT_END_COLOR = "chart.gradientEndColor";        
    
    
    // Available types of charts 
    public static final int LINE = 1;
    /**
     * Together with LINE, these are the chart type codes stored in chartType. setChartType(int),
     * setChartType(String) and getChartTypeValue translate between these codes and the names
     * "Line", "Clustered Bar", "Stacked Bar", "Stacked Area" and "Pie".
     */
    public static final int CLUSTERED = 2;
    public static final int STACKED = 3;
    public static final int AREA = 4;
    public static final int PIE = 5;

    /**
     * Same text as the name that setChartType(String) maps to PIE.
     */
    public static final String PIE_NAME = "Pie";
    
    /**
     * Legend location codes. setLegendLocation uses the literals 0 for West and 1 for East
     * alongside these two, so the four codes run from 0 to 3.
     */
    public static final int NORTH = 2;
    public static final int SOUTH = 3;       

    // Background types for charts
    public static final int BACKGROUND_NONE = 0;
    /**
     * Values of backgroundType as set by setBackgroundType; BACKGROUND_NONE is also the fallback
     * for unrecognised text.
     */
    public static final int BACKGROUND_IMAGE = 1;
    public static final int BACKGROUND_GRADIENT = 2;

    // Background image align options
    public static final int BACKGROUND_VALIGN_TOP = 0;
    /**
     * Alignment codes for the background image. Vertical and horizontal share the numbers 0 to 2,
     * so a value only has meaning together with the field it is stored in.
     */
    public static final int BACKGROUND_VALIGN_MIDDLE = 1;
	public static final int BACKGROUND_VALIGN_BOTTOM = 2;
    public static final int BACKGROUND_HALIGN_LEFT = 0;
    public static final int BACKGROUND_HALIGN_CENTER = 1;
    public static final int BACKGROUND_HALIGN_RIGHT = 2;
	
	// A list of possible CharType values to use
	private String[] legalChartTypes = new String[]{
		"Line",
		"Clustered Bar",
		"Stacked Bar",
		"Stacked Area",
		"Pie"
	};	

    // List of available chart types as defined in html file
	private String[] chartTypeList = new String[]{
		"Line",
		"Clustered Bar",
		"Stacked  Bar",
		"Stacked Area",
		"Pie"
	};

	// List of possible legend location values to use
	private String[] legendLocationValues = new String[] {
		"North",
		"East",
		"South",
		"West"
	};

	// Used to control the direction of the bars (both clustered & stacked)
	public static final int VERTICAL = 1;
	/**
	 * HORIZONTAL is 0, which is also the int default of barAlignment before initializeParameter
	 * calls setBarAlignment.
	 */
	public static final int HORIZONTAL = 0;

    // Individual bar label options
    public static final int LABELS_FLOATING = 2;
    /**
     * Codes stored in valueLabelStyle; both setValueLabelStyle overloads fall back to
     * LABELS_FLOATING.
     */
    public static final int LABELS_INSIDE = 1;
    public static final int LABELS_OUTSIDE = 0;

    /**
     * Not read by initializeParameter; stays null unless setLabelFont is called.
     */
    private Font labelFont;
		
	/**
	 * These initial white and black values are replaced in initializeParameter, which passes the
	 * same colours as defaults.
	 */
	private Color chartBackgroundColor = Color.white;			
	private Color chartForeGroundColor = Color.black;		

	private boolean showConnectionPoints = true; // Show the coordinate points which define lines where the points are connected
	private boolean showValues = true; // Show the values in numeric format

	/**
	 * Plot colours as Color objects. The constructor builds them from chartPlotColor, and they are
	 * then replaced by whatever retrieveParameter returns for chart.chartPlotColor, with the built
	 * array as the default.
	 */
	private Color arrayChartColor[];	

	/**
	 * Hex colour strings for the default palette. Color.decode parses each one in the constructor,
	 * so an entry it cannot parse makes construction throw NumberFormatException.
	 */
	private String[] chartPlotColor = {
		"#003399",
		"#00bb00",
		"#ee8800",
		"#e00000",
		"#FF00FF",
		"#5555ff",
		"#008860",
		"#994422",
		"#ff4422",
		"#aaaa00",
		"#00dddd",
		"#990099",
		"#993300",
		"#009999",
		"#0000FF",
		"#33CCFF"
	};	
	
	private int xLabelRotation = 270; // Specify the rotation of the X axis labels
	
	/**
	 * 1 means East, matching the fallback in setLegendLocation.
	 */
	private int legendLocation = 1; 

	/**
	 * Like most initial values here, this is overwritten during construction, because
	 * initializeParameter sets chartType from the chart.showChartType parameter.
	 */
	private int chartType = CLUSTERED;
	
	private boolean show3D = true;

	private int yAxisTitleRotation = 270;

	private boolean showGrid = true;

	private boolean showYRangeAdjuster = true;

	private boolean showXRangeAdjuster = true;
	
	private boolean showXTitle = true;
	
	/**
	 * Starts false, but initializeParameter passes true as the default for
	 * chart.scaling.automatic.
	 */
	private boolean isDefaultScaleOn = false;

	private double y1MaxScaling = 100;

	// By default the Y 1st Scaling starts at 0
	private double y1MinScaling = 0; 
	
	// Display boolean that determines whether or not to display the scaling control
	private boolean showScalingControl = true; 

	/**
	 * Not read by initializeParameter; keeps 5 unless setY1MaxNumberOfTicks is called.
	 */
	private int y1MaxNumberOfTicks = 5;	

	private boolean show3DControl = false;	

	private String font;
	private int fontSize;
	private int axisFontSize;
	private int axisTitleFontSize;
	private int titleFontSize;
	private int legendFontSize;

	/**
	 * The image, scale and alignment values are read from parameters only when backgroundType is
	 * BACKGROUND_IMAGE. Otherwise they keep their Java defaults: 0 (TOP and LEFT), false, and a
	 * null image.
	 */
	private int backgroundType;    
	private boolean backgroundScaleImage;
	private Image backgroundImage;
	private int backgroundImageAlignV;
	private int backgroundImageAlignH;	
	private String gradientDirection;
	private Color gradientStartColor;
	private Color gradientEndColor;	
	
	private int barAlignment;
	private boolean drawConnectedLines;
	private int valueLabelStyle;
	
	/**
	 * Copied from the global parameters in initializeParameter rather than read from a chart key.
	 */
	private int decimalsShown;	
    
	/**
	 * The palette must be decoded before initializeParameter runs, because the decoded array is
	 * the default passed for chart.chartPlotColor. Field initializers have already run at this
	 * point, so chartTypeList and legendLocationValues are available to initializeParameter.
	 */
	public ChartParameters(EnumAppletInterface eai) {
		super();

		// One Color per hex string, at the same index.
		arrayChartColor = new Color[chartPlotColor.length];
		for (int i = 0; i < arrayChartColor.length; i++) {
			arrayChartColor[i] = Color.decode(chartPlotColor[i]);
		}
		
		initializeParameter(eai);
	}

    public void setChartBGColor(Color chartBackgroundColor) {
    	this.chartBackgroundColor = chartBackgroundColor;
    }

    public Color getChartBGColor() {
    	return chartBackgroundColor;
    }
	
    public void setChartFGColor(Color chartForeGroundColor) {
    	this.chartForeGroundColor = chartForeGroundColor;
    }

    public Color getChartFGColor() {
    	return chartForeGroundColor;
    }
	
    public void setShowConnectionPoints(boolean showConnectionPoints) {
    	this.showConnectionPoints = showConnectionPoints;
    }

    public boolean getShowConnectionPoints() {
    	return showConnectionPoints;
    }

    public void setShowValues(boolean showValues) {
    	this.showValues = showValues;
    }

    public boolean getShowValues() {
    	return showValues;
    }

    public void setArrayChartColor(Color[] arrayChartColor) {
    	this.arrayChartColor = arrayChartColor;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this object's
     * palette.
     */
    public Color[] getArrayChartColor() {
    	return arrayChartColor;
    }

	public void setXLabelRotation(int xLabelRotation) {
		this.xLabelRotation = xLabelRotation;
	}

	public int getXLabelRotation() {
		return xLabelRotation;
	}

	/**
	 * Sets this chart's legend location based on the String of orientations.
	 * Because this setter method is using valid case sensitive attributes values
	 * to compare against it is expected that any attribute values will be
	 * the same case as these values or they will be rejected and the default
	 * location will be used, EAST.
	 * 
	 */
	public void setLegendLocation(String location) {
	
		
		// location must not be null, because equals is called on it directly. The codes produced
		// are West 0, East 1, NORTH 2 and SOUTH 3.
		if(location.equals("West"))
			this.legendLocation = 0;
		else if(location.equals("East"))
			this.legendLocation = 1;
		else if(location.equals("North"))
			this.legendLocation = NORTH;
		else if(location.equals("South"))
			this.legendLocation = SOUTH;
		else
			this.legendLocation = 1;
			
	}	

	public int getLegendLocation() {
		return legendLocation;
	}


	public void setChartType(int type) {	

		// Unknown codes become LINE here, unlike the String overload, whose fallback is CLUSTERED;
		// for example setChartType(9) stores 1.
		switch(type) {
			case LINE:
				chartType = LINE;
				break;
			case CLUSTERED:
				chartType = CLUSTERED;
				break;
			case STACKED:
				chartType = STACKED;
				break;
			case AREA:
				chartType = AREA;
				break;
			case PIE:
				chartType = PIE;
				break;
			default:
				chartType = LINE;		
		}
	}

	/**
	 * Sets this chart's type based on the String value.
	 * Because this setter method is using valid case sensitive attributes values
	 * to compare against it is expected that any attribute values will be
	 * the same case as these values or they will be rejected and the default
	 * chart type used, CLUSTERED.
	 * 
	 */
	public void setChartType(String name) {	


		// name must not be null. Only these exact spellings match, so "line" in lower case reaches
		// the final else and becomes CLUSTERED.
		if(name.equals("Line")) 
			chartType = LINE;
		else if(name.equals("Clustered Bar"))
			chartType = CLUSTERED;
		else if(name.equals("Stacked Bar"))
			chartType = STACKED; 	    
		else if(name.equals("Stacked Area"))
			chartType = AREA;
		else if(name.equals("Pie"))
			chartType = PIE;
		else
			chartType = CLUSTERED;
	}
	    
	public int getChartType() {
		return chartType;
	}

	public String getChartTypeValue(int type) {

		// Inverse of setChartType(String) for the five codes; any other code, such as 0, yields
		// "Line".
		switch(type) {
			case LINE: return "Line";
			case CLUSTERED: return "Clustered Bar";
			case STACKED: return "Stacked Bar";
			case AREA: return "Stacked Area";									    							
			case PIE: return "Pie";
		}

		return "Line";
	}

	public void setShow3D(boolean show3D) {
		this.show3D = show3D;
	}

	public boolean getShow3D() {
		return show3D;
	}

	public void setYAxisTitleRotation(int yAxisTitleRotation) {
		this.yAxisTitleRotation = yAxisTitleRotation;
	}

	public int getYAxisTitleRotation() {
		return yAxisTitleRotation;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public boolean getShowGrid() {
		return showGrid;
	}

    public void setDrawConnectedLines(boolean drawConnectedLines) {
    	this.drawConnectedLines = drawConnectedLines;
    }

    public boolean getDrawConnectedLines() {
    	return drawConnectedLines;
    }

	public void setShowYRangeAdjuster(boolean showYRangeAdjuster) {
		this.showYRangeAdjuster = showYRangeAdjuster;
	}

	public boolean getShowYRangeAdjuster() {
		return showYRangeAdjuster;
	}

	public void setShowXRangeAdjuster(boolean showXRangeAdjuster) {
		this.showXRangeAdjuster = showXRangeAdjuster;
	}

	public boolean getShowXRangeAdjuster() {
		return showXRangeAdjuster;
	}

	public void setDefaultScaling(boolean isDefaultScaleOn) {
		this.isDefaultScaleOn = isDefaultScaleOn;
	}

	public boolean getDefaultScaling() {
		return isDefaultScaleOn;
	}

	public void setY1MaxScaling(double y1MaxScaling) {
		this.y1MaxScaling = y1MaxScaling;
	}

	public double getY1MaxScaling() {
		return y1MaxScaling;
	}

	public void setY1MinScaling(double y1MinScaling) {
		this.y1MinScaling = y1MinScaling;
	}

	public double getY1MinScaling() {
		return y1MinScaling;
	}

	public void setShowXTitle(boolean showXTitle) {
		this.showXTitle = showXTitle;
	}
	
	public boolean getShowXTitle() {
		return showXTitle;
	}

	public void setShowScalingControl(boolean showScalingControl) {
		this.showScalingControl = showScalingControl;
		// The only setter in this class that calls fireParametersChanged. It also does so during
		// construction, when initializeParameter sets this value.
		fireParametersChanged();
	}
	
	public boolean getShowScalingControl() {
		return showScalingControl;
	}

	public void setY1MaxNumberOfTicks(int y1MaxNumberOfTicks) {
		this.y1MaxNumberOfTicks = y1MaxNumberOfTicks;
	}

	public int getY1MaxNumberOfTicks() {
		return y1MaxNumberOfTicks;
	}

	/**
	 * setShow3DControl
	 * 
	 * Sets the show 3D control parameter.
	 */
	public void setShow3DControl(boolean show3DControl) {
		this.show3DControl = show3DControl;
	}

	/**
	 * getShow3DControl
	 * 
	 * Returns the show 3D control parameter.
	 */
	public boolean getShow3DControl() {
		return show3DControl;
	}



	/**
	 * Before setting any of these parameters we first test to see that it
	 * contains only valid values.
	 */
	public void setAvailableChartTypes(String types) {
		
		// Handle the event when nothing is found.
		if(types != null) {
			// A null argument leaves chartTypeList unchanged. Otherwise the text is split on
			// commas without trimming, so a space after a comma stays part of the next token. Only
			// tokens that Arrays2.contains finds in legalChartTypes are kept, in input order and
			// including repeats.
			Vector v = new Vector();			
			
			StringTokenizer st = new StringTokenizer(types, ",");
			
			while (st.hasMoreTokens()) {
				String s = st.nextToken();
			
				if(Arrays2.contains(legalChartTypes, s)) 
					v.addElement(s);
			}
			
			// Sized from the filtered vector, so if no token passes, chartTypeList becomes an
			// empty array and getAvailableChartTypes returns length 0.
			chartTypeList = new String[v.size()];
			
			for (int i = 0; i < v.size(); i++)
				chartTypeList[i] = (String) v.elementAt(i);
		}
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getAvailableChartTypes() {
		return chartTypeList;
	}

	public void setLabelFont(Font labelFont) {
		this.labelFont = labelFont;
	}

	public Font getLabelFont() {
		return labelFont;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public String getFont() {
		return font;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontSize() {
		return fontSize;
	}
	
	public void setAxisFontSize(int axisFontSize) {
		this.axisFontSize = axisFontSize;
	}

	public int getAxisFontSize() {
		return axisFontSize;
	}

	public void setAxisTitleFontSize(int axisTitleFontSize) {
		this.axisTitleFontSize = axisTitleFontSize;
	}

	public int getAxisTitleFontSize() {
		return axisTitleFontSize;
	}

	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}

	public int getTitleFontSize() {
		return titleFontSize;
	}

	public void setLegendFontSize(int legendFontSize) {
		this.legendFontSize = legendFontSize;
	}

	public int getLegendFontSize() {
		return legendFontSize;
	}
	
	public void setBackgroundType(String name) {	

		// name must not be null. Matching ignores case, so "IMAGE" selects BACKGROUND_IMAGE, and
		// any other text selects BACKGROUND_NONE.
		if(name.equalsIgnoreCase("None")) {
			this.backgroundType = BACKGROUND_NONE;
		}
		else if (name.equalsIgnoreCase("Image")) {
			this.backgroundType = BACKGROUND_IMAGE;
		}
		else if (name.equalsIgnoreCase("Gradient")) {
			this.backgroundType = BACKGROUND_GRADIENT;
		}
		else
			this.backgroundType = BACKGROUND_NONE;
	}
	
	public int getBackgroundType() {
		return backgroundType;
	}
	

	public Image getBackgroundImage() {
		return backgroundImage;
	}

	public boolean getBackgroundScaleImage() {
		return backgroundScaleImage;
	}
	
	public void setBackgroundScaleImage(boolean backgroundScaleImage) {
		this.backgroundScaleImage = backgroundScaleImage;
	}

	public void setBackgroundImageAlignV(String name) {
		
		// Case-insensitive; unmatched text falls back to MIDDLE, the same as an explicit "Middle".
		if(name.equalsIgnoreCase("Top")) {
			this.backgroundImageAlignV = BACKGROUND_VALIGN_TOP;
		}
		else if(name.equalsIgnoreCase("Middle")) {
			this.backgroundImageAlignV = BACKGROUND_VALIGN_MIDDLE;
		}
		else if(name.equalsIgnoreCase("Bottom")) {
			this.backgroundImageAlignV = BACKGROUND_VALIGN_BOTTOM;
		}									
		else
			this.backgroundImageAlignV = BACKGROUND_VALIGN_MIDDLE;
		
	}	
	public int getBackgroundImageAlignV() {
		return backgroundImageAlignV;
	}

	public void setBackgroundImageAlignH(String name) {
		
		// Case-insensitive; unmatched text falls back to CENTER.
		if(name.equalsIgnoreCase("Left")) {
			this.backgroundImageAlignH = BACKGROUND_HALIGN_LEFT;
		}
		else if(name.equalsIgnoreCase("Center")) {
			this.backgroundImageAlignH = BACKGROUND_HALIGN_CENTER;
		}
		else if(name.equalsIgnoreCase("Right")) {
			this.backgroundImageAlignH = BACKGROUND_HALIGN_RIGHT;
		}									
		else
			this.backgroundImageAlignH = BACKGROUND_HALIGN_CENTER;
	}

	public int getBackgroundImageAlignH() {
		return backgroundImageAlignH;
	}
    
	public void setGradientDirection(String gradientDirection) {
		this.gradientDirection = gradientDirection;
	}
	
	public String getGradientDirection() {
		return gradientDirection;
	}

	public void setGradientStartColor(Color gradientStartColor) {
		this.gradientStartColor = gradientStartColor;
	}

	public Color getGradientStartColor() {
		return gradientStartColor;
	}  

	public void setGradientEndColor(Color gradientEndColor) {
		this.gradientEndColor = gradientEndColor;
	}  

	public Color getGradientEndColor() {
		return gradientEndColor;
	}  
    
	public void setBarAlignment(int alignment) {

		// Any code other than 0 or 1 becomes VERTICAL; for example setBarAlignment(5) stores 1.
		switch(alignment) {
			case HORIZONTAL:
				barAlignment = HORIZONTAL;
				break;
			case VERTICAL:
				barAlignment = VERTICAL;
				break;
			default:
				barAlignment = VERTICAL;		
		}
	}
	
	public void setBarAlignment(String name) {	

		// Case-insensitive. Every text other than "Horizontal" ends as VERTICAL, so the Vertical
		// branch and the else give the same result.
		if(name.equalsIgnoreCase("Horizontal")) 
			barAlignment = HORIZONTAL;
		else if(name.equalsIgnoreCase("Vertical"))
			barAlignment = VERTICAL;
		else
			barAlignment = VERTICAL;
	}
	
	public int getBarAlignment() {
		return barAlignment;
	}

	public void setValueLabelStyle(int style) {

		// Codes outside 0 to 2 become LABELS_FLOATING.
		switch(style) {
			case LABELS_OUTSIDE:
				valueLabelStyle = LABELS_OUTSIDE;
				break;
			case LABELS_INSIDE:
				valueLabelStyle = LABELS_INSIDE;
				break;
			case LABELS_FLOATING:
				valueLabelStyle = LABELS_FLOATING;
				break;
			default:
				valueLabelStyle = LABELS_FLOATING;		
		}
	}
	
	public void setValueLabelStyle(String name) {	

		// Case-insensitive; text other than the three names selects LABELS_FLOATING.
		if(name.equalsIgnoreCase("Floating")) 
			valueLabelStyle = LABELS_FLOATING;
		else if(name.equalsIgnoreCase("Inside"))
			valueLabelStyle = LABELS_INSIDE;
		else if(name.equalsIgnoreCase("Outside"))
			valueLabelStyle = LABELS_OUTSIDE;
		else
			valueLabelStyle = LABELS_FLOATING;
	}
	
	public int getValueLabelStyle() {
		return valueLabelStyle;
	}
    
    public void setDecimalsShown(int decimalsShown) {
		this.decimalsShown = decimalsShown;
	}
	    
    public int getDecimalsShown()   {
        return decimalsShown;
    }    

	
    /**
     * initializeParameter
     * 
     * Initialize all parameters associated with this ChartParameters class through
     * applet parametes given in the htm file.
     */    
	private void initializeParameter(EnumAppletInterface eai) {
		
		// The background colour is set first because the gradient start and end colours read
		// getChartBGColor as their default.
		setChartBGColor(eai.retrieveParameter(CHART_BG_COLOR, Color.white));

		setChartFGColor(eai.retrieveParameter(CHART_FG_COLOR, Color.black));

		setShowConnectionPoints(eai.retrieveParameter(CHART_SHOW_CONNECTION_POINTS, true));

		setShowValues(eai.retrieveParameter(CHART_SHOW_VALUES, true));

		// arrayChartColor already holds the palette decoded in the constructor and serves as the
		// default here.
		setArrayChartColor(eai.retrieveParameter(CHART_PLOT_COLOR, arrayChartColor));

		setXLabelRotation(eai.retrieveParameter(CHART_X_LABEL_ROTATION, 270));
		
		setShowXTitle(eai.retrieveParameter(CHART_SHOW_X_TITLE, true));
		
		// legendLocationValues is passed as the list of accepted values, and the result goes
		// through setLegendLocation, which maps it to 0 to 3.
		setLegendLocation(eai.retrieveParameter(CHART_LEGEND_LOCATION, "East", legendLocationValues));
		
		setYAxisTitleRotation(eai.retrieveParameter(CHART_Y_LABEL_ROTATION, 270));
	
		setShow3D(eai.retrieveParameter(CHART_SHOW_3D, true));

		setShow3DControl(eai.retrieveParameter(CHART_SHOW_3D_CONTROL, true));

		setShowGrid(eai.retrieveParameter(CHART_SHOW_GRID_LINES, true));
    
        setDrawConnectedLines(eai.retrieveParameter(CHART_DRAW_CONNECTED_LINES, false));

		setShowXRangeAdjuster(eai.retrieveParameter(CHART_SHOW_X_RANGE_ADJUSTER, true));
	
		setShowYRangeAdjuster(eai.retrieveParameter(CHART_SHOW_Y_RANGE_ADJUSTER, true));

		setDefaultScaling(eai.retrieveParameter(CHART_DEFAULT_SCALING, true));

		setY1MaxScaling(eai.retrieveParameter(CHART_SCALING_MAXIMUM, 100));

		setY1MinScaling(eai.retrieveParameter(CHART_SCALING_MINIMUM, 0));
		
		// This setter also calls fireParametersChanged, so that call happens while construction is
		// still running. The chart type read next uses chartTypeList[0] from the initial list,
		// because setAvailableChartTypes replaces the list only afterwards.
		setShowScalingControl(eai.retrieveParameter(CHART_SHOW_SCALING_CONTROL, true));

		// Default to the first available chart type
		setChartType(eai.retrieveParameter(CHART_SHOW_CHART_TYPE, chartTypeList[0]));
	
        // By default we want to display the available chart builder list.	
		setAvailableChartTypes(eai.retrieveParameter(CHART_AVAILABLE_CHART_TYPES, "Line,Clustered Bar,Stacked Bar,Stacked Area,Pie"));
		
        // Font sizes cascade from the global applet size. Each default reads a value set a line
        // earlier, so these calls must keep this order. With a global size of 12 and every chart
        // font key yielding its default, fontSize, axisFontSize, axisTitleFontSize and
        // legendFontSize all become 12, and titleFontSize becomes 16.
        int defaultFontSize = eai.getGlobalParameters().getAppletFontSize();
	    setFont(eai.retrieveParameter(CHART_FONT, eai.getGlobalParameters().getAppletFontName()));
	    setFontSize(eai.retrieveParameter(CHART_FONT_SIZE, defaultFontSize));
	    setAxisFontSize(eai.retrieveParameter(CHART_AXIS_FONT_SIZE, getFontSize()));
	    setAxisTitleFontSize(eai.retrieveParameter(CHART_AXIS_TITLE_FONT_SIZE, getAxisFontSize()));
	    setTitleFontSize(eai.retrieveParameter(CHART_TITLE_FONT_SIZE, getFontSize() + 4));
	    setLegendFontSize(eai.retrieveParameter(CHART_LEGEND_FONT_SIZE, getFontSize()));
        // Taken straight from the global parameters; there is no chart-specific key for decimals.
        setDecimalsShown(eai.getGlobalParameters().getDecimalsShown());
        
        // Set the background type parameter. Defaults to no background.
        setBackgroundType(eai.retrieveParameter(CHART_BACKGROUND_TYPE, "None"));
        
        // The image path, scaling and alignment are resolved only for the image background type.
        if(getBackgroundType() == BACKGROUND_IMAGE) {
			
			// load the image from the url.
            URL imageURL = null;

            String strImageURL = eai.retrieveParameter(CHART_IMAGE_URL, "background.png");
			            
            // Util.createURL is tried first. If it throws MalformedURLException, the name is
            // resolved relative to the document base with the URL(URL, String) constructor
            // instead.
            try {
				
				imageURL = Util.createURL(strImageURL, eai.getDocumentBase());

            } catch(MalformedURLException e) {
                try {
                    imageURL = new URL(eai.getDocumentBase(), strImageURL);  
                } catch(MalformedURLException e2) {
	                // If both attempts fail, imageURL stays null and the check below reports "None
	                // specified".
	                System.out.println("Error loading getting image: " + e2);
                }
            }
            
            try {
                // getImage is skipped for a null URL, leaving backgroundImage null.
                if(imageURL != null)
					backgroundImage = eai.getImage(imageURL);
   
                // A null image is only reported on standard output; construction continues and the
                // background type stays BACKGROUND_IMAGE.
                if(backgroundImage == null) {
                    System.out.print("Error loading background image: ");
                    if(imageURL == null) 
                       System.out.println("None specified");
                    else
						System.out.println(imageURL);
                }
            } catch(SecurityException e){
                // Catching SecurityException lets construction complete; the scale and alignment
                // settings below are read in either case.
                System.out.println("Error loading background image: Java applet" +
                						 " security restrictions prohibited loading image at [" + strImageURL + "].");
            }			
			
		
			// Should image be scaled to fit its container (default is no).
            setBackgroundScaleImage(eai.retrieveParameter(CHART_IMAGE_SCALE, false));
				
			// Defaults to middle.
            setBackgroundImageAlignV(eai.retrieveParameter(CHART_IMAGE_ALIGN_V, "Middle"));
			
			// Defaults to center.
            setBackgroundImageAlignH(eai.retrieveParameter(CHART_IMAGE_ALIGN_H, "Center"));	
						
		}
		
		// Gradient settings are read for every background type, not only BACKGROUND_GRADIENT. The
		// direction string is stored as given, with no mapping to constants.
		setGradientDirection(eai.retrieveParameter(CHART_GRADIENT_DIRECTION, "Vertical"));
		
		// Both gradient colours default to the chart background colour read at the start, so with
		// neither key set the gradient has one colour.
		setGradientStartColor(eai.retrieveParameter(CHART_GRADIENT_START_COLOR, getChartBGColor()));
			
		setGradientEndColor(eai.retrieveParameter(CHART_GRADIENT_END_COLOR, getChartBGColor()));
				
		// Vertical is the default
		setBarAlignment(eai.retrieveParameter(CHART_BAR_ALIGNMENT, "Vertical"));

		// Unknown text falls back to LABELS_FLOATING through setValueLabelStyle.
		setValueLabelStyle(eai.retrieveParameter(CHART_LABELS_STYLE, "Floating"));
	    		
	}
}
