/*
 * Runs one clone as soon as it is constructed. It checks that a discovered device is in focus and
 * lets the user pick a profile file. It then sends a threshold write for each of the four sensors
 * and a commit as one batch, and reports the outcome in a dialog. The batch runs on the calling
 * thread, which waits for the answers up to the one-second batch timeout.
 */
package com.telvevel.presenters;

import com.telvevel.core.commands.CommandRespondCodes;
import com.telvevel.core.commands.HighLevelCommandsInterface;
import com.telvevel.core.device.ConnectedDevice;
import com.telvevel.core.device.GenericDevice;
import com.telvevel.core.sensors.Sensor;
import com.telvevel.model.prototype.AppEngine;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Writes the thresholds of a profile file to the connected device and commits them. All work
 * starts in the constructor.
 */
public class CloneProfileToDevicePresenter {
	private MenuPresenter m_menuPresenter;
	private AppEngine mAppEngine;

	public CloneProfileToDevicePresenter(MenuPresenter menuPresenter, AppEngine appEngine) {
		m_menuPresenter = menuPresenter;
		mAppEngine = appEngine;
		cloneProfileToDevice();
	}

	private void cloneProfileToDevice() {
		// Only type 1, a device found on the focus stream, can receive a profile; no device and a
		// loaded profile both stop here.
		if (mAppEngine.getFocusConnectedDevice().getDevice().getDeviceType() != 1) {
			showMessage("No Device!");
			return;
		}
		ConnectedDevice profile = GetDeviceProfileFromFilePresenter.openProfile(m_menuPresenter.getFrameView());
		if (profile == null) {
			return;
		}

		ArrayList<Sensor> sensors = ((GenericDevice) profile.getDevice()).getSensors();
		HighLevelCommandsInterface highLevelCommands = mAppEngine.getHighLevelCommands();
		// The sends only queue frames. waitForBatchQueryCompleted then collects an answer to each
		// of the five commands, and a single missing answer turns the whole batch into
		// NO_RESPONSE.
		highLevelCommands.prepareBatchQuery();
		for (int sensorIndex = 0; sensorIndex < GenericDevice.NUM_OF_SENSORS; sensorIndex++) {
			highLevelCommands.setLiftDropThreshold(sensorIndex, sensors);
		}
		highLevelCommands.commit(sensors);
		int status = highLevelCommands.waitForBatchQueryCompleted();
		showMessage(status == 0 ? "Profile " + profile.getDevice().getProfileName() + " is cloned to the device."
				: CommandRespondCodes.getCommunicationErrorCodeMsg(status));

		// The maintenance panel reads the device again.
		mAppEngine.getAppRunModeEventBus().publish(mAppEngine.getAppRunMode());
	}

	private void showMessage(String msg) {
		JOptionPane.showMessageDialog(m_menuPresenter.getFrameView(), msg, "Clone Profile to Device",
				JOptionPane.INFORMATION_MESSAGE);
	}
}
