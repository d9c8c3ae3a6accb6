package com.belnolin.applet.widget.tree;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.rdl.NullContainer;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.rdl.datamodel.RdlDocHeader;
import com.belnolin.applet.rdl.datamodel.RdlDocHeaderInterface;
import com.belnolin.applet.rdl.datamodel.RdlNode;
import com.belnolin.applet.rdl.event.BadRDLException;
import com.belnolin.applet.rdl.event.RdlManagerEvent;
import com.belnolin.applet.rdl.event.RdlManagerListener;
import com.belnolin.applet.widget.AbstractWidget;
import com.belnolin.testutil.Arrays2;
import com.belnolin.xml.Element;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pv.awt.PVNode;
import pv.awt.PVTree;
import pv.awt.PVTreeActionEvent;

/**
 * Shows the line items of every active RDL model in a multi-selection PVTree and keeps the tree
 * selection and the manager selection under selectedStateModelKey in step in both directions. The
 * eventFromSelf flag stops selection changes made here from being echoed back into the tree.
 */
public class DefaultTreeWidget extends AbstractWidget
{
  //--------------------------- Tree action identifiers exposed to other widgets.
  public static int NODE_SELECTED = 69;
  /**
   * Same value that processTreeActionEvent routes to nodeClicked.
   */
  public static int NODE_CLICKED = 59;

  public static int TREE_WIDTH = 200;
  /**
   * Attribute name under which addRdlModelToTree stores each line item's position in its model's
   * line item array.
   */
  public static String strIndex = "index";

  //--------------------------- Parent Applet.
  private EnumAppletInterface parentApplet;

  //--------------------------- The rdlManager.
  private RdlManagerInterface rdlManager;

  //--------------------------- The selectedStateModelKey.
  private String selectedStateModelKey;

  //--------------------------- The Widget Params.
  private TreeParameters treeParameters;

  //--------------------------- The tree component.
  private PVTree tree;

  //--------------------------- Maps the root nodes (which will always be visible) to the modelNames.
  private Hashtable activeNodes;

  //--------------------------- Set while the selection is being changed by this widget itself, so that
  //--------------------------- the resulting manager event does not resynchronize the tree.
  private boolean eventFromSelf;

  //--------------------------- Support so that collapsing functionality can allow for selected nodes
  //--------------------------- that may be hidden beneath collapsed nodes. Also for the horizontal scroll
  //--------------------------- position that may be changed by automatic scrolling.
  private Hashtable hiddenNodes;
  /**
   * Last horizontal scroll position taken as the user's; correctAutomaticScrolling moves the
   * scrollbar back to it after tree actions.
   */
  private int horizontal;

  /**
   * Stay -1 unless an image parameter is given; passed as-is to addRootNode and addChildNode.
   */
  private int imgOpenFolder = -1;
  private int imgClosedFolder = -1;

  private Component displayComponent;
  private Component controlPanel;
  private Panel labelPanel;

/*
  -------------------------------------
  Constructor
  -------------------------------------
*/

  public DefaultTreeWidget()
  {
  }

  /**
   * Order matters: the listener reads tree, which setupDisplayComponent assigns, and
   * setupHelperVariables must run before setupDisplayComponent because building the tree fills
   * activeNodes and clears hiddenNodes.
   */
  public DefaultTreeWidget(EnumAppletInterface parentApplet, RdlManagerInterface rdlManager, String selectedStateModelKey)
  {
    //--------------------------- Set parentApplet.
    this.parentApplet = parentApplet;

    //--------------------------- Set up Params.
    this.treeParameters = new TreeParameters(parentApplet);

    //--------------------------- Set rdlManager and Selection Key.
    this.rdlManager = rdlManager;
    this.selectedStateModelKey = selectedStateModelKey;

    //--------------------------- Now add listener to rdlManager. The main thrust here is to listen for
    //--------------------------- changes to the active model set and/or line item selection via other
    //--------------------------- widgets.
    this.rdlManager.addRdlManagerListener(new RdlManagerListener()
    {
      // Redraw is switched off around each rebuild so the tree repaints once, not once per node.
      // Event types other than these two are ignored.
      public void rdlManagerChanged(RdlManagerEvent theEvent)
      {
        //--------------------------- Case the active models changed.
        if (theEvent.getEventType() == RdlManagerEvent.ACTIVE_MODELS_CHANGED)
        {
          tree.setRedraw(false);
          resetTreeToActiveModels();
          tree.setRedraw(true);
          tree.doLayout();
        }
        else
          //--------------------------- Case the selection state changed.
          if (theEvent.getEventType() == RdlManagerEvent.ELEMENTS_SELECTED)
          {
            tree.setRedraw(false);
            synchronizeTreeToSelection();
            tree.setRedraw(true);
            tree.doLayout();
          }
      }
    });

    //--------------------------- Setup the helper "variables".
    setupHelperVariables();

    //--------------------------- Setup the display and control components. Then add an exception handler
    //--------------------------- to the components that this widget contains.
    setupDisplayComponent();
    // Only the tree is registered, as getControlList returns nothing else.
    setupErrorHandling(parentApplet, getControlList());
  }

