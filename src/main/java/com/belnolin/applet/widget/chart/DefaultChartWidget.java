/*
 * Displays the line items that the RDL manager selects under one state-model key as one or more
 * chart panels, and builds the chart-type, 3D and scaling controls that steer those panels. The
 * constructor has a required order: parameters first, then the controls and menus that read them,
 * then registration with the applet's menu widget and options panel. Each manager change runs
 * updateEverything, which pulls the new selection, rebuilds the key table and key order, corrects
 * a pie chart that can no longer be shown, and pushes the same data to every panel in charts. The
 * chart type lives in chartParameters and is copied into both the Choice and the radio menu by
 * syncMenus. When an error is posted, the menus and scaling fields are locked until it is taken
 * down, and getImage renders the first panel for export, optionally with a source line.
 */
package com.belnolin.applet.widget.chart;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.errorfactory.event.ErrorFactoryEvent;
import com.belnolin.applet.errorfactory.event.ErrorFactoryListener;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.datamodel.AbstractSource;
import com.belnolin.applet.rdl.datamodel.DataXInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.LineItemSetInterface;
import com.belnolin.applet.rdl.datamodel.RdlContainer;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.applet.rdl.event.RdlManagerEvent;
import com.belnolin.applet.rdl.event.RdlManagerListener;
import com.belnolin.applet.widget.AbstractWidget;
import com.belnolin.applet.widget.ViewerInterface;
import com.belnolin.applet.widget.menu.CheckboxMenuItemGroup;
import com.belnolin.applet.widget.menu.MenuItemList;
import com.belnolin.applet.widget.menu.MenuWidget;
import com.belnolin.applet.widget.optionspanel.ControlList;
import com.belnolin.applet.widget.optionspanel.DefaultOptionsPanelWidget;
import com.belnolin.testutil.Arrays2;
import com.belnolin.util.StringFormatter;
import com.objectplanet.chart.Chart;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every view handed out is kept in charts so later data and scale changes reach all of them, and
 * the first one also serves as the reference chart for reading axis ranges.
 */
public class DefaultChartWidget extends AbstractWidget implements ViewerInterface {
  /**
   * The first panel ever created by getView; only this panel's current range fills the scaling
   * text boxes.
   */
  private EasyChartPanel		easyChartPanel;

  /**
   * Holds the shared chart settings; its listeners reconfigure the menus whenever it announces a
   * change.
   */
  private ChartParameters           chartParameters;

  private ControlList 			chartTypeControl;

  private MenuItemList              chartTypeMenu;

  /**
   * Three blocks in this order: the automatic checkbox with Submit, the minimum field and the
   * maximum field, all grouped under the same name so they are added or removed together.
   */
  private ControlList[]			scalingControls;

  private Button                        submitButton;

  private Checkbox                      defaultCheckBox;

  private Checkbox                      threeDControl;

  private MenuItemList                  threeDMenuItem;

  private CheckboxMenuItem		threeDBox;

  /**
   * Starts true and is not reassigned in this class, so the text boxes refresh whenever a first
   * panel exists.
   */
  private boolean			isDefaultScaleOn = true;

  private ChartWidgetScalingControl	y1ScalingControl;

  private static final String  CHART_TYPE_LABEL  = "Chart Type";

  private static final String  SCALING_LABEL     = "Scaling";

  private static final String  SCALING_CHECKBOX_LABEL = "Automatic";

  private static final String  GROUP_NAME        = "S";

  /**
   * Prefix drawn in italics before the company list in exported images; its width is taken off the
   * width available for wrapping that list.
   */
  static final String SOURCE = "Source: ";

  /**
   * The latest extracted header, line item set and x data, forwarded unchanged to every panel by
   * updateAllCharts; all are null until the first manager change.
   */
  RdlDocHeaderInterface 	updatedDocHeader;

  LineItemSetInterface 		updatedLineItemSet;

  DataXInterface		updatedDataX;

  /**
   * Starts as an empty array, so getSourceString and countYAxis can run before any data has
   * arrived.
   */
  LineItemInterface[] 		selectedLineItems;

  /**
   * Keys of the selected line items in the order they first appeared; the order is kept across
   * updates by updateSelectedKeys.
   */
  Vector          		selectedKeys;

  /**
   * Maps each key string to its line item for the current selection; rebuilt on every extraction
   * and null before the first one.
   */
  Hashtable       		lineItemHashtable;

  private LineItemStyleController lineItemController; //Widget Model

  private Choice                chartTypeChoice;

  private EnumAppletInterface   parentApplet;

  /**
   * Every panel returned by getView, in creation order; this class never removes any of them.
   */
  private Vector                charts;

  private RdlManagerInterface   rdlManager;

  /**
   * Passed to extractSelectedElements so that only the selection for this widget's state is read.
   */
  private String                stateModelKey;

