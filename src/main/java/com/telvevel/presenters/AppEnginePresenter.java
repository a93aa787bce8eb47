package com.telvevel.presenters;

import com.telvevel.model.prototype.AppEngine;

public class AppEnginePresenter {

	/**
	 * Opens the stream through the engine, then publishes the run mode so the modules follow.
	 */
	public static void setFocusIoStream(int index) {
		AppEngine appEngine = AppEngine.getInstance();
		appEngine.setFocusIoStream(index);
		appEngine.getAppRunModeEventBus().publish(appEngine.getAppRunMode());
	}
}
