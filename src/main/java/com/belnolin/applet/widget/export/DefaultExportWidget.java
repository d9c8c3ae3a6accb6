package com.belnolin.applet.widget.export;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.widget.AbstractWidget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Saves the current view as a PNG or JPEG file that the user names in a save dialog.
 */
public class DefaultExportWidget extends AbstractWidget {

    private EnumAppletInterface parent;
    private String stateModelKey;

    public DefaultExportWidget(EnumAppletInterface parent, String stateModelKey) {
        this.parent = parent;
        this.stateModelKey = stateModelKey;
    }

    /**
     * Renders the current view at its preferred size and writes it in the given format.
     *
     * @param type
     *            ExportParameters.PNG or ExportParameters.JPEG
     */
    public void saveImage(String type) {
        boolean showSource = new ExportParameters(parent).getShowSource();
        Dimension d = parent.getOptionsPanel().getPreferredImageSize(showSource);
        // Both calls find no viewer when the current view name has none registered.
        Image image = null;
        if (d != null)
            image = parent.getOptionsPanel().getImage(d.width, d.height, showSource);
        if (image == null) {
            System.out.println("DefaultExportWidget.saveImage() - no image of the view to save");
            return;
        }

        // JPEG has no alpha, so the view is copied into a plain RGB image for both formats.
        BufferedImage rgb = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        Graphics g = rgb.getGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();

        File file = chooseFile(ExportParameters.PNG.equals(type) ? "view.png" : "view.jpg");
        if (file == null)
            return;
        try {
            ImageIO.write(rgb, type, file);
            System.out.println("Saved the view to " + file);
        } catch (IOException e) {
            System.out.println("Error saving the view to " + file + ": " + e);
        }
    }

    /**
     * Asks for the file in a save dialog owned by the applet's frame.
     *
     * @return the chosen file, or null when the dialog is cancelled
     */
    private File chooseFile(String defaultName) {
        Frame frame = null;
        for (Component c = (Component) parent; c != null; c = c.getParent())
            if (c instanceof Frame)
                frame = (Frame) c;
        FileDialog dialog = new FileDialog(frame, "Save view as", FileDialog.SAVE);
        dialog.setFile(defaultName);
        dialog.setVisible(true);
        if (dialog.getFile() == null)
            return null;
        return new File(dialog.getDirectory(), dialog.getFile());
    }
}