        /**
         * Creates a new DefaultChartWidget widget using the
         * specified parentApplet.
         *
         * @param parentApplet  the EnumAppletInterface that will
         *                      contain this widget.
         */
        public DefaultChartWidget(EnumAppletInterface parentApplet,
                                  String stateModelKey) {
                this.parentApplet = parentApplet;

                // The manager is read from the parent before anything registers with it.
                this.rdlManager = this.parentApplet.getRdlManager();

                this.stateModelKey = stateModelKey;

                // Every manager change triggers a full refresh; a change that arrives before any
                // view exists only updates state, because updateAllCharts loops over an empty
                // vector.
                rdlManager.addRdlManagerListener(new RdlManagerListener() {
		  public void rdlManagerChanged(RdlManagerEvent event) {
		    updateEverything();
		  }
		});

                // Both vectors must exist before extractUpdatedElements or getView use them.
                this.selectedKeys = new Vector();

                this.charts = new Vector();

                // Must run before initializeChart, because building the controls reads
                // chartParameters for chart types, 3D state and scaling defaults.
                setupParameters(this.parentApplet);

                initializeChart(this.parentApplet);

                // Needs chartTypeMenu and threeDMenuItem, which initializeChart has just created.
                configureMenus();

                // Adds the chart type block and, depending on the parameters, the scaling blocks
                // to the shared options panel.
                configureControls();

                // While an error is posted, the chart type menu, the 3D menu item and the scaling
                // fields are disabled; taking the error down enables them again.
                parentApplet.getErrorFactory().
                        addErrorFactoryListener
                        (new ErrorFactoryListener() {

                                public void errorPosted(ErrorFactoryEvent event) {
                                        lockMenus(true);
                                }

                                public void errorTakenDown(ErrorFactoryEvent event) {
                                        lockMenus(false);
                                }
                        });

        }

        /**
         * Gets the chart parameters:  colors, etc.
         */
        public ChartParameters getParameters() {
                return chartParameters;
        }

        public RdlManagerInterface getRdlManager() {
                return rdlManager;
        }

        /**
         * Sets up chart parameters used by this class.
         */
        public void setupParameters(EnumAppletInterface eai) {

                // A new parameters object replaces any previous one, so listeners added to an
                // earlier object stay on that object and not on this one.
                chartParameters = new ChartParameters(eai);

                //sets the label font to the Global Font
                chartParameters.setLabelFont(
                        parentApplet.getGlobalParameters().getLabelFont());

                //whenever the parameters notify their listeners,
                //the menus are reconfigured.
                chartParameters.addListener(new ActionListener() {

                        public void actionPerformed(ActionEvent action) {
                                configureMenus();
                        }

                });
        }

        /**
         * Initializes the chart controls and menus.
         */
        public void initializeChart(EnumAppletInterface eai) {
                // Creation order matters: createChartTypeControl makes chartTypeChoice and
                // threeDControl, and createChartTypeMenu makes the menu items that syncMenus and
                // the lock methods later touch.
                lineItemController = new LineItemStyleController();
                selectedLineItems = new LineItemInterface[0];
                chartTypeControl = createChartTypeControl();
                chartTypeMenu = createChartTypeMenu();
                createScalingControls();
                // set the default colors here
                lineItemController.setDefaultColor(chartParameters.getArrayChartColor());

        }

        public java.awt.Component getDisplayComponent() {
                // Each call creates and registers another panel, so repeated calls show several
                // synchronized charts.
                return getNewChart();
        }

        private String getSourceString() {

          Hashtable companies = new Hashtable();

          StringBuffer sourceString = new StringBuffer();

          // Companies are deduplicated through the hashtable and joined with ", " in first-seen
          // order, so "A", "B", "A" gives "A, B". Blank or missing names are skipped, and with no
          // names the result is empty, which makes the image paths add no source text.
          for (int i = 0; i < selectedLineItems.length; i++) {
            LineItemInterface lineItem = selectedLineItems[i];
            // The model name selects which RDL model's document header supplies the source
            // contact.
            String modelName = rdlManager.getModelName(lineItem);
            // "" marks a formula over several files, which has no source of its own.
            if (modelName.equals(""))
              continue;
            RdlDocHeaderInterface header =
                        rdlManager.getRdlModel(modelName).getDataModel().
                        getRdlDocHeader();
            if (header.getRdlDocSource() != null) {
              AbstractSource source = header.getRdlDocSource();
              if (source.getContactInfos().length > 0) {
                //only the first contact info is used
                String company = source.getContactInfos()[0].
                        getAttribute("company");
                if (company != null) {
                  company = company.trim();
                  if (company.length() > 0 && companies.get(company) == null) {
                    if (sourceString.length() > 0) {
                      sourceString.append(", ");
                    }
                    sourceString.append(company);
                    // Only the presence of the key matters for deduplication; the stored value is
                    // a plain marker.
                    companies.put(company, "Yes");
                  }
                }
              }
            }
          }

          return sourceString.toString();
        }

