package com.telvevel.core.device;

import java.io.Serializable;

/**
 * Device type 0: no device; 1: a device on the focus stream; 2: a profile read from a file.
 */
public class Device implements Serializable {
	private static final long serialVersionUID = 1L;
	private int m_deviceType;
	private String m_profileName;

	public Device(int deviceType, String profileName) {
		m_deviceType = deviceType;
		m_profileName = profileName;
	}

	public int getDeviceType() {
		return m_deviceType;
	}

	public String getProfileName() {
		return m_profileName;
	}
}
