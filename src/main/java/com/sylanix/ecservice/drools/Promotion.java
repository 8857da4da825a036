/*
 * Base rule fact for a promotion, to which subclasses add the fields of each promotion kind.
 * Values go in through setters, and the scopes list is the only part this class reads back.
 */
package com.sylanix.ecservice.drools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 促销活动规则事实
 */
public class Promotion extends RuleFact {

	private static final long serialVersionUID = 1L;

	private String promotionType;
	private String promotionName;
	private String labelId;
	private String labelName;
	private String promotionClass;
	private String promotionBanner;
	private String promotionDesc;
	private String gc_type;
	private Date startDate;
	private Date endDate;
	private String favorableType;
	private double favorableValue;
	/**
	 * Final and created empty, so every promotion starts with no scope. addScope appends in call
	 * order and keeps duplicates, and getScopes returns this same list.
	 */
	private final List<PromotionScope> scopes = new ArrayList<PromotionScope>();

	/**
	 * The id is required here because this class has no no-argument constructor, so every subclass
	 * passes its id up.
	 */
	public Promotion(String id) {
		super(id);
	}

	public void addScope(PromotionScope scope) {
		scopes.add(scope);
	}

	public List<PromotionScope> getScopes() {
		return scopes;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public void setPromotionClass(String promotionClass) {
		this.promotionClass = promotionClass;
	}

	public void setPromotionBanner(String promotionBanner) {
		this.promotionBanner = promotionBanner;
	}

	public void setPromotionDesc(String promotionDesc) {
		this.promotionDesc = promotionDesc;
	}

	public void setGc_type(String gc_type) {
		this.gc_type = gc_type;
	}

	/**
	 * Stores the given Date object itself, so changing that object later through another reference
	 * also changes this start date.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setFavorableType(String favorableType) {
		this.favorableType = favorableType;
	}

	public void setFavorableValue(double favorableValue) {
		this.favorableValue = favorableValue;
	}
}