        /**
         * Renders the first registered panel's chart to an image of the requested size and returns
         * null when no panel exists yet. With showSource and a non-empty company list, the chart
         * is drawn smaller and the wrapped source text fills the bottom strip.
         */
        public Image getImage(int width, int height, boolean showSource) {

          if (charts.size() < 1) {
            return null;
          }

          // Only the first panel is rendered, even when several are registered.
          Chart chart = ( (EasyChartPanel) charts.elementAt(0)).getChart();
          int chartWidth = width;
          String sourceString = getSourceString();
          if (showSource && sourceString != null && !sourceString.equals("")) {
            Font labelFont = new Font(parentApplet.getGlobalParameters().
                                      getAppletFontName(), Font.PLAIN,
                                      parentApplet.getGlobalParameters().
                                      getAppletFontSize());
            FontMetrics labelFontMetrics = Toolkit.getDefaultToolkit().
                    getFontMetrics(labelFont);

            Font sourceFont = new Font(parentApplet.getGlobalParameters().
                                       getAppletFontName(), Font.ITALIC,
                                       parentApplet.getGlobalParameters().
                                       getAppletFontSize());
            FontMetrics sourceFontMetrics = Toolkit.getDefaultToolkit().
                    getFontMetrics(sourceFont);

            // Company text is split to fit the width left after the prefix, measured with the
            // plain label font.
            String[] sourceStrings = StringFormatter.splitByLength(sourceString,
                    labelFontMetrics, chartWidth -
                    sourceFontMetrics.stringWidth(SOURCE));
            // The chart height leaves room for every text line plus 4 pixels; for example, with
            // height 400 and two lines of 15 pixels, the chart is drawn 400 - 30 - 4 = 366 pixels
            // tall.
            int chartHeight = height -
                    (sourceStrings.length * labelFontMetrics.getHeight()) - 4;

            // The sample scroller and range adjusters are interactive widgets, so they are
            // switched off for the snapshot; their previous states are saved here and restored
            // right after rendering.
            boolean sampleScrollerOn = chart.isSampleScrollerOn();
            chart.setSampleScrollerOn(false);

            boolean rangeAdjuster0On = chart.isRangeAdjusterOn(0);
            chart.setRangeAdjusterOn(0, false, false);

            boolean rangeAdjuster1On = chart.isRangeAdjusterOn(1);
            // The second range's adjuster is touched only when that range is on, both when hiding
            // and when restoring.
            if (chart.isRangeOn(1)) {
              chart.setRangeAdjusterOn(1, false, false);
            }

            Image chartImage = chart.getImage(chartWidth, chartHeight);
            chart.setSampleScrollerOn(sampleScrollerOn);
            chart.setRangeAdjusterOn(0, rangeAdjuster0On, false);

            if (chart.isRangeOn(1)) {
              chart.setRangeAdjusterOn(1, rangeAdjuster1On, false);
            }

            // An undisplayable component returns null from createImage, so a Frame is made
            // displayable with addNotify() and used instead, then disposed; the image stays.
            Image image = new Panel().createImage(width, height);
            if (image == null) {
              Frame f = new Frame();
              f.addNotify();
              image = f.createImage(width, height);
              f.dispose();
            }
            Graphics g = image.getGraphics();
            // The full canvas gets the chart background first, so the strip under the chart
            // matches the chart's color.
            g.setColor(chartParameters.getChartBGColor());
            g.fillRect(0, 0, width, height);
            g.setColor(chartParameters.getChartFGColor());

            g.drawImage(chartImage, 0, 0, new Panel());

            int x = 0;
            // The first text line shares its baseline with the prefix, one italic line height
            // below the chart; each further line moves down by one label line height.
            int y = chartHeight + sourceFontMetrics.getHeight();
            g.setFont(sourceFont);
            g.drawString(SOURCE, x, y);
            // Company text starts 4 pixels past the prefix; a 50-pixel prefix puts it at x = 54.
            x += sourceFontMetrics.stringWidth(SOURCE) + 4;
            g.setFont(labelFont);
            for (int i = 0; i < sourceStrings.length; i++) {
              g.drawString(sourceStrings[i], x, y);
              y += labelFontMetrics.getHeight();
            }
            g.dispose();

            return image;
          }
          else {
            // Without a source line, the chart fills the whole image and only the interactive
            // widgets are hidden and restored.
            boolean sampleScrollerOn = chart.isSampleScrollerOn();
            chart.setSampleScrollerOn(false);

            boolean rangeAdjuster0On = chart.isRangeAdjusterOn(0);
            chart.setRangeAdjusterOn(0, false, false);

            boolean rangeAdjuster1On = chart.isRangeAdjusterOn(1);
            if (chart.isRangeOn(1)) {
              chart.setRangeAdjusterOn(1, false, false);
            }

            Image image = chart.getImage(width, height);

            chart.setSampleScrollerOn(sampleScrollerOn);
            chart.setRangeAdjusterOn(0, rangeAdjuster0On, false);
            if (chart.isRangeOn(1)) {
              chart.setRangeAdjusterOn(1, rangeAdjuster1On, false);
            }
            return image;
          }
        }

