/*
 * Describes one conditional rule attached to a promotion item: a threshold number with two type
 * strings, plus the discount, gift, voucher and points reward that goes with it. The class only
 * stores these values. A rule refers to its item through the promotionCargoId String, the same
 * type as the id in EPromotionCargo, and nothing here evaluates the condition or enforces the
 * link.
 */
package com.sylanix.hbmxml;

import java.io.Serializable;

public class EPromotionCargoCondition implements Serializable {

    private String promotionCargoCondId;
    /**
     * promotionCargoId is matched by value only, so a rule whose id names no item is still a valid
     * object.
     */
    private String promotionCargoId;
    /**
     * The threshold is an Integer that may be null; unboxing it into an int without a null check
     * throws NullPointerException.
     */
    private Integer promotionCondition;
    private String promotionConditionType;
    private String conditionType;
    /**
     * The reward fields from favorableType to presentPoints use the same types as the like-named
     * fields of EPromotionCargo, so values can be copied between the two with plain getter and
     * setter calls and no conversion.
     */
    private String favorableType;
    private Double favorableValue;
    private Integer presentGiftsNumber;
    private String presentCashVoucheId;
    private Integer presentNumber;
    private Double presentPoints;
    private String isUsed;
    private String promotionCargoCondDesc;

    public EPromotionCargoCondition() {
    }

	
    /**
     * Sets only the id; the other twelve fields remain null.
     */
    public EPromotionCargoCondition(String promotionCargoCondId) {
        this.promotionCargoCondId = promotionCargoCondId;
    }
    public EPromotionCargoCondition(String promotionCargoCondId, String promotionCargoId, Integer promotionCondition, String promotionConditionType, String conditionType, String favorableType, Double favorableValue, Integer presentGiftsNumber, String presentCashVoucheId, Integer presentNumber, Double presentPoints, String isUsed, String promotionCargoCondDesc) {
       // Arguments follow field declaration order; adjacent String parameters such as
       // promotionConditionType, conditionType and favorableType can be swapped without a compile
       // error.
       this.promotionCargoCondId = promotionCargoCondId;
       this.promotionCargoId = promotionCargoId;
       this.promotionCondition = promotionCondition;
       this.promotionConditionType = promotionConditionType;
       this.conditionType = conditionType;
       this.favorableType = favorableType;
       this.favorableValue = favorableValue;
       this.presentGiftsNumber = presentGiftsNumber;
       this.presentCashVoucheId = presentCashVoucheId;
       this.presentNumber = presentNumber;
       this.presentPoints = presentPoints;
       this.isUsed = isUsed;
       this.promotionCargoCondDesc = promotionCargoCondDesc;
    }
   
    /**
     * Accessors pass references through unchanged, with no range or null checks.
     */
    public String getPromotionCargoCondId() {
        return this.promotionCargoCondId;
    }
    
    public void setPromotionCargoCondId(String promotionCargoCondId) {
        this.promotionCargoCondId = promotionCargoCondId;
    }
    public String getPromotionCargoId() {
        return this.promotionCargoId;
    }
    
    public void setPromotionCargoId(String promotionCargoId) {
        this.promotionCargoId = promotionCargoId;
    }
    public Integer getPromotionCondition() {
        return this.promotionCondition;
    }
    
    public void setPromotionCondition(Integer promotionCondition) {
        this.promotionCondition = promotionCondition;
    }
    public String getPromotionConditionType() {
        return this.promotionConditionType;
    }
    
    public void setPromotionConditionType(String promotionConditionType) {
        this.promotionConditionType = promotionConditionType;
    }
    public String getConditionType() {
        return this.conditionType;
    }
    
    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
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
    public String getIsUsed() {
        return this.isUsed;
    }
    
    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }
    /**
     * The description is stored as given and may be null or empty.
     */
    public String getPromotionCargoCondDesc() {
        return this.promotionCargoCondDesc;
    }
    
    public void setPromotionCargoCondDesc(String promotionCargoCondDesc) {
        this.promotionCargoCondDesc = promotionCargoCondDesc;
    }
}
