/*
 * Routes promotion and coupon requests by the "method" entry of the parameter map to mapper
 * queries or private helpers, and returns a result map; an unknown method gets an empty map. Each
 * call first builds a string map holding NOW_DATE, which several branches merge with the request
 * and tag with fixed type codes before querying. The paged helpers call PageHelper.startPage right
 * before their mapper query and report rnum, pnum and cpno from PageInfo. The group-buy helpers
 * filter or group order and cargo rows. The coupon branches regenerate, grant and list coupons
 * through the two mappers.
 */
package com.sylanix.ecservice.promotion.service;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.sylanix.ecservice.common.base.ECBaseBean;
import com.sylanix.ecservice.common.base.ECCustomerBean;
import com.sylanix.ecservice.common.entity.CustomerInfo;
import com.sylanix.ecservice.promotion.dao.CouponsMapper;
import com.sylanix.ecservice.promotion.dao.PromotionBizMapper;
import com.sylanix.rdp.common.entity.LogMessage;
import com.sylanix.rdp.common.service.RDPBaseBizService;
import com.sylanix.rdp.common.service.RDPUtil;
import com.sylanix.rdp.common.util.MapUtil;
import com.sylanix.rdp.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * * 描述：促销活动业务接口实现类 <br>
 */
@Service("PromotionBizService")
public class PromotionBizService extends ECBaseBean implements RDPBaseBizService {
	/**
	 * Used only by queryPromotion, to log cargo lookups that throw.
	 */
	private static Log log = LogFactory.getLog(PromotionBizService.class);
	@Autowired
	private PromotionBizMapper promotionBizMapper;
	@Autowired
	private CouponsMapper couponsMapper;

