package com.belnolin.applet;

import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.widget.chart.EasyChartPanel;
import com.belnolin.ktable.KTable;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.Point;
import java.awt.Robot;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import pv.awt.PVTree;

import static org.junit.Assert.*;

/**
 * The applet's jobs as a user or a page script meets them, on pages opened by the host.
 */
public class FullFeaturedAppletTest {
    private static final String DRIVER = RdlManagerInterface.SOURCE_MODEL;
    private static final String PAGES = "src/test/resources/com/belnolin/applet/";

    private HostedApplet h;

    @After
    public void close() {
        if (h != null)
            h.close();
    }

    /** Opens a page of the test folder without waiting for a status, which a failed start never shows. */
    private static HostedApplet openFailing(String page) throws Exception {
        return HostedApplet.open(new File(PAGES + page).getAbsoluteFile().toURI().toURL(), false);
    }

    /** All components of that class inside c, in tree order. */
    private static Vector find(Container c, Class type, Vector found) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]))
                found.addElement(children[i]);
            if (children[i] instanceof Container)
                find((Container) children[i], type, found);
        }
        return found;
    }

    private static Component shownCard(Container cards) {
        Component[] children = cards.getComponents();
        for (int i = 0; i < children.length; i++)
            if (children[i].isVisible())
                return children[i];
        return null;
    }

    /** The card stack of the options panel's viewer. */
    private Container viewer() {
        Vector panels = find(h.applet.getMainPanel(), Container.class, new Vector());
        for (int i = 0; i < panels.size(); i++)
            if (((Container) panels.elementAt(i)).getLayout() instanceof CardLayout)
                return (Container) panels.elementAt(i);
        return null;
    }

    /** The view the user sees, told by what the shown card holds. */
    private String shownView() {
        Container card = (Container) shownCard(viewer());
        boolean chart = find(card, EasyChartPanel.class, new Vector()).size() > 0 || card instanceof EasyChartPanel;
        boolean table = find(card, KTable.class, new Vector()).size() > 0;
        return chart && table ? "Chart & Table" : chart ? "Chart" : table ? "Table" : "none";
    }

    /** The li_IDs selected in each file, e.g. "revenue.rdl: 2 3; costs.rdl:". */
    private String selected() {
        RdlManagerInterface m = h.applet.getRdlManager();
        String[] files = m.getRdlFiles();
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < files.length; i++) {
            s.append(i > 0 ? "; " : "").append(files[i]).append(':');
            LineItemInterface[] items = m.getAllLineItems(files[i]);
            for (int j = 0; j < items.length; j++)
                if (m.isSelected(items[j], DRIVER))
                    s.append(' ').append(items[j].getId());
        }
        return s.toString();
    }

    private static String join(String[] words) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < words.length; i++)
            s.append(i > 0 ? "," : "").append(words[i]);
        return s.toString();
    }

    /** Clicks the menu of that name in the page's menu bar and picks its n-th item with the keyboard. */
    private void chooseFromMenu(String menu, int n) throws Exception {
        Vector labels = find(h.applet.getMenuWidget().getMenuPanel(), Label.class, new Vector());
        Label label = null;
        for (int i = 0; i < labels.size(); i++)
            if (menu.equals(((Label) labels.elementAt(i)).getText()))
                label = (Label) labels.elementAt(i);
        Point p = label.getLocationOnScreen();
        Robot robot = new Robot();
        robot.setAutoDelay(50);
        robot.mouseMove(p.x + 5, p.y + 5);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        Thread.sleep(300);
        for (int i = 0; i < n; i++) {
            robot.keyPress(KeyEvent.VK_DOWN);
            robot.keyRelease(KeyEvent.VK_DOWN);
        }
        robot.keyPress(KeyEvent.VK_ENTER);
        robot.keyRelease(KeyEvent.VK_ENTER);
        robot.waitForIdle();
        Thread.sleep(300);
    }

    /** The text of the error panel once it shows, or null after two seconds. */
    private String errorPanelText() throws Exception {
        for (int i = 0; i < 40; i++) {
            Component card = shownCard(h.applet);
            Vector text = card == null ? new Vector() : find((Container) card, TextArea.class, new Vector());
            if (text.size() > 0)
                return ((TextArea) text.elementAt(0)).getText();
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void startLoadsActivatesAndSelects() throws Exception {
        h = HostedApplet.open("index.html");
        assertSame(h.applet.getMainPanel(), shownCard(h.applet));
        assertEquals("revenue.rdl,costs.rdl", join(h.applet.getRdlManager().getRdlFiles()));
        assertEquals("revenue.rdl,costs.rdl", join(h.applet.getRdlManager().getActiveRdlModelNames()));
        assertEquals("revenue.rdl: 2 3; costs.rdl: 2 3", selected());
        assertTrue(h.printed().indexOf("showStatus IDV loaded.") >= 0);
    }

    @Test
    public void missingOrMalformedFileShowsErrorPanel() throws Exception {
        h = openFailing("missing.html");
        String text = errorPanelText();
        assertTrue(text, text.indexOf("Could not find ") >= 0 && text.indexOf("nofile.rdl") >= 0);
        h.close();

        h = openFailing("malformed.html");
        text = errorPanelText();
        assertTrue(text, text.indexOf("The root element is report, not rdldoc.") >= 0);
        assertNull(h.applet.getMainPanel());
    }

    @Test
    public void viewsSwitchByStartViewButtonsAndMenu() throws Exception {
        h = HostedApplet.open("index.html");
        assertEquals("Chart", shownView());

        Vector boxes = find(h.applet.getMainPanel(), Checkbox.class, new Vector());
        for (int i = 0; i < boxes.size(); i++) {
            Checkbox box = (Checkbox) boxes.elementAt(i);
            if ("Table".equals(box.getLabel()))
                box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
        }
        assertEquals("Table", shownView());

        chooseFromMenu("View", 3);
        assertEquals("Chart & Table", shownView());
    }

    @Test
    public void disabledViewIsNotOffered() throws Exception {
        h = HostedApplet.open(PAGES + "nochart.html");
        assertEquals("Chart & Table", shownView());
        Vector boxes = find(h.applet.getMainPanel(), Checkbox.class, new Vector());
        StringBuffer views = new StringBuffer();
        for (int i = 0; i < boxes.size(); i++)
            views.append(((Checkbox) boxes.elementAt(i)).getLabel()).append(';');
        assertTrue(views.toString(), views.toString().startsWith("Table;Chart & Table;"));
    }

    @Test
    public void pageScriptSelectsLineItemsAndFiles() throws Exception {
        h = HostedApplet.open("index.html");
        h.call("clearLineItems");
        assertEquals("revenue.rdl:; costs.rdl:", selected());
        h.call("selectLineItem \"Net Income\"");
        h.call("selectLineItemByID 2 4");
        assertEquals("revenue.rdl: 4; costs.rdl: 4", selected());

        h.call("deselectFile 1");
        assertEquals("costs.rdl", join(h.applet.getRdlManager().getActiveRdlModelNames()));
        h.call("selectFile 1");
        assertEquals("costs.rdl,revenue.rdl", join(h.applet.getRdlManager().getActiveRdlModelNames()));
    }

    @Test
    public void helpContentsOpensHelpPage() throws Exception {
        h = HostedApplet.open("index.html");
        chooseFromMenu("Help", 1);
        String help = new File("example/appletHelp.html").getAbsoluteFile().toURI().toURL() + " enumHelp";
        assertTrue(h.printed(), h.printed().indexOf("showDocument " + help) >= 0);
    }

    @Test
    public void dataViewOnlyShowsReportTreeBelowTheViews() throws Exception {
        h = HostedApplet.open("dataview.html");
        Vector trees = find(h.applet.getMainPanel(), PVTree.class, new Vector());
        assertEquals(1, trees.size()); // no line-item tree, only the reports
        PVTree reports = (PVTree) trees.elementAt(0);
        assertEquals(2, reports.m_root.getCount()); // categories Overview and Details
        assertEquals(2, reports.m_root.childAt(0).getCount());
        assertTrue(reports.getParent().getParent() instanceof ScrollPane);

        // the "bottom" layout: the viewer spans the top row, the reports sit below it
        Container viewer = viewer();
        int viewerBottom = viewer.getLocationOnScreen().y + viewer.getHeight();
        assertTrue(reports.getLocationOnScreen().y >= viewerBottom);
        assertEquals(h.applet.getWidth(), viewer.getParent().getWidth(), 1);
        assertEquals("Chart & Table", shownView());
    }
}