        /**
         * Uses the largest width and largest height over all registered charts, which may come
         * from different charts; with no charts, the result is 0 by 0 plus any source strip.
         */
        public Dimension getPreferredImageSize(boolean showSource) {
          Dimension size = new Dimension();
          for (int i = 0; i < charts.size(); i++) {
            Dimension dim = ( (EasyChartPanel) charts.elementAt(i)).getChart().
                    getSize();
            size.width = Math.max(size.width, dim.width);
            size.height = Math.max(size.height, dim.height);
          }
          String sourceString = getSourceString();
          if (showSource && sourceString != null && !sourceString.equals("")) {
            Font labelFont = new Font(parentApplet.getGlobalParameters().
                                      getAppletFontName(), Font.PLAIN,
                                      parentApplet.getGlobalParameters().
                                      getAppletFontSize());
            FontMetrics labelFontMetrics = Toolkit.getDefaultToolkit().
                    getFontMetrics(labelFont);

            Font sourceFont = new Font(parentApplet.getGlobalParameters().
                                       getAppletFontName(), Font.ITALIC,
                                       parentApplet.getGlobalParameters().
                                       getAppletFontSize());
            FontMetrics sourceFontMetrics = Toolkit.getDefaultToolkit().
                    getFontMetrics(sourceFont);

            // Wraps at the same width that getImage uses when it is given this width, so the
            // height added here matches what getImage takes off the chart.
            String[] sourceStrings = StringFormatter.splitByLength(sourceString,
                    labelFontMetrics,
                    size.width - sourceFontMetrics.stringWidth(
                    SOURCE));
            // For example, two wrapped lines of 15 pixels add 30 + 4 = 34 pixels to the height.
            int sourceHeight = sourceStrings.length *
                    labelFontMetrics.getHeight();
            size.height += sourceHeight + 4; //offset to keep the text off the bottom
          }
          return size;
        }

        /**
         * Returns a new sub EasyChart panel object
         */
        public Component getView() {
                // The panel gets this widget and the error factory, so it can read parameters and
                // post errors itself.
                EasyChartPanel chartPane = new EasyChartPanel(this,
                        parentApplet.getErrorFactory());

                charts.addElement(chartPane);

                // Only the first panel created becomes the reference chart; later panels never
                // replace it.
                if (easyChartPanel == null) {
                        easyChartPanel = chartPane;
                }

                return chartPane;
        }

        public Component getNewChart() {
          return getView();
        }

        /**
         * Updates all of the list of charts.
         */
        public void updateAllCharts() {
                // Each panel receives the same snapshot of fields, including the shared
                // selectedKeys vector and style controller.
                for (int i = 0; i < charts.size(); i++) {
                        ((EasyChartPanel) charts.elementAt(i))
                                .updateChartPanel(updatedDocHeader,
                                updatedLineItemSet,
                                updatedDataX,
                                selectedKeys,
								lineItemHashtable,
                                lineItemController);
                }
        }
        public void repaint() {
          // Repaints each registered panel in turn.
          for (int i = 0; i < charts.size(); i++) {
            ((EasyChartPanel) charts.elementAt(i)).repaint();
          }
        }

        private void updateEverything() {
          // Extraction must come first so that the pie check and the chart type list see the new
          // selection.
          extractUpdatedElements(rdlManager.
                                 extractSelectedElements(stateModelKey));

          // May switch the chart type away from pie before the panels are redrawn with it.
          handlePieCharts();
          if (lineItemHashtable != null) {
            updateAllCharts();

            // The text boxes are refreshed after the charts, because they read the range the first
            // chart has just computed.
            updateScalingTextBox();

            updateChartTypes();
          }
        }

        //accept new elements and process different chart sections
        public void extractUpdatedElements(RdlContainer rdlContainer) {
                // Replaces the selection in full; the key table is rebuilt from nothing rather
                // than patched.
                selectedLineItems = rdlContainer.getLineItems();

                updatedDataX = rdlContainer.getDataX();
                lineItemHashtable = new Hashtable();

                // keyArray[i] is the key of selectedLineItems[i], so the loop below pairs them by
                // index; if two items share a key, the later item takes that entry.
                String[] keyArray = getLineItemKeys(selectedLineItems);
                //sync up the hashtable to the new selected lineItems, keys included
                for (int i = 0; i < selectedLineItems.length; i++) {
                  //put key reference into the hash for each item
                  lineItemHashtable.put(keyArray[i], selectedLineItems[i]);
                }

                // The key vector is reconciled instead of replaced, so keys that stay selected
                // keep their old position.
                updateSelectedKeys(keyArray);

                //get the new LineItems settings
                lineItemController.updateIDs(keyArray);

                updatedDataX = rdlContainer.getDataX();
                updatedDocHeader = rdlContainer.getHeader();
                updatedLineItemSet = rdlContainer.getLineItemSet();

		}
	        /**
	         * Worked example: with selectedKeys [a, b, c] and newKeys [c, d, a], removing b gives
	         * [a, c], then adding d gives [a, c, d]; c keeps its place ahead of d.
	         */
	        public void updateSelectedKeys(String[] newKeys) {
                //newKeys = new keys from item arrays
                //selectedKeys = vector of keys that we already know about.
                //remove any keys from selected keys that are not in the new item array.
                //add any keys from item array that don't exist in selected keys.

                boolean keyMatch;

                int i=0;
                // The index moves on only when an element is kept, because removeElementAt shifts
                // the next element into the current slot.
                while (i < selectedKeys.size()) {
                  String currentKey = (String) selectedKeys.elementAt(i);
                  keyMatch = false;
                  for (int k = 0; k < newKeys.length; k++) {
                    if (newKeys[k].equals(currentKey)) {
                      keyMatch = true;
                      break;
                    }
                  }
                  if (!keyMatch) {
                    selectedKeys.removeElementAt(i);
                  }
                  else {
                    i++;
                  }
                }
                for (int n = 0; n < newKeys.length; n++) {
                    // The contains check also stops a key that appears twice in newKeys from being
                    // added twice.
                    if (!selectedKeys.contains(newKeys[n])) {
                      selectedKeys.addElement(newKeys[n]);
                    }
                }
    }

