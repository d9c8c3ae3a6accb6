// Small stand-in for the PVNode of the outside pv.awt tree component, written from this project's
// calls (DefaultTreeWidget, ReportsWidget). It is not the vendor's code.
package pv.awt;

import java.util.Vector;

/**
 * A node of a PVTree. Only PVTree creates nodes; equals and hashCode stay those of Object, so nodes
 * compare by identity (they are Hashtable keys in DefaultTreeWidget).
 */
public class PVNode
{
  String m_label;
  int m_openImg;
  int m_closedImg;
  boolean m_expanded;
  //--------------------------- Depth of the node's row, set while PVTree lists the visible rows.
  int m_depth;
  private Object m_data;
  private PVNode m_parent;
  private Vector m_children = new Vector();

  PVNode(String label, int openImg, int closedImg)
  {
    m_label = label;
    m_openImg = openImg;
    m_closedImg = closedImg;
  }

  //--------------------------- True when every ancestor is expanded.
  public boolean isVisible()
  {
    for (PVNode p = m_parent; p != null; p = p.m_parent)
    {
      if (!p.m_expanded)
        return false;
    }
    return true;
  }

  //--------------------------- The tree's m_root for a top-level node, null for a root.
  public PVNode getParent()
  {
    return m_parent;
  }

  /**
   * Expands the node without firing any event. The project only calls expand(false); the flag is
   * not used.
   */
  public void expand(boolean notify)
  {
    m_expanded = true;
  }

  public int getCount()
  {
    return m_children.size();
  }

  //--------------------------- The child at index, or null when index is out of range.
  public PVNode childAt(int index)
  {
    if (index < 0 || index >= m_children.size())
      return null;
    return (PVNode) m_children.elementAt(index);
  }

  public Object getData()
  {
    return m_data;
  }

  public void setData(Object data)
  {
    m_data = data;
  }

  //--------------------------- True when n is an ancestor of this node.
  public boolean isAncestor(PVNode n)
  {
    for (PVNode p = m_parent; p != null; p = p.m_parent)
    {
      if (p == n)
        return true;
    }
    return false;
  }

  /**
   * Attaches child, with its subtree, at index among this node's children. A label of "" and
   * image indexes of -1 keep the child's own. The child is not removed from the child list of its
   * former parent, which DefaultTreeWidget is still walking. The two flags are not used.
   */
  public void add(PVNode child, int index, String label, int openImg, int closedImg, boolean b1, boolean b2)
  {
    if (!label.equals(""))
      child.m_label = label;
    if (openImg != -1)
      child.m_openImg = openImg;
    if (closedImg != -1)
      child.m_closedImg = closedImg;
    child.m_parent = this;
    m_children.insertElementAt(child, index);
  }

  //--------------------------- Appends a new child; used by PVTree's add methods.
  PVNode addNew(String label, int openImg, int closedImg)
  {
    PVNode node = new PVNode(label, openImg, closedImg);
    node.m_parent = this;
    m_children.addElement(node);
    return node;
  }
}
