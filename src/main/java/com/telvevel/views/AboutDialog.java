/*
 * Shows a fixed-size About box centered over the main frame, with an image, a title line and a
 * Close button that disposes it. Built with the no-owner JDialog constructor, it is modeless, and
 * the caller must make it visible.
 */
package com.telvevel.views;

import com.telvevel.presenters.MenuPresenter;
import com.telvevel.views.stackpanel.StackPanelManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class AboutDialog extends JDialog {

	MenuPresenter m_presenter;
	
	public AboutDialog(MenuPresenter presenter){
		
		setBackground(Color.BLACK);
		setTitle("About");
		m_presenter = presenter;
		Point parentLocationPt = m_presenter.getFrameView().getLocation();
		Dimension winSize = m_presenter.getFrameView().getSize();
		int dialogWidth = 450;
		int dialogHeight = 300;
		int xOrg = (winSize.width - dialogWidth)/2;
		// Example: a main frame of 800 x 590 gives offsets (800 - 450) / 2 = 175 and (590 - 300) /
		// 2 = 145, added below to the frame's screen position.
		int yOrg = (winSize.height - dialogHeight)/2;
		
		setBounds(parentLocationPt.x + xOrg, parentLocationPt.y + yOrg, 
				dialogWidth, dialogHeight);
		
		setResizable(false);

		// Resolved against StackPanelManager's package, like the main window's icon.
		ImageIcon about_icon = new ImageIcon(StackPanelManager.class.getResource("resource/ScaleCoreConnect_about_1.png"));
				
		getContentPane().setBackground(Color.black);
		// Absolute layout: each label and the button are placed by the bounds set on them.
		getContentPane().setLayout(null);
		
		JLabel lblImageLabel = new JLabel("");
		lblImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		lblImageLabel.setIcon(about_icon);
		lblImageLabel.setBackground(Color.BLACK);
		lblImageLabel.setBounds(0, 0, 434, 200);
		getContentPane().add(lblImageLabel);
		
		JLabel lblVersion = new JLabel("ScaleCore Connect Version 02.03");
		lblVersion.setHorizontalAlignment(SwingConstants.CENTER);
		lblVersion.setBackground(Color.BLACK);
		lblVersion.setForeground(Color.WHITE);
		lblVersion.setFont(new Font("Tahoma", Font.BOLD, 13));
		lblVersion.setBounds(0, 202, 434, 24);
		getContentPane().add(lblVersion);
		
		JButton btnOK = new JButton("Close");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Disposing releases the dialog's window resources; a new AboutDialog is needed to
				// show it again.
				dispose();
			}
			
		});
		btnOK.setBackground(CustomColor.LIGHT_YELLOW_GREEN);
		btnOK.setFont(new Font("Tahoma", Font.BOLD, 13));
		btnOK.setBounds(171, 237, 89, 23);
		getContentPane().add(btnOK);
	}
}
