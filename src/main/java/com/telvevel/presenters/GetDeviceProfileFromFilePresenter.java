package com.telvevel.presenters;

import com.telvevel.core.device.ConnectedDevice;
import com.telvevel.model.prototype.AppEngine;
import com.telvevel.views.FrameView;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Makes a profile read from a file the focus device.
 */
public class GetDeviceProfileFromFilePresenter {
	private FrameView m_frameView;
	private AppEngine mAppEngine;

	public GetDeviceProfileFromFilePresenter(FrameView frameView, AppEngine appEngine) {
		m_frameView = frameView;
		mAppEngine = appEngine;
	}

	public void loadDeviceProfile() {
		ConnectedDevice profile = openProfile(m_frameView);
		if (profile != null) {
			mAppEngine.setFocusConnectedDevice(profile);
			mAppEngine.getAppRunModeEventBus().publish(mAppEngine.getAppRunMode());
		}
	}

	/**
	 * Reads the profile that the user picks in an open file chooser. A file that holds no profile
	 * is reported.
	 *
	 * @return the profile: a ConnectedDevice whose device is of type 2; null when none was read
	 */
	public static ConnectedDevice openProfile(Component parent) {
		JFileChooser fileChooser = new JFileChooser();
		if (fileChooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		try (ObjectInputStream ins = new ObjectInputStream(new FileInputStream(fileChooser.getSelectedFile()))) {
			ConnectedDevice profile = (ConnectedDevice) ins.readObject();
			if (profile.getDevice().getDeviceType() == 2) {
				return profile;
			}
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			// reported below
		}
		JOptionPane.showMessageDialog(parent, fileChooser.getSelectedFile().getName() + " is not a device profile.",
				"Open Profile", JOptionPane.ERROR_MESSAGE);
		return null;
	}
}