	/**
	 * 调用json
	 */
	public Map<String, Object> execute(Map<String, Object> params) {

		// 方法名字标识
		String method = (String) params.get("method");
		// Optional; the two branches that use it copy it in as GC_TYPE only when it is non-empty.
		String gc_type = (String) params.get("gc_type");

		// 目前业务执行后，预计返回值
		Map<String, Object> mapReturn = new HashMap<String, Object>();
		// NOW_DATE comes from the request when non-empty, otherwise from the current time via
		// StringUtil.getTime.
		HashMap<String, String> param = new HashMap<String, String>();
		if (StringUtil.isNotEmpty((String) params.get("NOW_DATE"))) {
			param.put("NOW_DATE", (String) params.get("NOW_DATE"));
		} else {
			//当前时间
			String now_date = StringUtil.getTime(new Date());
			param.put("NOW_DATE", now_date);
		}
		//默认店铺ID
		String storeId = RDPUtil.getSysConfig("ec.default.storeId");
		// 根据前端传递过来方法名字，执行不同的业务
		if ("getPromotion".equals(method)) {
			// The request entries go into the string map that already holds NOW_DATE, so the
			// mapper receives both.
			MapUtil.mergeMap(param, params);
			// When the promotion query finds nothing, the mapper's result is returned as it is
			// instead of the empty map made above.
			mapReturn = queryPromotion(param);
		} else if ("getPromotionMS1".equals(method)) {
			//满送查询
			MapUtil.mergeMap(param, params);
			// This put comes after the merge, so it overrides any PROMOTION_TYPE sent by the
			// caller; the same holds in the branches below.
			param.put("PROMOTION_TYPE", "ECP104");
			// If no promotion matches, mapReturn stays the empty map created above.
			Map<String, Object> promoptionMap = promotionBizMapper.getPromotionInfo(param);
			if (MapUtils.isNotEmpty(promoptionMap)) {
				String promotionId = (String) promoptionMap.get("PROMOTION_ID");
				HashMap<String, String> propParams = new HashMap<String, String>();
				propParams.put("PROMOTION_ID", promotionId);
				// Unlike queryPromotion, the scope rows are attached as they are, with no on-sale
				// or date filtering.
				List<Map<String, String>> lisCargo = promotionBizMapper.getScopeByPromotion(propParams);
				promoptionMap.put("valueList", lisCargo);
				mapReturn = promoptionMap;
			}
		} else if ("getPromotionMS".equals(method)) {
			MapUtil.mergeMap(param, params);
			param.put("PROMOTION_TYPE", "ECP102");
			param.put("XSDZ_TYPE", "ECP402");
			if (StringUtil.isNotEmpty(gc_type)) {
				param.put("GC_TYPE", gc_type);
			}
			mapReturn = queryPromotion(param);
		} else if ("getPromotionTG".equals(method)) {
			//拼团套餐查询
			MapUtil.mergeMap(param, params);
			param.put("PROMOTION_TYPE", "ECP105");
			// The cached customer's ID lets queryPromoptionTgCarao count that customer's earlier
			// group orders per cargo.
			CustomerInfo customerInfo = ECCustomerBean.getCustomerCache((String) params.get("COOKIE_VALUE"));
			param.put("CUSTOMER_ID", customerInfo.getCustomerId());
			if (StringUtil.isNotEmpty(gc_type)) {
				param.put("GC_TYPE", gc_type);
			}
			// storeId, read from system config on every call, is written as DEFAULT_STORE_ID into
			// each cargo row that passes the filter.
			mapReturn = queryPromoptionTgCarao(param, storeId);

		} else if ("creatCouponInfo".equals(method)) {

			// This branch returns the empty map; its work is the delete and batch insert below.
			String pid = (String) params.get("PROMOTION_ID");
			param.put("PROMOTION_ID", pid);
			List<Map<String, String>> proList = promotionBizMapper.getPromotionCoupon(param);
			List<Map<String, String>> listcoupon = new ArrayList<Map<String, String>>();
			// For each promotion coupon row, old coupon info is deleted and the unused balance is
			// regenerated: QUANTITY 100 with USECOUNT 30 gives 70 new coupons. A non-numeric value
			// counts as 0, and a negative result runs the loop zero times.
			for (Map<String, String> map : proList) {
				// param is reused, so this key is overwritten on each pass and the delete and
				// used-count queries target the current row.
				param.put("PROMOTION_COP_ID", map.get("PROMOTION_COP_ID"));
				promotionBizMapper.deleteCouponInfo(param);
				int quantity = StringUtil.toInt(map.get("QUANTITY"), 0);
				quantity = quantity - StringUtil.toInt(promotionBizMapper.getUsedCoupon(param).get("USECOUNT"), 0);
				for (int i = 0; i < quantity; i++) {
					Map<String, String> coupon = new HashMap<String, String>();
					coupon.put("COUPON_ID", StringUtil.getUuid32());
					// The ID is a fresh 32-character UUID, and the number is the next value of the
					// MG_COUPON_NO sequence.
					coupon.put("COUPON_NO", RDPUtil.getSeqVal("MG_COUPON_NO"));
					coupon.put("SHARE_URL", "");
					coupon.put("COUPON_NAME", map.get("PROMOTION_NAME"));
					coupon.put("PROMOTION_ID", pid);
					coupon.put("PROMOTION_COP_ID", map.get("PROMOTION_COP_ID"));
					coupon.put("ADD_USER", map.get("ADD_USER"));
					listcoupon.add(coupon);
				}
			}
			// Every coupon for every row goes in as one batch insert; the insert is skipped when
			// nothing was generated.
			if (listcoupon.size() > 0) {
				promotionBizMapper.createCouponInfo(listcoupon);
			}
			//领取优惠券
		} else if ("receiveCoupon".equals(method)) {
			mapReturn = receiveCoupons(params);
		} else if ("getCouponList".equals(method)) {
			//优惠券列表
			mapReturn = getCouponList(params);
		} else if ("CustomerCoupons".equals(method)) {
			mapReturn = getCustomerCouponList(params);
		} else if ("getPromoptionTgMain".equals(method)) {
			//主订单 支付状态为支付
			params.put("TG_ISMAIN", "D00002");
			params.put("PAY_STATUS", "ECR802");
			mapReturn = getPromoptionTg(params);
		} else if ("getPromoptionTgMember".equals(method)) {
			//成员订单 支付状态为支付
			params.put("TG_ISMAIN", "D00001");
			params.put("PAY_STATUS", "ECR802");
			mapReturn = getPromoptionTg(params);
		} else if ("getPromoptionConfig".equals(method)) {
			Map<String, String> proParam = new HashMap<String, String>();
			proParam.put("PROMOTION_ID", (String) params.get("PROMOTION_ID"));
			// The config row from the mapper becomes the whole result.
			mapReturn = promotionBizMapper.getPromoptionConfig(proParam);
		} else if ("getTgCaraoPromoption".equals(method)) {
			//查询拼团促销活动下指定商品的配置
			Map<String, String> proParam = new HashMap<String, String>();
			proParam.put("PROMOTION_ID", (String) params.get("PROMOTION_ID"));
			proParam.put("CARGO_ID", (String) params.get("CARGO_ID"));
			mapReturn = promotionBizMapper.getTgCaraoPromoption(proParam);
		} else if ("getTgcargoOrderList".equals(method)) {
			//查询活动订单商品
			mapReturn = getTgcargoOrderList(params);
		} else if ("checkTgMainOrderExist".equals(method)) {
			//查询是否存在参团的主订单
			mapReturn = checkTgMainOrderExist(params);
		}
		return mapReturn;
	}

