package com.belnolin.applet;

import com.belnolin.applet.widget.menu.MenuPanel;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Plays the user on the AWT controls of a hosted applet: the control changes as under the mouse,
 * then its listeners get the event AWT would send, on the event thread.
 */
public class AwtUser {

    /** How many frames have a native window now. */
    public static int displayableFrames() {
        Frame[] frames = Frame.getFrames();
        int count = 0;
        for (int i = 0; i < frames.length; i++)
            if (frames[i].isDisplayable())
                count++;
        return count;
    }

    /** The components of that type under c, depth first, whose label or text is label (any if null). */
    public static Vector findAll(Container c, Class type, String label) {
        Vector found = new Vector();
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]) && (label == null || label.equals(labelOf(children[i]))))
                found.addElement(children[i]);
            if (children[i] instanceof Container)
                found.addAll(findAll((Container) children[i], type, label));
        }
        return found;
    }

    public static Component find(Container c, Class type, String label) {
        Vector found = findAll(c, type, label);
        if (found.isEmpty())
            throw new AssertionError("no " + type.getName() + " " + label);
        return (Component) found.elementAt(0);
    }

    /** The first component of that type under c that is showing on screen. */
    public static Component showing(Container c, Class type) {
        Vector all = findAll(c, type, null);
        for (int i = 0; i < all.size(); i++)
            if (((Component) all.elementAt(i)).isShowing())
                return (Component) all.elementAt(i);
        throw new AssertionError("no " + type.getName() + " showing");
    }

    private static String labelOf(Component c) {
        if (c instanceof Label)
            return ((Label) c).getText();
        if (c instanceof Checkbox)
            return ((Checkbox) c).getLabel();
        if (c instanceof Button)
            return ((Button) c).getLabel();
        return null;
    }

    public static void choose(final Choice choice, final String item) {
        choice.select(item);
        send(choice, new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    public static void check(Checkbox box, boolean state) {
        box.setState(state);
        send(box, new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(),
                state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    public static void press(Button button) {
        send(button, new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }

    /** A left click at x, y of c, with the Ctrl key down if ctrl. */
    public static void click(Component c, int x, int y, boolean ctrl) {
        int mods = InputEvent.BUTTON1_DOWN_MASK | (ctrl ? InputEvent.CTRL_DOWN_MASK : 0);
        long now = System.currentTimeMillis();
        send(c, new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, mods, x, y, 1, false, MouseEvent.BUTTON1));
        send(c, new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, mods, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Opens a menu of the applet's menu panel by pressing its label, and gives the popup shown. */
    public static PopupMenu openMenu(AbstractEnumApplet applet, String menu) throws Exception {
        MenuPanel panel = applet.getMenuWidget().getMenuPanel();
        Label label = (Label) find(panel, Label.class, menu);
        send(label, new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
        Field popup = MenuPanel.class.getDeclaredField("popup");
        popup.setAccessible(true);
        return (PopupMenu) popup.get(panel);
    }

    /** Opens the menu at path (menu name, then submenus) and gives the label of its first checked item, or null. */
    public static String checked(AbstractEnumApplet applet, String[] path) throws Exception {
        PopupMenu popup = openMenu(applet, path[0]);
        Menu menu = popup;
        for (int p = 1; p < path.length; p++)
            menu = (Menu) item(menu, path[p]);
        String label = null;
        for (int i = 0; i < menu.getItemCount() && label == null; i++)
            if (menu.getItem(i) instanceof CheckboxMenuItem && ((CheckboxMenuItem) menu.getItem(i)).getState())
                label = menu.getItem(i).getLabel();
        applet.getMenuWidget().getMenuPanel().remove(popup);
        return label;
    }

    private static MenuItem item(Menu menu, String label) {
        for (int i = 0; i < menu.getItemCount(); i++)
            if (menu.getItem(i).getLabel().equals(label))
                return menu.getItem(i);
        throw new AssertionError("no menu item " + label + " in " + menu.getLabel());
    }

    /** Opens a menu and picks the item at the end of path (submenus first); the popup then closes. */
    public static void chooseMenu(AbstractEnumApplet applet, String menu, String[] path) throws Exception {
        PopupMenu popup = openMenu(applet, menu);
        Menu current = popup;
        MenuItem item = null;
        for (int p = 0; p < path.length; p++) {
            item = item(current, path[p]);
            if (item instanceof Menu)
                current = (Menu) item;
        }
        if (!item.isEnabled())
            throw new AssertionError("menu item " + path[path.length - 1] + " is disabled");
        if (item instanceof CheckboxMenuItem) {
            CheckboxMenuItem box = (CheckboxMenuItem) item;
            box.setState(!box.getState());
            send(box, new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(),
                    box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        } else
            send(item, new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
        applet.getMenuWidget().getMenuPanel().remove(popup);
    }

    private static void send(final Object target, final AWTEvent event) {
        try {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    if (target instanceof Component)
                        ((Component) target).dispatchEvent(event);
                    else
                        ((java.awt.MenuComponent) target).dispatchEvent(event);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
