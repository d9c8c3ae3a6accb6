/*
 * Lets the user pick how the grid is reordered, original, transposed or columns reversed, through
 * a radio-button control list and a check-item View menu, and holds the matching
 * ViewTransformation that run delegates to. Every choice from either place goes through
 * setCurrentTransformation, which makes a new strategy object, syncs both sets of items and fires
 * a widget-changed event. The constructor must create ViewParameters first and the menu items
 * before the checkboxes, since once the boxes exist setCurrentTransformation also sets the menu
 * items. When neither transpose nor reverse is shown, the control list and the menu are withdrawn.
 */
package com.belnolin.applet.widget;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.LineItemSetInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.applet.widget.menu.CheckboxMenuItemGroup;
import com.belnolin.applet.widget.menu.MenuItemList;
import com.belnolin.applet.widget.menu.MenuWidget;
import com.belnolin.applet.widget.optionspanel.ControlList;
import com.belnolin.applet.widget.optionspanel.DefaultOptionsPanelWidget;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * By injecting a ViewTransformation strategy, the data will be changed in some way
 * A point here is that the ViewTransformations have to completely copy all of 
 * the data if they want to modify the grid, since no one else will and they have to
 * do it in a RdlContainer.
 */
	
public class ViewTransformer extends AbstractWidget {
	/**
	 * Set by setupMenuItem during construction, so it is never null afterwards.
	 */
	private ViewTransformation currentTransformation;
	
	/**
	 * Serves both as the menu's label and as the control list's title.
	 */
	public static final String CONTROL_NAME = "Change Order";
	
	private ControlList controlList;
	private MenuItemList menuItemList;
	private Menu menu;
	private CheckboxMenuItemGroup menuItemGroup;
	
	/**
	 * Created by setupControl and setupMenuItem; setCurrentTransformation keeps each box in step
	 * with its menu item.
	 */
	Checkbox transposeBox,reverseColumnsBox,originalDataBox;
	CheckboxMenuItem miTranspose,miReverseColumns,miOriginal;
	
	private EnumAppletInterface parentApplet;
	private ViewParameters parameters;

	public ViewTransformer(EnumAppletInterface parentApplet) {
		this.parentApplet = parentApplet;
		parameters = new ViewParameters(this.parentApplet);
		//unlike the other widgets, the widget doesn't know how to set the view. The actual client has to use the
		//current ViewTransformer to do that.
		parameters.addListener(new ActionListener() {
			public void actionPerformed(ActionEvent action_event) {
				// Only the control list is rebuilt on a parameter change; the menu keeps the items
				// chosen when it was built.
				configureControlList();
			}
		});
		
		menu = new Menu(CONTROL_NAME);
		menuItemGroup = new CheckboxMenuItemGroup();
		
		setupMenuItem();
		setupControl();
		setupErrorHandling(this.parentApplet,getAllMenuItems());
	}
	
	public void setCurrentTransformation(String transformation) {
		// Names are matched exactly with equals; any other string, including a different case,
		// selects OriginalData, and a null name throws NullPointerException.
		if(transformation.equals(ViewParameters.TRANSPOSE)) {
			currentTransformation = new Transpose();
		} else if(transformation.equals(ViewParameters.REVERSE_COLUMNS)) {
			currentTransformation = new ReverseColumns();
		} else {
			currentTransformation = new OriginalData();
		}
		// The menu and the control show the same choice; the boxes do not exist yet during setupMenuItem.
		if(originalDataBox != null) {
			// AWT's setState does not fire an ItemEvent, so these updates do not call back into
			// this method.
			miTranspose.setState(currentTransformation instanceof Transpose);
			miReverseColumns.setState(currentTransformation instanceof ReverseColumns);
			miOriginal.setState(currentTransformation instanceof OriginalData);
			transposeBox.setState(currentTransformation instanceof Transpose);
			reverseColumnsBox.setState(currentTransformation instanceof ReverseColumns);
			originalDataBox.setState(currentTransformation instanceof OriginalData);
		}
		// Fired on every call, including the two calls made during construction.
		fireWidgetChanged();
	}

	public ViewTransformation getCurrentTransformation() {
		return currentTransformation;
	}
	
	public ViewParameters getParameters() {
		return parameters;
	}
	
	public ControlList getControls() {
		return controlList;
	}	
	
	public RdlContainer run(DataXInterface data_x,			RdlDocHeaderInterface header, 
	LineItemSetInterface line_item_set, LineItemInterface[] line_items) {	
		// ReverseColumns changes the DataX and line items passed in, Transpose changes the DataX,
		// and OriginalData wraps them unchanged.
		return currentTransformation.run(data_x,header,line_item_set,line_items);
	}
	
	/**
	*  Update the OptionsPanelWidget to be able to give the user control over the view ordering
	*/
	public void showControlPanel(boolean visible) {
		// With visible false and choices left, an already added list stays in the panel; it is
		// removed only when neither choice is shown, whatever visible says.
		DefaultOptionsPanelWidget optionsPanel = parentApplet.getDefaultOptionsPanelWidget();
		if(anyControlsLeft()) {
			if(visible && !optionsPanel.hasControl(controlList)) {
				optionsPanel.addControl(controlList);
			}
		} else if(optionsPanel.hasControl(controlList)) {
			optionsPanel.removeControl(controlList);
		}
	}
	