	/**
	 * 描述：查询是否存在参团的主订单,flag=0代表存在， flag=1表示存在多笔, flag=2表示不存在 <br>
	 * @param params
	 * @return
	 */
	private Map<String, Object> checkTgMainOrderExist(Map<String, Object> params) {
		Map<String, Object> result = new HashMap<String, Object>();
		Map<String, String> proParam = new HashMap<String, String>();
		MapUtil.mergeMap(proParam, params);
		// Flag mapping: exactly one row gives "0", two or more give "1", and null or empty gives
		// "2".
		List<Map<String, String>> tgMainOrderExist = promotionBizMapper.getTgMainOrderExist(proParam);
		if (tgMainOrderExist != null && tgMainOrderExist.size() > 0) {
			if (tgMainOrderExist.size() == 1) {
				//正常参团
				result.put("TGmainFlag", "0");
			} else {
				//多笔待成团订单
				result.put("TGmainFlag", "1");
			}
		} else {
			//需要判是否是成员参团还是新团
			result.put("TGmainFlag", "2");
		}
		return result;
	}

	/**
	 * 描述：查询活动订单商品<br>
	 * @param params
	 * @return
	 */
	private Map<String, Object> getTgcargoOrderList(Map<String, Object> params) {
		Map<String, String> proParam = new HashMap<String, String>();
		MapUtil.mergeMap(proParam, params);
		// The promotion config map is the result; the grouped orders are added to it under
		// valueList.
		Map<String, Object> result = promotionBizMapper.getTgPromoptionConfig(proParam);
		List<Map<String, String>> tgcargoOrderList = promotionBizMapper.getTgcargoOrderList(proParam);
		if (tgcargoOrderList != null && tgcargoOrderList.size() > 0) {
			List<List<Map<String, String>>> valueList = new ArrayList<List<Map<String, String>>>();
			//组装活动返回的亲参团的成员订单数据返回data
			List<Map<String, String>> orderTgList = new ArrayList<Map<String, String>>();
			List<String> tgmain_OrderList = new ArrayList<String>();
			// Builds one list per TGMAIN_ORDERID and expects rows sorted so equal IDs sit
			// together: A,A,B gives [[A,A],[B]]. A row whose ID was already seen joins whichever
			// list is current.
			for (Map<String, String> tgcargoOrder : tgcargoOrderList) {
				if (tgmain_OrderList.contains(tgcargoOrder.get("TGMAIN_ORDERID"))) {
					orderTgList.add(tgcargoOrder);
				} else {
					// The first ID has no previous group to close.
					if (tgmain_OrderList.size() > 0) {
						valueList.add(orderTgList);
						orderTgList = new ArrayList<Map<String, String>>();
					}
					tgmain_OrderList.add(tgcargoOrder.get("TGMAIN_ORDERID"));
					orderTgList.add(tgcargoOrder);
				}
			}

			// The loop closes a group only when a new ID appears, so the last group is added here.
			valueList.add(orderTgList);
			result.put("valueList", valueList);
			return result;
		}
		return result;
	}