  //--------------------------- Retrieve the widgetParameters.
  public TreeParameters getParameters()
  {
    return treeParameters;
  }

  //--------------------------- Retrieve the display component.
  public Component getDisplayComponent()
  {
    return displayComponent;
  }

  //--------------------------- Retrieve the control component.
  public Component getControl()
  {
    return controlPanel;
  }

  //--------------------------- Retrieve the tree.
  public PVTree getTree()
  {
    return tree;
  }

  //--------------------------- Return the components of this widget.
  protected Component[] getControlList()
  {
    // The tree is the only control; the label and panels are not included.
    return new Component[] { tree };
  }

/*
  -------------------------------------
  Accessors to issue get/set requests through the Params class.
  -------------------------------------
*/

  //--------------------------- Determines whether the doc title should show up in the tree.
  private boolean isShowDocTitle()
  {
    return treeParameters.isShowDocTitle();
  }

  public void setShowDocTitle(boolean theShowDocTitle)
  {
    treeParameters.setShowDocTitle(theShowDocTitle);
  }

  /**
   * Tree actions arrive through processTreeActionEvent instead, so this does nothing.
   */
  public void actionPerformed(ActionEvent e)
  {
  }

/*
  -------------------------------------
  Initially select the lineItems defined by the tree parameters,
  i.e. make sure that those lineItems are selected and highlighted
  appropriately in the tree. If none could be selected, fall back
  to the first lineItem with data.
  -------------------------------------
*/

  public void selectInitialLineItems()
  {
    // Stays true until after the held events are released below, so the ELEMENTS_SELECTED event
    // this causes does not rebuild the tree selection. Every return path resets the hold first and
    // the flag second.
    eventFromSelf = true;

    //--------------------------- Only the first RDL file is used.
    String firstModel = rdlManager.getRdlFiles()[0];

    //--------------------------- Now select the lineItems by looking for the passed lineItems in the
    //--------------------------- first RDL model.
    int[] lineItems = treeParameters.getTreeSelectLineItems();
    // Holding events makes the several selections below reach listeners together when the hold is
    // lifted.
    rdlManager.holdEvents(true);
    for (int i = 0; i < lineItems.length; i++)
    {
      // A line item is selected in the manager only when its node exists in the tree. An exception
      // skips that item and the loop goes on.
      try
      {
        //--------------------------- Try to select the node.
        if (selectNodeOfLineItem(firstModel, String.valueOf(lineItems[i])))
        {
          //--------------------------- Now select it in the manager as well.
          rdlManager.selectLineItem(firstModel, selectedStateModelKey, lineItems[i]);
        }
      }
      catch (Exception ex)
      {
        //--------------------------- Line items that can't be selected are skipped.
      }
    }

    //--------------------------- If something is selected now, we are done.
    if (rdlManager.extractSelectedElements(selectedStateModelKey) != null
        && !(rdlManager.extractSelectedElements(selectedStateModelKey) instanceof NullContainer))
    {
      // Something from the parameter list was selected, so the fallback is not used.
      rdlManager.holdEvents(false);
      eventFromSelf = false;
      return;
    }

    // The header may hold a non-numeric value; that case falls back to the model's first line
    // item.
    String firstLiID = rdlManager.getRdlModel(firstModel).getDataModel().getRdlDocHeader().getFirstLiWithData();
    int firstLiID_int;
    try
    {
      // Integer.valueOf also throws NumberFormatException for null, so a missing value takes the
      // same fallback.
      firstLiID_int = Integer.valueOf(firstLiID).intValue();
    }
    catch (NumberFormatException e)
    {
      //--------------------------- If firstLIwithData is not a number, select the first line item.
      LineItemInterface[] liData = rdlManager.getAllLineItems(firstModel);
      // A model with no line items ends with nothing selected.
      if (liData.length != 0)
        firstLiID_int = liData[0].getId();
      else
      {
        rdlManager.holdEvents(false);
        eventFromSelf = false;
        return;
      }
    }

    //--------------------------- Select the lineItem in the manager and in the tree.
    rdlManager.selectLineItem(firstModel, selectedStateModelKey, firstLiID_int);

    // The result is ignored: the manager selection stands even when the tree has no node for this
    // line item.
    selectNodeOfLineItem(firstModel, String.valueOf(firstLiID_int));

    rdlManager.holdEvents(false);
    eventFromSelf = false;
  }

