/*
 * Drives the full applet through HostedApplet as a user or a page script would, then reads the
 * result back from its AWT tree and its RDL manager. Each test opens one page into the field h,
 * and close() disposes it after the test. The helpers viewer(), shownCard() and shownView() find
 * the card stack under the main panel and tell which view its visible card holds. selected() and
 * join() turn the manager's state into short strings for the assertions. Failing pages are opened
 * without waiting for a status, and their error text is polled from the applet's visible card.
 */
package com.belnolin.applet;

import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.datamodel.LineItemInterface;
import com.belnolin.applet.widget.chart.EasyChartPanel;
import com.belnolin.ktable.KTable;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.ScrollPane;
import java.awt.TextArea;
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
    /**
     * Every selection query in selected() is made for this source name.
     */
    private static final String DRIVER = RdlManagerInterface.SOURCE_MODEL;
    /**
     * Pages here are opened by path; HostedApplet.open(String) uses a path that exists as given
     * and otherwise looks the name up in the example folder.
     */
    private static final String PAGES = "src/test/resources/com/belnolin/applet/";

    /**
     * Set by each test; closing it restores System.out and disposes the applet's window.
     */
    private HostedApplet h;

    @After
    public void close() {
        // h stays null if opening the page threw, so there is nothing to close.
        if (h != null)
            h.close();
    }

    /** Opens a page of the test folder without waiting for a status, which a failed start never shows. */
    private static HostedApplet openFailing(String page) throws Exception {
        // Passing false skips host.waitForStatus(), since a page whose start fails never reaches
        // it.
        return HostedApplet.open(new File(PAGES + page).getAbsoluteFile().toURI().toURL(), false);
    }

    /**
     * Returns the first visible child in component order, or null when none is visible yet.
     */
    private static Component shownCard(Container cards) {
        Component[] children = cards.getComponents();
        for (int i = 0; i < children.length; i++)
            if (children[i].isVisible())
                return children[i];
        return null;
    }

    /** The card stack of the options panel's viewer. */
    private Container viewer() {
        // Keeps the first Container under the main panel whose layout is a CardLayout; if several
        // are found, the one findAll returns first wins.
        Vector panels = AwtUser.findAll(h.applet.getMainPanel(), Container.class, null);
        for (int i = 0; i < panels.size(); i++)
            if (((Container) panels.elementAt(i)).getLayout() instanceof CardLayout)
                return (Container) panels.elementAt(i);
        return null;
    }

    /** The view the user sees, told by what the shown card holds. */
    private String shownView() {
        Container card = (Container) shownCard(viewer());
        // A chart card may itself be the EasyChartPanel rather than hold one, so both cases count.
        boolean chart = AwtUser.findAll(card, EasyChartPanel.class, null).size() > 0 || card instanceof EasyChartPanel;
        boolean table = AwtUser.findAll(card, KTable.class, null).size() > 0;
        // A card holding both kinds is reported as Chart & Table, and one holding neither as none.
        return chart && table ? "Chart & Table" : chart ? "Chart" : table ? "Table" : "none";
    }

    /** The li_IDs selected in each file, e.g. "revenue.rdl: 2 3; costs.rdl:". */
    private String selected() {
        RdlManagerInterface m = h.applet.getRdlManager();
        String[] files = m.getRdlFiles();
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < files.length; i++) {
            // Files after the first are separated by "; ", and every file name ends in a colon, so
            // a file with no selection shows as just its name and a colon.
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

    /** The text of the error panel once it shows, or null after two seconds. */
    private String errorPanelText() throws Exception {
        // 40 tries 50 ms apart give the two-second limit.
        for (int i = 0; i < 40; i++) {
            Component card = shownCard(h.applet);
            // Before any card shows, the search runs on an empty list and the loop waits again.
            Vector text = card == null ? new Vector() : AwtUser.findAll((Container) card, TextArea.class, null);
            if (text.size() > 0)
                return ((TextArea) text.elementAt(0)).getText();
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void startLoadsActivatesAndSelects() throws Exception {
        h = HostedApplet.open("index.html");
        // The main panel being the visible card means loading succeeded rather than ending on the
        // error panel.
        assertSame(h.applet.getMainPanel(), shownCard(h.applet));
        assertEquals("revenue.rdl,costs.rdl", join(h.applet.getRdlManager().getRdlFiles()));
        assertEquals("revenue.rdl,costs.rdl", join(h.applet.getRdlManager().getActiveRdlModelNames()));
        // With index.html, items 2 and 3 start selected in each file.
        assertEquals("revenue.rdl: 2 3; costs.rdl: 2 3", selected());
        // The host prints each status call, so this line proves the status was shown.
        assertTrue(h.printed().indexOf("showStatus IDV loaded.") >= 0);
    }

    @Test
    public void missingOrMalformedFileShowsErrorPanel() throws Exception {
        h = openFailing("missing.html");
        String text = errorPanelText();
        assertTrue(text, text.indexOf("Could not find ") >= 0 && text.indexOf("nofile.rdl") >= 0);
        // Closing before the second open restores System.out and disposes the first window,
        // because the @After method only closes the last h.
        h.close();

        h = openFailing("malformed.html");
        text = errorPanelText();
        assertTrue(text, text.indexOf("The root element is report, not rdldoc.") >= 0);
        // A failed start leaves the main panel unset.
        assertNull(h.applet.getMainPanel());
    }

    @Test
    public void viewsSwitchByStartViewButtonsAndMenu() throws Exception {
        h = HostedApplet.open("index.html");
        // Chart is the view shown right after opening index.html.
        assertEquals("Chart", shownView());

        // The Table start-view box and the View menu item both switch the visible card.
        AwtUser.check((Checkbox) AwtUser.find(h.applet.getMainPanel(), Checkbox.class, "Table"), true);
        assertEquals("Table", shownView());

        AwtUser.chooseMenu(h.applet, "View", new String[] {"Chart & Table"});
        assertEquals("Chart & Table", shownView());
    }

    @Test
    public void disabledViewIsNotOffered() throws Exception {
        // This path exists as given, so the test folder's page is used rather than one in the
        // example folder.
        h = HostedApplet.open(PAGES + "nochart.html");
        assertEquals("Chart & Table", shownView());
        Vector boxes = AwtUser.findAll(h.applet.getMainPanel(), Checkbox.class, null);
        StringBuffer views = new StringBuffer();
        for (int i = 0; i < boxes.size(); i++)
            views.append(((Checkbox) boxes.elementAt(i)).getLabel()).append(';');
        // Boxes are listed in the order findAll returns them; the first two being Table and Chart
        // & Table shows that no Chart box comes before them.
        assertTrue(views.toString(), views.toString().startsWith("Table;Chart & Table;"));
    }

    @Test
    public void pageScriptSelectsLineItemsAndFiles() throws Exception {
        h = HostedApplet.open("index.html");
        // Each call plays one line of page script through the host.
        h.call("clearLineItems");
        assertEquals("revenue.rdl:; costs.rdl:", selected());
        h.call("selectLineItem \"Net Income\"");
        h.call("selectLineItemByID 2 4");
        // Together, the two calls leave only li_ID 4 selected in each file.
        assertEquals("revenue.rdl: 4; costs.rdl: 4", selected());

        // Files are numbered from 1 in page-script calls, so deselecting 1 drops revenue.rdl from
        // the active models.
        h.call("deselectFile 1");
        assertEquals("costs.rdl", join(h.applet.getRdlManager().getActiveRdlModelNames()));
        h.call("selectFile 1");
        // A file made active again goes after the ones still active, so revenue.rdl now follows
        // costs.rdl.
        assertEquals("costs.rdl,revenue.rdl", join(h.applet.getRdlManager().getActiveRdlModelNames()));
    }

    @Test
    public void helpContentsOpensHelpPage() throws Exception {
        h = HostedApplet.open("index.html");
        AwtUser.chooseMenu(h.applet, "Help", new String[] {"Contents"});
        // The expected printed line is the help page's file URL followed by enumHelp.
        String help = new File("example/appletHelp.html").getAbsoluteFile().toURI().toURL() + " enumHelp";
        // Passing the printed output as the message shows it when the line is absent.
        assertTrue(h.printed(), h.printed().indexOf("showDocument " + help) >= 0);
    }

    @Test
    public void dataViewOnlyShowsReportTreeBelowTheViews() throws Exception {
        h = HostedApplet.open("dataview.html");
        Vector trees = AwtUser.findAll(h.applet.getMainPanel(), PVTree.class, null);
        assertEquals(1, trees.size()); // no line-item tree, only the reports
        PVTree reports = (PVTree) trees.elementAt(0);
        assertEquals(2, reports.m_root.getCount()); // categories Overview and Details
        assertEquals(2, reports.m_root.childAt(0).getCount());
        // The tree sits two levels inside a ScrollPane.
        assertTrue(reports.getParent().getParent() instanceof ScrollPane);

        // the "bottom" layout: the viewer spans the top row, the reports sit below it
        Container viewer = viewer();
        // Screen coordinates let the two components be compared even though they have different
        // parents.
        int viewerBottom = viewer.getLocationOnScreen().y + viewer.getHeight();
        assertTrue(reports.getLocationOnScreen().y >= viewerBottom);
        // The widths may differ by one pixel.
        assertEquals(h.applet.getWidth(), viewer.getParent().getWidth(), 1);
        assertEquals("Chart & Table", shownView());
    }
}