        /**
         * Updates the chart with a new scale.
         */
        private void updateChartWithNewScale() {
                try {
                        // The automatic flag is stored first; the manual limits are read and
                        // stored only when automatic scaling is off.
                        chartParameters.setDefaultScaling(
                                defaultCheckBox.getState());

                        if (defaultCheckBox.getState() != true) {
                                // Max is stored before min, so if the min field fails to parse,
                                // the new max is already in the parameters.
                                chartParameters.setY1MaxScaling(
                                        y1ScalingControl.getMaxValue());
                                chartParameters.setY1MinScaling(
                                        y1ScalingControl.getMinValue());
                        }

                        if (selectedLineItems == null) {
                                return;
                        }

                        // Runs only if reading both fields succeeded; a NumberFormatException
                        // skips the redraw and posts the message below.
                        updateAllCharts();
                }
                catch (NumberFormatException e) {
                        parentApplet.getErrorFactory().postError("Entries in the " +
                                "Max and Min fields must be either an integer or " +
                                "a decimal value.");
                }
        }

        /**
         * Updates the chart with the default scaling.
         */
        private void updateChartWithDefaultScale() {
                // Acts only when automatic scaling is switched on; switching it off just enables
                // Submit, and the manual limits take effect when Submit is pressed.
                if (defaultCheckBox.getState() == true) {
                        chartParameters
                                .setDefaultScaling(defaultCheckBox.getState());
                        updateAllCharts();
                        updateScalingTextBox();
                }
        }

        private String[] getLineItemKeys(LineItemInterface[] lineItems) {

                String[] itemKeys = new String[lineItems.length];

                for (int i = 0; i < itemKeys.length; i++) {
                        // String.valueOf turns whatever getKey returns into the string used as a
                        // table key and as an ID for the style controller.
                        itemKeys[i] = String.valueOf( (lineItems[i]).getKey());
                }

                return itemKeys;
        }

        /**
         *
         * This methods locks and unlocks the controls used in a chart.
         *
	 * @param lock  [optional] <code>boolean</code> pass in true if you want
	 *	        to lock; pass in false to unlock.
	 */
        public void lockControls(boolean lock) {

                // Covers the options-panel controls: the scaling fields, the chart type choice and
                // the 3D checkbox.
                lockScalingControl(lock);

                this.chartTypeChoice.setEnabled(!lock);

                this.threeDControl.setEnabled(!lock);

        }

        /**
         *
         * This methods locks and unlocks the menu items used in a chart.
         *
         * @param lock  [optional] <code>boolean</code> pass in true if you want
         *              to lock; pass in false to unlock.
         */
        public void lockMenus(boolean lock) {

                // Covers the menu bar items; the scaling fields are locked here as well, because
                // they have no menu equivalent.
                this.lockScalingControl(lock);

                this.chartTypeMenu.setEnabled(!lock);

                this.threeDMenuItem.setEnabled(!lock);

        }

        /**
         * Sets the chart type.
         *
         * @param chartType  [optional].
         */
        public void setChartType(String chartType) {
                // A name that is not among the available chart types is ignored without any
                // change.
                String[] sourceArray = chartParameters.getAvailableChartTypes();

                for (int i = 0; i < sourceArray.length; i++) {
                        if (sourceArray[i].equals(chartType)) {
                                chartParameters.setChartType(chartType);
                                // The menu checkmarks, the choice and the scaling lock are set, as
                                // the menu and the choice set them, before the change is announced
                                // and the charts are rebuilt.
                                syncMenus();
                                lockScalingControl(chartType.equals("Pie"));
                                rdlManager.notifyDisplayChanged("ChartType",chartType);
                                // Unlike the menu and choice handlers, this path runs a full
                                // refresh, which re-reads the selection from the manager.
                                updateEverything();
                                return;
                        }
                }
        }

	private void createColorArrayForLineItems(){
		//make a color array for the line items.
		int[] cArray=new int[selectedLineItems.length];
		for (int i=0;i<selectedLineItems.length;i++){
			LineItemInterface line=selectedLineItems[i];
			cArray[i]=Integer.parseInt(line.getLineItemID());
    	}
    }

