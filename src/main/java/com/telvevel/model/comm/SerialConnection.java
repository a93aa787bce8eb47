package com.telvevel.model.comm;

/**
 * The settings of one serial stream: the port path and the baud rate.
 */
public class SerialConnection {
	private String m_portName = "";
	private int m_baudRate = 9600;

	public String getPortName() {
		return m_portName;
	}

	public void setPortName(String portName) {
		m_portName = portName;
	}

	public int getBaudRate() {
		return m_baudRate;
	}

	public void setBaudRate(int baudRate) {
		m_baudRate = baudRate;
	}
}
