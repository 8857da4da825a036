/*
 * Rule fact for one order item. It adds the item number and the goods class id and name to the id
 * and extra values of RuleFact, and Order keeps these items in its list.
 */
package com.sylanix.ecservice.drools;

/**
 * 订单商品：ID为商品ID，没有时取扩展值CARGO_ID
 */
public class Cargo extends RuleFact {

	private static final long serialVersionUID = 1L;

	private String cargoNo;
	private String goodsClassId;
	private String goodsClassName;

	public String getCargoNo() {
		return cargoNo;
	}

	public void setCargoNo(String cargoNo) {
		this.cargoNo = cargoNo;
	}

	public String getGoodsClassId() {
		return goodsClassId;
	}

	public void setGoodsClassId(String goodsClassId) {
		this.goodsClassId = goodsClassId;
	}

	public String getGoodsClassName() {
		return goodsClassName;
	}

	public void setGoodsClassName(String goodsClassName) {
		this.goodsClassName = goodsClassName;
	}
}
