/*
 * Combines an optional chart widget and an optional grid widget into one on-screen view or one
 * off-screen image. When only one is set, the work is delegated to it. When both are set, the
 * chart is placed above the grid. The grid's title setting is switched for the rendering and then
 * restored.
 */
package com.belnolin.applet.widget.combo;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.widget.AbstractWidget;
import com.belnolin.applet.widget.LineItemSorter;
import com.belnolin.applet.widget.ViewerInterface;
import com.belnolin.applet.widget.chart.DefaultChartWidget;
import com.belnolin.applet.widget.grid.DefaultGridWidget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;

public class DefaultComboWidget extends AbstractWidget implements ViewerInterface {

    private EnumAppletInterface parentApplet;
    private DefaultGridWidget grid;
    private DefaultChartWidget chart;
    private LineItemSorter sorter;

    private double CHART_HW_RATIO = .8;

    public DefaultComboWidget(EnumAppletInterface parentApplet) {
	this.parentApplet = parentApplet;
    }

    public Image getImage(int width, int height, boolean showSource) {
	// create and initialize image buffer 
	Image img = (new Panel()).createImage(width, height);
	if (img == null) {
	    Frame f = new Frame();
	    f.addNotify();
	    img = f.createImage(width, height);
	    f.dispose();
	}
	Panel c = new Panel();
	Graphics g = img.getGraphics();


	if ((chart == null) && (grid == null)) { g.dispose(); return img; }
	if ((chart != null) && (grid == null)) {
	    Image chartImage = chart.getImage(width, height, showSource);
	    g.drawImage(chartImage, 0, 0, c);
	} else if ((chart == null) && (grid != null)) {
	    boolean showGridTitles = grid.isShowGridTitle();
	    // A grid shown on its own always gets its title in the image.
	    grid.setShowGridTitle(true);
	    Image gridImage = grid.getImage(width, height, showSource);
	    g.drawImage(gridImage, 0, 0, c);
	    grid.setShowGridTitle(showGridTitles);
	} else if ((chart != null) && (grid != null)) {
	    boolean showGridTitles = grid.isShowGridTitle();
	    grid.setShowGridTitle(false);
	    Dimension gridSize = grid.getPreferredImageSize(false);
	    Dimension chartSize = chart.getPreferredImageSize(showSource);

	    // The grid is scaled to the full width and keeps its aspect ratio, and the chart gets the
	    // remaining height. For example, a grid preferring 400x100 in an 800x600 image gets
	    // 800x200, and the chart gets height 400 and width min(400/0.8, 800), which is 500.
	    int grid_height = (int) Math.round(
		    gridSize.height * (( (double) width) / gridSize.width));
	    int grid_width = width;

            int chart_height = (height - grid_height);
	    int chart_width = (int)  ( chart_height / CHART_HW_RATIO);
	    chart_width = Math.min(chart_width, width);

	    Image gridImage = grid.getImage(grid_width, 
		                            grid_height,
		                            false);
	    // The grid is drawn at y = chart_height, so it fills the band below the chart.
	    g.drawImage(gridImage, 0, chart_height, c);
	    Image chartImage = chart.getImage(chart_width, 
		                              chart_height, 
					      showSource);
	    g.drawImage(chartImage, 0, 0, c);
	    grid.setShowGridTitle(showGridTitles);
	}    
	g.dispose();
	return img;
    }

    /**
     * The preferred size is based on the grid only, with room for a chart of height width*0.8
     * added below it. The grid must be set.
     */
    public Dimension getPreferredImageSize(boolean showSource) {
	Dimension gridSize = grid.getPreferredImageSize(false);
	return new Dimension(gridSize.width, gridSize.height +
		(int) (gridSize.width*CHART_HW_RATIO));
    }

    public void setChart(DefaultChartWidget chart) {
	this.chart = chart;
    }

    public void setGrid(DefaultGridWidget grid) {
	this.grid = grid;
    }

    public Component getView() {
	if ((chart == null) && (grid == null)) return null;
	if ((chart == null) && (grid != null)) return grid.getView();
	if ((chart != null) && (grid == null)) return chart.getView();

	// This logic assumed that both a chart and grid are set.
	Container c = new Panel(new GridLayout(2,1));
	c.add(chart.getView());
	boolean showGridTitles = grid.isShowGridTitle();
	// The grid's title is hidden while its view is built and then restored.
	grid.setShowGridTitle(false);
	c.add(grid.getView());
	grid.setShowGridTitle(showGridTitles);
	return c;
    }
}
