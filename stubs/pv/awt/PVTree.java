// Small stand-in for the PVTree of the outside pv.awt tree component, written from this project's
// calls (DefaultTreeWidget, ReportsWidget). It is not the vendor's code.
package pv.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A tree of labelled rows with +/- expander boxes, optional images and its own scrollbars. The
 * invisible m_root holds the top-level nodes. Mouse and arrow keys fire PVTreeActionEvents:
 * click 50, 51, 59; Ctrl-click (multi-selection) 62, 59; arrow key 50, 51; expand 54, 55;
 * collapse 56, 57, after which the collapsed node replaces the selected nodes it hides. A listener
 * that cancels 50, 54, 56 or 62 vetoes the change.
 */
public class PVTree extends Panel
{
  private static final int INDENT = 16;
  private static final int BOX = 9;
  private static final int IMAGE = 16;
  private static final int SB = 16;

  public PVNode m_root = newRoot();
  //--------------------------- The selection. Callers may replace it and put null in it.
  public Vector m_selected = new Vector();
  public Scrollbar m_scrollH = new Scrollbar(Scrollbar.HORIZONTAL);
  private Scrollbar m_scrollV = new Scrollbar(Scrollbar.VERTICAL);

  private ActionListener m_listener;
  private boolean m_multi;
  private boolean m_unselect;
  private boolean m_redraw = true;
  private boolean m_showImages = true;
  private Vector m_images = new Vector();
  private Image m_leafImage;

  //--------------------------- Visible rows, their height and the widest row, set by measure.
  private Vector m_rows = new Vector();
  private int m_rowH = 18;
  private int m_width;
  private Image m_buffer;

