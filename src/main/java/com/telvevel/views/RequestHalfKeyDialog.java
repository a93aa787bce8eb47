/*
 * Displays a modal dialog that generates a half key, shows it read-only and copies it to the
 * system clipboard. The same click stores the key in the service key settings, marked as not yet
 * used, and saves them. The dialog is centered over the main frame, and the caller must make it
 * visible; with application modality, that call blocks until Done disposes the dialog.
 */
package com.telvevel.views;

import com.telvevel.model.prototype.ServiceCounterKeyManager;
import com.telvevel.model.prototype.ServiceKSettings;
import com.telvevel.presenters.MenuPresenter;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RequestHalfKeyDialog extends JDialog  {
	
	MenuPresenter m_presenter;
	JDialog m_thisDialog;
	private JTextField m_uuidField;
	/**
	 * Created once per dialog, so every Generate click updates and saves through the same manager
	 * and settings object.
	 */
	ServiceCounterKeyManager keyManager;
	
	public RequestHalfKeyDialog (MenuPresenter presenter) {
		super();
		
		// Application-modal: while shown, the user cannot interact with the application's other
		// windows.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setAlwaysOnTop(true);
		m_presenter = presenter;
		m_thisDialog = this;
		keyManager = new ServiceCounterKeyManager();
		
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent event){
			}
		});	
		
		setTitle("Counters Reset Request");
		
		Point parentLocationPt = m_presenter.getFrameView().getLocation();
		Dimension winSize = m_presenter.getFrameView().getSize();
		int dialogWidth = 450;
		int dialogHeight = 300;
		int xOrg = (winSize.width - dialogWidth)/2;
		// Same centering as the About box: half the size difference between the main frame and the
		// 450 x 300 dialog, added to the frame's location.
		int yOrg = (winSize.height - dialogHeight)/2;
		
		setBounds(parentLocationPt.x + xOrg, parentLocationPt.y + yOrg, 
				dialogWidth, dialogHeight);
		
		setResizable(false);
		getContentPane().setLayout(null);
		
		JLabel lblHalfKey = new JLabel("Half Key : ");
		lblHalfKey.setFont(new Font("Tahoma", Font.PLAIN, 13));
		lblHalfKey.setBounds(36, 45, 107, 14);
		getContentPane().add(lblHalfKey);
		
		m_uuidField = new JTextField();
		m_uuidField.setBounds(36, 70, 375, 20);
		// Read-only, so the only text it ever holds is a key generated by the button below.
		m_uuidField.setEditable(false);
		getContentPane().add(m_uuidField);
		
		JButton btnGeneratCopy = new JButton("Generate and Copy Half Key");
		btnGeneratCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String uId = keyManager.buildUniqueId();
				m_uuidField.setText(uId);
				// The selection must follow setText so it covers the new key; copy then places
				// exactly that text on the system clipboard.
				m_uuidField.selectAll();
				m_uuidField.copy();
				
				ServiceKSettings ks = keyManager.getKsSettings();	
				// Each click replaces the previously stored key with the new one.
				ks.setUniqueId(uId);
				
				// The new key is marked unused before the settings are saved, so the saved state
				// reflects this key.
				ks.setKeyHasBeenUsed(false);
				keyManager.saveKeyConfig();
			}
		});
		btnGeneratCopy.setBounds(111, 101, 209, 23);
		getContentPane().add(btnGeneratCopy);
		
		JButton btnCancel = new JButton("Done");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only closes the dialog; the key saved by Generate remains stored.
				dispose();
			}
		});
		btnCancel.setBounds(174, 237, 89, 23);
		getContentPane().add(btnCancel);
		
		JLabel lblPleaseGenerateKey = new JLabel("Please Generate and Copy Half Key.");
		lblPleaseGenerateKey.setFont(new Font("Tahoma", Font.PLAIN, 15));
		lblPleaseGenerateKey.setBounds(36, 11, 375, 23);
		getContentPane().add(lblPleaseGenerateKey);
		
		JTextArea txtrPleaseEmailThis = new JTextArea();
		txtrPleaseEmailThis.setBackground(SystemColor.control);
		txtrPleaseEmailThis.setEditable(false);
		txtrPleaseEmailThis.setWrapStyleWord(true);
		txtrPleaseEmailThis.setLineWrap(true);
		txtrPleaseEmailThis.setText("Please email this half-key to the Acme service department to get the other half-key for the service maintenance task. You can only generate one half-key at a time until you receive the other half-key and use it.");
		txtrPleaseEmailThis.setBounds(21, 135, 402, 91);
		getContentPane().add(txtrPleaseEmailThis);
	}
}
