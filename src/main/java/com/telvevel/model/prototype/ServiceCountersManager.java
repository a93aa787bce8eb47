/*
 * Reads the lift and overload service counters of the focused device's four load cells and keeps
 * the highest value of each. The constructor gets a command interface only for device type 1.
 * queryServiceCountersOfAllLoadcells queues one counter query per sensor index into a batch and
 * waits for the whole batch. It refreshes the two maxima only when that wait reports status 0, so
 * after a failure the getters return the previous values.
 */
package com.telvevel.model.prototype;

import com.telvevel.core.commands.CommandRespondCodes;
import com.telvevel.core.commands.HighLevelCommandsInterface;
import com.telvevel.core.device.GenericDevice;
import com.telvevel.core.sensors.Sensor;

import java.util.ArrayList;

public class ServiceCountersManager   {


	
	private AppEngine mAppEngine;

	HighLevelCommandsInterface m_highLevelCommands;
	GenericDevice m_device;

	ArrayList<Sensor> mSensors;
	int mCmdCommunicationStatus;
	int mCmdErrorStatus;
	int m_NumOfSensor;

	
	int m_maxLiftCount=0;
	int m_maxOverloadCount=0;
	
	public ServiceCountersManager(AppEngine appEngine) {

		mAppEngine = appEngine;
		m_device=(GenericDevice)mAppEngine.getFocusConnectedDevice().getDevice();
		mSensors=m_device.getSensors();

		// Type 2 devices get no command interface, so every query returns NO_DEVICE.
		if(m_device.getDeviceType()==2)
		{	
		}
		else if(m_device.getDeviceType()==1)
		{
			if (m_highLevelCommands == null) {
				m_highLevelCommands = mAppEngine.getHighLevelCommands();
				m_highLevelCommands.clearIoStreamBuf();
				m_highLevelCommands.setDestID(255);				
			}
		}

		init();

	}

	private void init() {
	

	}



	public int queryServiceCountersOfAllLoadcells() {
		m_NumOfSensor = 0;
		
		if(m_highLevelCommands!=null) {
		
			m_highLevelCommands.prepareBatchQuery();
			do {
			
					// Each per-index status is overwritten by the batch wait below, so only the
					// wait decides success.
					mCmdCommunicationStatus = m_highLevelCommands.getServiceCunters(m_NumOfSensor, mSensors);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					m_NumOfSensor++;
				
	
			} while (m_NumOfSensor < 4);
		
			mCmdCommunicationStatus = m_highLevelCommands.waitForBatchQueryCompleted();
			if(mCmdCommunicationStatus==0)
			{
				
				m_maxLiftCount=findMaxLiftCount();
				m_maxOverloadCount=findMaxOverloadCount();
				
			}
		}
		else
		{
			mCmdCommunicationStatus=CommandRespondCodes.NO_DEVICE;
		}

		return mCmdCommunicationStatus;
	}

	private int findMaxLiftCount() {
		// Starting at 0 means an empty sensor list or only negative counts gives 0.
		int maxCount=0;
		for(Sensor sn:mSensors)
		{
			int counter=sn.getLiftCount();
			if(counter>maxCount)
			{
				maxCount=counter;
			}
		}
		return maxCount;
	}

	private int findMaxOverloadCount() {
		int maxCount=0;
		for(Sensor sn:mSensors)
		{
			int counter=sn.getOverloadCount();
			if(counter>maxCount)
			{
				maxCount=counter;
			}
		}
		return maxCount;
	}

	public int getMaxLiftCount() {
		return m_maxLiftCount;
	}

	public int getMaxOverloadCount() {
		return m_maxOverloadCount;
	}


	
	public String getConnectedDeviceName() {

		return null;
	}

}
