/*
 * Promotion subtype that adds integer condition and minus values, gift text and a gift quota, a
 * noPoStage flag, and present and add-purchase settings made of string maps, a count, a cash
 * voucher id and points.
 */
package com.sylanix.ecservice.drools;

import java.util.List;
import java.util.Map;

/**
 * 满减送活动规则事实
 */
public class PromotionMJS extends Promotion {

	private static final long serialVersionUID = 1L;

	/**
	 * Both are ints, so a fractional value cannot be held.
	 */
	private int condition;
	private int minus;
	private String gifts;
	private boolean noPoStage;
	private double giftQuota;
	private int presentGiftsNumber;
	/**
	 * Each entry is a string-to-string map. The setter keeps the caller's list rather than a copy,
	 * and the field is null until it is set.
	 */
	private List<Map<String, String>> presentGifts;
	private List<Map<String, String>> addPurchaseCargos;
	private String presentCashVoucheId;
	private double presentPoints;

	public PromotionMJS(String id) {
		super(id);
	}

	public void setCondition(int condition) {
		this.condition = condition;
	}

	public void setMinus(int minus) {
		this.minus = minus;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	public void setNoPoStage(boolean noPoStage) {
		this.noPoStage = noPoStage;
	}

	public void setGiftQuota(double giftQuota) {
		this.giftQuota = giftQuota;
	}

	public void setPresentGiftsNumber(int presentGiftsNumber) {
		this.presentGiftsNumber = presentGiftsNumber;
	}

	public void setPresentGifts(List<Map<String, String>> presentGifts) {
		this.presentGifts = presentGifts;
	}

	public void setAddPurchaseCargos(List<Map<String, String>> addPurchaseCargos) {
		this.addPurchaseCargos = addPurchaseCargos;
	}

	public void setPresentCashVoucheId(String presentCashVoucheId) {
		this.presentCashVoucheId = presentCashVoucheId;
	}

	public void setPresentPoints(double presentPoints) {
		this.presentPoints = presentPoints;
	}
}
