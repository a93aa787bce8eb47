/*
 * Wraps one serial port, opened with the settings from its SerialConnection, and turns its byte
 * stream into brace-delimited frames for the HighLevelCommands it owns. open and close set and
 * clear the port; every other method treats a null port as a closed stream, so sends are dropped
 * and reads wait out their timeout. Reading keeps a partial frame in a buffer shared across calls,
 * so a frame split over two reads is still joined. clearInput drops that buffer together with any
 * bytes waiting at the port. All methods synchronize on the instance.
 */
package com.telvevel.model.comm;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;
import com.telvevel.core.commands.HighLevelCommands;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One serial I/O stream with its connection settings and its HighLevelCommands.
 */
public class IoStream {
	private final static Logger Log = LoggerFactory.getLogger(IoStream.class);

	public static final int STREAM_TYPE_SERIAL = 1;

	private String m_name;
	private SerialConnection m_serialConnection = new SerialConnection();
	private HighLevelCommands m_highLevelCommands = new HighLevelCommands(this);
	private SerialPort m_port;
	private StringBuilder m_frame = new StringBuilder();

	public IoStream(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public int getStreamType() {
		return STREAM_TYPE_SERIAL;
	}

	public SerialConnection getSerialConnection() {
		return m_serialConnection;
	}

	public HighLevelCommands getHighLevelCommands() {
		return m_highLevelCommands;
	}

	public synchronized boolean open() {
		try {
			SerialPort port = SerialPort.getCommPort(m_serialConnection.getPortName());
			port.setComPortParameters(m_serialConnection.getBaudRate(), 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
			// Non-blocking reads return at once, so readFrame polls and sleeps 5 ms between empty
			// reads.
			port.setComPortTimeouts(SerialPort.TIMEOUT_NONBLOCKING, 0, 0);
			if (port.openPort()) {
				m_port = port;
			}
		} catch (SerialPortInvalidPortException e) {
			Log.info("invalid port {}", m_serialConnection.getPortName());
		}
		Log.info("{} open on {}: {}", m_name, m_serialConnection.getPortName(), isOpen());
		return isOpen();
	}

	public synchronized void close() {
		if (m_port != null) {
			m_port.closePort();
			m_port = null;
		}
	}

	/**
	 * Open from a successful open() until close(), even after the device at the other end is gone.
	 */
	public synchronized boolean isOpen() {
		return m_port != null;
	}

	public synchronized void sendString(String dataPacket) {
		if (m_port != null) {
			byte[] bytes = dataPacket.getBytes(StandardCharsets.US_ASCII);
			m_port.writeBytes(bytes, bytes.length);
		}
	}

	/**
	 * @return the next "{...}" frame, or null when none is complete within the timeout
	 */
	public synchronized String readFrame(long timeoutMs) {
		long deadline = System.currentTimeMillis() + timeoutMs;
		byte[] oneByte = new byte[1];
		while (System.currentTimeMillis() < deadline) {
			if (m_port == null || m_port.readBytes(oneByte, 1) < 1) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
				continue;
			}
			char c = (char) oneByte[0];
			// A '{' restarts the frame and drops any unfinished one, and bytes before the first
			// '{' are skipped. Example: the bytes "x}{01}" yield "{01}".
			if (c == '{') {
				m_frame.setLength(0);
			} else if (m_frame.length() == 0) {
				continue;
			}
			m_frame.append(c);
			if (c == '}') {
				String frame = m_frame.toString();
				m_frame.setLength(0);
				return frame;
			}
		}
		return null;
	}

	public synchronized void clearInput() {
		m_frame.setLength(0);
		if (m_port != null) {
			byte[] buffer = new byte[256];
			// Drains the port until a non-blocking read finds no bytes.
			while (m_port.readBytes(buffer, buffer.length) > 0) {
			}
		}
	}
}
