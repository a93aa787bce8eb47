/*
 * Turns each request into one ASCII frame on its IoStream and matches answers back to requests by
 * command number. A send records its command as pending and keeps the given sensor list.
 * waitForBatchQueryCompleted then reads frames until nothing is pending or one second passes, and
 * onAnswer writes each answer into that list or into the product info. The background discovery
 * locks this same instance and skips its own query while a batch is pending.
 */
package com.telvevel.core.commands;

import com.telvevel.core.device.ProductInfo;
import com.telvevel.core.sensors.Sensor;
import com.telvevel.model.comm.IoStream;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Speaks the device protocol over one I/O stream: a frame is "{" source, destination and command
 * (two hex digits each), "?" or "=", decimal data separated by commas, "}".
 */
public class HighLevelCommands implements HighLevelCommandsInterface {
	private static final int PC_ID = 0xFE;
	private static final long BATCH_TIMEOUT_MS = 1000;
	/**
	 * Accepts only '=' answers addressed to PC_ID; group 1 is the two-digit hex command and group
	 * 2 the comma-separated decimal data.
	 */
	private static final Pattern ANSWER = Pattern.compile("\\{[0-9A-F]{2}FE([0-9A-F]{2})=([0-9,]*)\\}");

	private IoStream m_ioStream;
	private int m_destID = 255;
	private ArrayList<Integer> m_pendingCommands = new ArrayList<>();
	private ArrayList<Sensor> m_sensors;
	private ProductInfo m_productInfo;

	public HighLevelCommands(IoStream ioStream) {
		m_ioStream = ioStream;
	}

	@Override
	public synchronized void clearIoStreamBuf() {
		m_ioStream.clearInput();
	}

	@Override
	public synchronized void setDestID(int destID) {
		m_destID = destID;
	}

	@Override
	public synchronized void prepareBatchQuery() {
		m_pendingCommands.clear();
	}

	@Override
	public synchronized boolean isBatchQueryPending() {
		return !m_pendingCommands.isEmpty();
	}

	@Override
	public synchronized int getServiceCunters(int sensorIndex, ArrayList<Sensor> sensors) {
		return send(0x31, '?', Integer.toString(sensorIndex), sensors);
	}

	@Override
	public synchronized int getLiftDropThreshold(int sensorIndex, ArrayList<Sensor> sensors) {
		return send(0x32, '?', Integer.toString(sensorIndex), sensors);
	}

	@Override
	public synchronized int setLiftDropThreshold(int sensorIndex, ArrayList<Sensor> sensors) {
		Sensor sn = sensors.get(sensorIndex);
		return send(0x32, '=', sensorIndex + "," + sn.getLiftThreshold() + "," + sn.getDropThreshold(), sensors);
	}

	@Override
	public synchronized int commit(ArrayList<Sensor> sensors) {
		return send(0x33, '=', "1", sensors);
	}

	@Override
	public synchronized int programAppCode(int appCode) {
		return send(0x40, '=', Integer.toString(appCode), m_sensors);
	}

	@Override
	public synchronized ProductInfo getProductInfo() {
		prepareBatchQuery();
		m_productInfo = null;
		send(0x01, '?', "", m_sensors);
		waitForBatchQueryCompleted();
		return m_productInfo;
	}

	@Override
	public synchronized int waitForBatchQueryCompleted() {
		// One deadline covers the whole batch. After 400 ms of answers the next read may wait 600
		// ms, and once the time is spent readFrame gets a zero or negative timeout and returns
		// null.
		long deadline = System.currentTimeMillis() + BATCH_TIMEOUT_MS;
		while (!m_pendingCommands.isEmpty()) {
			String frame = m_ioStream.readFrame(deadline - System.currentTimeMillis());
			if (frame == null) {
				// Clearing ends the batch, so isBatchQueryPending turns false.
				m_pendingCommands.clear();
				return CommandRespondCodes.NO_RESPONSE;
			}
			onAnswer(frame);
		}
		return 0;
	}

	private int send(int command, char op, String data, ArrayList<Sensor> sensors) {
		// onAnswer writes into the list of the latest send, so the sends of one batch share one
		// list.
		m_sensors = sensors;
		// Example: setting sensor 2 to thresholds 10 and 20 at destination 255 sends
		// "{FEFF32=2,10,20}".
		m_ioStream.sendString(String.format("{%02X%02X%02X%c%s}", PC_ID, m_destID, command, op, data));
		m_pendingCommands.add(command);
		return 0;
	}

	/**
	 * An answer that no pending command waits for is dropped.
	 */
	private void onAnswer(String frame) {
		Matcher m = ANSWER.matcher(frame);
		if (!m.matches()) {
			return;
		}
		int command = Integer.parseInt(m.group(1), 16);
		// remove(Object) is needed here, because remove(int) would take the command number as a
		// list index.
		if (!m_pendingCommands.remove(Integer.valueOf(command))) {
			return;
		}
		String[] data = m.group(2).split(",");
		switch (command) {
		case 0x01:
			m_productInfo = new ProductInfo(Integer.parseInt(data[0]), Integer.parseInt(data[1]));
			break;
		case 0x31:
			Sensor counted = m_sensors.get(Integer.parseInt(data[0]));
			counted.setLiftCount(Integer.parseInt(data[1]));
			counted.setOverloadCount(Integer.parseInt(data[2]));
			break;
		case 0x32:
			Sensor thresholds = m_sensors.get(Integer.parseInt(data[0]));
			thresholds.setLiftThreshold(Integer.parseInt(data[1]));
			thresholds.setDropThreshold(Integer.parseInt(data[2]));
			break;
		default:
			break;
		}
	}
}
