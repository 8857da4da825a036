/*
 * Promotion subtype bound to a single item by cargo id and name. It carries the item's market and
 * shop prices, a tgTimevalue and tgTimeunit pair, tgLimit, tgPeopleNum, a round flag, and the
 * limit type, limit number and promotion number that PromotionScope also has.
 */
package com.sylanix.ecservice.drools;

/**
 * 团购活动商品规则事实
 */
public class PromotionTGCargo extends Promotion {

	private static final long serialVersionUID = 1L;

	private boolean round;
	/**
	 * tgTimevalue is an integer and tgTimeunit a separate string, so the value gives no duration
	 * without its unit.
	 */
	private int tgTimevalue;
	private String tgTimeunit;
	private int tgLimit;
	private int tgPeopleNum;
	private String cargoId;
	private String cargoName;
	private double marketPrice;
	private double shopPrice;
	private String limitType;
	private int limitNumber;
	private int promotionNumber;

	public PromotionTGCargo(String id) {
		super(id);
	}

	public void setRound(boolean round) {
		this.round = round;
	}

	public void setTgTimevalue(int tgTimevalue) {
		this.tgTimevalue = tgTimevalue;
	}

	public void setTgTimeunit(String tgTimeunit) {
		this.tgTimeunit = tgTimeunit;
	}

	public void setTgLimit(int tgLimit) {
		this.tgLimit = tgLimit;
	}

	public void setTgPeopleNum(int tgPeopleNum) {
		this.tgPeopleNum = tgPeopleNum;
	}

	public void setCargoId(String cargoId) {
		this.cargoId = cargoId;
	}

	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setShopPrice(double shopPrice) {
		this.shopPrice = shopPrice;
	}

	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}

	public void setLimitNumber(int limitNumber) {
		this.limitNumber = limitNumber;
	}

	public void setPromotionNumber(int promotionNumber) {
		this.promotionNumber = promotionNumber;
	}
}
