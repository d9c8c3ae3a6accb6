package com.belnolin.applet.widget.chart;

import java.awt.TextField;

/**
 * class ChartWidgetScalingControl
 * 
 * Holds the min and max text fields used to scale the first Y axis.
 */
public class ChartWidgetScalingControl {

	TextField minTextField;
	TextField maxTextField;

	String minLabel = "Min";
	String maxLabel = "Max";
	String title = "1st Y Axis";

	// Text field width
    private static final int COLUMN_LENGTH = 8;

	/**
	 * ChartWidgetScalingControl
	 * 
	 * Construct
	 */
	public ChartWidgetScalingControl(ChartParameters params) {

		// Both fields are created here, so the setters and getters work as soon as the object
		// exists.
		buildControl(params);
	}	

	/**
	 * setMinValue
	 * 
	 * Set value in min text field
	 */
	public void setMinValue(double value) {

		setValue(minTextField, value);
	}			

	/**
	 * getMinValue
	 * 
	 * Get value from min text field
	 */
	public double getMinValue() throws NumberFormatException {

		return convertValue(minTextField);
	}		

	/**
	 * setMaxValue
	 * 
	 * Set value in max text field
	 */
	public void setMaxValue(double value) {

		setValue(maxTextField, value);
	}			

	/**
	 * getMaxValue
	 * 
	 * Get value from max text field
	 */
	public double getMaxValue() throws NumberFormatException {

		return convertValue(maxTextField);
	}		

	/**
	 * setValue
	 * 
	 * Set value in text field
	 */
	private void setValue(TextField tf, double value) {

		// The value is written without grouping, for example 100.0, which convertValue reads back
		// unchanged.
		tf.setText(String.valueOf(value));
	}			

	/**
	 * convertValue
	 * 
	 * Convert a value to a double.
	 */
	private double convertValue(TextField tf) throws NumberFormatException {

		// Commas are removed before parsing, so "1,250.5" gives 1250.5. Empty or other non-numeric
		// text throws NumberFormatException to the caller.
		return Double.valueOf(stripCharacter(tf.getText(), ',')).doubleValue();
	}		

	/**
	 * stripCharacter
	 * 
	 * Strip the character that is used to seperate values on the text fields
	 * so that we can do an accurate conversion.
	 */
	private String stripCharacter(String label, char ch) {

		String returnStr = "";

		for (int index = 0; index < label.length(); index++)  {
			if (label.charAt(index) != ch)  {
				returnStr = returnStr + label.charAt(index);
			}
		}

		return returnStr;
	}    
            	
	/**
	 * buildControl
	 * 
	 * Construct the control
	 */
	private void buildControl(ChartParameters params) {			

		minTextField = new TextField();

		// The fields take the parameter values only here; later changes to ChartParameters are not
		// reflected in them.
		minTextField.setText(String.valueOf(params.getY1MinScaling()));
		minTextField.setColumns(COLUMN_LENGTH);

		maxTextField = new TextField();

		maxTextField.setText(String.valueOf(params.getY1MaxScaling()));
		maxTextField.setColumns(COLUMN_LENGTH);
	} 
}
