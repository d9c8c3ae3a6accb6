// Small stand-in for the PVTreeActionEvent of the outside pv.awt tree component, written from this
// project's calls (DefaultTreeWidget, ReportsWidget). It is not the vendor's code.
package pv.awt;

import java.awt.event.ActionEvent;

/**
 * An action of a PVTree on one node. IDs: 50 before the selection changes, 51 after it changed,
 * 54/55 expanding/expanded, 56/57 collapsing/collapsed, 59 click done, 62 Ctrl-click toggle (its
 * modifiers are 1 when the node becomes selected, 0 when it becomes deselected).
 */
public class PVTreeActionEvent extends ActionEvent
{
  private PVNode m_node;

  //--------------------------- Set by a listener to veto the pending change; read by PVTree.
  boolean m_cancel;

  PVTreeActionEvent(PVTree source, int id, PVNode node, int modifiers)
  {
    super(source, id, "", modifiers);
    m_node = node;
  }

  public PVNode getNode()
  {
    return m_node;
  }

  public void setCancel(boolean cancel)
  {
    m_cancel = cancel;
  }
}
