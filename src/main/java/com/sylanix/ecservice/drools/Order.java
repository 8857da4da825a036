/*
 * Rule fact for a single order. It holds the order, customer, store and service-area identifiers,
 * a set of double amounts and the list of Cargo items, and Orders groups several of them. The
 * amounts are plain doubles that read 0.0 until set, so a rule cannot tell an unset amount from a
 * zero one.
 */
package com.sylanix.ecservice.drools;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单：金额、门店、区域和商品，下单客户端类型等在扩展值中
 */
public class Order extends RuleFact {

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String customerId;
	/**
	 * The name is kept as it stands, so the bean property is gc_type, with getGc_type and
	 * setGc_type.
	 */
	private String gc_type;
	private String storeId;
	private String storeName;
	private String serviceAreaId;
	private double factAmount;
	private double logisticsAmount;
	private double orderAmount1;
	private double orderAmount2;
	private double orderAmount3;
	private double orderServiceAmount;
	private double favorableAmount;
	private double favorableBase;
	/**
	 * Starts as an empty list, so getLisCargo is non-null unless setLisCargo is given null. The
	 * getter returns this same list, so adding to it changes the order itself.
	 */
	private List<Cargo> lisCargo = new ArrayList<Cargo>();

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getGc_type() {
		return gc_type;
	}

	public void setGc_type(String gc_type) {
		this.gc_type = gc_type;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getServiceAreaId() {
		return serviceAreaId;
	}

	public void setServiceAreaId(String serviceAreaId) {
		this.serviceAreaId = serviceAreaId;
	}

	public double getFactAmount() {
		return factAmount;
	}

	public void setFactAmount(double factAmount) {
		this.factAmount = factAmount;
	}

	public double getLogisticsAmount() {
		return logisticsAmount;
	}

	public void setLogisticsAmount(double logisticsAmount) {
		this.logisticsAmount = logisticsAmount;
	}

	public double getOrderAmount1() {
		return orderAmount1;
	}

	public void setOrderAmount1(double orderAmount1) {
		this.orderAmount1 = orderAmount1;
	}

	public double getOrderAmount2() {
		return orderAmount2;
	}

	public void setOrderAmount2(double orderAmount2) {
		this.orderAmount2 = orderAmount2;
	}

	public double getOrderAmount3() {
		return orderAmount3;
	}

	public void setOrderAmount3(double orderAmount3) {
		this.orderAmount3 = orderAmount3;
	}

	public double getOrderServiceAmount() {
		return orderServiceAmount;
	}

	public void setOrderServiceAmount(double orderServiceAmount) {
		this.orderServiceAmount = orderServiceAmount;
	}

	public double getFavorableAmount() {
		return favorableAmount;
	}

	public void setFavorableAmount(double favorableAmount) {
		this.favorableAmount = favorableAmount;
	}

	public double getFavorableBase() {
		return favorableBase;
	}

	public void setFavorableBase(double favorableBase) {
		this.favorableBase = favorableBase;
	}

	public List<Cargo> getLisCargo() {
		return lisCargo;
	}

	public void setLisCargo(List<Cargo> lisCargo) {
		// Stores the caller's list itself, not a copy, so later changes to that list show up in
		// this order.
		this.lisCargo = lisCargo;
	}
}
