/*
 * A menu dialog whose Acquire button checks the focus device and the entered name, then reads
 * every sensor's lift and drop thresholds in one batch into a fresh GenericDevice. It then offers
 * a save chooser. The saved ConnectedDevice pairs that device with the focus device's product
 * info, the form openProfile reads back. Errors and results appear in the message label rather
 * than in dialogs. Closing the dialog clears the presenter's open flag for it.
 */
package com.telvevel.views;

import com.telvevel.core.commands.CommandRespondCodes;
import com.telvevel.core.commands.HighLevelCommandsInterface;
import com.telvevel.core.device.ConnectedDevice;
import com.telvevel.core.device.GenericDevice;
import com.telvevel.model.prototype.AppEngine;
import com.telvevel.presenters.MenuPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Reads the thresholds of the connected device's 4 load cells and saves them, with the device's
 * product info, as a named profile file.
 */
public class AcquireProfileDialog extends MenuDialog {

	private JTextField m_profileNameField;
	private JLabel m_msgLabel;

	public AcquireProfileDialog(MenuPresenter presenter) {
		super(presenter, "Acquire Profile from Device", 400, 200);

		addLabel("Profile Name :", 30, 30, 100);
		m_profileNameField = addTextField(140, 30, 220);
		m_msgLabel = addLabel("", 30, 70, 330);

		addButton("Acquire", 80, 120, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				acquireProfile();
			}
		});
		addCloseButton("Close", 210, 120);
	}

	private void acquireProfile() {
		AppEngine appEngine = m_presenter.getAppEngine();
		ConnectedDevice connectedDevice = appEngine.getFocusConnectedDevice();
		String profileName = m_profileNameField.getText().trim();
		// Only a device discovered on the stream, type 1, can be read; a profile in focus or no
		// device is refused.
		if (connectedDevice.getDevice().getDeviceType() != 1) {
			m_msgLabel.setText("No Device!");
			return;
		}
		if (profileName.isEmpty()) {
			m_msgLabel.setText("Please enter a profile name.");
			return;
		}

		// Type 2 with the entered name lets the saved object pass openProfile's profile check.
		GenericDevice profile = new GenericDevice(2, profileName);
		HighLevelCommandsInterface highLevelCommands = appEngine.getHighLevelCommands();
		highLevelCommands.prepareBatchQuery();
		for (int sensorIndex = 0; sensorIndex < GenericDevice.NUM_OF_SENSORS; sensorIndex++) {
			// Each answer writes into the new device's own sensor list, not the focus device's,
			// because that list is what the send hands to onAnswer.
			highLevelCommands.getLiftDropThreshold(sensorIndex, profile.getSensors());
		}
		int status = highLevelCommands.waitForBatchQueryCompleted();
		if (status != 0) {
			m_msgLabel.setText(CommandRespondCodes.getCommunicationErrorCodeMsg(status));
			return;
		}

		JFileChooser fileChooser = new JFileChooser();
		// Suggests "<name>.profile", but the user may still pick any file.
		fileChooser.setSelectedFile(new File(profileName + ".profile"));
		if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = fileChooser.getSelectedFile();
		try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(file))) {
			os.writeObject(new ConnectedDevice(profile, connectedDevice.getProductInfo()));
			m_msgLabel.setText("Profile saved to " + file.getName());
		} catch (IOException e) {
			m_msgLabel.setText("The profile could not be saved to " + file.getName());
		}
	}

	@Override
	protected void onClosed() {
		m_presenter.setSelectedAcquireProfileDialogStatus(false);
	}
}