  /**
   * Changes only the tree's selection, never the manager's. Returns false when the model has no
   * node with this lineItemID, and the tree is left unchanged.
   */
  public boolean selectNodeOfLineItem(String rdlModelKey, String lineItemID)
  {
    //--------------------------- Try to get the node associated with the passed in lineItemID. See the getNode
    //--------------------------- method comments for details.
    PVNode node = getNode(tree, rdlModelKey, lineItemID);
    //--------------------------- Now select the node by adding it to the tree selection list.
    if (node != null)
    {
      tree.addToSelection(node);
      //--------------------------- Make sure the node is visible: expand from this level up until it is.
      if (!node.isVisible())
      {
        //--------------------------- Start with parent.
        PVNode parent = node.getParent();

        //--------------------------- Expand nodes until you reach the root or the node becomes visible.
        while (parent != null && !node.isVisible())
        {
          // Expands ancestors from the nearest one upward, stopping as soon as the node is
          // visible.
          parent.expand(false);
          parent = parent.getParent();
        }
      }

      //--------------------------- Ensure it's visible.
      tree.ensureVisible(node);
      return true;
    }

    return false;
  }

/*
  -------------------------------------
  Private methods.
  -------------------------------------
*/

  //--------------------------- This method sets up the GUI (display component): the tree and the
  //--------------------------- instruction label above it.
  protected void setupDisplayComponent()
  {
    Color col = treeParameters.getTreeBgColor();
    String labelFont = treeParameters.getTreeLabelFont();
    int fontSize = treeParameters.getTreeLabelFontSize();
    int fontStyle = treeParameters.getTreeLabelFontStyle();
    Color colorLabel = treeParameters.getTreeLabelFontColor();

    //--------------------------- Build the tree component and set it up.
    tree = buildTreeComponent();

    // Images are registered before resetTreeToActiveModels so the root and folder nodes it creates
    // get valid image indexes.
    if (treeParameters.getImageOpenFolder() != null)
    {
      imgOpenFolder = tree.addImage(treeParameters.getImageOpenFolder());
    }
    if (treeParameters.getImageClosedFolder() != null)
    {
      imgClosedFolder = tree.addImage(treeParameters.getImageClosedFolder());
    }
    if (treeParameters.getImageLeafNode() != null)
    {
      tree.setLeafImage(treeParameters.getImageLeafNode());
    }

    //--------------------------- Synchronize the tree with the active models as well as the current
    //--------------------------- selection.
    resetTreeToActiveModels();
    // Must follow resetTreeToActiveModels, because it looks up the nodes that call creates.
    synchronizeTreeToSelection();

    //--------------------------- Expand the nodes.
    if (treeParameters.isExpandAll())
      tree.expandAll();

    TreePanel treePanel = new TreePanel(new BorderLayout());
    treePanel.setBackground(col);

    labelPanel = new Panel(new BorderLayout());
    // Ctrl-click adds to the selection because the tree is built with multi-selection on.
    Component instructions = new Label(" Select one or several with the Ctrl key");
    instructions.setFont(new Font(labelFont, fontStyle, fontSize));
    instructions.setForeground(colorLabel);
    labelPanel.add(instructions, BorderLayout.NORTH);

    Panel lPanel = new Panel(new BorderLayout());
    lPanel.add(labelPanel, BorderLayout.NORTH);
    lPanel.add(tree, BorderLayout.CENTER);

    treePanel.add(lPanel, BorderLayout.CENTER);

    // TreePanel keeps both references for code that holds only the display component.
    treePanel.labelPanel = labelPanel;
    treePanel.tree = tree;

    //--------------------------- Set the main treePanel. All other components will hang off of this panel.
    displayComponent = treePanel;

    //--------------------------- First time through, doLayout has no effect. We need to force
    //--------------------------- doLayout on the tree to get it sized and drawn correctly. The paint call
    //--------------------------- will detect the missing graphics context and not draw anything. It will just
    //--------------------------- ensure the correct preferredSize is calculated.
    tree.paint(null);
    tree.doLayout();

    // Applied last, after the first layout pass.
    tree.setImages(treeParameters.isShowImages());
  }

