/*
 * Holds the product and device IDs that a product info answer carries, and maps a product ID to a
 * display name, with a fallback for any unknown ID.
 */
package com.telvevel.core.device;

import java.io.Serializable;

public class ProductInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int m_productID;
	private int m_deviceID;

	public ProductInfo(int productID, int deviceID) {
		m_productID = productID;
		m_deviceID = deviceID;
	}

	public int getProductID() {
		return m_productID;
	}

	public int getDeviceID() {
		return m_deviceID;
	}

	public static String getProductName(int productID) {
		switch (productID) {
		case 1:
			return "Load Cell Controller";
		default:
			return "Unknown Product";
		}
	}
}
