package com.sylanix.ecservice.promotion.dao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 优惠信息业务dao
 */
@Repository
public interface PromotionBizMapper {
	
	/**
	 * 获取优惠信息
	 * @param promotionParam
	 * @return
	 */
	public Map<String, Object> getPromotionInfo(Map<String, String> promotionParam);
	
	/**
	 * 获取具体的优惠范围
	 * @param params
	 * @return
	 */
	public List<Map<String, String>> getPromotionCargo(Map<String, String> params);
	
	/**
	 * 获取优惠作用于商品，还是类目
	 * @param param
	 * @return
	 */
	public List<Map<String, String>> getPromotionScope(Map<String, String> param);
	
	/**
	 * 根据CARGO_ID查询类目
	 */
	public List<Map<String, String>> getScopeByPromotion(Map<String, String> param);
	
	/**
	 * 获取优惠的商品ID
	 */
	public List<Map<String, String>> getCargoByPromotion(Map<String, String> param);
	
	/**
	 * 查询用户已经领取的各种优惠券
	 */
	public Map<String, Object> getUsedCoupon(Map<String, String> couponParam);
	
	/**
	 * 获取优惠劵信息
	 */
	public List<Map<String, String>> getPromotionCoupon(Map<String, String> couponParam);

	/**
	 * 根据优惠劵信息创建优惠劵日志信息
	 */
	public int createCouponInfo(List<Map<String, String>> liCouponInfo);
	
	/**
	 * 根据日志信息批量删除优惠劵
	 */
	public int deleteCouponInfo(Map<String, String> couponInfo);
	
	/**
	 * 获取阶梯价的分阶配置
	 */
	public List<Map<String, String>> getPromoptionTg(Map<String, String> params);
	
	/**
	 * 获取某阶梯价的配置信息
	 * @return
	 */
	public Map<String, Object> getTgPromoptionConfig(Map<String, String> params);
	
	/**
	 * 根据CARGO_ID取出优惠信息
	 */
	public Map<String, Object> getPromotionTgInfo(Map<String, String> params);
	
	/**
	 * 获取优惠的配置
	 * @param params
	 * @return
	 */
	public Map<String, Object> getPromoptionConfig(Map<String, String> params);
	
	/**
	 * 获取该商品是否是某阶梯价商品
	 * @param params
	 * @return
	 */
	public Map<String, Object> getTgCaraoPromoption(Map<String, String> params);
	
	/**
	 * 获取预下单阶段需要计算该商品的订单编号
	 * @param params
	 * @return
	 */
	public List<Map<String, String>> getTgcargoOrderList(Map<String, String> params);
	
	/**
	 *获取订单信息 
	 * @param params
	 * @return
	 */
	public List<Map<String, String>> getTgMainOrderExist(Map<String, String> params);
	
}