  /*
    -------------------------------------
    Sets up the tree and adds listeners for tree actions, key events and
    horizontal scrolling.
    -------------------------------------
  */
  protected PVTree buildTreeComponent()
  {
    //--------------------------- Get the font, font size, text color and window color values.
    String font = treeParameters.getTreeFont();
    int fontSize = treeParameters.getTreeFontSize();
    Color fColor = treeParameters.getTreeFontColor();
    Color windowColor = treeParameters.getTreeFgColor();

    //--------------------------- First make the tree and set some relevant configuration items to handle the
    //--------------------------- multi-selection and possible editing. Multi-selection yes, editing no.
    PVTree tree = new PVTree();
    // Multi-selection with unselect lets one click remove a node from the selection;
    // afterSelection forwards that as a deselect.
    tree.setNodeEditing(false);
    tree.setEnableUnselect(true);
    tree.setMultiSelection(true);
    tree.setFont(new Font(font, Font.PLAIN, fontSize));
    tree.setBackground(windowColor);
    tree.setForeground(fColor);

    //--------------------------- Now set up the listener for tree actions.
    tree.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        processTreeActionEvent(evt);
      }
    });

    //--------------------------- Now add listener for key events.
    tree.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent evt) {}

      // Only key release is handled, by which time the tree has already moved its selection.
      public void keyReleased(KeyEvent evt)
      {
        processTreeKeyEvent(evt);
      }

      public void keyTyped(KeyEvent evt) {}
    });

    //--------------------------- Now add listener for the horizontal scrollbar of the tree.
    tree.m_scrollH.addAdjustmentListener(new AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent evt)
      {
        processHorizontalAdjustment(evt);
      }
    });

    //--------------------------- Return the tree.
    return tree;
  }

  /*
    -------------------------------------
    Returns the node for a given RDL model and lineItem ID. It searches the
    subtrees of all root nodes that belong to the RDL model.
    -------------------------------------
  */

  public PVNode getNode(PVTree tree, String rdlModelKey, String lineItemID)
  {
    //--------------------------- The model nodes are the children of the root of this widget's tree.
    PVNode root = this.tree.m_root;

    //--------------------------- Then loop through all the children of the root.
    for (int i = 0; i < root.getCount(); i++)
    {
      // Every child of the root must be a key in activeNodes; without a mapping, the cast and
      // equals below would throw NullPointerException. Several root nodes can map to the same
      // model, so all of them are searched.
      PVNode parentNode = root.childAt(i);

      //--------------------------- Check to see if this is the rdlModel we are looking for. If so, get the node
      //--------------------------- out of this model.
      if ( ( (String) activeNodes.get(parentNode)).equals(rdlModelKey))
      {
        //--------------------------- Return the node of this model that contains the lineItemID.
        PVNode desiredNode = getNode(parentNode, lineItemID);

        //--------------------------- If we got it, return it to the caller.
        if (desiredNode != null)
          return desiredNode;
      }
    }

    //--------------------------- Was not found.
    return null;
  }

  //--------------------------- Recursive routine.
  public PVNode getNode(PVNode parentNode, String lineItemID)
  {
    //--------------------------- Get the data. Given we are a node, we could either be a lineItem or a doc
    //--------------------------- header. Make sure the data is a lineItem, then return if we are a match.
    Object theData = parentNode.getData();
    // Matching uses the string lineItemID, not the numeric getId. The search is depth-first and
    // returns the first match, so with duplicate IDs the earliest node in preorder wins.
    if (theData instanceof LineItemInterface)
    {
      if ( ( (LineItemInterface) theData).getLineItemID().equals(lineItemID))
        return parentNode;
    }

    //--------------------------- Otherwise, we have to recur through the children looking for the match
    //--------------------------- to the lineItemID.
    int numNodes = parentNode.getCount();
    for (int i = 0; i < numNodes; i++)
    {
      //--------------------------- See if the recursive call found it.
      PVNode desiredNode = getNode(parentNode.childAt(i), lineItemID);

      //--------------------------- If so, return it. If not, keep searching.
      if (desiredNode != null)
        return desiredNode;
    }

    //--------------------------- Otherwise, couldn't find it. Return null.
    return null;
  }

  /*
    -------------------------------------
    This is the main for setting up the tree. One thing to note is that the "root nodes"
    which house the lineItems, are hanging off of the root.
    -------------------------------------
  */

  public void resetTreeToActiveModels()
  {
    //--------------------------- First get the active model names.
    String[] activeRdlModelNames = rdlManager.getActiveRdlModelNames();

    //--------------------------- Loop through and make sure that all of the active ones are in the tree.
    for (int i = 0; i < activeRdlModelNames.length; i++)
    {
      //--------------------------- Add the rdlModel if the active modelName doesn't appear among the values.
      if (! (activeNodes.contains(activeRdlModelNames[i])))
      {
        //--------------------------- Add the RDL model to the tree.
        try
        {
          // Hashtable.contains tests values, so a model is added only when no root node maps to
          // its name yet.
          addRdlModelToTree(activeRdlModelNames[i], tree);
        }
        catch (BadRDLException ex)
        {
          // The failed model is only reported and left out of the tree; the remaining models are
          // still added.
          System.out.println("Error:  RdlModel not loaded into tree due to BadRDLException" + ex);
        }
      }
    }

    //--------------------------- Loop through the active nodes; if any of them belongs to a model that is
    //--------------------------- no longer active, rebuild the root level without the inactive ones.
    Enumeration e = activeNodes.keys();
    String[] activeModels = rdlManager.getActiveRdlModelNames();
    while (e.hasMoreElements())
    {
      String modelKey = (String) activeNodes.get(e.nextElement());
      // -1 means the model name is no longer among the active names.
      int pos = Arrays2.find(activeModels, modelKey);

      //--------------------------- If it wasn't found, it isn't active, so remove the inactive ones.
      if (pos == -1)
      {
        // One call drops every inactive model at once. Breaking also stops the enumeration,
        // because activeNodes has just been changed.
        removeInactiveModelsFromTree();
        break;
      }
    }
  }

  /*
    -------------------------------------
    Resets the tree and re-adds only the root nodes of active models.
    Nodes of inactive models are dropped from activeNodes.
    -------------------------------------
  */

  public void removeInactiveModelsFromTree()
  {
    //--------------------------- First get the root of the tree.
    // The old root is captured before reset so its children can still be walked and re-attached
    // under tree.m_root afterwards.
    PVNode root = tree.m_root;

    tree.reset();

    //--------------------------- Loop through all the nodes that were children of root and re-add those
    //--------------------------- whose model is still active.
    int nextInsert = 0;
    PVNode currentNode;
    String[] activeModels = rdlManager.getActiveRdlModelNames();
    for (int i = 0; i < root.getCount(); i++)
    {
      //--------------------------- Get the current node.
      currentNode = root.childAt(i);

      //--------------------------- Check to see if this node belongs to an active model.
      int pos = Arrays2.find(activeModels, (String) activeNodes.get(currentNode));

      //--------------------------- If it is active, add it back to the tree.
      if (pos != -1)
      {
        // nextInsert places the surviving root nodes at consecutive positions in their previous
        // order.
        tree.m_root.add(currentNode, nextInsert++, "", -1, -1, false, false);
      }
      else
      {
        //--------------------------- Remove it.
        activeNodes.remove(currentNode);
      }
    }
  }

  /*
    -------------------------------------
    Takes an RDL model and a PVTree and adds the RDL model to the tree. The lineItems
    of this RDL model are nested and added recursively below a new root node.
    -------------------------------------
  */

  private void addRdlModelToTree(String rdlModelKey, PVTree tree) throws BadRDLException
  {
    //--------------------------- Extract the lineItems from the RDL model.
    LineItemInterface[] lis = rdlManager.getRdlModel(rdlModelKey).getDataModel().getLineItems();

    //--------------------------- Store each lineItem's position as its index attribute.
    for (int i = 0; i < lis.length; i++)
    {
      // The index is the position in this array, e.g. the third line item gets "2". It is set
      // before nesting, and a rebuild overwrites it.
      String index = String.valueOf(i);
      lis[i].addAttribute(strIndex, index);
    }

    //--------------------------- Nest the lineItems.
    Element root = RdlNode.nestLineItems(lis);

    //--------------------------- Hang the lineItems under the doc header if the doc title is shown.
    if (isShowDocTitle())
    {
      // The children are copied before removeAllChildren. The doc header then becomes the only
      // child, so the model gets a single root node titled by the header. Without it, each
      // top-level line item becomes its own root node.
      Element[] theChildren = root.getChildren();
      root.removeAllChildren();
      Element docHeaderElement = rdlManager.getRdlModel(rdlModelKey).getDataModel().
          getRdlDocHeader();
      for (int i = 0; i < theChildren.length; i++)
      {
        docHeaderElement.addChild(theChildren[i]);
      }
      root.addChild(docHeaderElement);
    }

    //--------------------------- Now put the root of this tree into the tree. The doc header gets a special
    //--------------------------- test in addChildrenToTree.
    addChildrenToTree(rdlModelKey, root, tree, null);
  }

  /*
    -------------------------------------
    If the selection wasn't from the tree itself, traverse all of the active
    RDL models and synch up the selection state of the tree to the RDL model
    selection state.
    -------------------------------------
  */

  private void synchronizeTreeToSelection()
  {
    //--------------------------- If the selection started from the tree, just return. The selection was in
    //--------------------------- the tree when the user clicked it, so it is already setup properly.
    if (eventFromSelf)
      return;

    //--------------------------- Clear the current selection, then loop through all of the active RDL models
    //--------------------------- and collect the nodes of all of their selected lineItems.
    tree.m_selected = new Vector();
    // The selection is emptied first so nodes of models that are no longer selected do not stay
    // highlighted.
    Vector lines = new Vector();
    String[] rdlModels = rdlManager.getActiveRdlModelNames();
    for (int i = 0; i < rdlModels.length; i++)
    {
      // Every active model is read, not only the first, so selections made in any model by other
      // widgets show up here.
      LineItemInterface[] selectedElements = rdlManager.getRdlModel(rdlModels[i]).getSelectedLineItems(selectedStateModelKey);

      //--------------------------- Loop through the selection and add this node into the selection.
      for (int j = 0; j < selectedElements.length; j++)
      {
        String itemID = selectedElements[j].getLineItemID();
        PVNode theNode = getNode(tree, rdlModels[i], itemID);
        // An item with no node, e.g. one with an empty legend, stays out of the tree's selection.
        if (theNode == null)
          continue;
        // Expands and scrolls to each selected node, which can move the horizontal scrollbar;
        // correctAutomaticScrolling undoes that below.
        tree.ensureVisible(theNode);
        lines.addElement(theNode);
      }
    }

    //--------------------------- Now set the selected nodes.
    tree.m_selected = lines;

    // Remembered hidden selections are cleared after this point, because the manager's selection
    // has just replaced them.
    correctAutomaticScrolling();

    //--------------------------- Clear the hidden nodes.
    hiddenNodes.clear();
  }

  /*
    -------------------------------------
    Adds the children of the passed Element to the tree, recursively. Has a
    special test for the doc header.
    -------------------------------------
  */

  private Vector addChildrenToTree(String rdlModelKey, Element root, PVTree tree, PVNode parentNode)
  {
    //---------------------------Loop through the children. Find the associated lineItems and
    //---------------------------put them in the tree.
    Vector nodes = new Vector();
    for (int i = 0; i < root.getChildCount(); i++)
    {
      // An element that is neither a line item nor a doc header, or has an empty label, is skipped
      // together with its whole subtree.
      Element theElement = root.getChild(i);

      //--------------------------- Label of the node. Elements without a label won't be put in the tree.
      String label = "";

      //--------------------------- Data attached to the node.
      Object theData = null;

      //--------------------------- Set the label in the tree equal to the legend for the current child.
      if (theElement instanceof LineItemInterface)
      {
        label = ( (LineItemInterface) theElement).getLegend();
        theData = theElement;
      }
      //--------------------------- Otherwise set it equal to docTitle.
      else if (theElement instanceof RdlDocHeaderInterface)
      {
        // The doc header label is its title, or the model key when the title is blank.
        label = ( (RdlDocHeaderInterface) theElement).getDocTitle();

        //--------------------------- In the event that the title is blank, use the name of the RDL model.
        if (label.equals(""))
          label = rdlModelKey;
        theData = theElement;
      }

      //--------------------------- Make sure we have a label.
      if (label.equals(""))
        continue;

      //--------------------------- Now add the node. If the parentNode is null, then this is a new RDL model
      //--------------------------- so create the root node. Otherwise, add the children.
      PVNode theNode = null;
      // parentNode is null only on the top-level call from addRdlModelToTree, so each child there
      // becomes a root node.
      if (parentNode == null)
      {
        //--------------------------- Add the root
        theNode = tree.addRootNode(label, imgOpenFolder, imgClosedFolder);
        // Only root nodes are mapped to the model. getRdlModelName and getNode rely on this
        // mapping existing for every child of the tree root.
        activeNodes.put(theNode, rdlModelKey);
      }
      else
      {
        // Nodes without line item children get no folder images, even if they have other children.
        if (isLeafElement(theElement))
        {
          //--------------------------- Now add child.
          theNode = tree.addChildNode(parentNode, label);
        }
        else
        {
          //--------------------------- Now add child with pictures.
          theNode = tree.addChildNode(parentNode, label, imgOpenFolder, imgClosedFolder);
        }
      }

      // getNode and getIdOfNode read the element back through this data.
      theNode.setData(theData);
      nodes.addElement(theNode);

      //--------------------------- Add the children of this theNode.
      addChildrenToTree(rdlModelKey, theElement, tree, theNode);
    }

    return nodes;
  }

  //--------------------------- An element is a leaf if none of its children is a lineItem.
  private boolean isLeafElement(Element elem)
  {
    // Only line item children count; any other kind of child still leaves the element a leaf.
    for (int i = 0; i < elem.getChildCount(); i++)
    {
      if (elem.getChild(i) instanceof LineItemInterface)
        return false;
    }

    return true;
  }

  //--------------------------- Sets up the helper hashtables.
  private void setupHelperVariables()
  {
    //--------------------------- First set up the hashtable for the activeNodes.
    activeNodes = new Hashtable();

    //--------------------------- Set up the hidden nodes.
    hiddenNodes = new Hashtable();
  }

