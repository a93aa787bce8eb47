/*
 * Adds NUM_OF_SENSORS fresh Sensor objects to Device, created in the constructor and serialized
 * with the device, so a profile file carries its thresholds.
 */
package com.telvevel.core.device;

import com.telvevel.core.sensors.Sensor;

import java.util.ArrayList;

/**
 * A device with its 4 load cells.
 */
public class GenericDevice extends Device {
	private static final long serialVersionUID = 1L;
	public static final int NUM_OF_SENSORS = 4;
	private ArrayList<Sensor> m_sensors = new ArrayList<>();

	public GenericDevice(int deviceType, String profileName) {
		super(deviceType, profileName);
		for (int i = 0; i < NUM_OF_SENSORS; i++) {
			m_sensors.add(new Sensor());
		}
	}

	public ArrayList<Sensor> getSensors() {
		return m_sensors;
	}
}
