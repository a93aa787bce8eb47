package com.telvevel.core.commands;

import com.telvevel.core.device.ProductInfo;
import com.telvevel.core.sensors.Sensor;

import java.util.ArrayList;

/**
 * Device commands over one I/O stream. A batch: prepareBatchQuery, the queries, then
 * waitForBatchQueryCompleted, which reads the answers into the sensors.
 */
public interface HighLevelCommandsInterface {
	void clearIoStreamBuf();

	void setDestID(int destID);

	void prepareBatchQuery();

	boolean isBatchQueryPending();

	int getServiceCunters(int sensorIndex, ArrayList<Sensor> sensors);

	int getLiftDropThreshold(int sensorIndex, ArrayList<Sensor> sensors);

	int setLiftDropThreshold(int sensorIndex, ArrayList<Sensor> sensors);

	int commit(ArrayList<Sensor> sensors);

	int programAppCode(int appCode);

	int waitForBatchQueryCompleted();

	/**
	 * A batch of one product info query.
	 *
	 * @return the answer, or null when the device does not respond
	 */
	ProductInfo getProductInfo();
}