       /**
 	 * Creates the chart type part of the options panel.
 	 */
	private ControlList createChartTypeControl() {

		// The 3D checkbox is created even when the parameters hide it, because lockControls
		// enables and disables it in any case.
		this.threeDControl = new Checkbox();
                Label threeDLabel = new Label("3D:");
                threeDLabel.setFont(parentApplet.getGlobalParameters().
                                    getLabelFont());
                this.threeDControl.addItemListener(
		        new ItemListener() {
			// A 3D change runs the full refresh so that the pie correction and the chart type list
			// are applied again.
			public void itemStateChanged(ItemEvent event) {

                                chartParameters.setShow3D(threeDControl.
                                        getState());
                                updateEverything();
			}
		});

		Panel threeDPanel = new Panel(new GridBagLayout());
		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.fill = GridBagConstraints.BOTH;
		// The label keeps its natural width with a 3-pixel left inset, and the checkbox takes any
		// extra width.
		gbConstraints.weightx = 0.0;
		gbConstraints.insets.left = 3;
		threeDPanel.add(threeDLabel, gbConstraints);
		gbConstraints.weightx = 1.0;
		gbConstraints.insets.left = 0;
		threeDPanel.add(this.threeDControl, gbConstraints);


		// Entries follow the order of getAvailableChartTypes; that order decides which type
		// handlePieCharts falls back to.
		this.chartTypeChoice =  new Choice();
		String[] availableChartTypes = chartParameters.getAvailableChartTypes();
		for (int i = 0; i < availableChartTypes.length; i++) {
			chartTypeChoice.addItem(availableChartTypes[i]);
                }

		this.chartTypeChoice.addItemListener(new ItemListener() {
			// Unlike the menu handler, a choice change does not report the new type to the RDL
			// manager; it redraws the charts and refreshes the text boxes without re-reading the
			// selection.
			public void itemStateChanged(ItemEvent e) {
				chartParameters.setChartType((String) e.getItem());
				syncMenus();
                                boolean isPie = e.getItem().equals("Pie");
                                lockScalingControl(isPie);
                                if (selectedLineItems == null) return;
                                updateAllCharts();
                                updateScalingTextBox();
			}
		});

	        ControlList chartTypeControl = new ControlList();
		chartTypeControl.setPrefersBeingStacked(true);
		chartTypeControl.setTitleLabel(CHART_TYPE_LABEL);
                chartTypeControl.setLayoutPriority(ControlList.MEDIUM);
		chartTypeControl.add(this.chartTypeChoice);

                // The 3D panel and its initial state are applied only when the parameters enable
                // the 3D control.
                if (chartParameters.getShow3DControl()) {
                        chartTypeControl.add(threeDPanel);
			this.threeDControl.setState(chartParameters.getShow3D());
                }
		// The numeric chart type is turned into its display name, which is the string the Choice
		// matches on.
		int chartType=chartParameters.getChartType();
		String currentSelection=chartParameters.getChartTypeValue(chartType);
		chartTypeChoice.select(currentSelection);
		return chartTypeControl;
	}

