/*
 * Lets the user view a connected device's lift and overload counters and reset them with an
 * authorized key. The dialog implements the presenter's View interface: the constructor builds the
 * form, shows it, then asks the presenter to check its key state and query the counters. The
 * presenter then writes results back through the display and status methods. Quitting, or closing
 * from the title bar, calls setAllowBackgroundXmitData(true) on the presenter.
 */
package com.telvevel.views;

import com.telvevel.presenters.ResetServiceCountersPresenter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ResetServiceCountersDialog extends JDialog implements ResetServiceCountersPresenter.View {
	
	private ResetServiceCountersPresenter m_presenter;
	/**
	 * Center panel holding every control except the Quit button; it uses absolute positioning.
	 */
	final  private JPanel contentPanel = new JPanel();
	/**
	 * Status text area; its 75-pixel height leaves room for longer messages shown by
	 * showStatusMsg.
	 */
	public JLabel m_MsgLabel;
	JLabel m_lblLiftcounter; 
	JLabel m_lblOverloadCounter;
	JLabel m_lblDevicename;
	
	JButton m_btnResetCounter;
	private JTextField m_authorizedKeyTextField;
	
	/**
	 * Inside the anonymous listeners, this names the listener, so the dialog is passed to the
	 * presenter through this field.
	 */
	private ResetServiceCountersDialog m_this;
	
	
	public ResetServiceCountersDialog(ResetServiceCountersPresenter presenter){
		setAlwaysOnTop(true);
		
		m_presenter = presenter;
		m_this = this;
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent event){
					// Closing from the title bar makes the same presenter call as Quit.
					m_presenter.setAllowBackgroundXmitData(true);
			}
		});		
		setTitle("Reset Service Counters");
		
		// Fixed screen position rather than one centered over the main frame.
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
		m_MsgLabel = new JLabel("");
		m_MsgLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
		m_MsgLabel.setBounds(20, 70, 404, 75);
		
		contentPanel.add(m_MsgLabel);
		
		JLabel lblConnectedDevice = new JLabel("Connected Device: ");
		lblConnectedDevice.setBounds(20, 11, 127, 14);
		contentPanel.add(lblConnectedDevice);
		
		JLabel lblLiftCount = new JLabel("Lift Count: ");
		lblLiftCount.setBounds(20, 45, 72, 14);
		contentPanel.add(lblLiftCount);
		
		m_lblDevicename = new JLabel("");
	
		m_lblDevicename.setBounds(157, 11, 267, 14);
		contentPanel.add(m_lblDevicename);
		
		m_lblLiftcounter = new JLabel("0");
	
		m_lblLiftcounter.setBounds(91, 45, 80, 14);
		contentPanel.add(m_lblLiftcounter);
		
		JLabel lblOverloadedCount = new JLabel("Overloaded Count : ");
		lblOverloadedCount.setBounds(206, 45, 121, 14);
		contentPanel.add(lblOverloadedCount);
		
		m_lblOverloadCounter = new JLabel("0");
		
		m_lblOverloadCounter.setBounds(351, 45, 46, 14);
		contentPanel.add(m_lblOverloadCounter);
		
		JLabel lblAuthorizedKey = new JLabel("Authorized Key :");
		lblAuthorizedKey.setBounds(20, 159, 111, 14);
		contentPanel.add(lblAuthorizedKey);
		
		m_authorizedKeyTextField = new JTextField();
		m_authorizedKeyTextField.setBounds(141, 156, 163, 20);
		contentPanel.add(m_authorizedKeyTextField);
		m_authorizedKeyTextField.setColumns(10);
		
		
		m_btnResetCounter = new JButton("Reset Counter");
		m_btnResetCounter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The presenter receives this dialog as its View; getUserKey gives it the key
				// typed into the field.
				m_presenter.resetServiceCounters(m_this);	
			}
		});
		m_btnResetCounter.setBounds(141, 194, 163, 23);
		contentPanel.add(m_btnResetCounter);
		

		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		
		
		JButton cancelButton = new JButton("Quit");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Makes the presenter call before disposing, the same call as a title-bar close.
				m_presenter.setAllowBackgroundXmitData(true);
				dispose();
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
        
		// The dialog is modeless, so this returns immediately and the presenter calls below run
		// with the dialog already on screen, their display updates showing as they arrive.
		setVisible(true);
		m_presenter.doesItHasValidUUID();
		// Fills in the device name and both counters through the display methods below.
		m_presenter.queryAndDiplayServiceCounters(this);
		
	}

	@Override
	public void displayLiftCount(String count) {
		// Shows the given text as is; the label starts at "0" until the presenter reports a value.
		m_lblLiftcounter.setText(count);
	}

	@Override
	public void displayOverloadCount(String count) {
		m_lblOverloadCounter.setText(count);
	}

	@Override
	public void displayDeviceName(String name) {
		m_lblDevicename.setText(name);
	}

	@Override
	public void resetButtonSetVisible(boolean visible) {
		// Lets the presenter hide the reset action, for example when no reset should be offered.
		m_btnResetCounter.setVisible(visible);
	}

	@Override
	public void keyTextFieldSetEditable(boolean editable) {
		// Locks or unlocks the key field together with whatever state the presenter decides.
		m_authorizedKeyTextField.setEditable(editable);
	}

	@Override
	public void showStatusMsg(String msg) {
		m_MsgLabel.setText(msg);
	}

	@Override
	public String getUserKey() {
		// Returns the raw field text, untrimmed; the result is an empty string when nothing has
		// been typed.
		return m_authorizedKeyTextField.getText();
	}
}
