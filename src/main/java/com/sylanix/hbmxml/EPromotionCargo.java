/*
 * Carries the per-item settings of one promotion entry: identifiers and name, two prices, a
 * discount kind and amount, gift, voucher and points rewards, quantity limits, a sort position, a
 * flag and a participant count. It is a pure holder with no behaviour of its own: values go in
 * through one of three constructors or the setters and come out through the getters. Numeric
 * properties use wrapper types, so any of them can be null, and links to other records are held
 * only as String ids.
 */
package com.sylanix.hbmxml;

import java.io.Serializable;

/**
 * Serializable with default handling; every field type here (String, Double, Integer) is itself
 * serializable, so no custom write or read logic is needed.
 */
public class EPromotionCargo implements Serializable {

    private String promotionCargoId;
    /**
     * promotionId and cargoId are bare String keys; nothing here loads or checks the records they
     * name.
     */
    private String promotionId;
    private String cargoId;
    private String cargoName;
    /**
     * Prices are binary Double values, so decimal amounts are not exact: 0.1 + 0.2 evaluates to
     * 0.30000000000000004, which matters if callers sum or compare these fields directly.
     */
    private Double marketPrice;
    private Double shopPrice;
    private String favorableType;
    private Double favorableValue;
    /**
     * Integer and Double wrappers may hold null; unboxing a null getter result into an int or
     * double, as in int n = getLimitNumber(), throws NullPointerException, so callers should test
     * for null first.
     */
    private Integer presentGiftsNumber;
    private String promotionCargoDesc;
    private String presentCashVoucheId;
    private Integer presentNumber;
    private Double presentPoints;
    private Integer promotionNumber;
    private String limitType;
    private Integer limitNumber;
    private Integer sortOrder;
    private String isUsed;
    private String presentGifts;
    private Integer tgPeoplenum;

    public EPromotionCargo() {
    }

	
    /**
     * Sets only the id; the other nineteen fields stay null until set.
     */
    public EPromotionCargo(String promotionCargoId) {
        this.promotionCargoId = promotionCargoId;
    }
    public EPromotionCargo(String promotionCargoId, String promotionId, String cargoId, String cargoName, Double marketPrice, Double shopPrice, String favorableType, Double favorableValue, Integer presentGiftsNumber, String promotionCargoDesc, String presentCashVoucheId, Integer presentNumber, Double presentPoints, Integer promotionNumber, String limitType, Integer limitNumber, Integer sortOrder, String isUsed, String presentGifts, Integer tgPeoplenum) {
       // Parameters are assigned in field declaration order. The mix of String, Double and Integer
       // types catches some misordered calls at compile time, but neighbours of the same type,
       // such as marketPrice and shopPrice, can be swapped unnoticed.
       this.promotionCargoId = promotionCargoId;
       this.promotionId = promotionId;
       this.cargoId = cargoId;
       this.cargoName = cargoName;
       this.marketPrice = marketPrice;
       this.shopPrice = shopPrice;
       this.favorableType = favorableType;
       this.favorableValue = favorableValue;
       this.presentGiftsNumber = presentGiftsNumber;
       this.promotionCargoDesc = promotionCargoDesc;
       this.presentCashVoucheId = presentCashVoucheId;
       this.presentNumber = presentNumber;
       this.presentPoints = presentPoints;
       this.promotionNumber = promotionNumber;
       this.limitType = limitType;
       this.limitNumber = limitNumber;
       this.sortOrder = sortOrder;
       this.isUsed = isUsed;
       this.presentGifts = presentGifts;
       this.tgPeoplenum = tgPeoplenum;
    }
   
    /**
     * Accessors store and return references unchanged with no validation, so values such as a
     * negative limitNumber or a null price are kept as given.
     */
    public String getPromotionCargoId() {
        return this.promotionCargoId;
    }
    
    public void setPromotionCargoId(String promotionCargoId) {
        this.promotionCargoId = promotionCargoId;
    }
    public String getPromotionId() {
        return this.promotionId;
    }
    
    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }
    public String getCargoId() {
        return this.cargoId;
    }
    
    public void setCargoId(String cargoId) {
        this.cargoId = cargoId;
    }
    public String getCargoName() {
        return this.cargoName;
    }
    
    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }
    public Double getMarketPrice() {
        return this.marketPrice;
    }
    
    public void setMarketPrice(Double marketPrice) {
        this.marketPrice = marketPrice;
    }
    public Double getShopPrice() {
        return this.shopPrice;
    }
    
    public void setShopPrice(Double shopPrice) {
        this.shopPrice = shopPrice;
    }
    public String getFavorableType() {
        return this.favorableType;
    }
    
    public void setFavorableType(String favorableType) {
        this.favorableType = favorableType;
    }
    public Double getFavorableValue() {
        return this.favorableValue;
    }
    
    public void setFavorableValue(Double favorableValue) {
        this.favorableValue = favorableValue;
    }
    public Integer getPresentGiftsNumber() {
        return this.presentGiftsNumber;
    }
    
    public void setPresentGiftsNumber(Integer presentGiftsNumber) {
        this.presentGiftsNumber = presentGiftsNumber;
    }
    public String getPromotionCargoDesc() {
        return this.promotionCargoDesc;
    }
    
    public void setPromotionCargoDesc(String promotionCargoDesc) {
        this.promotionCargoDesc = promotionCargoDesc;
    }
    public String getPresentCashVoucheId() {
        return this.presentCashVoucheId;
    }
    
    public void setPresentCashVoucheId(String presentCashVoucheId) {
        this.presentCashVoucheId = presentCashVoucheId;
    }
    public Integer getPresentNumber() {
        return this.presentNumber;
    }
    
    public void setPresentNumber(Integer presentNumber) {
        this.presentNumber = presentNumber;
    }
    public Double getPresentPoints() {
        return this.presentPoints;
    }
    
    public void setPresentPoints(Double presentPoints) {
        this.presentPoints = presentPoints;
    }
    public Integer getPromotionNumber() {
        return this.promotionNumber;
    }
    
    public void setPromotionNumber(Integer promotionNumber) {
        this.promotionNumber = promotionNumber;
    }
    public String getLimitType() {
        return this.limitType;
    }
    
    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }
    public Integer getLimitNumber() {
        return this.limitNumber;
    }
    
    public void setLimitNumber(Integer limitNumber) {
        this.limitNumber = limitNumber;
    }
    public Integer getSortOrder() {
        return this.sortOrder;
    }
    
    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
    public String getIsUsed() {
        return this.isUsed;
    }
    
    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }
    public String getPresentGifts() {
        return this.presentGifts;
    }
    
    public void setPresentGifts(String presentGifts) {
        this.presentGifts = presentGifts;
    }
    /**
     * tgPeoplenum is returned as stored and is null when the object was built by either of the
     * shorter constructors and never set.
     */
    public Integer getTgPeoplenum() {
        return this.tgPeoplenum;
    }
    
    public void setTgPeoplenum(Integer tgPeoplenum) {
        this.tgPeoplenum = tgPeoplenum;
    }
}
