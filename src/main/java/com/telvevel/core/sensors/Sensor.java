/*
 * Plain serializable holder for one load cell's values. HighLevelCommands fills the counters and
 * thresholds from device answers and reads the thresholds when writing them back, and profile
 * files store them.
 */
package com.telvevel.core.sensors;

import java.io.Serializable;

/**
 * One load cell: its service counters and its lift and drop thresholds.
 */
public class Sensor implements Serializable {
	/**
	 * Kept fixed so that stored profile files still deserialize while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int liftCount;
	private int overloadCount;
	private int liftThreshold;
	private int dropThreshold;

	public int getLiftCount() {
		return liftCount;
	}

	public void setLiftCount(int liftCount) {
		this.liftCount = liftCount;
	}

	public int getOverloadCount() {
		return overloadCount;
	}

	public void setOverloadCount(int overloadCount) {
		this.overloadCount = overloadCount;
	}

	public int getLiftThreshold() {
		return liftThreshold;
	}

	public void setLiftThreshold(int liftThreshold) {
		this.liftThreshold = liftThreshold;
	}

	public int getDropThreshold() {
		return dropThreshold;
	}

	public void setDropThreshold(int dropThreshold) {
		this.dropThreshold = dropThreshold;
	}
}
