/*
 * Declares the coupon data operations: listing coupons by date, recording a customer's claim,
 * reading a coupon's validity period and listing a customer's coupons. Every method takes a
 * string-to-string parameter map.
 */
package com.sylanix.ecservice.promotion.dao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("couponsMapper")
public interface CouponsMapper {

	/**
	 * 获取优惠劵信息列表
	 */
	public List<Map<String, String>> getCouponsByDate(Map<String, String> mapParams);
	
	/**
	 * 往用户领取优惠劵表中插入数据
	 */
	public int receiveCouponsByCustomerId(Map<String, String> mapParams);
	
	/**
	 * 会员领取优惠卷
	 */
	public int getCustomerCoupons(Map<String, String> mapParams);
	
	/**
	 * 获取优惠券有效期(月)
	 */
	public int getPromotionCondition(Map<String, String> mapParams);
	
	/**
	 * 获取用户优惠券列表
	 */
	public List<Map<String, String>> getCustomerCoupon(Map<String, String> mapParams);
}