	private Map<String, Object> queryPromotion(Map<String, String> params) {

		// Loads the promotion, then its cargo list, then asks GoodsProviderService for each cargo
		// and keeps only those on sale within their time window.
		Map<String, Object> promoptionMap = promotionBizMapper.getPromotionInfo(params);
		if (MapUtils.isNotEmpty(promoptionMap)) {
			String promotionId = (String) promoptionMap.get("PROMOTION_ID");
			HashMap<String, String> propParams = new HashMap<String, String>();
			propParams.put("PROMOTION_ID", promotionId);
			List<Map<String, String>> lisCargo = promotionBizMapper.getPromotionCargo(propParams);
			//获取在售状态的商品
			List<Map<String, String>> onSaleCargoList = new ArrayList<Map<String, String>>();
			// The window check uses string ordering, so it depends on this time and the cargo
			// dates sharing the zero-padded "yyyy-MM-dd HH:mm:ss" layout of the defaults below.
			String nowTime = StringUtil.getNowTime();
			for (Map<String, String> map : lisCargo) {
				Map<String, Object> mapCargo = null;
				String cargoId = map.get("CARGO_ID");
				Map<String, Object> mapParam = new HashMap<String, Object>();
				mapParam.put("method", "getCargoInfo");
				mapParam.put("BIZ_ID", cargoId);
				try {
					mapCargo = RDPUtil.execBaseBizService("GoodsProviderService", mapParam);
					if (mapCargo != null) {
						String startTime = (String) mapCargo.get("START_DATE");
						if (StringUtil.isEmpty(startTime)) {
							// A missing start or end is replaced by a far-off bound, so only
							// IS_ON_SALE decides for that side.
							startTime = "1930-01-01 00:00:00";
						}
						String endTime = (String) mapCargo.get("END_DATE");
						if (StringUtil.isEmpty(endTime)) {
							endTime = "2100-01-01 00:00:00";
						}

						String isOnSale = (String) mapCargo.get("IS_ON_SALE");
						// PICTURE_ID is written even on rows that the check below then drops.
						map.put("PICTURE_ID", (String) mapCargo.get("PICTURE_ID"));
						// Both bounds are strict, so a current time equal to the start or end
						// excludes the cargo; queryPromoptionTgCarao uses inclusive bounds.
						if ("D00002".equals(isOnSale) && nowTime.compareTo(startTime) > 0 && nowTime.compareTo(endTime) < 0) {
							map.put("BIZ_ID", cargoId);
							onSaleCargoList.add(map);
						}
					}
				} catch (Exception e) {
					// A failed lookup drops only this cargo, and the loop goes on with the next
					// one.
					log.error(new LogMessage("促销活动", "获取商品" + cargoId + "信息异常"), e);
				}
			}

			promoptionMap.put("valueList", onSaleCargoList);
			return promoptionMap;
		}
		// An empty or null promotion goes back unchanged, without a valueList.
		return promoptionMap;
	}

	/**
	 * 描述：查询拼团活动<br>
	 * @param params
	 * @return
	 */
	private Map<String, Object> getPromoptionTg(Map<String, Object> params) {
		// Page size defaults to 10 and page number to 1 when missing or not numeric.
		int pnum = StringUtil.toInt(params.get("pnum"), 10);
		int cpno = StringUtil.toInt(params.get("cpno"), 1);
		Map<String, Object> result = new HashMap<String, Object>();
		Map<String, String> promoptionTgMap = new HashMap<String, String>();
		List<Map<String, String>> resultlist = new ArrayList<Map<String, String>>();
		MapUtil.mergeMap(promoptionTgMap, params);
		// 分页处理
		PageHelper.startPage(cpno, pnum);
		List<Map<String, String>> promoptionTgList = promotionBizMapper.getPromoptionTg(promoptionTgMap);
		// 分页处理
		PageInfo page = new PageInfo(promoptionTgList);
		// A page past the last one returns an empty list: 25 rows at size 10 make 3 pages, so cpno
		// 4 gets nothing. With 0 rows there are 0 pages, so even page 1 is empty.
		if (cpno > page.getPages()) {
			// 如果输入页码大于最大页码则清空结果
			promoptionTgList.clear();
		} else {
			for (Map<String, String> map : promoptionTgList) {
				resultlist.add(map);
			}
		}

		// In the output, "pnum" holds the page count, not the page size that the input "pnum"
		// gave.
		result.put("rnum", page.getTotal() + "");
		result.put("pnum", page.getPages() + "");
		result.put("cpno", page.getPageNum() + "");
		result.put("valueList", resultlist);
		return result;
	}

