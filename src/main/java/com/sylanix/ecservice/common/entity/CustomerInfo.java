/*
 * Serializable holder for a customer's session: four string properties that ECCustomerBean reads
 * back from the cache. An instance created by that class's fallback has every property null.
 */
package com.sylanix.ecservice.common.entity;

import java.io.Serializable;

/**
 * 客户会话信息
 */
public class CustomerInfo implements Serializable {

	/**
	 * Fixed so that serialized instances still match this class after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String customerId;
	private String clientType;
	private String serviceAreaId;
	private String customerLevel;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getServiceAreaId() {
		return serviceAreaId;
	}

	public void setServiceAreaId(String serviceAreaId) {
		this.serviceAreaId = serviceAreaId;
	}

	public String getCustomerLevel() {
		return customerLevel;
	}

	public void setCustomerLevel(String customerLevel) {
		this.customerLevel = customerLevel;
	}
}
