package com.belnolin.applet.widget.tree;

import java.awt.LayoutManager;
import java.awt.Panel;

import pv.awt.PVTree;

//--------------------------- Panel holding the label panel and the tree of the tree widget.
class TreePanel extends Panel
{
  /**
   * Assigned by DefaultTreeWidget.setupDisplayComponent; the constructor leaves both null.
   */
  public Panel labelPanel;
  public PVTree tree;

  TreePanel(LayoutManager layout)
  {
    super(layout);
  }
}