	/*
	 * Creates the chart type menu item.
	 */
      private MenuItemList createChartTypeMenu() {

        // A separate list carries the 3D checkbox under the same menu name as the chart types.
        this.threeDMenuItem = new MenuItemList();
        this.threeDMenuItem.setMenuName(CHART_TYPE_LABEL);
        // A lower layout priority than the chart type list places the 3D item after it within the
        // same menu.
        this.threeDMenuItem.setLayoutPriority(49); //3d check box just after chart type radios.
        this.threeDMenuItem.setMenuPriority(MenuItemList.HIGH); //how far left component is on menu bar
        this.threeDBox = new CheckboxMenuItem("3D chart");
        this.threeDBox.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            chartParameters.setShow3D(threeDBox.getState());
            updateEverything();
          }
        });
        // The checkbox state is copied from the parameters at creation, and its listener writes
        // changes back to them.
        this.threeDBox.setState(chartParameters.getShow3D());
        threeDMenuItem.add(this.threeDBox);
        int chartType = chartParameters.getChartType();
        String currentSelection = chartParameters.getChartTypeValue(chartType);
        MenuItemList chartTypeMenu = new MenuItemList();
        chartTypeMenu.setMenuName(CHART_TYPE_LABEL);
        chartTypeMenu.setLayoutPriority(MenuItemList.HIGH);
        chartTypeMenu.setMenuPriority(MenuItemList.HIGH);

        String[] availableChartTypes = chartParameters.getAvailableChartTypes();
        // The group allows only one chart type item to be checked at a time.
        CheckboxMenuItemGroup group = new CheckboxMenuItemGroup();
        for (int i = 0; i < availableChartTypes.length; i++) {
          CheckboxMenuItem chartMI = new CheckboxMenuItem(availableChartTypes[
              i]);
          group.add(chartMI);

          chartMI.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
              //reset the chart type based on the selected menu item

              chartParameters.setChartType( (String) e.getItem());
              syncMenus();
              //set the new chart type into the Display State thru the
              //RdlManager.
              rdlManager.notifyDisplayChanged("ChartType",chartParameters.getChartTypeValue(chartParameters.getChartType()));
              boolean isPie = e.getItem().equals("Pie");
              lockScalingControl(isPie);
              if (selectedLineItems == null) {
                 return;
              }
              updateAllCharts();

              updateScalingTextBox();
            }
          });

          //check the menu item of the current chart type
          if (currentSelection.equals(availableChartTypes[i])) {
            chartMI.setState(true);
          }
          chartTypeMenu.add(chartMI);
        }
        return chartTypeMenu;
      }

	/**
	 * Create the controls that we need to vary the scaling parameters of the chart
	 * store them in array.
	 */
	private void createScalingControls(){
		// This control supplies the labels and text fields for the minimum and maximum blocks and
		// parses their values when Submit is pressed.
		this.y1ScalingControl = new ChartWidgetScalingControl(chartParameters);
		this.submitButton = new Button("Submit");
		this.submitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent action) {
					updateChartWithNewScale();
			}
		});

		// The button must exist before this point, because toggleSubmitState sets its enabled
		// state from the checkbox.
		this.defaultCheckBox = new Checkbox();
		this.defaultCheckBox.setState(chartParameters.getDefaultScaling());
		this.toggleSubmitState();
		this.defaultCheckBox.addItemListener(
			new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// Submit is enabled or disabled first, then the charts are redrawn if automatic
				// scaling was turned on.
				toggleSubmitState();
		      updateChartWithDefaultScale();
				}
		});


	        ControlList defaultScalingControl = new ControlList();
		defaultScalingControl.setTitleLabel(SCALING_CHECKBOX_LABEL);
		defaultScalingControl.add(this.defaultCheckBox);
		defaultScalingControl.add(this.submitButton);
		defaultScalingControl.setPrefersBeingStacked(true);


		ControlList y1MinControl = new ControlList();
		ControlList y1MaxControl = new ControlList();

		y1MinControl.setPrefersBeingStacked(true);
		y1MaxControl.setPrefersBeingStacked(true);

	    y1MinControl.setTitleLabel(this.y1ScalingControl.minLabel);
        y1MinControl.add(this.y1ScalingControl.minTextField);
	    y1MaxControl.setTitleLabel(this.y1ScalingControl.maxLabel);
        y1MaxControl.add(this.y1ScalingControl.maxTextField);


	    // The three blocks share one layout priority and one group name, so the options panel
	    // places them together.
	    y1MinControl.setLayoutPriority(2);
	    y1MaxControl.setLayoutPriority(2);
		defaultScalingControl.setLayoutPriority(2);
		y1MinControl.setGroupName(SCALING_LABEL);
		y1MaxControl.setGroupName(SCALING_LABEL);
		defaultScalingControl.setGroupName(SCALING_LABEL);


		this.scalingControls = new ControlList[] {
                        defaultScalingControl,
                        y1MinControl,
                        y1MaxControl};

	}

	/**
	 * Updates the scaling text boxes with values from the first chart.
	 */
	private void updateScalingTextBox() {

          // The range of axis 0 is read from the first chart, lower bound for the minimum field
          // and current upper range for the maximum field.
          if (this.isDefaultScaleOn && this.easyChartPanel != null) {

            Chart chart = this.easyChartPanel.getChart();
            double minY1val = chart.getCurrentLowerRange(0);
            // Formatted with the default locale and at most two decimals, so 1234.5678 is shown as
            // "1,234.57" under a US locale.
            String minY1Str = getNumberFormat(minY1val, 2);
            double maxY1Val = chart.getCurrentRange(0);
            String maxY1Str = getNumberFormat(maxY1Val, 2);

            this.y1ScalingControl.minTextField.setText(minY1Str);
            this.y1ScalingControl.maxTextField.setText(maxY1Str);
          }

    }

	/**
	 * Updates the chart Type choice depending
	 * on whether there are two yAxis or not
	 */
	private void updateChartTypes(){
	  // Two distinct y-axis titles remove Pie from the Choice, and exactly one adds it back when
	  // the parameters offer it; any other count leaves the Choice as it is, and the radio menu is
	  // never changed here.
	  if (countYAxis(selectedLineItems)==2){
	  	//take out pie chart
		attemptRemoveItem("Pie", chartTypeChoice);
    	}
		if (countYAxis(selectedLineItems)== 1 &&
			Arrays2.contains(
		 		chartParameters.getAvailableChartTypes(),"Pie")){
			//add pie back in
			attemptAddItem("Pie", chartTypeChoice);
    	}
	}

	private void attemptRemoveItem(String item, Choice choice){
	  try{
			// Choice.remove(String) throws IllegalArgumentException when the item is absent, so
			// removing an entry that is already gone does nothing.
			choice.remove(item);
	  }catch(IllegalArgumentException ie){
	  	return;
	  }
    }

	private void attemptAddItem(String item, Choice choice){
	  // A re-added item goes to the end of the Choice, not back to its original position.
	  if (!Arrays2.contains(getAllItems(choice),item)){
	  	choice.add(item);
		}
		return;
    }
	private String[] getAllItems(Choice choice){
	  String[] items=new String[choice.getItemCount()];
	  int count=choice.getItemCount();
	  for (int i=0;i<count;i++){
	  	items[i]=choice.getItem(i);
		}
		return items;
	}
	/**
	 * Counts distinct y-axis titles by equals; an empty array gives 0.
	 */
	private int countYAxis(LineItemInterface[] lineItems) {
          Vector yAxisRefs = new Vector();

          for (int i = 0; i < lineItems.length; i++) {
            if (!yAxisRefs.contains(lineItems[i].getYAxisTitle())) {
              yAxisRefs.addElement(lineItems[i].getYAxisTitle());
            }
          }
          return yAxisRefs.size();
        }

        /**
         * Gets the double value in a formatted form (ie. decimal precision).
         */
  private String getNumberFormat(double anyDouble, int decimalPrecision) {
    NumberFormat nFormatter = java.text.NumberFormat.getInstance();
    nFormatter.setMaximumFractionDigits(decimalPrecision);

    return nFormatter.format(anyDouble);
  }
  /**
   * Toggles submit button's state.
   */
  private void toggleSubmitState() {
    // Submit is usable only when automatic scaling is off.
    this.submitButton.setEnabled(!this.defaultCheckBox.getState());
  }


	/**
	 * Locks or unlocks the y1 scaling controls.
	 */
	private void lockScalingControl(boolean lock) {
                // Locking disables the checkbox, Submit and both fields together.
                this.defaultCheckBox.setEnabled(!lock);
                this.submitButton.setEnabled(!lock);
                this.y1ScalingControl.minTextField.setEnabled(!lock);
                this.y1ScalingControl.maxTextField.setEnabled(!lock);
                // On unlock, Submit goes back to depending on the checkbox, so it is not left
                // enabled while automatic scaling is on.
                if (!lock) {
                        this.toggleSubmitState();
                }
}

