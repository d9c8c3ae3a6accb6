/*
 * Reads every tree.* applet parameter once, when the constructor calls collectParameters, and
 * keeps the values in fields that the getters return unchanged afterwards. Each value falls back
 * to a given default, and most colours and fonts fall back to the applet-wide GlobalParameters.
 * showDocTitle is the only value with a setter, so it is the only one a caller can change after
 * construction. The three tree images are resolved against the applet's document base by
 * loadImage, and any that cannot be resolved or loaded is left null.
 */
package com.belnolin.applet.widget.tree;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.GlobalParameters;
import com.belnolin.applet.widget.AbstractParameters;
import com.belnolin.util.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Tree settings read once from the tree.* applet parameters at construction. Colours and fonts
 * default to the applet-wide global parameters.
 */
public class TreeParameters extends AbstractParameters {
	// parameter names
	public static final String SELECT_LINE_ITEMS = "tree.selectLineItems";
	public static final String SHOW_DOC_TITLE = "tree.showDocTitle";
	public static final String BG_COLOR = "tree.bgColor";
	public static final String FG_COLOR = "tree.fgColor";
	public static final String LABEL_FONT = "tree.labelFont";
	public static final String LABEL_FONT_SIZE = "tree.labelFontSize";
	public static final String LABEL_FONT_STYLE = "tree.labelFontStyle";
	public static final String LABEL_FONT_COLOR = "tree.labelFontColor";
	public static final String IMAGE_OPEN_FOLDER = "tree.imageOpenFolder";
	public static final String IMAGE_CLOSED_FOLDER = "tree.imageClosedFolder";
	public static final String IMAGE_LEAF_NODE = "tree.imageLeafNode";
	public static final String EXPAND_ALL = "tree.expandAll";
	public static final String SHOW_IMAGES = "tree.showImages";
	public static final String FONT = "tree.font";
	public static final String FONT_SIZE = "tree.fontSize";
	public static final String FONT_COLOR = "tree.fontColor";

	// Instance members
	private int[] treeSelectLineItems;
	private boolean showDocTitle;
	private Color treeBgColor;
	private Color treeFgColor;
	private String treeLabelFont;
	private int treeLabelFontSize;
	private int treeLabelFontStyle;
	private Color treeLabelFontColor;
	private Image imageOpenFolder;
	private Image imageClosedFolder;
	private Image imageLeafNode;
	private boolean expandAll;
	private boolean showImages;
	private String treeFont;
	private int treeFontSize;
	private Color treeFontColor;

	/**
	 * collectParameters runs inside the constructor, so every getter is filled before the object
	 * is handed out.
	 */
	public TreeParameters(EnumAppletInterface applet) {
		super();
		collectParameters(applet);
	}

	/**
	 * The default handed to retrieveParameter is an empty array, so callers should expect an array
	 * with no ids rather than null when nothing is configured.
	 */
	public int[] getTreeSelectLineItems() {
		return treeSelectLineItems;
	}

	public boolean isShowDocTitle() {
		return showDocTitle;
	}

	public void setShowDocTitle(boolean showDocTitle) {
		this.showDocTitle = showDocTitle;
	}

	/**
	 * @return the colour of the panel around the tree.
	 */
	public Color getTreeBgColor() {
		return treeBgColor;
	}

	/**
	 * @return the colour DefaultTreeWidget gives the tree window itself.
	 */
	public Color getTreeFgColor() {
		return treeFgColor;
	}

	public String getTreeLabelFont() {
		return treeLabelFont;
	}

	public int getTreeLabelFontSize() {
		return treeLabelFontSize;
	}

	public int getTreeLabelFontStyle() {
		return treeLabelFontStyle;
	}

	public Color getTreeLabelFontColor() {
		return treeLabelFontColor;
	}

	public Image getImageOpenFolder() {
		return imageOpenFolder;
	}

	public Image getImageClosedFolder() {
		return imageClosedFolder;
	}

