package com.telvevel.model.prototype;

import java.util.HashMap;

/**
 * The module the application runs; the load cell maintenance module is the one run mode.
 */
public class AppRunMode {
	public static final int LOADCELL_MAINTENANCE = 0;

	private int m_runMode = LOADCELL_MAINTENANCE;
	private HashMap<Integer, Integer> m_status = new HashMap<>();

	public int getRunMode() {
		return m_runMode;
	}

	public void setRunMode(int runMode) {
		m_runMode = runMode;
	}

	public void setStatus(int runModeId, int status) {
		m_status.put(runModeId, status);
	}
}
