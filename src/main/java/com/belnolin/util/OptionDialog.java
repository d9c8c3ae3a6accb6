package com.belnolin.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OptionDialog {

	Dialog dialog;

	public static void showMessageDialog(String title, String message)
	{
		// The dialog is modal, so setVisible(true) at the end blocks until OK hides it; a new
		// hidden Frame serves as owner on every call. The variables are final so the listener can
		// reach them.
		final Frame owner = new Frame();
		final Dialog dialog  = new Dialog(owner,title,true);
                Container panel   = new Panel();
                panel.add(new Label(message));
                
                Container buttpanel = new Panel();
                Button okB = new Button("OK");
                okB.addActionListener(
                                new ActionListener() {
                                        public void actionPerformed(ActionEvent ae)
                                        {
                                                // Hiding ends the modal block; dispose releases the
                                                // native windows of the dialog and its owner.
                                                dialog.setVisible(false);
                                                dialog.dispose();
                                                owner.dispose();
                                        }
                                }
                );
                buttpanel.add(okB);
                dialog.setLayout(new BorderLayout());
                dialog.add(panel,BorderLayout.NORTH);
                dialog.add(buttpanel,BorderLayout.SOUTH);
                // Fixed size and screen position, the same whatever the message length.
                dialog.setSize(500,100);
                dialog.setLocation(200,200);
                dialog.setVisible(true);
        }
}
