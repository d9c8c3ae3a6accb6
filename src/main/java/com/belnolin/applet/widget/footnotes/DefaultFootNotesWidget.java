/*
 * Keeps a set of AWT panels that show the footnotes of the current selection as a read-only text
 * list. The constructor subscribes to the RDL manager. Each ELEMENTS_SELECTED event makes
 * updateFootnotePanels fetch the footnotes once and rebuild every panel handed out by getView, all
 * through populateFootnotes. The display flag follows whether the latest fetch found any
 * footnotes.
 */
package com.belnolin.applet.widget.footnotes;

import com.belnolin.applet.EnumAppletInterface;
import com.belnolin.applet.rdl.RdlManagerInterface;
import com.belnolin.applet.rdl.datamodel.RdlDataModel;
import com.belnolin.applet.rdl.datamodel.RdlFootNotesInterface;
import com.belnolin.applet.rdl.event.RdlManagerEvent;
import com.belnolin.applet.rdl.event.RdlManagerListener;
import com.belnolin.applet.widget.AbstractWidget;
import com.belnolin.applet.widget.optionspanel.ControlList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.util.Vector;

public class DefaultFootNotesWidget extends AbstractWidget{
	RdlDataModel dataModel;
	private ControlList controlList;
	private static final String SPACE = "  ";
	private static final int UNIT_BUFFER = 5;
	public static final String DEFAULT_SPACE = " ";
	public static final int DEFAULT_LIST_SIZE = 8;
	
	private EnumAppletInterface applet;
	private Panel textPanel;
	private boolean showFootnotes;
	private String stateModelKey;
	
	//foot note panels to update if the rdl manager selection changes
	private Vector footNotePanels;
	
	private RdlManagerInterface rdlManager;
	
	public static final String HEIGHT = "footnotes.height";
	public static final String WIDTH = "footnotes.width";
	public static final String LEGEND_FONT = "footnotes.font";
	public static final String LEGEND_FONT_SIZE = "footnotes.fontSize";
	
	public DefaultFootNotesWidget(EnumAppletInterface applet, String stateModelKey){
		super();
		
		this.applet = applet;
		this.stateModelKey = stateModelKey;
		this.rdlManager = this.applet.getRdlManager();
		footNotePanels = new Vector();
		
		setupControl();
		// The first flag comes from hasFootnotes on the active models; getView and
		// updateFootnotePanels later replace it using the footnotes of the parents and the
		// selected elements.
		showFootnotes = rdlManager.extractActiveModels(stateModelKey).hasFootnotes();
		// The listener is registered before any panel exists, so a selection event at that point
		// loops over an empty list and only refreshes the flag.
		rdlManager.addRdlManagerListener( new RdlManagerListener(){
			public void rdlManagerChanged( RdlManagerEvent rEvent ){
				if( rEvent.getEventType().equals( RdlManagerEvent.ELEMENTS_SELECTED ) ){
					updateFootnotePanels();
				}
			}
		});
	}
	
	/**
	 * Both display methods go through getView, so each call yields a new panel and adds one more
	 * entry to the refresh list.
	 */
	public Component getDisplayComponent(){
		return getView();
	}
	
	public Component getNextDisplayComponent(){
		return getView();
	}
	
	/**
	 * Each call builds a new panel and registers it for refreshes. With no footnotes the panel is
	 * empty and the display flag is cleared.
	 */
	public Component getView(){
		RdlFootNotesInterface[] rfnis;
		rfnis = rdlManager.extractParentsAndSelected(stateModelKey).getFootnotes();
		Panel p = new Panel();
		populateFootnotes(rfnis, p);
		footNotePanels.addElement(p);
		this.showFootnotes = rfnis != null && rfnis.length > 0;
		return p;
	}
	
	public void updateFootnotes(){
		
	}
	
	public void updateFootnotePanels(){
		RdlFootNotesInterface[] rfnis;
		rfnis = rdlManager.extractParentsAndSelected(stateModelKey).getFootnotes();
		// The same footnotes array is shared by all panels, but each panel gets its own freshly
		// built text area.
		for(int i = 0, n = footNotePanels.size(); i < n; i++){
			Panel p = (Panel)footNotePanels.elementAt(i);
			populateFootnotes(rfnis, p);
			// A panel already shown is laid out again, so its new text area gets its size.
			if(p.getParent() != null)
				p.getParent().validate();
		}
		showFootnotes = rfnis != null && rfnis.length > 0;
	}
	
	public ControlList getControl(){
		return controlList;
	}
	
	public boolean getDisplayFlag() {
		return showFootnotes;
	}
	
	private void setupControl(){
		controlList = new ControlList();
	}
	
	/**
	 * populates the given panel with footnote data given a list of
	 * RdlFootNotesInterface data units
	 * @param rfnis
	 * @param p
	 */
	private void populateFootnotes(RdlFootNotesInterface[] rfnis, Panel p){
		TextComponent tc;
		String foot;
		
		// Clearing first lets a panel be refilled on every selection change without stacking text
		// areas; when no footnotes remain, it stays empty and keeps its previous layout.
		p.removeAll();
		if(rfnis != null && rfnis.length > 0){
			p.setLayout(new BorderLayout());
			foot = "Foot notes: \n";
			tc = new TextArea(3, 1);
			for(int i = 0; i < rfnis.length; i++){
				// With two footnotes whose IDs are 1 and 2, the text is the "Foot notes: "
				// heading, then "1 - " plus the first note's data, then "2 - " plus the second's,
				// each on its own line.
				foot += rfnis[i].getNotesID() + " - " + rfnis[i].getNotesData() + "\n";
			}
			tc.setText(foot);
			tc.setEditable(false);
			// In the CENTER of a BorderLayout the 3-row, 1-column area is stretched to fill the
			// panel, so those sizes only shape its preferred size.
			p.add(tc, BorderLayout.CENTER);
		}
		else
			return;
	}

}
