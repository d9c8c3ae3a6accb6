package com.belnolin.applet.widget.export;

import com.belnolin.applet.TestApplet;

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

    /** Plays the user: waits for the save dialog, notes the name it offers, and saves under that name in the folder. */
    private void answerSaveDialog() {
        Thread user = new Thread() {
            public void run() {
                while (true) {
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++)
                        if (windows[i] instanceof FileDialog && windows[i].isShowing()) {
                            dialog = (FileDialog) windows[i];
                            offeredName = dialog.getFile();
                            dialog.setDirectory(folder.getRoot().getPath());
                            dialog.setFile(offeredName);
                            dialog.setVisible(false);
                            return;
                        }
                    try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                }
            }
        };
        user.setDaemon(true);
        user.start();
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
            answerSaveDialog();
            applet.saveImage(formats[i][0]);
            assertEquals(formats[i][1], offeredName);
            // Read back from where the dialog says: the plain AWT dialog goes back to its own folder when hidden.
            File saved = new File(dialog.getDirectory(), dialog.getFile());
            BufferedImage image = ImageIO.read(saved);
            saved.delete();
            assertEquals(d.width, image.getWidth());
            assertEquals(d.height, image.getHeight());
        }
        frame.dispose();
    }
}
