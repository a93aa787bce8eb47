/*
 * Wires the load cell maintenance presenter to its view and subscribes to the engine's run mode
 * bus. Publishes come from stream selection, from discovery through invokeLater, and from profile
 * actions; each one relabels the right header from the focus device. Only the first publish in the
 * maintenance run mode mounts the module's view and starts the presenter, so start runs once and
 * every later publish calls onChangeDevice instead.
 */
package com.telvevel.model.prototype;

import com.telvevel.core.device.ConnectedDevice;
import com.telvevel.core.device.Device;
import com.telvevel.core.device.ProductInfo;
import com.telvevel.presenterops.LoadcellMaintenancePresenter;
import com.telvevel.views.LoadcellMaintenanceView;
import com.telvevel.views.MainView;

import java.awt.BorderLayout;
import java.util.function.Consumer;

/**
 * Creates the modules' presenters and views, and on each published run mode shows the focus
 * device in the right header and the run mode's module in the right root view.
 */
public class AppModulesManager {
	private MainView m_mainView;
	private AppEngine mAppEngine;
	private LoadcellMaintenancePresenter m_loadcellMaintenancePresenter;
	private boolean m_isLoadcellMaintenanceStarted = false;

	public AppModulesManager(MainView mainView) {
		m_mainView = mainView;
		mAppEngine = AppEngine.getInstance();

		m_loadcellMaintenancePresenter = new LoadcellMaintenancePresenter(AppRunMode.LOADCELL_MAINTENANCE, mAppEngine);
		m_loadcellMaintenancePresenter.bindView(new LoadcellMaintenanceView(m_loadcellMaintenancePresenter));

		mAppEngine.getAppRunModeEventBus().subscribe(new Consumer<AppRunMode>() {
			@Override
			public void accept(AppRunMode appRunMode) {
				onRunModePublished(appRunMode);
			}
		});
	}

	private void onRunModePublished(AppRunMode appRunMode) {
		ConnectedDevice connectedDevice = mAppEngine.getFocusConnectedDevice();
		Device device = connectedDevice.getDevice();
		// Example: type 1 with product ID 1 and device ID 7 gives the product name followed by " ,
		// id= 7". Type 2 wraps the same text as "Profile: <name> for ...", and type 0 stays "No
		// Device".
		String deviceName = "No Device";
		if (device.getDeviceType() != 0) {
			deviceName = ProductInfo.getProductName(connectedDevice.getProductInfo().getProductID()) + " , id= "
					+ connectedDevice.getProductInfo().getDeviceID();
		}
		if (device.getDeviceType() == 2) {
			deviceName = "Profile: " + device.getProfileName() + " for " + deviceName;
		}
		m_mainView.getCategoryLabelRight().setText(deviceName);

		// Any other run mode changes only the header.
		if (appRunMode.getRunMode() != AppRunMode.LOADCELL_MAINTENANCE) {
			return;
		}
		if (!m_isLoadcellMaintenanceStarted) {
			m_isLoadcellMaintenanceStarted = true;
			m_mainView.getRightMainRootView().add(m_loadcellMaintenancePresenter.getView(), BorderLayout.CENTER);
			m_mainView.getRightMainRootView().revalidate();
			m_mainView.getCategoryLabel().setText("Load Cell Maintenance");
			m_loadcellMaintenancePresenter.start();
		} else {
			// Each later publish means the focus device may have changed.
			m_loadcellMaintenancePresenter.onChangeDevice();
		}
	}
}
