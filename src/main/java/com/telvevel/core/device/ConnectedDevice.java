package com.telvevel.core.device;

import java.io.Serializable;

/**
 * The focus device with its product info. A profile file holds one of these, written with
 * ObjectOutputStream.
 */
public class ConnectedDevice implements Serializable {
	private static final long serialVersionUID = 1L;
	private Device m_device;
	private ProductInfo m_productInfo;

	/**
	 * No device: a type-0 GenericDevice.
	 */
	public ConnectedDevice() {
		this(new GenericDevice(0, null), new ProductInfo(0, 0));
	}

	public ConnectedDevice(Device device, ProductInfo productInfo) {
		m_device = device;
		m_productInfo = productInfo;
	}

	public Device getDevice() {
		return m_device;
	}

	public ProductInfo getProductInfo() {
		return m_productInfo;
	}
}
