package com.telvevel.model.prototype;

import com.telvevel.core.commands.HighLevelCommands;
import com.telvevel.core.commands.HighLevelCommandsInterface;
import com.telvevel.core.device.ConnectedDevice;
import com.telvevel.core.device.GenericDevice;
import com.telvevel.core.device.ProductInfo;
import com.telvevel.model.comm.IoStream;
import com.telvevel.model.comm.SerialConnection;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * The application's I/O streams, its focus device and its run mode. Stream 0 is in focus and
 * stays closed until a stream is selected.
 */
public class AppEngine {
	private static final long AUTO_DISCOVERY_PERIOD_MS = 1000;
	private static AppEngine s_instance;

	private ArrayList<IoStream> m_ioStreams = new ArrayList<>();
	private volatile int m_focusIoStreamIndex = 0;
	private volatile ConnectedDevice m_focusConnectedDevice = new ConnectedDevice();
	private AppRunMode m_appRunMode = new AppRunMode();
	private EventBus<AppRunMode> m_appRunModeEventBus = new EventBus<>();
	private volatile boolean m_allowBackgroundXmitData = true;

	private AppEngine() {
		m_ioStreams.add(new IoStream("Stream 1"));
		m_ioStreams.add(new IoStream("Stream 2"));

		Timer autoDiscoveryTimer = new Timer("Auto Discovery", true);
		autoDiscoveryTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				discoverFocusDevice();
			}
		}, AUTO_DISCOVERY_PERIOD_MS, AUTO_DISCOVERY_PERIOD_MS);
	}

	public static synchronized AppEngine getInstance() {
		if (s_instance == null) {
			s_instance = new AppEngine();
		}
		return s_instance;
	}

	public ArrayList<String> getComStreamNames() {
		ArrayList<String> names = new ArrayList<>();
		for (IoStream ioStream : m_ioStreams) {
			names.add(ioStream.getName());
		}
		return names;
	}

	public IoStream getIoStream(int index) {
		return m_ioStreams.get(index);
	}

	public IoStream getFocusIoStream() {
		return m_ioStreams.get(m_focusIoStreamIndex);
	}

	public int getFocusIoStreamIndex() {
		return m_focusIoStreamIndex;
	}

	/**
	 * Closes the old focus stream and opens the new one; the focus device is none until the auto
	 * discovery finds one.
	 */
	public void setFocusIoStream(int index) {
		getFocusIoStream().close();
		m_focusIoStreamIndex = index;
		getFocusIoStream().open();
		setFocusConnectedDevice(new ConnectedDevice());
	}

	public SerialConnection getSerialConnection(int index) {
		return m_ioStreams.get(index).getSerialConnection();
	}

	public HighLevelCommandsInterface getHighLevelCommands() {
		return getFocusIoStream().getHighLevelCommands();
	}

	public ConnectedDevice getFocusConnectedDevice() {
		return m_focusConnectedDevice;
	}

	public void setFocusConnectedDevice(ConnectedDevice connectedDevice) {
		m_focusConnectedDevice = connectedDevice;
	}

	public AppRunMode getAppRunMode() {
		return m_appRunMode;
	}

	public EventBus<AppRunMode> getAppRunModeEventBus() {
		return m_appRunModeEventBus;
	}

	public void setAllowBackgroundXmitData(boolean allowFlag) {
		m_allowBackgroundXmitData = allowFlag;
	}

	/**
	 * The background transmission: asks the focus stream's device for its product info. When the
	 * answer, or its absence, changes the focus device, the new one is set and the run mode
	 * published on the event thread. A profile in focus is left alone.
	 */
	private void discoverFocusDevice() {
		final ConnectedDevice seen = m_focusConnectedDevice;
		IoStream ioStream = getFocusIoStream();
		HighLevelCommands highLevelCommands = ioStream.getHighLevelCommands();
		ProductInfo found;
		synchronized (highLevelCommands) {
			if (!m_allowBackgroundXmitData || !ioStream.isOpen() || highLevelCommands.isBatchQueryPending()
					|| seen.getDevice().getDeviceType() == 2) {
				return;
			}
			found = highLevelCommands.getProductInfo();
		}
		ProductInfo known = seen.getProductInfo();
		boolean isUnchanged = (found == null) ? seen.getDevice().getDeviceType() == 0
				: seen.getDevice().getDeviceType() == 1 && found.getProductID() == known.getProductID()
						&& found.getDeviceID() == known.getDeviceID();
		if (isUnchanged) {
			return;
		}
		final ConnectedDevice connectedDevice = (found == null) ? new ConnectedDevice()
				: new ConnectedDevice(new GenericDevice(1, null), found);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Unless the focus device was changed meanwhile, by a stream selection or a profile.
				if (m_focusConnectedDevice == seen) {
					setFocusConnectedDevice(connectedDevice);
					m_appRunModeEventBus.publish(m_appRunMode);
				}
			}
		});
	}
}
