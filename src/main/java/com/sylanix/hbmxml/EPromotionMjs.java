/*
 * Stores one tiered promotion rule: a Long threshold and a Long amount to subtract, gift,
 * free-postage, voucher and points fields, a gift quota, a description, and used, delete and audit
 * strings. The object does no arithmetic and keeps no shared state. It is created through one of
 * three constructors and then read or changed property by property. Numeric values use wrapper
 * types, so each may be null.
 */
package com.sylanix.hbmxml;

import java.io.Serializable;

public class EPromotionMjs  implements Serializable {


    // Fields    

     private String promotionMjsId;
     private String promotionId;
     /**
      * Condition and minus are independent Long values; nothing here requires the amount
      * subtracted to be no larger than the threshold, so a pair such as 100 and 150 is stored as
      * given.
      */
     private Long promotionMjsCondition;
     private Long promotionMjsMinus;
     private String promotionGifts;
     private String promotionNopostage;
     private Integer presentGiftsNumber;
     private String presentCashVoucheId;
     /**
      * presentPoints is an Integer here but a Double in EPromotionCargo and
      * EPromotionCargoCondition, so copying from those classes needs a conversion; Double.intValue
      * drops the fraction, turning 2.7 into 2.
      */
     private Integer presentPoints;
     private String isUsed;
     private String isDelete;
     private String addTime;
     private String addUser;
     private String updateTime;
     private String updateUser;
     /**
      * giftQuota is a separate Long; this class ties it to neither presentGiftsNumber nor
      * promotionGifts.
      */
     private Long giftQuota;
     private String promotionMjsDesc;


    // Constructors

    /** default constructor */
    public EPromotionMjs() {
    }

	/** minimal constructor */
    public EPromotionMjs(String promotionMjsId, String isDelete, String addTime, String addUser, String updateTime, String updateUser) {
        // Fills only the id, the delete flag and the four audit fields, leaving promotionId, the
        // numeric fields and the descriptive fields null, so getters for those return null until
        // set.
        this.promotionMjsId = promotionMjsId;
        this.isDelete = isDelete;
        this.addTime = addTime;
        this.addUser = addUser;
        this.updateTime = updateTime;
        this.updateUser = updateUser;
    }
    
    /** full constructor */
    public EPromotionMjs(String promotionMjsId, String promotionId, Long promotionMjsCondition, Long promotionMjsMinus, String promotionGifts, String promotionNopostage, Integer presentGiftsNumber, String presentCashVoucheId, Integer presentPoints, String isUsed, String isDelete, String addTime, String addUser, String updateTime, String updateUser, Long giftQuota, String promotionMjsDesc) {
        // Parameters follow field declaration order, with giftQuota and promotionMjsDesc last
        // after updateUser; the run of adjacent Strings from isUsed to updateUser can be swapped
        // at a call site without any compile error.
        this.promotionMjsId = promotionMjsId;
        this.promotionId = promotionId;
        this.promotionMjsCondition = promotionMjsCondition;
        this.promotionMjsMinus = promotionMjsMinus;
        this.promotionGifts = promotionGifts;
        this.promotionNopostage = promotionNopostage;
        this.presentGiftsNumber = presentGiftsNumber;
        this.presentCashVoucheId = presentCashVoucheId;
        this.presentPoints = presentPoints;
        this.isUsed = isUsed;
        this.isDelete = isDelete;
        this.addTime = addTime;
        this.addUser = addUser;
        this.updateTime = updateTime;
        this.updateUser = updateUser;
        this.giftQuota = giftQuota;
        this.promotionMjsDesc = promotionMjsDesc;
    }

   
    // Property accessors

    public String getPromotionMjsId() {
        // Getters return stored values unchanged and setters overwrite them without checks; using
        // a Long getter's result in a long expression throws NullPointerException when the field
        // is null.
        return this.promotionMjsId;
    }
    
    public void setPromotionMjsId(String promotionMjsId) {
        this.promotionMjsId = promotionMjsId;
    }

    public String getPromotionId() {
        return this.promotionId;
    }
    
    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public Long getPromotionMjsCondition() {
        return this.promotionMjsCondition;
    }
    
    public void setPromotionMjsCondition(Long promotionMjsCondition) {
        this.promotionMjsCondition = promotionMjsCondition;
    }

    public Long getPromotionMjsMinus() {
        return this.promotionMjsMinus;
    }
    
    public void setPromotionMjsMinus(Long promotionMjsMinus) {
        this.promotionMjsMinus = promotionMjsMinus;
    }

    public String getPromotionGifts() {
        return this.promotionGifts;
    }
    
    public void setPromotionGifts(String promotionGifts) {
        this.promotionGifts = promotionGifts;
    }

    public String getPromotionNopostage() {
        return this.promotionNopostage;
    }
    
    public void setPromotionNopostage(String promotionNopostage) {
        this.promotionNopostage = promotionNopostage;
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

    public Integer getPresentPoints() {
        return this.presentPoints;
    }
    
    public void setPresentPoints(Integer presentPoints) {
        this.presentPoints = presentPoints;
    }

    public String getIsUsed() {
        return this.isUsed;
    }
    
    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public String getIsDelete() {
        return this.isDelete;
    }
    
    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getAddTime() {
        return this.addTime;
    }
    
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddUser() {
        return this.addUser;
    }
    
    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }
    
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUser() {
        return this.updateUser;
    }
    
    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public Long getGiftQuota() {
        return this.giftQuota;
    }
    
    public void setGiftQuota(Long giftQuota) {
        this.giftQuota = giftQuota;
    }

    public String getPromotionMjsDesc() {
        return this.promotionMjsDesc;
    }
    
    /**
     * The description setter accepts any text, including null, and this class imposes no length
     * limit.
     */
    public void setPromotionMjsDesc(String promotionMjsDesc) {
        this.promotionMjsDesc = promotionMjsDesc;
    }
   








}