	public Image getImageLeafNode() {
		return imageLeafNode;
	}

	public boolean isExpandAll() {
		return expandAll;
	}

	public boolean isShowImages() {
		return showImages;
	}

	public String getTreeFont() {
		return treeFont;
	}

	public int getTreeFontSize() {
		return treeFontSize;
	}

	public Color getTreeFontColor() {
		return treeFontColor;
	}

	private void collectParameters(EnumAppletInterface applet) {
		GlobalParameters global = applet.getGlobalParameters();

		// The type of each default picks the retrieveParameter overload, so the default also sets
		// the type of the stored value.
		treeSelectLineItems = applet.retrieveParameter(SELECT_LINE_ITEMS, new int[0]);
		showDocTitle = applet.retrieveParameter(SHOW_DOC_TITLE, true);
		// The tree window defaults to the applet background too, so a page setting only
		// applet.bgColor gets one background throughout.
		treeBgColor = applet.retrieveParameter(BG_COLOR, global.getAppletBGColor());
		treeFgColor = applet.retrieveParameter(FG_COLOR, global.getAppletBGColor());
		// The label font and the tree font are separate parameters that share the same global
		// defaults, so setting only one of them leaves the other on the applet font.
		treeLabelFont = applet.retrieveParameter(LABEL_FONT, global.getAppletFontName());
		treeLabelFontSize = applet.retrieveParameter(LABEL_FONT_SIZE, global.getAppletFontSize());
		// Font.PLAIN is the AWT plain style, so labels are neither bold nor italic unless the
		// parameter says otherwise.
		treeLabelFontStyle = applet.retrieveParameter(LABEL_FONT_STYLE, Font.PLAIN);
		treeLabelFontColor = applet.retrieveParameter(LABEL_FONT_COLOR, global.getAppletFontColor());
		// All three images are loaded whether or not showImages is true.
		imageOpenFolder = loadImage(applet, IMAGE_OPEN_FOLDER);
		imageClosedFolder = loadImage(applet, IMAGE_CLOSED_FOLDER);
		imageLeafNode = loadImage(applet, IMAGE_LEAF_NODE);
		expandAll = applet.retrieveParameter(EXPAND_ALL, true);
		showImages = applet.retrieveParameter(SHOW_IMAGES, false);
		treeFont = applet.retrieveParameter(FONT, global.getAppletFontName());
		treeFontSize = applet.retrieveParameter(FONT_SIZE, global.getAppletFontSize());
		treeFontColor = applet.retrieveParameter(FONT_COLOR, global.getAppletFontColor());
	}

	/**
	 * Loads the image named by a parameter as ChartParameters loads its background image. An
	 * absent or empty parameter, or an image that cannot be loaded, gives null.
	 */
	private Image loadImage(EnumAppletInterface applet, String key) {
		String name = applet.retrieveParameter(key);
		// The name is not trimmed, so a value of only spaces still goes on to URL creation.
		if (name == null || name.length() == 0)
			return null;

		// If Util.createURL throws, the name is resolved again as a URL relative to the document
		// base. If that throws too, imageURL stays null.
		URL imageURL = null;
		try {
			imageURL = Util.createURL(name, applet.getDocumentBase());
		} catch (MalformedURLException e) {
			try {
				imageURL = new URL(applet.getDocumentBase(), name);
			} catch (MalformedURLException e2) {
				System.out.println("Error loading getting image: " + e2);
			}
		}

		Image image = null;
		try {
			if (imageURL != null)
				image = applet.getImage(imageURL);
			// The null check also covers an unresolved URL. When both URL attempts fail, two error
			// lines are printed: one from the inner catch and one here.
			if (image == null)
				System.out.println("Error loading tree image: " + name);
		} catch (SecurityException e) {
			System.out.println("Error loading tree image: Java applet" +
									 " security restrictions prohibited loading image at [" + name + "].");
		}
		return image;
	}
}
