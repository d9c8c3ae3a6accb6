/*
 * Builds an applet's options area from three parts: a card panel of viewers with the error display
 * as its first card, a priority-ordered set of control groups, and an optional menu panel,
 * selector and report panel. addViewer adds a card, a grouped view checkbox and a View menu item
 * for each viewer. layoutApplet then publishes the view choices when there are at least two
 * viewers, selects the first one, hooks error events, and hands the panel to the chosen layout
 * strategy, which is ComplexLayout unless set otherwise. Every view change goes through swapViews,
 * which shows the card and re-syncs the checked state of every view checkbox and menu item.
 */
package com.belnolin.applet.widget.optionspanel;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.errorfactory.event.ErrorFactoryEvent;
import com.belnolin.applet.errorfactory.event.ErrorFactoryListener;
import com.belnolin.applet.widget.AbstractWidget;
import com.belnolin.applet.widget.ViewerInterface;
import com.belnolin.applet.widget.menu.CheckboxMenuItemGroup;
import com.belnolin.applet.widget.menu.MenuItemList;
import com.belnolin.applet.widget.menu.MenuPanel;
import com.belnolin.kborder.KBorderPanel;
import com.belnolin.util.ArrayList;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

public class DefaultOptionsPanelWidget extends AbstractWidget
{
	/**
	 * Control groups from addControl, kept in descending layout priority; every layout strategy
	 * reads them when layoutApplet runs.
	 */
	private ControlContainer controlContainer;
	private OptionPanelParameters parameters;
    private EnumAppletInterface parentApplet;
	private PLayoutManager layoutManager;

    /**
     * Optional parts set through the setters; a layout skips any of them left null, and
     * SimpleLayout never places the report panel.
     */
    private Component selector;
    private MenuPanel menuPanel;
    private Container reportPanel;

    /**
     * Each card in viewerPanel is named by its viewer's name, and the error display sits under
     * ERROR_TAB, so cardStack.show can switch by name.
     */
    private Panel viewerPanel;
    private CardLayout cardStack;
    /**
     * Shared by all view checkboxes so AWT lets only one of them be checked at a time.
     */
    private CheckboxGroup checkboxGroup;
    /**
     * The view checkboxes, added as a control group only when more than one viewer exists.
     */
    private ControlList viewerControls;

    private MenuItemList viewerMenuItems;
    private CheckboxMenuItemGroup viewerMenuItemGroup;

    /**
     * Name of the card on show; swapViews sets it only for a name found in viewers.
     */
    private String currentView;
    /**
     * Maps a view name to either a plain Component or a ViewerInterface; currentViewer tells the
     * two apart.
     */
    private Hashtable viewers;

	private static final String CONTROL_LABEL = "Choose view";
	private static final String ERROR_TAB = "Error Tab";
	private static final int CONTROLS_FILL_ALL_AVAILABLE_SPACE = 1;
	private static final int CONTROLS_ARE_PREFERRED_WIDTH = 0;
	/**
	 * Used as weightx in createConstraints, so a value of 1 lets grouped control cells take a
	 * share of spare width.
	 */
	private static int horizontalWeight = CONTROLS_FILL_ALL_AVAILABLE_SPACE;
	private static int COLUMNS = 4;

	/**
	 * Strategy that layoutApplet calls once, with the panel to fill, after all viewers and
	 * controls are registered.
	 */
	public interface PLayoutManager
	{
		public void layout(Panel panel);
	}

	abstract class AbstractLayoutManager implements PLayoutManager
	{
		/**
		 * Walks the groups in container order and turns runs of stackable groups with equal
		 * priority into one shared ControlPanel, while a non-stackable group flushes the run and
		 * gets its own titled panel. Example with priorities A stack 5, B stack 5, C stack 3, D
		 * solo 3, E stack 3: A changes priority from 0 to 5, B joins, C flushes {A,B}, D flushes
		 * {C} and adds its own panel, and E is flushed at the end, giving {A,B}, {C}, D, {E}.
		 */
		protected ArrayList createControls(ControlContainer controls)
		{
			ArrayList result = new ArrayList();

			// Starting at 0 is harmless: a priority change with an empty stack flushes nothing.
			int priority = 0;
			ControlContainer stacked = new ControlContainer();

			for (int i = 0; i < controls.size(); i++)
			{
				ControlList control = controls.get(i);

				if (control.getPrefersBeingStacked())
				{
					if (priority != control.getLayoutPriority())
					{
						dumpControls(stacked, result);
						priority = control.getLayoutPriority();
					}

					stacked.add(control);
				}
				else
				{
					dumpControls(stacked, result);

					ControlPanel panel = new ControlPanel(DefaultOptionsPanelWidget.this, control, true);
					result.addElement(panel);
				}
			}

			dumpControls(stacked, result);
			return result;
		}

