/*
 * Shows an error message in an AWT panel and tells registered listeners when a message is posted
 * and when it is dismissed. The constructor builds the panel once. postError replaces the text
 * area's contents and fires errorPosted, while the OK button and takeDownError both fire
 * errorTakenDown. The class never shows or hides anything itself: listeners fetch the panel
 * through getDisplayComponent and decide where it appears.
 */
package com.belnolin.applet.errorfactory;

import com.belnolin.applet.errorfactory.event.ErrorFactoryEvent;
import com.belnolin.applet.errorfactory.event.ErrorFactoryListener;
import com.belnolin.util.ArrayList;

import java.awt.Button;
import java.awt.Component;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ErrorFactory
	{
   // =================================================================
   // Listener handling...
   // =================================================================

   private ArrayList listeners	= new ArrayList();

   public void addErrorFactoryListener(ErrorFactoryListener listener)
		{
      listeners.addElement(listener);
		}

   public void removeErrorFactoryListener(ErrorFactoryListener listener)
		{
      listeners.removeElement(listener);
		}

   public ErrorFactoryListener[] getListeners()
		{
   	ErrorFactoryListener[] listenerArray = new ErrorFactoryListener[listeners.size()];
   	listeners.copyInto(listenerArray);
   	return listenerArray;
		}
			
  	//**************************************************************************
  	//**************************************************************************
  	
  	private Panel	displayPanel = new Panel();
  	private TextArea	messageBox = new TextArea("", 10, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
  	private Button	okButton;
  	
	public ErrorFactory()
		{
		messageBox.setEditable(false);
		okButton = new Button("OK");
		
		okButton.addActionListener(
			new ActionListener()
				{
				public void actionPerformed(ActionEvent e)
					{
					// Clicking OK goes through the same public method, so listeners see a button
					// dismissal exactly like one made in code.
					takeDownError();
					}
				});
    						 					
		displayPanel.add(messageBox);
		displayPanel.add(okButton);
		}

		public void postError(String errorMessage)
			{
			messageBox.setText(errorMessage);
			// The event carries only its source, so listeners can reach the message text only
			// through the display panel.
			notifyListeners(new ErrorFactoryEvent(this), true);
			}
			
		public void takeDownError()
			{
			notifyListeners(new ErrorFactoryEvent(this), false);
			}
						
		public Component getDisplayComponent()
			{
			return displayPanel;
			}
						
  	private void notifyListeners(ErrorFactoryEvent efe, boolean onOff)
  		{
  		// Listeners are called in index order; an exception thrown by one leaves the later
  		// listeners unnotified.
  		for (int i = 0; i < listeners.size(); i++)
  			{
  			ErrorFactoryListener listener = (ErrorFactoryListener)listeners.elementAt(i);
  			
  			if(onOff)
  				listener.errorPosted(efe);
  			else
  				listener.errorTakenDown(efe);
  			}
  		}
	}