/*
  -------------------------------------
  Helper methods.
  -------------------------------------
*/

  //--------------------------- Find the rdlModelName of this node. Walk up until you are a child of the
  //--------------------------- tree root. That node is the one that maps to the model name.
  private String getRdlModelName(PVNode node)
  {
    // The node must lie below the tree root. A root-level node skips the loop and is looked up
    // directly.
    PVNode theNode = node;
    while (! (theNode.getParent().equals(tree.m_root)))
    {
      theNode = theNode.getParent();
    }

    return (String) activeNodes.get(theNode);
  }

  //--------------------------- Returns the id of the lineItem attached to the node, or -1 if there is none.
  private int getIdOfNode(PVNode theNode)
  {
    // Doc header nodes carry no line item, so they give -1. Callers use -1 to skip the manager
    // call.
    int id = -1;

    Object data = theNode.getData();
    if (data instanceof LineItemInterface)
      id = ( (LineItemInterface) data).getId();

    return id;
  }

  //--------------------------- Remember the horizontal scroll position set by the user.
  private void processHorizontalAdjustment(AdjustmentEvent evt)
  {
    // Records the position from every scrollbar adjustment.
    horizontal = evt.getValue();
  }

/*
  -------------------------------------
  The following methods are used to keep track of tree events: node expanding,
  node collapsing, node changes, selection and clicks.
  -------------------------------------
*/

  //--------------------------- Process the PVTree event that occured.
  private void processTreeActionEvent(ActionEvent event)
  {
    // Other ActionEvents and IDs not listed below are ignored.
    if (event instanceof PVTreeActionEvent)
    {
      PVTreeActionEvent treeEvent = (PVTreeActionEvent) event;
      //--------------------------- Doc header nodes may only be expanded or collapsed.
      if (treeEvent.getNode().getData() instanceof RdlDocHeader)
        if (treeEvent.getID() != 56 &&
            treeEvent.getID() != 57 &&
            treeEvent.getID() != 54 &&
            treeEvent.getID() != 55)
        {
          // Doc header nodes let through only the IDs routed below to nodeCollapsing,
          // nodeCollapsed, nodeExpanding and nodeExpanded. Any other event on them is cancelled
          // and not dispatched.
          treeEvent.setCancel(true);
          return;
        }

      //--------------------------- 1. Collapsing.
      if (treeEvent.getID() == 56)
        nodeCollapsing(treeEvent);
      else
        //--------------------------- 2. Collapsed.
        if (treeEvent.getID() == 57)
          nodeCollapsed(treeEvent);
        else
          //--------------------------- 3. Before change.
          if (treeEvent.getID() == 50)
            beforeNodeChangeEvent(treeEvent);
          else
            //--------------------------- 4. After change.
            if (treeEvent.getID() == 51)
              afterNodeChangeEvent(treeEvent);
            //--------------------------- 5. Selected.
            else
              if (treeEvent.getID() == 62)
                afterSelection(treeEvent);
              else
                //--------------------------- 6. Expanding.
                if (treeEvent.getID() == 54)
                  nodeExpanding(treeEvent);
                else
                  //--------------------------- 7. Expanded.
                  if (treeEvent.getID() == 55)
                    nodeExpanded(treeEvent);
                  //--------------------------- 8. Clicked
                  else
                    if (treeEvent.getID() == NODE_CLICKED)
                      nodeClicked(treeEvent);
    }
  }

  //--------------------------- When the user moves through the tree with the up or down arrow keys, the
  //--------------------------- selection in the tree needs to be broadcast to the other widgets.
  private void processTreeKeyEvent(KeyEvent event)
  {
    // Arrow keys move the selection without a click, so the manager events held since
    // afterSelection or afterNodeChangeEvent are released here instead.
    if (event.getKeyCode() == KeyEvent.VK_DOWN || event.getKeyCode() == KeyEvent.VK_UP)
    {
      postSelection();
    }
  }

  //--------------------------- Process the nodeCollapsing event.
  private void nodeCollapsing(PVTreeActionEvent event)
  {
    //--------------------------- Remember the selected nodes that are about to be hidden by the collapse,
    //--------------------------- so that they can be reselected when the node is expanded again.
    Vector selection = tree.m_selected;
    // Collected per collapsing node and keyed by it in hiddenNodes; nodeExpanded reads them back.
    Vector hidden = new Vector();

    //--------------------------- Now loop through the selection. If the collapsing node is an ancestor, then
    //--------------------------- keep the selected node.
    PVNode collapsing = event.getNode();
    for (int i = 0; i < selection.size(); i++)
    {
      //--------------------------- Get the node in the selection list.
      PVNode selectionNode = (PVNode) selection.elementAt(i);

      if (selectionNode.isAncestor(collapsing))
        hidden.addElement(selectionNode);
    }

    //--------------------------- Check to see that we are hiding something at this point. If so, add to
    //--------------------------- the hiddenNodes.
    if (hidden.size() > 0)
      hiddenNodes.put(collapsing, hidden);

    //--------------------------- Turn off redrawing of the tree.
    tree.setRedraw(false);
  }

  //--------------------------- Process the nodeCollapsed event.
  private void nodeCollapsed(PVTreeActionEvent event)
  {
    //--------------------------- Adjust the scrolling.
    correctAutomaticScrolling();

    // Pairs with setRedraw(false) in nodeCollapsing.
    tree.setRedraw(true);
    tree.doLayout();
    postSelection();
  }

  //--------------------------- Process the beforeNodeChangeEvent.
  private void beforeNodeChangeEvent(PVTreeActionEvent event)
  {
    //--------------------------- Turn off redrawing of the tree.
    tree.setRedraw(false);
  }

  //--------------------------- Process the afterNodeChangeEvent.
  private void afterNodeChangeEvent(PVTreeActionEvent event)
  {
    //--------------------------- Adjust the scrolling.
    correctAutomaticScrolling();

    PVNode node = event.getNode();

    //--------------------------- Unless the node has hidden selected nodes, make it the only selection.
    holdEvents(true);
    // A node with remembered hidden selections keeps the current selection. Otherwise the click
    // replaces the whole manager selection with this node.
    if (!hiddenNodes.containsKey(node))
    {
      hiddenNodes.clear();
      clearSelection();
      addNodeToSelection(node);
    }
  }

  //--------------------------- Process the afterSelection event.
  private void afterSelection(PVTreeActionEvent event)
  {
    //--------------------------- Adjust the scrolling.
    correctAutomaticScrolling();

    //--------------------------- Check the modifiers: with modifier value 1 the node is added to the
    //--------------------------- selection, otherwise it is removed.
    PVNode node = event.getNode();

    // The hold is not lifted here; postSelection releases it when the click, collapse, expand or
    // arrow key completes.
    holdEvents(true);
    // Modifier value 1 adds the node, as long as no hidden selections are remembered for it. Any
    // other value removes it.
    if (event.getModifiers() == 1)
    {
      if (!hiddenNodes.containsKey(node))
      {
        // Redraw is turned back on by the handler that calls postSelection.
        tree.setRedraw(false);
        addNodeToSelection(node);
      }
    }
    else
    {
      removeNodeFromSelection(node);
    }
  }

  //--------------------------- Process the nodeExpanding event.
  private void nodeExpanding(PVTreeActionEvent event)
  {
    tree.setRedraw(false);
  }

  //--------------------------- Process the nodeExpanded event.
  private void nodeExpanded(PVTreeActionEvent event)
  {
    PVNode node = event.getNode();

    //--------------------------- If selected nodes were hidden by collapsing this node, select them again.
    if (hiddenNodes.containsKey(node))
    {
      // Restores the selection that nodeCollapsing recorded for this node.
      Vector nodesToHighlight = (Vector) hiddenNodes.get(node);
      for (int i = 0; i < nodesToHighlight.size(); i++)
      {
        PVNode nodeToHighlight = (PVNode) nodesToHighlight.elementAt(i);
        tree.addToSelection(nodeToHighlight);
      }

      //--------------------------- The expanded node itself stays selected only if its lineItem is selected
      //--------------------------- in the manager.
      Object theDataObj = node.getData();
      if (theDataObj instanceof LineItemInterface)
      {
        LineItemInterface theData = (LineItemInterface) theDataObj;
        if (!rdlManager.isSelected(theData, selectedStateModelKey))
        {
          tree.removeFromSelection(node);
        }
      }
      //--------------------------- Now forget about the node...
      hiddenNodes.remove(node);
    }

    //--------------------------- Adjust the scrolling.
    correctAutomaticScrolling();

    tree.setRedraw(true);
    tree.doLayout();

    //--------------------------- Scroll to the last child of the expanded node, then back to the node itself.
    PVNode lastChild = node.childAt(event.getNode().getCount() - 1);
    tree.ensureVisible(lastChild);
    tree.ensureVisible(node);
    // The ensureVisible calls may scroll horizontally, so the user's position is restored again.
    correctAutomaticScrolling();

    postSelection();
  }

  //--------------------------- Process the nodeClick event.
  private void nodeClicked(PVTreeActionEvent event)
  {
    //--------------------------- Adjust the scrolling.
    correctAutomaticScrolling();

    tree.setRedraw(true);
    tree.doLayout();
    postSelection();
  }

  //--------------------------- Releases the held manager events so other listeners learn about the
  //--------------------------- selection, without resynchronizing the tree itself.
  private void postSelection()
  {
    // The flag is true while held events are released, so the resulting ELEMENTS_SELECTED event
    // does not resync the tree. The tree already shows this selection.
    eventFromSelf = true;

    holdEvents(false);

    eventFromSelf = false;
  }

  //--------------------------- Selects the lineItem of the passed node in the manager.
  public void addNodeToSelection(PVNode node)
  {
    // Doc header nodes give -1, and then nothing is selected.
    String rdlModelName = getRdlModelName(node);
    int id = getIdOfNode(node);
    if (id != -1)
    {
      rdlManager.selectLineItem(rdlModelName, selectedStateModelKey, id);
    }
  }

  //--------------------------- Deselects the lineItem of the passed node in the manager.
  public void removeNodeFromSelection(PVNode node)
  {
    //--------------------------- Get the id. If it is not -1, we are a valid node, so get the rdlModelName
    //--------------------------- and then deselect the lineItem.
    int id = getIdOfNode(node);
    if (id != -1)
    {
      String rdlModelName = getRdlModelName(node);
      rdlManager.deselectLineItem(rdlModelName, selectedStateModelKey, id);
    }
  }

  //--------------------------- Clears all selected lineItems in the manager.
  public void clearSelection()
  {
    // Affects only the manager; the tree's own selection is left as it is.
    rdlManager.clearSelectedLineItems(selectedStateModelKey);
  }

  /**
   * Calls with true and false must pair up; the matching false comes from postSelection or
   * selectInitialLineItems.
   */
  private void holdEvents(boolean onFlag)
  {
    rdlManager.holdEvents(onFlag);
  }

  /*
    -------------------------------------
    Horizontal scrolling correction. The horizontal value set by the user is
    maintained by the adjustmentListener on the tree's horizontal scrollbar.
    If the current scroll value differs from it, scroll back.
    -------------------------------------
  */

  private void correctAutomaticScrolling()
  {
    int value = tree.m_scrollH.getValue();

    if (value != horizontal)
    {
      // The scroll amount is the distance back to the recorded position, e.g. recorded 40 with the
      // bar at 10 scrolls by 30.
      tree.scrollHorizontal(horizontal - value);
    }
    //--------------------------- Keep the horizontal variable in sync with the scrollbar.
    horizontal = tree.m_scrollH.getValue();
  }

}
