package com.sylanix.ecservice.promotion.dao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 代金券Mapper
 *
 */
@Repository("cashVoucheMapper")
public interface CashVoucheMapper {
	
	/**
	 * 新建领取代金券记录
	 * @param paramMap
	 * @return
	 */
	public int insertCashVouche(Map<String, Object> paramMap);

	/**
	 * 获取优惠详情
	 * @param paramMap
	 * @return
	 */
	public List<Map<String, Object>> getPromotionInfo(Map<String, Object> paramMap);

	/**
	 * 统计用户领取过相同代金券数量
	 * @param paramMap
	 * @return
	 */
	public int countCustomerCashVouche(Map<String, Object> paramMap);

	/**
	 * 获取用户代金券明细
	 * @param paramMap
	 * @return
	 */
	public List<Map<String, Object>> getCustomerCashVocheList(Map<String, Object> paramMap);
	
	/**
	 * 获取代金券适用类目明细数据
	 * @param paramMap
	 * @return
	 */
	public List<Map<String, Object>> getScopeList(Map<String, Object> paramMap);

	/**
	 * 获取商品信息
	 * @param paramMap
	 * @return
	 */
	public Map<String, Object> getCargoInfo(Map<String, Object> paramMap);

	/**
	 * 获取正在使用的代金券列表
	 * @param paramMap
	 * @return
	 */
	public List<Map<String, Object>> getUsedCashVocheOrderByUpdateTime(Map<String, Object> paramMap);

	/**
	 * 更新代金券使用记录
	 * @param paramMap
	 * @return
	 */
	public int updateCashUseRecord(Map<String, Object> paramMap);

	/**
	 * 获取过期的代金券信息
	 * @param paramMap
	 * @return
	 */
	public List<Map<String, Object>> getOutTimeCashInfo(Map<String, Object> paramMap);

	/**
	 * 根据代金券ids列表查询，已经被使用的代金券
	 * @param paramMap
	 * @return
	 */
	public List<Map<String, Object>> getUsedCashInfo(Map<String, Object> paramMap);

	/**
	 * 根据代金券ids列表查询，可使用的代金券
	 * @param paramMap
	 * @return
	 */
	public List<Map<String, Object>> getUseCashInfo(Map<String, Object> paramMap);
	
	/**
	 * 获取所有需要推送的过期代金券
	 * @param paramMap
	 * @return
	 */
	public List<Map<String, Object>> getOutTimeCashVouche(Map<String, Object> paramMap);

	/**
	 * 代金券过期更新发送标识
	 * @param idList
	 * @return
	 */
	public int updateSendFlagByIDList(List<String> idList);

	/**
	 * 根据代金券ID获取适用类目
	 * @param paramMap
	 * @return
	 */
	public List<Map<String, Object>> getCargoScopeByCashID(Map<String, Object> paramMap);
	
	/**
	 * 根据商品ID获取供应商ID
	 * @param paramMap
	 * @return
	 */
	public Map<String, Object> getStoreIdByCargoId(Map<String, Object> paramMap);

	/**
	 * 获取客户代金券信息
	 * @param paramMap
	 * @return
	 */
	public Map<String, Object> getCustomerCashVouche(Map<String, Object> paramMap);

	/**
	 * 用户申请类代金券领取和优惠emcp合计
	 * @param paramMap
	 * @return
	 */
	public int countUserApply(Map<String, Object> paramMap);
	
	/**
	 * 获取客户代金券优惠类型
	 */
	public List<String> getCashTypeList(Map<String, Object> paramMap);
}