		/**
		 * The stack object is reused, which works because the ControlPanel adds the grouped
		 * controls to itself while being built; clearing afterwards also drops the group name, so
		 * the next run takes its name from its own first group.
		 */
		private void dumpControls(ControlContainer stack, ArrayList result)
		{
			if (stack.size() > 0)
			{
				ControlPanel panelToAdd = new ControlPanel(DefaultOptionsPanelWidget.this, stack);
				result.addElement(panelToAdd);
				stack.clear();
			}
		}

		/**
		 * Starting point for every strategy: row 0, next free column, filling the cell, with equal
		 * weights that each layout then adjusts.
		 */
		protected GridBagConstraints makeDefaultConstraints()
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = GridBagConstraints.RELATIVE;
			c.fill = GridBagConstraints.BOTH;
			c.gridy = 0;
			c.weighty = 1.0d;
			c.weightx = 1.0d;
			return c;
		}

		public abstract void layout(Panel panel);
	}

    public class SimpleLayout extends AbstractLayoutManager
    {
        /**
         * Rows, top to bottom: the menu panel across the full width if it has items, the viewer
         * panel across the full width, then the selector and one ungrouped ControlPanel holding
         * every control group.
         */
        public void layout(Panel panel)
        {
            panel.setLayout(new GridBagLayout());
            GridBagConstraints c = makeDefaultConstraints();

            if (menuPanel != null && menuPanel.getComponentCount() > 0)
            {
                c.gridwidth = GridBagConstraints.REMAINDER;
                // Zero vertical weight keeps the menu at its preferred height; the lines after it
                // restore the constraints for the next row.
                c.weighty = 0;
                c.fill = GridBagConstraints.HORIZONTAL;
                Panel menuWrapper = wrapComponent(menuPanel);
                panel.add(menuWrapper, c);

                c.fill = GridBagConstraints.BOTH;
                c.gridy++;
                c.gridwidth = 1;
                c.weighty = 1.0d;
            }

            c.gridwidth = GridBagConstraints.REMAINDER;
            panel.add(wrapComponent(viewerPanel), c);

            c.gridy++;
            // Zero vertical weight leaves all spare height to the viewer row above.
            c.weighty = 0.0d; 
            c.gridwidth = 1;

            if (selector != null)
                panel.add(wrapComponent(selector), c);

            // This clears the title of the shared container itself, so the single panel shows no
            // group heading.
            controlContainer.setNoGroupName();
            ControlPanel controlPanel = new ControlPanel(DefaultOptionsPanelWidget.this, controlContainer);
            panel.add(wrapComponent(controlPanel), c);
		}
	}

	public class ComplexLayout extends AbstractLayoutManager
	{
        /**
         * Number of cells in each control row before wrapping; the selector and report panel take
         * cells in the first row.
         */
        int columnsAllowed = 3;

		public ComplexLayout()
		{
			this(3);
		}

		public ComplexLayout(int columns)
		{
			this.columnsAllowed = columns;
		}
		public void layout(Panel panel)
		{
			panel.setLayout(new GridBagLayout());
			GridBagConstraints c = makeDefaultConstraints();

            if (menuPanel != null && menuPanel.getComponentCount() > 0)
            {
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.weighty = 0;
                c.fill = GridBagConstraints.HORIZONTAL;
                Panel menuWrapper = wrapComponent(menuPanel, 0);
                panel.add(menuWrapper, c);

                c.fill = GridBagConstraints.BOTH;
                c.gridy++;
                c.gridwidth = 1;
                c.weighty = 1.0d;
            }

            c.gridwidth = GridBagConstraints.REMAINDER;
            c.weightx = 1.0d;

            panel.add(wrapComponent(viewerPanel), c);

            c.gridy++;
            c.weighty = 0.0d; 
            c.gridwidth = 1;
            c.weightx = 1.0d;
            // Number of cells already used in the current row.
            int components = 0;

            if (selector != null)
            {
                components++;
                panel.add(wrapComponent(selector), c);
            }

            if (reportPanel != null)
            {
                components++;
                panel.add(wrapComponent(reportPanel), c);
            }

            // Control cells get half the horizontal weight given to the selector and report panel
            // cells.
            c.weightx = 0.5d;

			ArrayList controls = createControls(controlContainer);
            for (int i = 0; i < controls.size(); i++)
            {
                Component theControl = (Component)controls.elementAt(i);
                panel.add(wrapComponent(theControl), c);
                components++;

                // Example with 3 columns, a selector and a report panel: the count reaches 2
                // before the loop, so the first control fills the row and the next control starts
                // a new row.
                if (components >= columnsAllowed)
                {
                    components=0;
                    c.gridy++;
                }
            }

            c.weightx = 0.0d;
            // Pads an unfinished last row with empty labels of zero weight up to the column count.
            // Example: 3 columns, no selector or report panel, 4 controls gives a second row of
            // one control and two labels. A row that was just filled has a count of 0, so it gets
            // no padding.
            while (components > 0 && components < columnsAllowed)
            {
                panel.add(wrapComponent(new Label()), c);
                components++;
            }
        }
    }

    public class StackedLayout extends AbstractLayoutManager
    {
        /**
         * One column by default, since the constructor that takes a column count is private.
         */
        int columnsAllowed = 1;

        public StackedLayout()
        {
            this(1);
        }

        private StackedLayout(int columns)
        {
            this.columnsAllowed = columns;
        }

        public void layout(Panel panel)
        {
            panel.setLayout(new GridBagLayout());
            GridBagConstraints c = makeDefaultConstraints();

            if (menuPanel != null && menuPanel.getComponentCount() > 0)
            {
                c.fill = GridBagConstraints.HORIZONTAL;
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.weighty = 0;

                Panel menuWrapper = wrapComponent(menuPanel, 0);
                panel.add(menuWrapper, c);

                c.fill = GridBagConstraints.BOTH;
                c.gridwidth = 1;
                c.gridy++;
                c.weighty = 1.0d;
            }

            if (selector != null)
            {
                c.weighty = 1.0d;
                panel.add(wrapComponent(selector), c);
                // Setting gridheight after the add affects only the parts added later, here the
                // report panel and the viewer panel.
                c.gridheight = GridBagConstraints.REMAINDER;
            }

            if (reportPanel != null)
            {
                c.weighty = 1.0d;
                panel.add(wrapComponent(reportPanel), c);
                c.gridheight = GridBagConstraints.REMAINDER;
            }

            c.gridwidth = GridBagConstraints.REMAINDER;
            c.weightx = 1.0d;
            panel.add(wrapComponent(viewerPanel), c);

            // The control rows below use explicit columns starting at 0, with height and vertical
            // weight reset.
            c.gridx = 0;
            c.gridy++;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weighty = 0.0d; 
            
            int components = 0;
            ArrayList controls = createControls(controlContainer);
            for (int i = 0; i < controls.size(); i++)
            {
                Component theControl = (Component)controls.elementAt(i);
                KBorderPanel wrapper = wrapComponent(theControl);

                // Setting gridx explicitly makes each wrapped row begin again at column 0.
                c.gridx = components;
                panel.add(wrapper, c);
                components++;

                if (components >= columnsAllowed)
                {
                    components=0;
                    c.gridy++;
                }
            }

            while (components > 0 && components < columnsAllowed)
            {
                panel.add(wrapComponent(new Label()), c);
                components++;
            }
        }
    }

    /**
     * A null list gives false; otherwise membership is decided by the container's contains check.
     */
    public boolean hasControl(ControlList controlList)
    {
        if (controlList == null)
            return false;

        return controlContainer.contains(controlList);
    }


	/**
	 * Panel for control groups, in two shapes: one group's components in a single column, or a set
	 * of groups with one row per group.
	 */
	static class ControlPanel extends Panel
	{
        private DefaultOptionsPanelWidget owner;
		/**
		 * Puts each component on a new row of column 1, anchored top-left, with the group's title
		 * first when showTitle is set and a title exists. It is used for a non-stackable group
		 * with its title, and for a vertically stacked group nested under a row title that is
		 * already placed.
		 */
		public ControlPanel(DefaultOptionsPanelWidget owner,
                            ControlList control, boolean showTitle)
		{
            this.owner = owner;

			setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.weighty = 1.0d;
			c.weightx = 1.0d;
			c.gridy = GridBagConstraints.RELATIVE;
			c.anchor = GridBagConstraints.NORTHWEST;

			c.gridx = 1;
			if (showTitle && control.hasTitleLabel())
			{
				add(control.getTitleLabel(), c);
			}

			for (int j = 0; j < control.getControlCount(); j++)
			{
				add(control.getControlAt(j), c);
			}
		}

		/**
		 * The optional heading takes row 0 across the full width, and group i takes row i + 1. The
		 * one constraints object is reused for every row, so the three helpers must run in this
		 * order: title cell at width 1, then a lone control widened to the row's end, then the
		 * controls.
		 */
		public ControlPanel(DefaultOptionsPanelWidget owner,
                            ControlContainer controls)
		{
            this.owner = owner;

			setLayout(new GridBagLayout());
			// Gives the configured insets and horizontal weight; fill is set to NONE here and
			// changed again by the helpers.
			GridBagConstraints c = owner.createConstraints();
			c.weighty = 1.0d;
			c.weightx = 1.0d;
            c.fill = GridBagConstraints.NONE;

            if (controls.hasGroupName())
			{
                c.gridy = 0;
                c.gridwidth = GridBagConstraints.REMAINDER;
                c.anchor = GridBagConstraints.WEST;
                // The heading is the group name followed by a colon, in the applet's label font.
                Component titleLabel = new Label(controls.getGroupName() + ":");
                titleLabel.setFont(owner.parentApplet.getGlobalParameters()
                                                     .getLabelFont());
                add(titleLabel, c);
			}

			for (int i = 0; i < controls.size(); i++)
			{
				ControlList control = controls.get(i);
				c.gridy = i + 1;

                addTitleLabel(control, c, this);
                handleSingleControl(control, c);
                addAllControlsToPanel(control, c, this);
            }
		}

        private void addTitleLabel(ControlList control,
                          GridBagConstraints c,
                          Panel container)
        {
            // Resets the width and fill that the previous row may have changed before the optional
            // title cell is placed.
            c.gridwidth = 1;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;
            if (control.hasTitleLabel())
                container.add(control.getTitleLabel(), c);
        }

        private void handleSingleControl(ControlList control,
                             GridBagConstraints c)
        {
            // A single control takes the rest of the row; with more controls each stays one cell
            // wide.
            if (control.getControlCount() == 1)
                c.gridwidth = GridBagConstraints.REMAINDER;
        }

        private void addAllControlsToPanel(ControlList control,
                               GridBagConstraints c,
                               Panel container)
        {
            c.gridx = GridBagConstraints.RELATIVE;
            c.anchor = GridBagConstraints.NORTHWEST;

            c.fill = GridBagConstraints.HORIZONTAL;

            // control style 0 puts the controls into their own stacked panel
            if (control.getControlStyle() == ControlList.STACK_VERTICALLY)
            {
                // The nested panel is built without a title because addTitleLabel already placed
                // one on this row.
                ControlPanel stackedPanel = new ControlPanel(owner, control, false);
                container.add(stackedPanel, c);
            }
            else
            {
                for (int j = 0; j < control.getControlCount(); j++)
                {
                    container.add(control.getControlAt(j), c);
                }
            }
        }

	}

	/**
	 * List of control groups sorted by descending layout priority, together with one group name.
	 */
	class ControlContainer
	{
		private ArrayList list = new ArrayList();
		private String groupName;
		
		public void setNoGroupName()
		{
			this.groupName=null;
		}

    	public boolean hasGroupName()
		{
			if (groupName == null)
				return false;
			return true;
		}

		public String getGroupName()
		{
			return this.groupName;
		}

		/**
		 * Only the first name offered sticks; later names are ignored until setNoGroupName or
		 * clear resets it.
		 */
		public void setGroupName(ControlList controls)
		{
			if (this.groupName == null)
			{
				if (controls.hasGroupName())
					this.groupName = controls.getGroupName();
			}
		}
        
		/**
		 * Inserts before the first entry of lower priority, so groups of equal priority keep their
		 * order of adding. Example: [9,5,5] plus a 5 appends to give [9,5,5,5], while adding a 7
		 * goes in at index 1 to give [9,7,5,5,5]. The same list added twice appears twice.
		 */
		public void add(ControlList control)
		{
			setGroupName(control);

            for (int i = 0; i < size(); i++)
            {
                if ( control.getLayoutPriority() >  get(i).getLayoutPriority())
                {
                    add(i, control);
                    return;
                }
            }

			list.addElement(control);
		}

        /**
         * Inserts at the given index with no priority check and no update to the group name.
         */
        public void add(int where, ControlList control)
        {
            list.insertElementAt(control, where);
        }


		public ControlList get(int i)
		{
			return (ControlList)list.elementAt(i);
		}

		public int size()
		{
			return list.size();
		}

		public boolean contains(Object obj)
		{
			return list.contains(obj);
		}

		public boolean remove(Object obj)
		{
			return list.removeElement(obj);
		}

		public void clear()
		{
			list.removeAllElements();
			setNoGroupName();
		}
    }

	public DefaultOptionsPanelWidget(EnumAppletInterface eai)
	{
        // The error display is added as the first card and stored under ERROR_TAB, so CardLayout
        // shows it until another card is chosen. It gets no menu item or checkbox.
        parentApplet = eai;
		controlContainer = new ControlContainer();
        parameters = new OptionPanelParameters(eai);
		layoutManager = new ComplexLayout();
        cardStack = new CardLayout();
        viewerPanel = new Panel(cardStack);
        viewerPanel.add(parentApplet.getErrorFactory().getDisplayComponent(),
                        ERROR_TAB);

        viewers = new Hashtable();
        viewers.put(ERROR_TAB,
                    parentApplet.getErrorFactory().getDisplayComponent());

        checkboxGroup = new CheckboxGroup();

        viewerControls = new ControlList();
        viewerControls.setTitleLabel(CONTROL_LABEL);
        // Very high priority sorts the view checkboxes ahead of lower-priority groups once
        // layoutApplet adds them.
        viewerControls.setLayoutPriority(ControlList.VERY_HIGH);

        viewerMenuItems = new MenuItemList();
        viewerMenuItems.setMenuName("View");
        viewerMenuItems.setLayoutPriority(MenuItemList.VERY_HIGH);
        viewerMenuItems.setMenuPriority(MenuItemList.HIGH + 1);

        viewerMenuItemGroup = new CheckboxMenuItemGroup();
	}

	/**
	 * Base constraints for grouped control panels, spaced by the configured insets.
	 */
	private GridBagConstraints createConstraints()
	{
		// Only the second ControlPanel constructor uses these; the insets are symmetric, with
		// vertical values top and bottom and horizontal values left and right.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = GridBagConstraints.RELATIVE;
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = horizontalWeight;
		c.fill = parameters.getFillStyle();
		c.insets = new Insets(parameters.getVerticalInsets(), parameters.getHorizontalInsets(),
		                      parameters.getVerticalInsets(), parameters.getHorizontalInsets());
		return c;
	}

    /**
     * Returns the control group at that index in priority order, not a panel.
     */
    public ControlList getControlPanelAt(int i)
    {
        return controlContainer.get(i);
    }

    public OptionPanelParameters getParameters()
	{
		return parameters;
	}

	public void setLayoutManager(PLayoutManager manager)
	{
        // Takes effect only if set before layoutApplet, which calls the strategy once.
        this.layoutManager = manager;
    }

	public void addControl(ControlList c)
	{
        // The title font is applied before insertion, so every group gets the applet's label font.
        c.setTitleFont(parentApplet.getGlobalParameters().getLabelFont());

		controlContainer.add(c);
	}

	public void removeControl(ControlList c)
	{
        controlContainer.remove(c);
    }


	public KBorderPanel wrapComponent(Component component)
	{
        // Default border inset of 5; the Complex and Stacked layouts pass 0 for the menu panel.
        return wrapComponent(component, 5);
    }

	public KBorderPanel wrapComponent(Component component, int inset)
	{
        // Each call makes a new bordered panel whose colours and thickness come from the options
        // parameters.
        KBorderPanel wrapper = new KBorderPanel();
        wrapper.setBorderInsets(inset);
        wrapper.setBackground(parameters.getControlBgColor());
        wrapper.setShowBorder(true);
        wrapper.setThickness(parameters.getBorderThickness());
        wrapper.setBorderColor(parameters.getControlBorderColor());
        wrapper.add(component);
        return wrapper;
    }

    public void setSelector(Component selector)
    {
        this.selector = selector;
    }

    public void setMenuPanel(MenuPanel menuPanel)
    {
        this.menuPanel = menuPanel;
    }

    public void setReportPanel(Container reportPanel)
    {
        this.reportPanel = reportPanel;
    }

	public void layoutApplet(Panel panel)
	{
        // The View menu and the view buttons are published only when there is a real choice,
        // meaning two or more viewers. The first view is still selected when there is only one.
        if (viewerMenuItems.getItemCount() > 1)
        {
            parentApplet.getMenuWidget().addMenuItem(viewerMenuItems);
            addControl(viewerControls);
        }

        if (viewerMenuItems.getItemCount() > 0)
        {
            CheckboxMenuItem item = ((CheckboxMenuItem)viewerMenuItems.getItemAt(0));
            swapViews(item.getLabel());
            item.setState(true);
        }

        // This must follow the viewer registrations, because it copies the current menu items, and
        // it must come before the layout.
        setupErrorHandling();

		// The view checkboxes were added above, so createControls includes them.
		layoutManager.layout(panel);
	}

	/**
	 * Formats every GridBagConstraints field into one line, such as
	 * "GridBagConstraints{anchor=...;fill=...;...}".
	 */
	private String dumpConstraints(GridBagConstraints c)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("GridBagConstraints{");
		buf.append("anchor=").append(c.anchor);
		buf.append(";fill=").append(c.fill);
		buf.append(";gridx=").append(c.gridx);
		buf.append(";gridy=").append(c.gridy);
		buf.append(";gridwidth=").append(c.gridwidth);
		buf.append(";gridheight=").append(c.gridheight);
		buf.append(";weightx=").append(c.weightx);
		buf.append(";weighty=").append(c.weighty);
		buf.append(";insets=").append(c.insets);
		buf.append(";ipadx=").append(c.ipadx);
		buf.append(";ipady=").append(c.ipady);
		buf.append("}");
		return buf.toString();
	}

	/**
	 * Shows the named viewer, if one is registered, and syncs the view menu.
	 *
	 * @param name name of the viewer to show
	 */
	public void swapViews(final String name)
	{
		if (viewers.get(name) != null)
        {
            currentView = name;
			// Repaints and re-lays out the card panel so the new card appears at once.
			cardStack.show(viewerPanel, name);

			viewerPanel.repaint();
			viewerPanel.invalidate();
			viewerPanel.doLayout();
        }
        // Runs even for an unknown name, so a click on an unregistered entry is reset to the
        // current view's state.
        syncMenus();
    }

    /**
     * Checks only the item and the view button whose label equals the current view, so the menu
     * acts as a one-of-many group. A click that unchecks the current item is undone here.
     */
    private void syncMenus()
    {
        int itemCount = viewerMenuItems.getItemCount();

        for (int i = 0; i < itemCount; i++)
        {
            CheckboxMenuItem item = (CheckboxMenuItem)viewerMenuItems.getItemAt(i);
            item.setState(currentView.equals(item.getLabel()));
        }

        // Every entry in viewerControls is a Checkbox, because addViewer adds nothing else to it.
        for (int i = 0; i < viewerControls.size(); i++)
        {
            Checkbox box = (Checkbox)viewerControls.get(i);
            box.setState(currentView.equals(box.getLabel()));
        }
    }

	/**
	 * Adds another option to the view choices.
	 *
	 * @param component the viewer component
	 * @param name The string to display for this view
	 */
	public void addViewer(final Component component, final String name)
	{
        // The card name and the map key are both the display name; adding the same name again
        // replaces the map entry.
        viewerPanel.add(component, name);
        viewers.put(name, component);

        // Starts unchecked; layoutApplet checks the first view.
        Checkbox checkbox = new Checkbox(name, checkboxGroup, false);

        checkbox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e)
                    {
                        swapViews(name);
                    }
                });

        viewerControls.add(checkbox);

        CheckboxMenuItem item = new CheckboxMenuItem(name, false);

        // A menu pick also sends a "ViewType" display change with the view name; a checkbox click
        // only swaps the view.
        item.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e)
                    {
                        swapViews(name);
                        parentApplet.getRdlManager().notifyDisplayChanged("ViewType", name);

                    }
                });

        viewerMenuItems.add(item);
        viewerMenuItemGroup.add(item);
    }

	public void addViewer(ViewerInterface viewer, final String name)
	{
        // The card holds the viewer's component while the map holds the viewer itself, which lets
        // getImage and getPreferredImageSize reach it.
        viewerPanel.add(viewer.getView(), name);

        viewers.put(name, viewer);

        Checkbox checkbox = new Checkbox(name, checkboxGroup, false);

        checkbox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e)
                    {
                        swapViews(name);
                    }
                });

        viewerControls.add(checkbox);

        CheckboxMenuItem item = new CheckboxMenuItem(name, false);

        item.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e)
                    {
                        swapViews(name);
                        parentApplet.getRdlManager().notifyDisplayChanged("ViewType", name);
                    }
                });

        viewerMenuItems.add(item);
        viewerMenuItemGroup.add(item);
    }

	/**
	 * Renders the current viewer into an image.
	 *
	 * @return the image, or null if no viewer is registered for the current view
	 */
    public Image getImage(int width, int height, boolean showSource)
    {
        ViewerInterface viewer = currentViewer();
        if (viewer == null)
        {
            System.out.println("DefaultOptionsPanelWidget.getImage() - viewer is null");
            return null;
        }

        // Passes the size and source flag straight to the viewer.
        return viewer.getImage(width, height, showSource);
    }

    public Dimension getPreferredImageSize(boolean showSource)
    {
        // Returns null when the current view has no viewer.
        ViewerInterface viewer = currentViewer();
        if (viewer == null)
        {
            System.out.println("DefaultOptionsPanelWidget.getImage() - viewer is null");
            return null;
        }

        // Passes the flag straight to the viewer.
        return viewer.getPreferredImageSize(showSource);
    }

    /**
     * The viewer of the current view, or null when none is registered under its name or the view
     * is a plain component, such as the error tab, which has no image.
     */
    private ViewerInterface currentViewer()
    {
        Object view = viewers.get(currentView);
        // Plain components, including the error display, are not ViewerInterface, so they give
        // null.
        return view instanceof ViewerInterface ? (ViewerInterface)view : null;
    }

	private void setupErrorHandling()
	{
		// Passes an array copy of the View menu items to the base class.
		MenuItem[] ar = new MenuItem[viewerMenuItems.getItemCount()];
		viewerMenuItems.copyInto(ar);
		super.setupErrorHandling(parentApplet, ar);

		// the error component is treated as a viewer while errors are shown,
		// so the view menus stay in sync

		parentApplet.getErrorFactory().addErrorFactoryListener(
			new ErrorFactoryListener() {
                    // The view to return to when the error is taken down; it starts as the error
                    // tab, so an error posted before any other view was shown leaves the error tab
                    // visible afterwards.
                    String lastView = ERROR_TAB;

					public void errorPosted(ErrorFactoryEvent event)
					{
						// While the error tab is showing, a further error leaves the remembered
						// view unchanged, so take-down still returns to the view shown before the
						// first error.
						if	(currentView != null && !currentView.equals(ERROR_TAB))
							lastView = currentView;
                        swapViews(ERROR_TAB);
                    }

					public void errorTakenDown(ErrorFactoryEvent event)
					{
                        swapViews(lastView);
                    }
                });
    }
}
