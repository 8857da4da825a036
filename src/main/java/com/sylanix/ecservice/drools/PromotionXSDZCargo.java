/*
 * Item-level subtype of PromotionXSDZ. It ties the promotion to one item by cargo id and name with
 * that item's market and shop prices, and adds gift, cash voucher and points settings plus the
 * limit type, limit number and promotion number. PromotionXSDZCargoCondition extends it further.
 */
package com.sylanix.ecservice.drools;

import java.util.List;
import java.util.Map;

/**
 * 闲时打折活动商品规则事实
 */
public class PromotionXSDZCargo extends PromotionXSDZ {

	private static final long serialVersionUID = 1L;

	private String cargoId;
	private String cargoName;
	private double marketPrice;
	private double shopPrice;
	/**
	 * presentGiftsNumber and presentNumber are separate counts, so setting one leaves the other at
	 * 0.
	 */
	private int presentGiftsNumber;
	private List<Map<String, String>> presentGifts;
	private int presentNumber;
	private String presentCashVoucheId;
	private double presentPoints;
	private String limitType;
	private int limitNumber;
	private int promotionNumber;

	public PromotionXSDZCargo(String id) {
		super(id);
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

	public void setPresentGiftsNumber(int presentGiftsNumber) {
		this.presentGiftsNumber = presentGiftsNumber;
	}

	public void setPresentGifts(List<Map<String, String>> presentGifts) {
		// Keeps the caller's list of string maps as given, not a copy, and the field is null until
		// it is set.
		this.presentGifts = presentGifts;
	}

	public void setPresentNumber(int presentNumber) {
		this.presentNumber = presentNumber;
	}

	public void setPresentCashVoucheId(String presentCashVoucheId) {
		this.presentCashVoucheId = presentCashVoucheId;
	}

	public void setPresentPoints(double presentPoints) {
		this.presentPoints = presentPoints;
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
