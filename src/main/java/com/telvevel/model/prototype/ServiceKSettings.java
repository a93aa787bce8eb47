/*
 * Serializable record of a unique id and a key-used flag, saved and loaded by
 * ServiceCounterKeyManager.
 */
package com.telvevel.model.prototype;

import java.io.Serializable;

public class ServiceKSettings implements Serializable{
	/**
	 * Must stay unchanged for already saved files to deserialize.
	 */
	private static final long serialVersionUID = -4427480427580751998L;
	private String uniqueId;
	private boolean keyHasBeenUsed;

	public String getUniqueId() {
		return uniqueId;
	}
	
	public void setUniqueId(String id)
	{
		uniqueId=id;
	}

	public boolean isKeyHasBeenUsed() {
		return keyHasBeenUsed;
	}

	public void setKeyHasBeenUsed(boolean keyHasBeenUsed) {
		this.keyHasBeenUsed = keyHasBeenUsed;
	}

}