  public PVTree()
  {
    setLayout(null);
    m_scrollH.setFocusable(false);
    m_scrollV.setFocusable(false);
    add(m_scrollH);
    add(m_scrollV);
    AdjustmentListener scrolled = new AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent evt)
      {
        repaint();
      }
    };
    m_scrollH.addAdjustmentListener(scrolled);
    m_scrollV.addAdjustmentListener(scrolled);
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent evt)
      {
        requestFocus();
        clicked(evt.getX(), evt.getY(), (evt.getModifiers() & InputEvent.CTRL_MASK) != 0);
      }
    });
    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent evt)
      {
        if (evt.getKeyCode() == KeyEvent.VK_UP)
          moveSelection(-1);
        else if (evt.getKeyCode() == KeyEvent.VK_DOWN)
          moveSelection(1);
      }
    });
  }

  private static PVNode newRoot()
  {
    PVNode root = new PVNode("", -1, -1);
    root.m_expanded = true;
    return root;
  }

  //--------------------------- Nodes are never edited in place by this stand-in.
  public void setNodeEditing(boolean editing)
  {
  }

  //--------------------------- Whether a Ctrl-click may remove a selected node.
  public void setEnableUnselect(boolean unselect)
  {
    m_unselect = unselect;
  }

  //--------------------------- Whether a Ctrl-click adds or removes a node instead of selecting it alone.
  public void setMultiSelection(boolean multi)
  {
    m_multi = multi;
  }

  public void addActionListener(ActionListener l)
  {
    m_listener = AWTEventMulticaster.add(m_listener, l);
  }

  //--------------------------- false stops painting until true is set again.
  public void setRedraw(boolean redraw)
  {
    m_redraw = redraw;
    if (redraw)
      repaint();
  }

  public void addToSelection(PVNode node)
  {
    m_selected.addElement(node);
    repaint();
  }

  public void removeFromSelection(PVNode node)
  {
    m_selected.removeElement(node);
    repaint();
  }

  public void expandAll()
  {
    expandAll(m_root);
    doLayout();
  }

  private void expandAll(PVNode node)
  {
    node.m_expanded = true;
    for (int i = 0; i < node.getCount(); i++)
      expandAll(node.childAt(i));
  }

  //--------------------------- Expands the ancestors of node without events and scrolls to its row.
  public void ensureVisible(PVNode node)
  {
    if (node == null)
      return;
    for (PVNode p = node.getParent(); p != null; p = p.getParent())
      p.m_expanded = true;
    doLayout();
    int y = m_rows.indexOf(node) * m_rowH;
    int viewH = m_scrollV.getVisibleAmount();
    if (y < m_scrollV.getValue())
      m_scrollV.setValue(y);
    else if (y + m_rowH > m_scrollV.getValue() + viewH)
      m_scrollV.setValue(y + m_rowH - viewH);
    int x = node.m_depth * INDENT;
    if (x < m_scrollH.getValue() || x > m_scrollH.getValue() + m_scrollH.getVisibleAmount() - INDENT)
      m_scrollH.setValue(x);
    repaint();
  }

  //--------------------------- Returns the index to pass as openImg/closedImg to the add methods.
  public int addImage(Image image)
  {
    m_images.addElement(image);
    return m_images.size() - 1;
  }

  //--------------------------- Image of nodes that have no children and no image of their own.
  public void setLeafImage(Image image)
  {
    m_leafImage = image;
  }

  public void setImages(boolean show)
  {
    m_showImages = show;
    repaint();
  }

  //--------------------------- A new empty m_root and no selection; the old root keeps its subtree.
  public void reset()
  {
    m_root = newRoot();
    m_selected = new Vector();
    repaint();
  }

  public PVNode addRootNode(String label, int openImg, int closedImg)
  {
    return m_root.addNew(label, openImg, closedImg);
  }

  public PVNode addChildNode(PVNode parent, String label)
  {
    return parent.addNew(label, -1, -1);
  }

  public PVNode addChildNode(PVNode parent, String label, int openImg, int closedImg)
  {
    return parent.addNew(label, openImg, closedImg);
  }

  public void scrollHorizontal(int dx)
  {
    m_scrollH.setValue(m_scrollH.getValue() + dx);
    repaint();
  }

  //--------------------------- Lists the visible rows and measures the row height and the widest row.
  private void measure()
  {
    FontMetrics fm = getFontMetrics(getFont());
    m_rowH = Math.max(fm.getHeight(), IMAGE) + 2;
    m_rows = new Vector();
    m_width = 0;
    addRows(m_root, 0, fm);
  }

  private void addRows(PVNode parent, int depth, FontMetrics fm)
  {
    for (int i = 0; i < parent.getCount(); i++)
    {
      PVNode node = parent.childAt(i);
      node.m_depth = depth;
      m_rows.addElement(node);
      m_width = Math.max(m_width, labelX(node) + fm.stringWidth(node.m_label) + 4);
      if (node.m_expanded)
        addRows(node, depth + 1, fm);
    }
  }

  //--------------------------- x of the label in content coordinates, after the box and image.
  private int labelX(PVNode node)
  {
    return node.m_depth * INDENT + BOX + 8 + (image(node) != null ? IMAGE + 3 : 0);
  }

  private Image image(PVNode node)
  {
    if (!m_showImages)
      return null;
    int index = node.m_expanded ? node.m_openImg : node.m_closedImg;
    if (index >= 0)
      return (Image) m_images.elementAt(index);
    return node.getCount() == 0 ? m_leafImage : null;
  }

  //--------------------------- Places the scrollbars, shown only when the rows do not fit.
  public void doLayout()
  {
    measure();
    Dimension d = getSize();
    int height = m_rows.size() * m_rowH;
    boolean needV = height > d.height;
    boolean needH = m_width > d.width - (needV ? SB : 0);
    needV = height > d.height - (needH ? SB : 0);
    int w = Math.max(d.width - (needV ? SB : 0), 0);
    int h = Math.max(d.height - (needH ? SB : 0), 0);
    m_scrollV.setBounds(w, 0, SB, h);
    m_scrollH.setBounds(0, h, w, SB);
    m_scrollV.setVisible(needV);
    m_scrollH.setVisible(needH);
    m_scrollV.setValues(needV ? m_scrollV.getValue() : 0, h, 0, Math.max(height, h));
    m_scrollH.setValues(needH ? m_scrollH.getValue() : 0, w, 0, Math.max(m_width, w));
    m_scrollV.setUnitIncrement(m_rowH);
    m_scrollV.setBlockIncrement(Math.max(h - m_rowH, m_rowH));
    m_scrollH.setUnitIncrement(INDENT);
    m_scrollH.setBlockIncrement(Math.max(w - INDENT, INDENT));
    repaint();
  }

  //--------------------------- Covers every row.
  public Dimension getPreferredSize()
  {
    measure();
    return new Dimension(m_width, m_rows.size() * m_rowH);
  }

  public void update(Graphics g)
  {
    paint(g);
  }

  //--------------------------- paint(null) only measures the rows.
  public void paint(Graphics g)
  {
    measure();
    if (g == null || !m_redraw)
      return;
    int w = getSize().width - (m_scrollV.isVisible() ? SB : 0);
    int h = getSize().height - (m_scrollH.isVisible() ? SB : 0);
    if (w <= 0 || h <= 0)
      return;
    if (m_buffer == null || m_buffer.getWidth(this) != w || m_buffer.getHeight(this) != h)
      m_buffer = createImage(w, h);
    Graphics bg = m_buffer.getGraphics();
    bg.setColor(getBackground());
    bg.fillRect(0, 0, w, h);
    bg.setFont(getFont());
    FontMetrics fm = bg.getFontMetrics();
    int dx = m_scrollH.isVisible() ? m_scrollH.getValue() : 0;
    int first = m_scrollV.isVisible() ? m_scrollV.getValue() / m_rowH : 0;
    int dy = m_scrollV.isVisible() ? m_scrollV.getValue() : 0;
    for (int i = first; i < m_rows.size() && i * m_rowH - dy < h; i++)
    {
      PVNode node = (PVNode) m_rows.elementAt(i);
      int y = i * m_rowH - dy;
      int x = node.m_depth * INDENT + 4 - dx;
      bg.setColor(getForeground());
      if (node.getCount() > 0)
      {
        int by = y + (m_rowH - BOX) / 2;
        bg.drawRect(x, by, BOX - 1, BOX - 1);
        bg.drawLine(x + 2, by + BOX / 2, x + BOX - 3, by + BOX / 2);
        if (!node.m_expanded)
          bg.drawLine(x + BOX / 2, by + 2, x + BOX / 2, by + BOX - 3);
      }
      Image img = image(node);
      if (img != null)
        bg.drawImage(img, x + BOX + 4, y + (m_rowH - IMAGE) / 2, IMAGE, IMAGE, this);
      int lx = labelX(node) - dx;
      if (m_selected.contains(node))
      {
        bg.fillRect(lx - 2, y, fm.stringWidth(node.m_label) + 4, m_rowH);
        bg.setColor(getBackground());
      }
      bg.drawString(node.m_label, lx, y + (m_rowH - fm.getHeight()) / 2 + fm.getAscent());
    }
    bg.dispose();
    g.drawImage(m_buffer, 0, 0, this);
  }

  private boolean fire(int id, PVNode node, int modifiers)
  {
    PVTreeActionEvent evt = new PVTreeActionEvent(this, id, node, modifiers);
    if (m_listener != null)
      m_listener.actionPerformed(evt);
    return !evt.m_cancel;
  }

  //--------------------------- A press on a box toggles the node; on the rest of a row it selects.
  private void clicked(int x, int y, boolean ctrl)
  {
    measure();
    int row = (y + (m_scrollV.isVisible() ? m_scrollV.getValue() : 0)) / m_rowH;
    if (row >= m_rows.size())
      return;
    PVNode node = (PVNode) m_rows.elementAt(row);
    int bx = node.m_depth * INDENT + 4 - (m_scrollH.isVisible() ? m_scrollH.getValue() : 0);
    if (node.getCount() > 0 && x >= bx - 2 && x < bx + BOX + 2)
      toggle(node);
    else if (ctrl && m_multi)
    {
      boolean selected = m_selected.contains(node);
      if (!selected || m_unselect)
      {
        if (fire(62, node, selected ? 0 : 1))
        {
          if (selected)
            m_selected.removeElement(node);
          else
            m_selected.addElement(node);
        }
        repaint();
        fire(59, node, 0);
      }
    }
    else
    {
      select(node);
      fire(59, node, 0);
    }
  }

  //--------------------------- Fires 50 and, unless it is cancelled, selects node alone and fires 51.
  private void select(PVNode node)
  {
    if (fire(50, node, 0))
    {
      m_selected = new Vector();
      m_selected.addElement(node);
      ensureVisible(node);
      fire(51, node, 0);
    }
    repaint();
  }

  private void toggle(PVNode node)
  {
    boolean expanded = node.m_expanded;
    if (fire(expanded ? 56 : 54, node, 0))
    {
      node.m_expanded = !expanded;
      if (expanded)
        hideSelected(node);
      doLayout();
      fire(expanded ? 57 : 55, node, 0);
    }
  }

  //--------------------------- On collapse, selected nodes below node leave the selection; node takes their place.
  private void hideSelected(PVNode node)
  {
    boolean hidden = false;
    for (int i = m_selected.size() - 1; i >= 0; i--)
    {
      PVNode selected = (PVNode) m_selected.elementAt(i);
      if (selected != null && selected.isAncestor(node))
      {
        m_selected.removeElementAt(i);
        hidden = true;
      }
    }
    if (hidden && !m_selected.contains(node))
      m_selected.addElement(node);
  }

  //--------------------------- Arrow keys: selects the row above or below the last selected node.
  private void moveSelection(int step)
  {
    measure();
    int row = -1;
    for (int i = m_selected.size() - 1; i >= 0 && row == -1; i--)
    {
      if (m_selected.elementAt(i) != null)
        row = m_rows.indexOf(m_selected.elementAt(i));
    }
    int next = row + step;
    if (row == -1)
      next = 0;
    if (next >= 0 && next < m_rows.size() && next != row)
      select((PVNode) m_rows.elementAt(next));
  }
}
