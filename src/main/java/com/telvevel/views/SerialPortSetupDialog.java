/*
 * Edits the configured serial connection in place. The dialog reads the port and baud rate when it
 * opens. OK writes both values back and then closes the dialog, while Cancel leaves the connection
 * unchanged. However the dialog closes, the presenter is told that it no longer runs.
 */
package com.telvevel.views;

import com.fazecast.jSerialComm.SerialPort;
import com.telvevel.model.comm.SerialConnection;
import com.telvevel.presenters.MenuPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Edits the port and baud rate of the stream chosen for configuration. The port combo lists the
 * serial ports found and is editable, so that any device path can be typed.
 */
public class SerialPortSetupDialog extends MenuDialog {

	private SerialConnection m_serialConnection;
	private JComboBox<String> m_portComboBox;
	private JComboBox<Integer> m_baudRateComboBox;
	private JLabel m_msgLabel;

	public SerialPortSetupDialog(MenuPresenter presenter) {
		super(presenter, "Serial Port Setup", 360, 220);
		// OK writes directly into this object, which the presenter returned.
		m_serialConnection = m_presenter.getConfigSerialConnection();

		addLabel("Port :", 30, 30, 100);
		m_portComboBox = new JComboBox<>();
		for (SerialPort port : SerialPort.getCommPorts()) {
			m_portComboBox.addItem(port.getSystemPortPath());
		}
		m_portComboBox.setEditable(true);
		// Because the combo is editable, setSelectedItem shows the saved name even when it matches
		// none of the ports found.
		m_portComboBox.setSelectedItem(m_serialConnection.getPortName());
		m_portComboBox.setBounds(130, 30, 190, 22);
		getContentPane().add(m_portComboBox);

		addLabel("Baud Rate :", 30, 65, 100);
		m_baudRateComboBox = new JComboBox<>(new Integer[] { 9600, 19200, 38400, 57600, 115200 });
		// The combo is not editable, so a saved rate outside the five listed matches no item and
		// the first entry, 9600, stays selected.
		m_baudRateComboBox.setSelectedItem(m_serialConnection.getBaudRate());
		m_baudRateComboBox.setBounds(130, 65, 190, 22);
		getContentPane().add(m_baudRateComboBox);

		m_msgLabel = addLabel("", 30, 100, 290);

		addButton("OK", 65, 140, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Reads the editor rather than the selection, so a typed path that was never
				// confirmed with Enter is still used.
				String portName = String.valueOf(m_portComboBox.getEditor().getItem()).trim();
				if (portName.isEmpty()) {
					m_msgLabel.setText("Please enter a serial port.");
					return;
				}
				m_serialConnection.setPortName(portName);
				m_serialConnection.setBaudRate((Integer) m_baudRateComboBox.getSelectedItem());
				dispose();
			}
		});
		addCloseButton("Cancel", 185, 140);
	}

	@Override
	protected void onClosed() {
		// Tells the presenter the dialog is gone, whichever way it was closed.
		m_presenter.setSerialPortDialogIsRunningStatus(false);
	}
}
