package com.telvevel.core.commands;

import java.util.Vector;

/**
 * The step a presenter's worker is at; shared between the worker and the event thread.
 */
public class UI_Steps {
	private volatile int m_uiStep = -1;

	public int getUiStep() {
		return m_uiStep;
	}

	public void setUiStep(int uiStep) {
		m_uiStep = uiStep;
	}

	/**
	 * @return the numbers from..to, inclusive, as strings
	 */
	public static Vector<String> getRangeNumberInListOfString(int from, int to) {
		Vector<String> list = new Vector<>();
		for (int i = from; i <= to; i++) {
			list.add(Integer.toString(i));
		}
		return list;
	}
}