	/**
	 * 描述：拼团商品金额查询<br>
	 * @param param
	 * @param storeId
	 * @return
	 */
	private Map<String, Object> queryPromoptionTgCarao(HashMap<String, String> param, String storeId) {
		Map<String, Object> promoptionMap = null;
		// execute always sets this type before calling, so only direct calls with another type get
		// null back.
		if ("ECP105".equals(param.get("PROMOTION_TYPE"))) {
			promoptionMap = promotionBizMapper.getPromotionTgInfo(param);
			if (MapUtils.isNotEmpty(promoptionMap)) {
				String promoption_id = String.valueOf(promoptionMap.get("PROMOTION_ID"));
				HashMap<String, String> propParams = new HashMap<String, String>();
				propParams.put("PROMOTION_ID", promoption_id);
				List<Map<String, String>> scopeList = new ArrayList<Map<String, String>>();
				// Here the date window is inclusive at both ends, and an empty end date defaults
				// to the last second of its day.
				List<Map<String, String>> proList = promotionBizMapper.getCargoByPromotion(propParams);
				for (Map<String, String> map : proList) {
					String startDate = map.get("START_DATE");
					String endDate = map.get("END_DATE");
					if (StringUtil.isEmpty(startDate)) {
						startDate = "1930-01-01 00:00:00";
					}
					if (StringUtil.isEmpty(endDate)) {
						endDate = "2100-01-01 23:59:59";
					}
					String nowDate = StringUtil.getNowTime();
					if (nowDate.compareTo(startDate) >= 0 && nowDate.compareTo(endDate) <= 0) {
						map.put("DEFAULT_STORE_ID", storeId);

						// A limit of -1 skips the per-customer cap.
						int tg_limit = StringUtil.toInt(promoptionMap.get("TG_LIMIT"));
						// Counts this customer's paid group orders for this promotion and cargo,
						// with the filter codes written inline in the SQL.
						String queryStr = ("SELECT COUNT(T.ORDER_ID) AS CARAGO_NUM " + "FROM E_ORDER_INFO T,E_ORDER_TG A "
								+ "WHERE T.ORDER_ID=A.ORDER_ID AND T.ORDER_TYPE='ECR602' AND T.PAY_STATUS='ECR802' AND T.IS_DELETE='0' AND A.IS_DELETE='0' AND A.PROMOTION_ID='"
								+ promoption_id + "' AND T.CUSTOMER_ID='" + param.get("CUSTOMER_ID") + "' " + "AND A.TG_CARAGO_ID='" + map.get("CARGO_ID") + "' ");
						Map<String, String> rowData = RDPUtil.queryRowData(queryStr);
						int carago_num = StringUtil.toInt(rowData.get("CARAGO_NUM"));
						if (rowData != null && carago_num != -1) {
							if (tg_limit != -1) {
								// A customer who has reached the cap loses the cargo: limit 2 with
								// 2 orders is skipped, while 1 order keeps it.
								if (carago_num >= tg_limit) {
									continue;
								}
							}
						}
						// BIZ_ID copies CARGO_ID for the caller.
						map.put("BIZ_ID", map.get("CARGO_ID"));
						scopeList.add(map);
					}
				}
				promoptionMap.put("valueList", scopeList);
				return promoptionMap;

			}
		}
		return promoptionMap;
	}

	/**
	 * 描述：领取优惠券<br>
	 * @param params
	 * @return
	 */
	private Map<String, Object> receiveCoupons(Map<String, Object> params) {
		// result is -2 when there is no customer ID, -1 when the receive limit is reached, and
		// otherwise the count returned by the receive update.
		int receive = 0;
		int condition = 0;
		CustomerInfo customerInfo = ECCustomerBean.getCustomerCache((String) params.get("COOKIE_VALUE"));
		Map<String, Object> result = new HashMap<String, Object>();
		Map<String, String> usercoupon = new HashMap<String, String>();
		if (StringUtil.isEmpty(customerInfo.getCustomerId())) {
			result.put("result", -2);
			return result;
		} else {
			usercoupon.put("customerId", customerInfo.getCustomerId());
		}
		usercoupon.put("promotionCopId", (String) params.get("PROMOTION_COP_ID"));
		usercoupon.put("promotionId", (String) params.get("PROMOTION_ID"));
		// receive is how many of this coupon the customer already holds, and condition is how many
		// the promotion allows; with condition 1 and receive 1 the result is -1.
		receive = couponsMapper.getCustomerCoupons(usercoupon);
		condition = couponsMapper.getPromotionCondition(usercoupon);
		if (receive >= condition) {
			result.put("result", -1);
			return result;
		}
		// receive is reused to hold how many rows the grant updated.
		receive = couponsMapper.receiveCouponsByCustomerId(usercoupon);
		if (receive > 0) {
			Map<String, Object> param = new HashMap<String, Object>();
			// PromotionRuleService reloads its rules only after at least one coupon was granted.
			param.put("method", "reloadRule");
			RDPUtil.execBaseBizService("PromotionRuleService", param);
		}
		result.put("result", receive);
		return result;
	}

