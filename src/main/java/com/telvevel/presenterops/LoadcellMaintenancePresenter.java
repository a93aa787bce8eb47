/*
 * Drives a load-cell maintenance screen. A background worker reads the service counters and
 * lift/drop thresholds of four sensors from the focused device, and writes edited thresholds back.
 * The worker polls the step number in mUiStep every 20 ms. Step 0 reads, step 7 writes, 1000
 * handles type 2 devices, and any other step idles. Progress callbacks then update the bound View
 * from the sensors based on the step and on mCmdCommunicationStatus, which both sides share.
 * bindView must be called before start, because start and the callbacks use m_rootView. stop and
 * onChangeDevice cancel the worker, and onChangeDevice restarts it.
 */
package com.telvevel.presenterops;

import com.telvevel.concurrent.AsyncTaskAbstract;
import com.telvevel.core.commands.CommandRespondCodes;
import com.telvevel.core.commands.HighLevelCommandsInterface;
import com.telvevel.core.commands.UI_Steps;
import com.telvevel.core.device.Device;
import com.telvevel.core.device.GenericDevice;
import com.telvevel.core.sensors.Sensor;
import com.telvevel.model.prototype.AppEngine;
import com.telvevel.views.RootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadcellMaintenancePresenter  implements PresenterInterface<Device, RootView>{

	private final static Logger Log =LoggerFactory.getLogger(LoadcellMaintenancePresenter.class);
	

	public static final int MODEL_SENSOR_ID = 0;
	public static final int MODEL_0TO100 = 1;

	private int m_status ;
    private Vector<String>  m_listOfSensorID, m_listOf0To100 ;
	/**
	 * Choice lists for the view keyed by MODEL_ ids; getModel returns null for any other id.
	 */
	private Map<Integer,Vector<String>> m_vectorModelMap= new HashMap<>();
	private View m_rootView;
	private int mRunModeId;
	private AppEngine mAppEngine;
	
	
	HighLevelCommandsInterface m_highLevelCommands;
	GenericDevice m_device;
	ArrayList<Sensor> mSensors;
	UI_Steps mUiStep;
	
	
	int mCmdCommunicationStatus;
	int mCmdErrorStatus;
	int m_NumOfSensor;
	boolean m_isDeviceChanged = true;
	boolean mNeedToShowProfile;


	int mSelectedSensorID;


	AsyncTaskAbstract<UI_Steps, UI_Steps, UI_Steps> m_WorkerThread;

	public LoadcellMaintenancePresenter(int runModeId, AppEngine appEngine) {

		mRunModeId = runModeId;
		mAppEngine = appEngine;
		mNeedToShowProfile=false;
		m_device = (GenericDevice) mAppEngine.getFocusConnectedDevice().getDevice();
		mSensors=m_device.getSensors();

		mUiStep=new UI_Steps();

		
		// Only type 1 gets m_highLevelCommands, and steps 0 and 7 need it, so type 2 starts at
		// 1000 instead.
		if (m_device.getDeviceType() == 2)
		{
			mUiStep.setUiStep(1000);
		}
		else if (m_device.getDeviceType() == 1)
		{
			m_highLevelCommands = mAppEngine.getHighLevelCommands();
			m_highLevelCommands.setDestID(255);
			mUiStep.setUiStep(0);

		}
		m_WorkerThread=null;
		init();

	}

	protected void init() {


		m_listOfSensorID = UI_Steps.getRangeNumberInListOfString(1, 4);
		m_listOf0To100 = UI_Steps.getRangeNumberInListOfString(0, 100);
		
		m_vectorModelMap.put(MODEL_SENSOR_ID, m_listOfSensorID);
		m_vectorModelMap.put(MODEL_0TO100, m_listOf0To100);
		

	}

	@Override
	public void create() {
		

	}

	@Override
	public void start() {
		Log.info(" start()");

		mCmdCommunicationStatus = 0;
		mCmdErrorStatus = 0;
		mSelectedSensorID = 0;
		
		setStatus(1);

		// The focused device is fetched again because onChangeDevice calls start after a device
		// switch.
		m_device = (GenericDevice) mAppEngine.getFocusConnectedDevice().getDevice();
		mSensors=m_device.getSensors();
		m_rootView.enabledAllUiItems(false);
		if (m_device.getDeviceType() == 2)
		{
			mUiStep.setUiStep(1000);
			mNeedToShowProfile=false;				
		}
		else if (m_device.getDeviceType() == 1)
		{
			m_highLevelCommands = mAppEngine.getHighLevelCommands();
			m_highLevelCommands.clearIoStreamBuf();
			setStatus(1);
			m_highLevelCommands.setDestID(255);
			mUiStep.setUiStep(0);
		}

		// createWorkerThread cancels any previous worker first, so at most one worker is kept.
		createWorkerThread();
		m_WorkerThread.executeTask();
	}

	@Override
	public void stop() {
		Log.info(" stop()");

		if (m_WorkerThread != null) {
			// Repeats cancellation until the worker reports termination, blocking the caller until
			// then.
			while (!m_WorkerThread.isTerminated()) {
				m_WorkerThread.cancelTask(true) ;
			}
			m_WorkerThread = null;
			Log.info("m_WorkerThread terminate(),  number Active Thread= {}",Thread.activeCount());
		}

	}

	@Override
	public void destroy() {

	}

	@Override
	public void bindView(RootView v) {

		// The passed view must also implement this class's View interface, or the cast throws
		// ClassCastException.
		m_rootView = (View) v;
		m_rootView.enabledAllUiItems(false);

	}

	@Override
	public RootView getView() {
		return (RootView) m_rootView;
	}


	@Override
	public void onIoStreamChanged() {

	}


	@Override
	public void setStatus(int status) {
		m_status = status;
		// Also pushes the status to the app run mode under mRunModeId.
		mAppEngine.getAppRunMode().setStatus(mRunModeId, status);
	}

	
	@Override
	public int getStatus() {
		return m_status;
	}


	@Override
	public void cancel() {

	}

	@Override
	public void finish() {

	}

	@Override
	public void nextAction(int param) {
		// Setting step 7 here makes the worker write the thresholds held in mSensors.
		mUiStep.setUiStep(param);
	}

	@Override
	public void viewRequestUpdate(int actType, int actionParam) {

	}

	@Override
	public void unbindView(RootView v) {

	}

	@Override
	public Device getModel() {
		
		return null;
	}

	@Override
	public void setModel(Device model) {
		
		
	}


	@Override
	public Vector<String> getModel(int id) {
		return m_vectorModelMap.get(id);
	}

	@Override
	public void onChangeDevice() {
		
		m_isDeviceChanged = true;
		  stop();
		
		
		  start();
		
	}



	 public void createWorkerThread() {
		if (m_WorkerThread != null) {
			while (!m_WorkerThread.isTerminated()) {
				m_WorkerThread.cancelTask(true);
			}
			m_WorkerThread = null;
			Log.info("m_WorkerThread terminate(),  number Active Thread= {}",Thread.activeCount());
		}


		m_WorkerThread = new AsyncTaskAbstract<UI_Steps, UI_Steps, UI_Steps>() {
			@Override
			public UI_Steps doBackgroundTask() {              
				while (!isTaskCancelled()) 
				{
					switch (mUiStep.getUiStep()) {
					case 0:
						// read service counters and thresholds of all load cells
						m_NumOfSensor = 0;	
						m_highLevelCommands.prepareBatchQuery();
						do {		
							if(isTaskCancelled())
								break;
							// The counter status is overwritten at once by the threshold call, and
							// both are replaced by the batch wait, which alone decides the next
							// step.
							mCmdCommunicationStatus =m_highLevelCommands.getServiceCunters(m_NumOfSensor, mSensors);
							mCmdCommunicationStatus = m_highLevelCommands.getLiftDropThreshold(m_NumOfSensor,mSensors);
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							m_NumOfSensor++;
							Log.info("doInBackground() UI_STEP_INIT: number of sensor :" + m_NumOfSensor);
						} while (m_NumOfSensor < 4);
						mCmdCommunicationStatus = m_highLevelCommands.waitForBatchQueryCompleted();

						// Only NO_RESPONSE leads to 4000; another nonzero status still moves to
						// step 1, and onProgress then shows that error instead of the data.
						if (CommandRespondCodes.NO_RESPONSE == mCmdCommunicationStatus){
							mUiStep.setUiStep(4000);
						}
						else{
							mUiStep.setUiStep(1);		
						}
						publishUpdateInfo(mUiStep);
						break;
					case 7:
						// write thresholds and commit them
						m_highLevelCommands.prepareBatchQuery();
						for(int sensorIndex=0;sensorIndex<4;sensorIndex++)
						{
							if (isTaskCancelled())
								break;
							mCmdCommunicationStatus = m_highLevelCommands.setLiftDropThreshold(sensorIndex,mSensors);
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mCmdCommunicationStatus = m_highLevelCommands.waitForBatchQueryCompleted();
							if (CommandRespondCodes.NO_RESPONSE == mCmdCommunicationStatus) {
								mUiStep.setUiStep(4007);
								break;
							}
						}
						
						// A cancellation part way through also lands on 4007, so commit runs only
						// after all four writes succeed.
						if(mCmdCommunicationStatus==0 && !isTaskCancelled())
						{
							m_highLevelCommands.commit(mSensors);
							mCmdCommunicationStatus = m_highLevelCommands.waitForBatchQueryCompleted();
							// Step 8 is set even if the commit wait fails; onProgress then shows
							// the error because the status is nonzero.
							mUiStep.setUiStep(8);
						}
						else
						{
							mUiStep.setUiStep(4007);
						}
						publishUpdateInfo(mUiStep);
						break;

					case 1000:
							// Type 2 devices get no device reads; the flag makes onProgress show
							// the current sensor values with only the sensor selector enabled.
							mUiStep.setUiStep(1001);
							mNeedToShowProfile=true;
							publishUpdateInfo(mUiStep);							
						break;
					default:
						break;
					}

					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				

				return mUiStep;
			}

			@Override
			public void onProgress(List<UI_Steps> chunks) {
				Log.info(" onProgress()");

				// The current mUiStep and status are read rather than the published chunks, so
				// they reflect the worker's latest assignment.
				if (mCmdCommunicationStatus != 0 ) {
					m_rootView.showErrorMsg(CommandRespondCodes.getCommunicationErrorCodeMsg(mCmdCommunicationStatus));
					m_rootView.enabledAllUiItems(false);					
				} else {
					// Moving to step 2 leaves the worker idle until nextAction asks for more.
					if(1 ==mUiStep.getUiStep()) {
						mUiStep.setUiStep(2);
						updateFromModelTOView(m_rootView.getSensorID());
						m_rootView.enabledAllUiItems(true);
					}else if(8 ==mUiStep.getUiStep()) {
						setStatus(2);
						mUiStep.setUiStep(2);
						updateFromModelTOView(m_rootView.getSensorID());
						m_rootView.enabledAllUiItems(true);
					}
					if(mNeedToShowProfile)
					{
						mNeedToShowProfile=false;
						mUiStep.setUiStep(2);
						updateFromModelTOView(m_rootView.getSensorID());
						m_rootView.enabledAllUiItems(false);
						m_rootView.enabledSensorID(true);
					}
				}
			}

			@Override
			public void onComplete(UI_Steps result) {
                // Runs after cancellation ends the worker loop, and re-enables the whole view.
                setStatus(2);
				m_rootView.enabledAllUiItems(true);
			}
		};
	}

	@Override
	public void updateFromModelTOView(int sensorId) {


		// Indexes are zero-based but the label is one-based: sensorId 0 shows "Load Cell Number:
		// 1"; -1 or size() leaves the view unchanged.
		if(sensorId<mSensors.size()&&sensorId>-1) {

			mSelectedSensorID=sensorId;
			Sensor sn = mSensors.get(sensorId);

			m_rootView.setLabelText("Load Cell Number: "+(sensorId+1));
			m_rootView.displayLiftCount(sn.getLiftCount());
			m_rootView.displayOverloadCount(sn.getOverloadCount());
			m_rootView.setSensorID(sensorId);
			m_rootView.setLiftThreshold(sn.getLiftThreshold());
			m_rootView.setDropThreshold(sn.getDropThreshold());									
		}
	}
	@Override
	public void updateFromViewToModel(int sensorId) {


		if(sensorId<mSensors.size()&&sensorId>-1) {

			mSelectedSensorID = sensorId;
			Sensor sn = mSensors.get(sensorId);

			m_rootView.setLabelText("Load Cell Number: "+(sensorId+1));

			// These values reach the device only when step 7 runs.
			sn.setLiftThreshold(m_rootView.getLiftThreshold());
			sn.setDropThreshold(m_rootView.getDropThreshold());
		}
	}

	@Override
	public void updateFromViewToModel(int paramNameId, int item) {
			
	}

	@Override
	public boolean isAllowUpdateViewToModel() {
		return false;
	}

	public interface View  {

		void setSensorID(int sensorId);

		int getSensorID();

		void setLiftThreshold(int liftThreshold);
		int getLiftThreshold();

		void setDropThreshold(int DropThreshold);
		int getDropThreshold();

		void displayLiftCount(int liftCount);

		void displayOverloadCount(int overLoadCount);

		void setLabelText(String s);

		void enabledAllUiItems(boolean enabled);
		
		void enabledSensorID(boolean enable);
		
		void enabledCommitButton(boolean enabled);

		void showErrorMsg(String errMsg);

	}

}