	public void showMenu(boolean visible) {
		MenuWidget	menuWidget = parentApplet.getMenuWidget();
		
		if(anyControlsLeft()) {
			if(visible && !menuWidget.hasMenuItem(menuItemList))
				menuWidget.addMenuItem(menuItemList);
		} else if(menuWidget.hasMenuItem(menuItemList))
			menuWidget.removeMenuItem(menuItemList);
	}
	
	private void setupControl() {
		CheckboxGroup cbg = new CheckboxGroup();
		// All three boxes share one CheckboxGroup, so selecting one clears the others.
		transposeBox = new Checkbox(ViewParameters.TRANSPOSE,false,cbg);
		transposeBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setCurrentTransformation(ViewParameters.TRANSPOSE);
			}
		});
		
		originalDataBox = new Checkbox(ViewParameters.ORIGINAL_DATA,true,cbg);
		originalDataBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setCurrentTransformation(ViewParameters.ORIGINAL_DATA);
			}
		});
		
		reverseColumnsBox = new Checkbox(ViewParameters.REVERSE_COLUMNS,false,cbg);
		reverseColumnsBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					setCurrentTransformation(ViewParameters.REVERSE_COLUMNS);
				}
			});
	
		// The checkboxes exist by now, so this call also sets their states; the branch below marks
		// the same box again.
		setCurrentTransformation(parameters.getStartingTransformation());
		if(getCurrentTransformation() instanceof Transpose)
			transposeBox.setState(true);
		else if(getCurrentTransformation() instanceof ReverseColumns)
			reverseColumnsBox.setState(true);
		else
			originalDataBox.setState(true);
		
		
		controlList = new ControlList(ControlList.STACK_VERTICALLY);
		controlList.setTitleLabel(CONTROL_NAME);
		controlList.setLayoutPriority(ControlList.HIGH);
		configureControlList();
	}
	
	private void configureControlList() {
		controlList.removeAllControls();
		// The original-ordering box is listed only when at least one other choice is listed too.
		if(anyControlsLeft()) {
			controlList.add(originalDataBox);
		}
		if(parameters.getShowTransposeControl()) {
			controlList.add(transposeBox);
		}
		if(parameters.getShowReverseColumnsControl()) {
			controlList.add(reverseColumnsBox);
		}
		showControlPanel(true);
	}
	
	
	/**
	 * Runs before setupControl, so its setCurrentTransformation call finds no checkboxes and sets
	 * no item states; the branch below marks the menu item.
	 */
	private void setupMenuItem() {
		miTranspose = new CheckboxMenuItem(ViewParameters.TRANSPOSE,false);
		miTranspose.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setCurrentTransformation(ViewParameters.TRANSPOSE);
			}
		});
		menuItemGroup.add(miTranspose);
		
		miOriginal = new CheckboxMenuItem(ViewParameters.ORIGINAL_DATA,false);
		miOriginal.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setCurrentTransformation(ViewParameters.ORIGINAL_DATA);
			}
		});
		menuItemGroup.add(miOriginal);
		
		miReverseColumns = new CheckboxMenuItem(ViewParameters.REVERSE_COLUMNS,false);
		miReverseColumns.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					setCurrentTransformation(ViewParameters.REVERSE_COLUMNS);
				}
			});
		menuItemGroup.add(miReverseColumns);
	
		setCurrentTransformation(parameters.getStartingTransformation());
		if(getCurrentTransformation() instanceof Transpose)
			miTranspose.setState(true);
		else if(getCurrentTransformation() instanceof ReverseColumns)
			miReverseColumns.setState(true);
		else
			miOriginal.setState(true);
		
		menuItemList = new MenuItemList();
		menuItemList.setMenuName("View");
		menuItemList.setLayoutPriority(MenuItemList.HIGH);
		menuItemList.setMenuPriority(MenuItemList.HIGH + 1);
		
		configureMenu();		
	}
	
	private void configureMenu() {
		// Clearing first means the menu never holds the same item twice.
		menu.removeAll();
		if(parameters.getShowTransposeControl()) {
			menu.add(miTranspose);
		}
		if(parameters.getShowReverseColumnsControl()) {
			menu.add(miReverseColumns);
		}
		if(anyControlsLeft()) {
			menu.add(miOriginal);
		}
		menuItemList.add(menu);
		showMenu(true);
	}
	
	private boolean anyControlsLeft() {
		if(!parameters.getShowTransposeControl() && !parameters.getShowReverseColumnsControl())
			return false;
		return true;
	}
	
	/**
	 * Identity strategy: puts the four inputs, unchanged, into a new container.
	 */
	class OriginalData implements ViewTransformation {
		public RdlContainer run(DataXInterface data_x,			RdlDocHeaderInterface header, 
		LineItemSetInterface line_item_set, LineItemInterface[] line_items) {
			return new RdlContainer(data_x,header,line_item_set,line_items);
		}
	}
	/**
	 * The menu is the only item handed to setupErrorHandling.
	 */
	private MenuItem[] getAllMenuItems() {
		return new MenuItem[] {
			menu
		};
	}
	
	
}
