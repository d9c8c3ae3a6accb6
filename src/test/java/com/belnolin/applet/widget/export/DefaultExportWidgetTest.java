package com.belnolin.applet.widget.export;

import com.belnolin.applet.AwtUser;
import com.belnolin.applet.HostedApplet;
import com.belnolin.applet.TestApplet;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class DefaultExportWidgetTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String offeredName;
    private FileDialog dialog;
    private volatile boolean saved;

    /**
     * Plays the user: waits for the save dialog, notes the name it offers, and saves under that
     * name in the folder. It closes the dialog again should it show once more, since a dialog
     * hidden before its modal loop starts would wait for ever.
     */
    private Thread answerSaveDialog() {
        saved = false;
        Thread user = new Thread() {
            public void run() {
                while (!saved) {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++)
                        if (windows[i] instanceof FileDialog && windows[i].isShowing()) {
                            if (dialog != windows[i]) {
                                dialog = (FileDialog) windows[i];
                                offeredName = dialog.getFile();
                                // as a user would, give the dialog time to settle in its modal loop
                                try { Thread.sleep(300); } catch (InterruptedException e) { return; }
                            }
                            dialog.setDirectory(folder.getRoot().getPath());
                            dialog.setFile(offeredName);
                            dialog.setVisible(false);
                        }
                    try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                }
            }
        };
        user.setDaemon(true);
        user.start();
        return user;
    }

    @Test(timeout = 120000)
    public void savedImagesDecodeToTheViewSize() throws Exception {
        TestApplet applet = new TestApplet(new String[] {"rdlFileName.1", "revenue.rdl"});
        // The view has its size only once laid out in a window.
        Frame frame = new Frame();
        frame.add(applet);
        frame.setSize(900, 600);
        frame.setVisible(true);
        applet.startUp();
        frame.validate();
        Dimension d = applet.getOptionsPanel().getPreferredImageSize(new ExportParameters(applet).getShowSource());

        String[][] formats = {{"png", "view.png"}, {"jpg", "view.jpg"}};
        for (int i = 0; i < formats.length; i++) {
            Thread user = answerSaveDialog();
            applet.saveImage(formats[i][0]);
            saved = true;
            user.join();
            assertEquals(formats[i][1], offeredName);
            // Read back from where the dialog says: the plain AWT dialog goes back to its own folder when hidden.
            File file = new File(dialog.getDirectory(), dialog.getFile());
            BufferedImage image = ImageIO.read(file);
            file.delete();
            assertEquals(d.width, image.getWidth());
            assertEquals(d.height, image.getHeight());
        }
        frame.dispose();
    }

    /** The Chart & Table image leaves no window of its own open, only what the table in it leaves. */
    @Test
    public void chartAndTableImageLeavesNoMoreWindowsThanTheTable() throws Exception {
        HostedApplet h = HostedApplet.open("index.html");
        try {
            assertEquals(windowsLeft(h, "Table"), windowsLeft(h, "Chart & Table"));
        } finally {
            h.close();
        }
    }

    /** The windows still displayable after two images of the view are made, as saveImage makes them. */
    private static int windowsLeft(HostedApplet h, String view) {
        AwtUser.check((Checkbox) AwtUser.find(h.applet, Checkbox.class, view), true);
        Dimension d = h.applet.getOptionsPanel().getPreferredImageSize(false);
        int before = AwtUser.displayableFrames();
        h.applet.getOptionsPanel().getImage(d.width, d.height, false);
        h.applet.getOptionsPanel().getImage(d.width, d.height, false);
        return AwtUser.displayableFrames() - before;
    }

}