/**
 * Checks that we can print a pie chart given the line item selections
 * in the mix
 */
  private void handlePieCharts() {
    // This runs only when the chart type value is 5 and the selection spans exactly two distinct
    // y-axis titles. It posts the warning and switches the chart to the first entry of the chart
    // type choice.
    if (chartParameters.getChartType() ==
        ChartParameters.PIE && countYAxis(selectedLineItems) == 2) {
      // The fallback type named in the message is whatever sits first in the Choice, which is also
      // the type switched to below.
      StringBuffer warning = new StringBuffer(
          "Warning:\n\tYou have selected a line item with a second y axis. " +
          "Pie charts can only display one y axis.  Chart type ").append(
          chartTypeChoice.getItem(0)).append(
          " has been selected so that you can view this data. " +
          "\n\tIf you wish to view data in a pie chart, deselect line items " +
          "until ").append("only one y axis remains, then select pie chart type.");

      parentApplet.getErrorFactory().
          postError(warning.toString());
      // Only the parameters and both selectors change here; updateEverything then redraws the
      // charts with the new type.
      chartParameters.setChartType(chartTypeChoice.getItem(0));
      syncMenus();
    }

  }

        /*
    	 * Configures the chart options controls.
    	 */
	private void configureControls() {
                DefaultOptionsPanelWidget optionsPanel = this.parentApplet.
                        getOptionsPanel();

                // The chart type block is always added; only the scaling blocks depend on the
                // parameters.
                optionsPanel.addControl(this.chartTypeControl);

                if (chartParameters.getShowScalingControl()) {
			for (int i = 0; i < this.scalingControls.length; i++) {
                                optionsPanel.addControl(this.scalingControls[i]);
                        }

                        return;
                }

                // When scaling is hidden, the blocks are removed as well as skipped, which covers
                // blocks that are already on the panel.
                for (int i = 0; i < this.scalingControls.length; i++) {
                        optionsPanel.removeControl(this.scalingControls[i]);
				}
        }

        /*
         * Configures the chart menu items.
    	 */
        private void configureMenus() {
                MenuWidget menu = this.parentApplet.getMenuWidget();
                //add the chart type sub menu if it is not there yet
		if (!menu.hasMenuItem(this.chartTypeMenu)) {
		  // A menu with one chart type or none is not added, so the radio menu appears only when
		  // there is a real choice.
		  if (this.chartTypeMenu.getItemCount() > 1) {
                                menu.addMenuItem(this.chartTypeMenu);
                  }
                }
                // The 3D item is added once the parameters enable it; nothing here removes it if
                // they later disable it.
                if (chartParameters.getShow3DControl()) {
                  if (!menu.hasMenuItem(this.threeDMenuItem)) {
                                menu.addMenuItem(this.threeDMenuItem);

                  }
                }
    }

   /**
    * Synchronizes the chart type menu and choice.
    *
    */
        private void syncMenus() {
                int chartMenuItemCount = this.chartTypeMenu.getItemCount();
                int chartType = this.chartParameters.getChartType();
                // The Choice is selected by display name; a name missing from the Choice, such as
                // Pie after it has been removed, leaves the selection unchanged.
                this.chartTypeChoice.select(this.chartParameters.getChartTypeValue(chartType));

                for (int i = 0; i < chartMenuItemCount; i++) {

                        CheckboxMenuItem currentItem = (CheckboxMenuItem)
                                this.chartTypeMenu.getItemAt(i);

			// Each item is checked only when its label equals the current type's name; for current
			// type "Bar", only the "Bar" item ends up checked.
			currentItem.setState(this.chartParameters.getChartTypeValue(chartType)
                                .equals(currentItem.getLabel()));
                }
        }
}