	/**
	 * 描述：优惠券列表<br>
	 * @param params
	 * @return
	 */
	private Map<String, Object> getCouponList(Map<String, Object> params) {
		// The same paging defaults and page-overflow rule as getPromoptionTg apply here.
		int pnum = StringUtil.toInt(params.get("pnum"), 10);
		int cpno = StringUtil.toInt(params.get("cpno"), 1);
		CustomerInfo customerInfo = ECCustomerBean.getCustomerCache((String) params.get("COOKIE_VALUE"));
		Map<String, Object> result = new HashMap<String, Object>();
		Map<String, String> usercoupon = new HashMap<String, String>();
		List<Map<String, String>> resultlist = new ArrayList<Map<String, String>>();
		usercoupon.put("customerId", customerInfo.getCustomerId());
		// 分页处理
		PageHelper.startPage(cpno, pnum);
		List<Map<String, String>> couponList = couponsMapper.getCouponsByDate(usercoupon);
		// 分页处理
		PageInfo page = new PageInfo(couponList);
		if (cpno > page.getPages()) {
			// 如果输入页码大于最大页码则清空结果
			couponList.clear();
		} else {
			for (Map<String, String> map : couponList) {
				// SURPLUS is the remaining stock, QUANTITY minus RECEIVE_QUANTITY: 50 - 12 gives
				// "38", stored as a string.
				int surplus = StringUtil.toInt(map.get("QUANTITY")) - StringUtil.toInt(map.get("RECEIVE_QUANTITY"));
				map.put("SURPLUS", surplus + "");
				resultlist.add(map);
			}
		}
		result.put("rnum", page.getTotal() + "");
		result.put("pnum", page.getPages() + "");
		result.put("cpno", page.getPageNum() + "");
		// This list is returned under "couponList", while the other list methods use "valueList".
		result.put("couponList", resultlist);
		return result;
	}

	/**
	 * 描述：会员优惠券列表<br>
	 * @param params
	 * @return
	 */
	private Map<String, Object> getCustomerCouponList(Map<String, Object> params) {
		int pnum = StringUtil.toInt(params.get("pnum"), 10);
		int cpno = StringUtil.toInt(params.get("cpno"), 1);
		CustomerInfo customerInfo = ECCustomerBean.getCustomerCache((String) params.get("COOKIE_VALUE"));
		Map<String, Object> result = new HashMap<String, Object>();
		Map<String, String> querymap = new HashMap<String, String>();
		// Each filter is added only when its parameter is present, and condition2 only when
		// IS_OVERDUE is exactly "1".
		if (params.get("IS_USED") != null) {
			querymap.put("condition", (String) params.get("IS_USED"));
		}
		if (params.get("COUPON_TIME") != null) {
			querymap.put("condition1", (String) params.get("COUPON_TIME"));
		}
		if (params.get("IS_OVERDUE") != null) {
			if ("1".equals((String) params.get("IS_OVERDUE"))) {
				querymap.put("condition2", (String) params.get("IS_OVERDUE"));
			}
		}
		querymap.put("customerId", customerInfo.getCustomerId());
		// 分页处理
		PageHelper.startPage(cpno, pnum);
		List<Map<String, String>> couponList = couponsMapper.getCustomerCoupon(querymap);
		// 分页处理
		PageInfo page = new PageInfo(couponList);
		// The paged list is returned directly rather than copied, and it is emptied when the page
		// number passes the last page.
		if (cpno > page.getPages()) {
			// 如果输入页码大于最大页码则清空结果
			couponList.clear();
		}
		result.put("rnum", page.getTotal() + "");
		result.put("pnum", page.getPages() + "");
		result.put("cpno", page.getPageNum() + "");
		result.put("valueList", couponList);
		return result;
	}
}
