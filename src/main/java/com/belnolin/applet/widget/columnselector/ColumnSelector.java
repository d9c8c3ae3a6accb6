/*
 * Builds a multi-select AWT list of column headers, adds it to the applet's default options panel,
 * and keeps it in step with the column selection the RDL manager holds for one or more state model
 * keys. Row 0 is "All" and the rows after it are the first model's X-axis labels, with list
 * indexes passed to the manager unchanged. User clicks are applied to every key. Manager events
 * either rebuild the headers or mark the list again from the first key's selection. eventFromSelf
 * blocks that echo while the widget is changing the selection itself.
 */
package com.belnolin.applet.widget.columnselector;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.GlobalParameters;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.RdlModelInterface;
import com.belnolin.applet.rdl.event.RdlManagerEvent;
import com.belnolin.applet.rdl.event.RdlManagerListener;
import com.belnolin.applet.widget.AbstractWidget;
import com.belnolin.applet.widget.optionspanel.ControlList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ColumnSelector extends AbstractWidget {

    private EnumAppletInterface parentApplet;
    private List control;
    private String[] stateModelKeys;
    private RdlManagerInterface rdlManager;
    private ColumnParameters colParameters;
    private boolean eventFromSelf;
    /**
     * This flag is true while this widget is changing the list or the manager state, so
     * synchronizeListToSelection ignores the manager events those changes cause.
     */
    private String insertSpacerText;

    public static final String ALL_COLUMNS = "All";
    /**
     * This is the list row of the "All" entry. java.awt.List item events carry the row index as an
     * Integer, so equals compares row numbers.
     */
    public static final Integer ALL_COLUMNS_INDEX = new Integer(0);
    public static final String NO_MODELS = "No available models";
    public static final String CONTROL_LABEL="Columns";

    private static final boolean ADD = true;
    private static final boolean REMOVE = false;

    public ColumnSelector(EnumAppletInterface parentApplet, 
	                  String stateModelKey) {
	this(parentApplet, stateModelKey, null);
    }

    public ColumnSelector(EnumAppletInterface parentApplet, 
	                  String stateModelKey, String insertSpacerText) {
	this(parentApplet, new String[] {stateModelKey}, insertSpacerText);
    }
    public ColumnSelector(EnumAppletInterface parentApplet, 
	                  String[] stateModelKeys) {
	this(parentApplet, stateModelKeys, null);
    }

    public ColumnSelector(EnumAppletInterface parentApplet, 
	                  String[] stateModelKeys, String insertSpacerText) {

        colParameters = new ColumnParameters(parentApplet);

	this.parentApplet = parentApplet;
	this.rdlManager = this.parentApplet.getRdlManager();	
	this.stateModelKeys = stateModelKeys;
	this.insertSpacerText = insertSpacerText;

	// When active models change, the header rows are rebuilt. A COLUMNS_SELECTED event only
	// re-marks the existing rows.
	rdlManager.addRdlManagerListener(new RdlManagerListener() {

	    public void rdlManagerChanged(RdlManagerEvent evt) {
		if (evt.getEventType().equals(
			RdlManagerEvent.ACTIVE_MODELS_CHANGED)) {
		    updateColumnHeaders();
		} else if (evt.getEventType() == 
		               RdlManagerEvent.COLUMNS_SELECTED) {
		    synchronizeListToSelection();
		}
	    }

	});

	setupControl();
	setupErrorHandling(this.parentApplet);
    }

    public Component getControl() {
	return control;
    }

    public Component[] getControlList() {
	return new Component[] { control };
    }

    private void setupControl() {
        // One extra row makes room for the "All" entry. A configured size of 0 or less gives fewer
        // than 2 rows, so it falls back to the default plus one, which is 6.
        int listSize = colParameters.getColumnListSize() + 1;
        if (listSize < 2) {
	    listSize = ColumnParameters.DEFAULT_LIST_SIZE + 1;
	}
	control = new List(listSize);

    	control.setMultipleMode(true);

	control.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent evt) {
		// The flag stays set for the whole handler, so the manager events fired by
		// updateSelectedColumns do not re-mark the list during the click.
		eventFromSelf = true;

		if (evt.getStateChange() == ItemEvent.SELECTED) {
		    // Picking "All" clears every other row, so "All" and specific columns are never
		    // selected together.
		    if (evt.getItem().equals(ALL_COLUMNS_INDEX)) {
			deselectAll();
			control.select(ALL_COLUMNS_INDEX);
		    } else {
			// Process Toggle
			if (control.isIndexSelected(ALL_COLUMNS_INDEX)) {
			    control.deselect(ALL_COLUMNS_INDEX);
			}
		    }
		    updateSelectedColumns(ADD, evt);
		} 

		if (evt.getStateChange() == ItemEvent.DESELECTED) {
		    // If the user deselected the last marked row, that row is selected again, so the list
		    // is never left empty and the manager is not told.
		    if (control.getSelectedItems().length >= 1) {
			updateSelectedColumns(REMOVE, evt);
		    } else {
			control.select((Integer) evt.getItem());
		    }
		}

		eventFromSelf = false;
	    }
	});

	updateColumnHeaders();

	ControlList controlList = new ControlList();
	GlobalParameters gp = parentApplet.getGlobalParameters();
	String appletFontName = gp.getAppletFontName();
	int appletFontSize = gp.getAppletFontSize();

	Panel p = new Panel(new BorderLayout());
	if (insertSpacerText != null) {
	    Component spacer = new Label(insertSpacerText);
	    spacer.setFont(
		new Font(appletFontName, Font.BOLD, appletFontSize));
	    p.add(spacer,BorderLayout.NORTH);	
	}
	p.add(control,BorderLayout.CENTER);	
	controlList.add(p);

	controlList.setPrefersBeingStacked(true);
	controlList.setLayoutPriority(ControlList.MEDIUM);

	parentApplet.getDefaultOptionsPanelWidget().addControl(controlList);
    }

    /**
     * The row index of the clicked item is used directly as the column index for each state model
     * key.
     */
    void updateSelectedColumns(boolean select, ItemEvent evt) {
	int colIndex = ((Integer) evt.getItem()).intValue();
	for (int i=0; i<stateModelKeys.length; i++) {
	    selectColumns(stateModelKeys[i], select, colIndex);
	}
    }

    private void selectColumns(String stateModelKey, boolean select, int colIndex) {
	// While "All" is marked, every column is selected regardless of the click. Otherwise an add
	// sends the list's full current selection.
	if (control.isIndexSelected(ALL_COLUMNS_INDEX)) {
	    rdlManager.selectAllColumns(stateModelKey);
	} else if (select) {
	    rdlManager.selectColumns(stateModelKey, control.getSelectedIndexes());
	}
	// A removal deselects only the clicked column. It still runs after selectAllColumns when "All"
	// is marked.
	if (!select) {
	    rdlManager.deselectColumns(stateModelKey, new int[] { colIndex });
	}
    }

    private void deselectAll() {
	int[] colSelected = control.getSelectedIndexes();
	for (int i=0; i<colSelected.length; i++) {
	    control.deselect(colSelected[i]);
	}
    }

    private void updateColumnHeaders() {
	// The list is cleared first, so headers from a previous model never remain. With no model, a
	// single placeholder row is shown and no selection is applied.
	control.removeAll();

	RdlModelInterface model = rdlManager.getFirstModel();
	if (model == null) {
	    control.add(NO_MODELS);
	    return;
	}

	String[] xAxisLabels = model.getDataModel().getDataX().getData();

	control.add(ALL_COLUMNS);
	for (int i=0; i<xAxisLabels.length; i++) {
	    control.add(xAxisLabels[i].trim());
	}

	initialColumnSelect();
    }

    private void setStateToAllColumns() {
	for (int i=0; i<stateModelKeys.length; i++) {
	    rdlManager.selectAllColumns(stateModelKeys[i]);
	}
    }

    private void initialColumnSelect() {
	initialColumnSelect(colParameters.getSelectColumns());
    }

    /**
     * "All" wins if the parameter list is empty, is exactly {0}, or contains 0 anywhere. Otherwise
     * only indexes between 1 and itemCount-1 are used. For example, with 4 rows, {2,9} selects row
     * 2 only, and {9} matches no row and falls back to "All".
     */
    private void initialColumnSelect(int[] initialSelect) {
	eventFromSelf = true;

	boolean selectAll = false;
	boolean selectSome = false;
	if ((initialSelect.length == 0) 
		||
	    ((initialSelect.length == 1) && 
	     (initialSelect[0] == ALL_COLUMNS_INDEX.intValue()))) {
	    selectAll = true;
	} else {
	    for (int i=0; i<initialSelect.length; i++) {
		if (initialSelect[i] == ALL_COLUMNS_INDEX.intValue()) {
		    selectAll = true;
		} else if (initialSelect[i] < control.getItemCount()
		           &&
		           initialSelect[i] > 0
		) {
		    selectSome = true;
		}
	    }
	}

	if (!selectAll && selectSome) {
	    for (int i=0; i<initialSelect.length; i++) {
		if ((initialSelect[i] < control.getItemCount())
		    &&
		    (initialSelect[i] > 0)) {
		    control.select(initialSelect[i]);
		    for (int j=0; j<stateModelKeys.length; j++) {
		        selectColumns(stateModelKeys[j], ADD, initialSelect[i]);
		    }
		}
	    }
	} else {
	    // This is also reached when no configured index fits the current rows.
	    control.select(ALL_COLUMNS_INDEX);
	    setStateToAllColumns();
	}

	eventFromSelf = false;
    }

    private void synchronizeListToSelection() {
	// Changes this widget makes itself are already shown in the list.
	if (eventFromSelf) return;
	deselectAll();

	// Only the first state model key is read. The other keys are assumed to carry the same
	// selection because clicks update all of them.
	if (rdlManager.areAllColumnsSelected(stateModelKeys[0])) {
		control.select(ALL_COLUMNS_INDEX);
		return;
	}

	int[] selectedColumns = rdlManager.getSelectedColumns(stateModelKeys[0]);
	for (int i=0; i<selectedColumns.length; i++) {
	    control.select(selectedColumns[i]);
	}
    }
}
