/*
 * Spring service that answers voucher requests routed by the "method" entry of a parameter map:
 * claiming a voucher, listing a customer's vouchers, marking vouchers as used, reading scope and
 * voucher details, and matching vouchers to a group of orders. Every handler receives the same
 * return map from execute, which starts with the success code, and may switch it to the failure
 * code with a message. Database access goes through CashVoucheMapper, and voucher details are
 * cached under a key prefix. Order matching runs order by order and stores its results in each
 * order's map, and later orders read those results so that one customer voucher is offered to only
 * one order.
 */
package com.sylanix.ecservice.promotion.service;

import com.sylanix.ecservice.common.base.ECBaseBean;
import com.sylanix.ecservice.common.base.ECCustomerBean;
import com.sylanix.ecservice.common.entity.CustomerInfo;
import com.sylanix.ecservice.drools.Cargo;
import com.sylanix.ecservice.drools.Order;
import com.sylanix.ecservice.drools.Orders;
import com.sylanix.ecservice.promotion.dao.CashVoucheMapper;
import com.sylanix.rdp.common.service.RDPBaseBizService;
import com.sylanix.rdp.common.service.RDPUtil;
import com.sylanix.rdp.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 代金券管理服务
 *
 */
@Service("cashVoucheBizService")
public class CashVoucheBizService extends ECBaseBean implements RDPBaseBizService {

    private static final Logger LOG = Logger.getLogger(CashVoucheBizService.class);

    /**
     * Keys and codes of the result map: "0" marks success and "1" failure, and a failure also
     * carries a message under "msg".
     */
    private static final String RESULT_CODE_KEY = "result";
    private static final String RESULT_MSG_KEY = "msg";
    private static final String RESULT_SUCCESS_CODE = "0";
    private static final String RESULT_FAIL_CODE = "1";

    /**
     * Keys of the two-flag map built by cargoScopeResult: whether a cargo passed a scope check,
     * and whether a restriction of that kind existed at all.
     */
    private static final String IN_CARGO_SCOPE_KEY = "isInScope";
    private static final String EXIST_SCOPE_JUDGE_KEY = "existScopeJudge";

    /**
     * Prefix for the cache key of one voucher's details, followed by PROMOTION_CASHVOUCHE_ID.
     */
    private static final String CASH_VOUCHE_CACHE_PREFIX = "CASHVOUCHE_";

    @Autowired
    private CashVoucheMapper cashVoucheMapper;

    @SuppressWarnings("unchecked")
	@Override
    public Map<String, Object> execute(Map<String, Object> params) {
        LOG.debug("代金券服务入参信息：" + params);
        String methodStr = (String) params.get("method");
        Map<String, Object> returnMap = new HashMap<String, Object>();
        // A missing or empty method gives an early failure before any handler runs.
        if (StringUtils.isEmpty(methodStr)) {
            returnMap.put(RESULT_CODE_KEY, RESULT_FAIL_CODE);
            returnMap.put(RESULT_MSG_KEY, "method为空。");
            return returnMap;
        }
        // The success code is set first, so a handler only has to overwrite it on failure. An
        // unrecognised method returns just this code and nothing else.
        returnMap.put(RESULT_CODE_KEY, RESULT_SUCCESS_CODE);
        
        if ("applyCashVouche".equals(methodStr)) {
            returnMap = applyCashVouche(params, returnMap);
        } else if ("getCashVouches".equals(methodStr)) {
            returnMap = getCashVouches(params, returnMap);
        } else if ("updateCashUseRecord".equals(methodStr)) {
            returnMap = updateCashUseRecord(params, returnMap);
        } else if ("getCashVouchesForCustomer".equals(methodStr)) {
            returnMap = getCashVouchesForCustomer(params, returnMap);
        } else if ("getCashVoucheScopeInfo".equals(methodStr)) {
            returnMap = getCashVoucheScopeInfo(params, returnMap);
        } else if ("getCashVoucheMapInfo".equals(methodStr)) {
        	returnMap = getCashVoucheMapInfo(params, returnMap);
        } else if ("getCustomerCashVouche".equals(methodStr)) {
        	returnMap = getCustomerCashVouche(params, returnMap);
        }
        return returnMap;
    }
    /**
     * 根据 CASHVOUCHE_CUSTOMERS ID 取出详细信息
     * @param paramMap
     * @param returnMap
     * @return
     */
	private Map<String, Object> getCustomerCashVouche(Map<String, Object> paramMap, Map<String, Object> returnMap) {
		// The whole request map is passed to the mapper as query parameters, and the row it
		// returns is put back as is, which may be null.
		Map<String, Object> customerCashVouche = cashVoucheMapper.getCustomerCashVouche(paramMap);
		returnMap.put("customerCashVouche", customerCashVouche);
		return returnMap;
	}
	
    /**
     * 根据代金券ID获取代金券信息
     * @param paramMap
     * @param returnMap
     * @return
     */
    private Map<String, Object> getCashVoucheMapInfo(Map<String, Object> paramMap, Map<String, Object> returnMap) {
        LOG.debug("根据代金券ID获取代金券信息，入参：" + paramMap);
        // The ID is required, because it is both the cache key suffix and the query parameter.
        String cashVoucheID = (String) paramMap.get("PROMOTION_CASHVOUCHE_ID");
        if (StringUtils.isEmpty(cashVoucheID)) {
        	return buildFailedReturnMap(returnMap, "PROMOTION_CASHVOUCHE_ID必填。");
        }
        // 先查询缓存
        Map<String, Object> cashVoucheCacheInfo = (Map<String, Object>) getCache(CASH_VOUCHE_CACHE_PREFIX + cashVoucheID);
        // A cache hit returns right away without touching the database.
        if (cashVoucheCacheInfo != null) {
        	returnMap.put("cashVoucheMapInfo", cashVoucheCacheInfo);
        	return returnMap;
        }
        // Only the first row is kept and cached. When no row is found, nothing is cached, so the
        // next call queries again, and the result key holds null.
        List<Map<String, Object>> promotionInfoList = cashVoucheMapper.getPromotionInfo(paramMap);
        if (CollectionUtils.isNotEmpty(promotionInfoList)) {
        	cashVoucheCacheInfo = promotionInfoList.get(0);
        	saveCache(CASH_VOUCHE_CACHE_PREFIX + cashVoucheID, cashVoucheCacheInfo);
        }
        returnMap.put("cashVoucheMapInfo", cashVoucheCacheInfo);
        return returnMap;
    }
	
    /**
     * 获取代金券可用范围信息
     * @param paramMap
     * @param returnMap
     * @return
     */
    private Map<String, Object> getCashVoucheScopeInfo(Map<String, Object> paramMap, Map<String, Object> returnMap) {
        // The raw request map serves as the mapper parameter, so any scope filter keys the caller
        // sends are passed through.
        List<Map<String, Object>> scopeList = getCashVoucheScopeList(paramMap);
        returnMap.put("data", scopeList);
        return returnMap;
    }

    /**
     * 代金券查询服务
     * @param paramMap
     * @param returnMap
     * @return
     */
    private Map<String, Object> getCashVouchesForCustomer(Map<String, Object> paramMap, Map<String, Object> returnMap) {
        LOG.debug("用户中心查询代金券，入参：" + paramMap);
        String customerID = (String) paramMap.get("CUSTOMER_ID");
        String qryType = (String) paramMap.get("TYPE_CODE");
        // Both the customer and the query type are required. An unknown TYPE_CODE is not rejected:
        // it returns an empty list with num 0 and the success code.
        if (StringUtils.isEmpty(customerID) || StringUtils.isEmpty(qryType)) {
            returnMap.put(RESULT_CODE_KEY, RESULT_FAIL_CODE);
            returnMap.put(RESULT_MSG_KEY, "CUSTOMER_ID或TYPE_CODE为空。");
            return returnMap;
        }
        // This starts as an empty list so that the OUT_TIME branch and an unknown type can add to
        // it or return it as it is.
        List<Map<String, Object>> cashVoucheList = new ArrayList<Map<String, Object>>();
        if ("UNUSED".equals(qryType)) {//未使用
            cashVoucheList = cashVoucheMapper.getUseCashInfo(paramMap);
        } else if ("USED".equals(qryType)) {//已使用
            cashVoucheList = cashVoucheMapper.getUsedCashInfo(paramMap);
        } else if ("OUT_TIME".equals(qryType)) {//已过期
            // Expired rows are flagged with OUT_TIME = 1 so the caller can tell them apart, which
            // matters most in the ALL mix.
            List<Map<String, Object>> outTimeCashList = cashVoucheMapper.getOutTimeCashInfo(paramMap);
            for (Map<String, Object> map : outTimeCashList) {
				map.put("OUT_TIME", 1);
            	cashVoucheList.add(map);
			}
        } else if ("ALL".equals(qryType)) {//全部
            // ALL concatenates unused, then used, then expired rows into the list returned for
            // unused vouchers, flagging only the expired ones. For example, 2 unused, 1 used and 3
            // expired give num 6 in that order.
            cashVoucheList = cashVoucheMapper.getUseCashInfo(paramMap);
            List<Map<String, Object>> usedCashList = cashVoucheMapper.getUsedCashInfo(paramMap);
            List<Map<String, Object>> outTimeCashList = cashVoucheMapper.getOutTimeCashInfo(paramMap);
			for (Map<String, Object> map1 : usedCashList) {
				cashVoucheList.add(map1);
			}
			for (Map<String, Object> map2 : outTimeCashList) {
				map2.put("OUT_TIME", 1);
				cashVoucheList.add(map2);
			}
		}
		// num is the size of the combined list, not a count from the database.
		returnMap.put("data", cashVoucheList);
		returnMap.put("num", cashVoucheList.size());
		return returnMap;
	}
	
	/**
	 * 更新代金券
	 * @param paramMap
	 * @param returnMap
	 * @return
	 */
	private Map<String, Object> updateCashUseRecord(Map<String, Object> paramMap, Map<String, Object> returnMap) {
		LOG.debug("更新代金券，入参：" + paramMap);
		@SuppressWarnings("unchecked")
		List<String> customerCashvoucheIDs = (List<String>) paramMap.get("CUSTOMER_CASHVOUCHE_IDS");
		// A single parameter map is reused for every row: time, user and order stay fixed, and
		// only CUSTOMER_CASHVOUCHE_ID is replaced on each pass. UPDATE_USER is read from the
		// "customerID" entry, not "CUSTOMER_ID".
		Map<String, Object> updateParamMap = new HashMap<String, Object>();
		updateParamMap.put("UPDATE_TIME", StringUtil.getNowTime());
		updateParamMap.put("UPDATE_USER", paramMap.get("customerID"));
		updateParamMap.put("ORDER_ID", paramMap.get("ORDER_ID"));
		for (String customerCashvoucheID : customerCashvoucheIDs) {
			updateParamMap.put("CUSTOMER_CASHVOUCHE_ID", customerCashvoucheID);
			// The update runs inside the string concatenation of this debug call, so it happens
			// whatever the log level. Removing or changing the log line would remove the update.
			LOG.debug("更新代金券，入参：" + paramMap + " ， 更新影响行数：" + cashVoucheMapper.updateCashUseRecord(updateParamMap));
		}
		return returnMap;
	}

	/**
     * 代金券申请服务
     * @param paramMap
     * @param returnMap
     * @return
     */
    private Map<String, Object> applyCashVouche(Map<String, Object> paramMap, Map<String, Object> returnMap) {
        LOG.debug("代金券申请服务(applyCashVouche)，入参信息：" + paramMap);
        String customerID = (String) paramMap.get("CUSTOMER_ID");
        String promotionID = (String) paramMap.get("PROMOTION_ID");
        String gc_type = (String) paramMap.get("GC_TYPE");
        // GC_TYPE is optional here. Only the customer and the promotion ID are required.
        if (StringUtils.isEmpty(customerID) || StringUtils.isEmpty(promotionID)) {
            return buildFailedReturnMap(returnMap, "CUSTOMER_ID或者promotionID为空。");
        }
        // description 查询代金券基本信息
        paramMap.put("PROMOTION_CASHVOUCHE_ID", promotionID);
        paramMap.put("GC_TYPE", gc_type);
        Map<String, Object> cashVoucheInfoMap = qryCashVoucheInfo(paramMap);
        // An empty map from qryCashVoucheInfo means no voucher row was found.
        if (cashVoucheInfoMap.size() == 0) {
            return buildFailedReturnMap(returnMap, "没有代金券ID为[" + promotionID + "]的代金券信息。");
        }
        // Request fields such as CUSTOMER_ID are merged into the voucher row so the limit counts
        // can filter by customer. A request entry with the same name as a voucher column replaces
        // the column value.
        cashVoucheInfoMap.putAll(paramMap);
        // description 验证领取数量上限
        verifyQuantityLimit(cashVoucheInfoMap);
        // description 验证领取次数上限
        verifyApplyLimit(cashVoucheInfoMap);
        // description 构造入库数据
        Map<String, Object> customerCashMap = buildCustomerCashMap(paramMap, cashVoucheInfoMap);
        // The insert runs inside this debug call's string building, so it always executes. The
        // generated CUSTOMER_CASHVOUCHE_ID is returned so the caller can refer to the new row.
        LOG.debug("代金券服务-领用代金券流程，入参信息：" + paramMap + " ， 入库影响行数：" + cashVoucheMapper.insertCashVouche(customerCashMap));
        returnMap.put("CUSTOMER_CASHVOUCHE_ID", customerCashMap.get("CUSTOMER_CASHVOUCHE_ID"));
        // Cargo scope rows are enriched one at a time: when a store lookup finds something, its
        // columns are merged into that row. Rows without a store match stay unchanged.
        List<Map<String, Object>> cargoInfoList = cashVoucheMapper.getCargoScopeByCashID(paramMap);
        Map<String, Object> cargoIdMap = null;
        if(CollectionUtils.isNotEmpty(cargoInfoList))
        {
            for (Map<String, Object> map : cargoInfoList) {
                cargoIdMap = cashVoucheMapper.getStoreIdByCargoId(map);
                if (cargoIdMap != null) {
                    map.putAll(cargoIdMap);
                }
            }
        }
        returnMap.put("data", cargoInfoList);
        return returnMap;
    }
    
    /**
     * 验证领取次数限制
     * @param cashVoucheInfoMap
     */
    private void verifyApplyLimit(Map<String, Object> cashVoucheInfoMap) {
		// TYPE_USE_LIMIT is a count limit read as a string. If it is empty there is no limit, and
		// a value that is not an integer makes parseInt throw.
		String typeUseLimitStr = (String) cashVoucheInfoMap.get("TYPE_USE_LIMIT");//获取一定时间范围内兑换的数量
        if (StringUtils.isEmpty(typeUseLimitStr)) {
            return;
        }
        Integer count = cashVoucheMapper.countUserApply(cashVoucheInfoMap);
        // The check fails when the count has already reached the limit. For example, a limit of 3
        // with 3 earlier claims is rejected, while 2 earlier claims allow a fourth.
        if (Integer.parseInt(typeUseLimitStr) <= count) {
            RDPUtil.exception("领取超过上限。");
        }
	}

    /**
     * 构造失败的代金券结果，默认失败码，带失败信息
     * @param returnMap
     * @param msg
     * @return
     */
    private Map<String, Object> buildFailedReturnMap(Map<String, Object> returnMap, String msg) {
        // The map passed in is changed and returned, so any entries already there, such as
        // CUSTOMER_CASHVOUCHE_ID, stay next to the failure code.
        returnMap.put(RESULT_CODE_KEY, RESULT_FAIL_CODE);
        returnMap.put(RESULT_MSG_KEY, msg);
        return returnMap;
    }

    /**
     * 根据代金券ID查询代金券基本信息
     * @param paramMap
     * @return
     */
    private Map<String, Object> qryCashVoucheInfo(Map<String, Object> paramMap) {
        // description 查询代金券信息
        List<Map<String, Object>> promotionInfoList = cashVoucheMapper.getPromotionInfo(paramMap);
        LOG.debug("调用CashVoucheMapper：根据促销ID查询促销信息，入参：" + paramMap + " ， 查询返回结果：" + promotionInfoList);
        // An empty map, rather than null, signals "not found", which is what applyCashVouche tests
        // with size() == 0.
        if (CollectionUtils.isEmpty(promotionInfoList)) {
            return new HashMap<String, Object>();
        }
        // Only the first row is used when the query returns several.
        return promotionInfoList.get(0);
    }

    /**
     * 获取代金券领用数量限制，验证领取数量上限
     * @param cashVoucheInfoMap
     */
    private void verifyQuantityLimit(Map<String, Object> cashVoucheInfoMap) {
        // ACCOUNT_EXIST_LIMIT caps how many of this voucher a customer may hold. An empty value
        // skips the check.
        String existLimitStr = (String) cashVoucheInfoMap.get("ACCOUNT_EXIST_LIMIT");
        if (StringUtils.isEmpty(existLimitStr)) {
            return;
        }
        Integer existLimit = Integer.parseInt(existLimitStr);
        Integer currentExist = cashVoucheMapper.countCustomerCashVouche(cashVoucheInfoMap);
        // The check fails at equality. With a limit of 1, a customer who already holds one copy
        // cannot claim another.
        if (currentExist >= existLimit) {
            RDPUtil.exception("代金券领取超过上限。");
        }
    }

    /**
     * 构造代金券入库信息
     * @param paramMap
     * @param customerCashMap
     * @return
     */
    private Map<String, Object> buildCustomerCashMap(Map<String, Object> paramMap, Map<String, Object> customerCashMap) {
        // The voucher row merged with the request becomes the insert map, with a new 32-character
        // ID and the unused flag "0".
        customerCashMap.put("CUSTOMER_CASHVOUCHE_ID", StringUtil.getUuid32());
        customerCashMap.put("IS_USED", "0");
        String nowTime = StringUtil.getNowTime();
        customerCashMap.put("ACHIEVE_TIME", nowTime);
        customerCashMap.put("EFFECT_START_TIME", customerCashMap.get("START_DATE"));
        // 增加有效天数：按有效天数时截止于领取后第EFFECT_DAYS天，否则截止于END_DATE
        String endTimeStr = StringUtil.getTime(StringUtil.getDate(StringUtil.getTime(nowTime), (String)customerCashMap.get("EFFECT_DAYS")));
        if (StringUtils.isEmpty((String) customerCashMap.get("EFFECT_DAYS"))) {
            endTimeStr = (String) customerCashMap.get("END_DATE");
        }
        customerCashMap.put("EFFECT_END_TIME", endTimeStr);
        // Audit columns are added last so that they override any same-named fields carried over
        // from the voucher row or the request.
        putCommon(paramMap, customerCashMap);
        return customerCashMap;
    }

    /**
     * 公共信息入库
     * @param paramMap
     * @param customerCashMap
     */
    private void putCommon(Map<String, Object> paramMap, Map<String, Object> customerCashMap) {
        // The user is resolved from the COOKIE_VALUE cache entry. A lookup error is only logged,
        // so the claim continues.
        CustomerInfo customerInfo = null;
        try {
            customerInfo = ECCustomerBean.getCustomerCache((String) paramMap.get("COOKIE_VALUE"));
        } catch (Exception e) {
            LOG.error("获取当前登录用户的信息异常，异常信息：" + e);
        }
        // "sys" is recorded as the adding and updating user when no customer can be resolved.
        String customerId = "sys";
        if (customerInfo != null) {
            customerId = customerInfo.getCustomerId();
        }
        customerCashMap.put("IS_DELETE", "0");
        // ADD_TIME and UPDATE_TIME come from two separate getNowTime calls, so they can differ
        // slightly.
        customerCashMap.put("ADD_TIME", StringUtil.getNowTime());
        customerCashMap.put("ADD_USER", customerId);
        customerCashMap.put("UPDATE_TIME", StringUtil.getNowTime());
        customerCashMap.put("UPDATE_USER", customerId);
    }

    /**
     * 获取用户对应的代金券列表
     *
     * @param order
     * @return
     */
    private List<Map<String, Object>> qryCashVoucheListByCustomerID(Order order) {

        // Vouchers are fetched per order, by the order's customer and GC type. Orders from the
        // same customer therefore see the same candidate rows.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("CUSTOMER_ID", order.getCustomerId());
        param.put("GC_TYPE", order.getGc_type());
        List<Map<String, Object>> cashVoucheList = cashVoucheMapper.getCustomerCashVocheList(param);
        LOG.debug("查询用户-代金券表信息，入参：" + param + " ， 返回:" + cashVoucheList);
        return cashVoucheList;
    }

    /**
     * 获取当前用户对应的可用代金券列表
     * @param params
     * @param returnMap
     * @return
     */
    private Map<String, Object> getCashVouches(Map<String, Object> params, Map<String, Object> returnMap) {
        // Orders and their order list are both required. Results are written into the Orders
        // object itself, which is then returned under "orders".
        Orders orders = (Orders)params.get("orders");
        if (orders == null) {
            return buildFailedReturnMap(returnMap, "订单列表orders为空。");
        }
        if (CollectionUtils.isEmpty(orders.getLisOrder())) {
            return buildFailedReturnMap(returnMap, "订单列表orders.lisOrder为空。");
        }
        getCashVoucheByOrders(orders);
        returnMap.put("orders", orders);
        return returnMap;
    }

    /**
     * 根据订单组获取匹配的代金券集合
     *
     * @param orders
     */
    private void getCashVoucheByOrders(Orders orders) {
        // Orders are processed in list order, and each result is stored in the order's map before
        // the next order runs. isCashInOrder reads those stored results, so a voucher already
        // given to an earlier order is skipped for later ones.
        for (Order order : orders.getLisOrder()) {
            Map<String, List<Map<String, Object>>> list = this.getCashVoucheByOrder(order, orders);
            order.getMap().put("orderCashVoucheMap", list);
            // orderCashVoucheNum counts vouchers across all store or cargo keys. For example, two
            // vouchers under one store key and one under a cargo key give 3.
            int size = 0;
            for (Map.Entry<String, List<Map<String, Object>>> entry : list.entrySet()) {
                if (CollectionUtils.isNotEmpty(entry.getValue())) {
                    size += entry.getValue().size();
                }
            }
            order.getMap().put("orderCashVoucheNum", size);
        }
        //根据各订单的代金券类型进行分类
        sortOrdersCashType(orders);
    }
    /**
     * 根据各订单的代金券类型进行分类
     *
     * @param orders
     */
    private void sortOrdersCashType(Orders orders) {
        // This must run after every order has its orderCashVoucheMap, because it only regroups
        // that map.
        for (Order order : orders.getLisOrder()) {
            Map<String, List<Map<String, Object>>> sortCashVoucheMap = sortCashType(order);
            LOG.debug("根据代金券类型进行分类返回的结果：" + sortCashVoucheMap);
            order.getMap().put("sortCashVoucheMap", sortCashVoucheMap);
        }
    }
    /**
     * 根据订单的代金券类型进行分类
     *
     * @param order
     * @return
     */
    private Map<String, List<Map<String, Object>>> sortCashType(Order order) {
        // The same voucher maps are regrouped by CASHVOUCHE_TYPE regardless of which store or
        // cargo key they fell under, so each list holds references to the same objects.
        Map<String, List<Map<String, Object>>> orderCashVoucheMap = (Map<String, List<Map<String, Object>>>) order.getMap().get("orderCashVoucheMap");
        Map<String, List<Map<String, Object>>> sortCashVoucheMap = new HashMap<String, List<Map<String, Object>>>();

        if (orderCashVoucheMap == null || orderCashVoucheMap.isEmpty()) {
            return sortCashVoucheMap;
        }
        for (Map.Entry<String, List<Map<String, Object>>> entry : orderCashVoucheMap.entrySet()) {
            for (Map<String, Object> cashVouche : entry.getValue()) {
                String cashType = (String) cashVouche.get("CASHVOUCHE_TYPE");
                //空值处理，防止空指针异常
                if (StringUtils.isEmpty(cashType)) {
                    // Vouchers without a type are grouped under the fixed key "NoCashVoucheType"
                    // so that none is lost.
                    putSortCashVouche(sortCashVoucheMap, "NoCashVoucheType", cashVouche);
                } else {
                    putSortCashVouche(sortCashVoucheMap, cashType, cashVouche);
                }
            }
        }
        return sortCashVoucheMap;
    }

    /**
     * 按代金券类型存储代金券
     *
     * @param sortCashVoucheMap 按类型分类的代金券MAP
     * @param cashvoucheType    代金券类型
     * @param cashVouche        代金券
     */
    private void putSortCashVouche(Map<String, List<Map<String, Object>>> sortCashVoucheMap, String cashvoucheType, Map<String, Object> cashVouche) {
        // Creates the list the first time a type appears and appends after that, keeping vouchers
        // in the order they were seen.
        if (sortCashVoucheMap.containsKey(cashvoucheType)) {
            sortCashVoucheMap.get(cashvoucheType).add(cashVouche);
        } else {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            list.add(cashVouche);
            sortCashVoucheMap.put(cashvoucheType, list);
        }
    }

    /**
     * 获取代金券的可用范围信息
     * @param cashVoucheMap
     * @return
     */
    private List<Map<String, Object>> getCashVoucheScopeList(Map<String, Object> cashVoucheMap) {
        // The mapper gets the whole customer voucher row as its parameter and returns rows with
        // SCOPE_TYPE and BIZ_ID.
        return cashVoucheMapper.getScopeList(cashVoucheMap);
    }

    /**
     * 获取单个订单匹配的代金券列表
     *
     * @param order  用户当前订单
     * @param orders 用户所有订单（用于累计优惠基数及唯一性验证）
     * @return 当前订单的所有可用代金券
     */
    private Map<String, List<Map<String, Object>>> getCashVoucheByOrder(Order order, Orders orders) {
        // 每个订单可用代金券的范围如下：
        // 1. 若代金券没有设置任何范围，则所有订单皆可应用。
        // 2. 若代金券设置了门店，则订单门店需要在可用门店列表中才能应用。
        // 3. 若代金券设置了服务区域，则订单的服务区域需要在可用区域列表中才能应用。
        // 4. 若代金券设置了下单客户端类型，则订单客户端类型需要在可用列表中才能应用。
        // 5. 若代金券设置了商品，则订单中必须包含在可用商品列表中的商品才能应用。
        // 6. 若代金券设置了商品类别，则订单中必须包含在可用商品类别列表中的商品才能应用。
        // 7. 若代金券设置了多个范围，则需同时满足所有范围。

        //计算整个订单组的优惠基数
        Double ordersFavorableBase = 0.0;
        // The favourable base is summed over all orders in the group, not only this one. For
        // example, bases of 60 and 50 give 110, which is later compared with SATISFY_LIMIT.
        for (Order o : orders.getLisOrder()) {
        	ordersFavorableBase += o.getFavorableBase();
        }

        // 结果集合，key为商品ID或门店ID，value为对应的可用代金券列表
        Map<String, List<Map<String, Object>>> cashVoucheResultMap = new HashMap<String, List<Map<String, Object>>>();

        // 查询用户-代金券信息
        List<Map<String, Object>> cashVoucheList = qryCashVoucheListByCustomerID(order);
        // A customer with no vouchers gets an empty map, not null, so the counting loop in
        // getCashVoucheByOrders works without a null check.
        if (CollectionUtils.isEmpty(cashVoucheList)) {
            return cashVoucheResultMap;
        }

        for (Map<String, Object> cashVoucheMap : cashVoucheList) {
            // Each scope kind is checked by its own method. A missing kind counts as a pass, any
            // BIZ_ID match of that kind is enough, and all kinds present must pass.
            List<Map<String, Object>> scopeList = getCashVoucheScopeList(cashVoucheMap);
            LOG.debug("查询当前代金券对应的范围列表，入参：" + cashVoucheMap + " ， 出参：" + scopeList);
            // 可用范围为空 - 默认可使用
            if (CollectionUtils.isEmpty(scopeList)) {
                // A voucher without any scope is keyed by the order's store ID.
                addAvaliableCashVouche(ordersFavorableBase, orders, order, order.getStoreId(), cashVoucheMap, cashVoucheResultMap);
                continue;
            }
            
            // 可用门店验证
            if (!isStoreInScope(order.getOrderNo(), order, scopeList)) {
                continue;
            }
            // 可用区域验证
            if (!isAreaInScope(order.getOrderNo(), order, scopeList)) {
                continue;
            }
            // 下单客户端类型验证
            if (!isClientTypeInScope(order.getOrderNo(), order, scopeList)) {
            	continue;
            }

            // 可用商品/商品类别验证
            boolean isCargoInScope = false;
            // This flag records whether a CARGO or GOODS_CLASS restriction actually applied. It
            // decides whether the voucher is keyed by cargo ID or by store ID.
            boolean isExistCargoJudge = false;
            String cargoId = "";
            // The first cargo that passes both the cargo ID check and the goods class check
            // decides the result. An order with no cargo never passes, so a voucher restricted
            // only by store, area or client type is then skipped.
            for (Cargo cargo : order.getLisCargo()) {
                Map<String, Boolean> isCargoIdInScopeResult = isCargoInScope(order.getOrderNo(), cargo, scopeList);
                boolean isCargoIdInScope = isCargoIdInScopeResult.get(IN_CARGO_SCOPE_KEY);
                boolean isExistCargoIdJudge = isCargoIdInScopeResult.get(EXIST_SCOPE_JUDGE_KEY);
                // A cargo outside the CARGO scope is not checked against goods classes.
                if (!isCargoIdInScope) {
                    continue;
                }

                // 商品符合后，继续判断商品分类
                Map<String, Boolean> isGoodClassInScopeResult = isGoodClassInScope(order.getOrderNo(), cargo, scopeList);
                boolean isGoodClassInScope = isGoodClassInScopeResult.get(IN_CARGO_SCOPE_KEY);
                boolean isExistGoodClassJudge = isGoodClassInScopeResult.get(EXIST_SCOPE_JUDGE_KEY);
                // With no CARGO and no GOODS_CLASS scope, the first cargo passes with both
                // existence flags false, so the voucher falls to the store-keyed branch below.
                if (isGoodClassInScope) {
                    isExistCargoJudge = isExistCargoIdJudge || isExistGoodClassJudge;
                    isCargoInScope = true;
                    cargoId = getCargoId(cargo); 
                    break;
                }
            }
            // Keying rule: when a cargo or goods class restriction matched, the key is the
            // matching cargo's ID; when the scope had neither kind, the key is the store ID.
            if (isCargoInScope && isExistCargoJudge) {
                addAvaliableCashVouche(ordersFavorableBase, orders, order, cargoId, cashVoucheMap, cashVoucheResultMap);
            } else if (isCargoInScope && !isExistCargoJudge) {
                addAvaliableCashVouche(ordersFavorableBase, orders, order, order.getStoreId(), cashVoucheMap, cashVoucheResultMap);
            }
        }
        LOG.debug("当前订单：" + order.getStoreId() + "，对应的代金券列表信息：" + cashVoucheResultMap);
        return cashVoucheResultMap;
    }

    /**
     * 存储可用代金券结果到集合
     *
     * @param ordersFavorableBase 订单组优惠基数合计
     * @param orders              订单组
     * @param order               当前处理订单
     * @param key                 代金券限制的微店ID或商品ID
     * @param cashVoucheMap       代金券数据
     * @param cashVoucheResultMap 可用代金券结果集合
     */
    private void addAvaliableCashVouche(Double ordersFavorableBase, Orders orders, Order order, String key,
                                        Map<String, Object> cashVoucheMap,
                                        Map<String, List<Map<String, Object>>> cashVoucheResultMap) {
        // 唯一性验证
        if (isCashInOrder(orders, cashVoucheMap)) {
            // A customer voucher already placed in any order of the group is not offered again.
            return;
        }
        
        // 订单适用性验证
        double cashVoucheValue = StringUtil.toDouble((String) cashVoucheMap.get("CASHVOUCHE_VALUE"), 0.00);
        // Order total = fact amount + logistics + the three extra amounts + service amount −
        // favourable amount. For example, 80 + 10 + 0 + 0 + 0 + 0 − 5 = 85.
        double orderAmount = order.getFactAmount() + order.getLogisticsAmount() + order.getOrderAmount1()
                + order.getOrderAmount2() + order.getOrderAmount3() + order.getOrderServiceAmount()
                - order.getFavorableAmount();
        // The voucher must be strictly smaller than the order total. With a total of 85, a voucher
        // of 85 is rejected and one of 50 is accepted. A missing or unparseable value counts as
        // 0.00.
        if (orderAmount <= cashVoucheValue) {
            return;
        }
        // The key is written into the voucher map before the limit check, so it is set even when
        // the voucher is then rejected.
        cashVoucheMap.put("cargoOrStoreId", key);
        // 用户-代金券信息验证
        if (!isCashVoucheInLimit(ordersFavorableBase, order, cashVoucheMap)) {
            return;
        }
        // Vouchers are grouped in lists per store or cargo key, keeping their check order.
        if (cashVoucheResultMap.containsKey(key)) {
            cashVoucheResultMap.get(key).add(cashVoucheMap);
        } else {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            list.add(cashVoucheMap);
            cashVoucheResultMap.put(key, list);
        }
    }
    /**
     * 判断该代金券是否存在于订单中
     * @param orders
     * @param cashVoucheMap
     * @return
     */
	private boolean isCashInOrder(Orders orders,
			Map<String, Object> cashVoucheMap) {
		// A voucher counts as taken if any order already stores a voucher with the same
		// CUSTOMER_CASHVOUCHE_ID under any key.
		String customerCashVoucheID = (String) cashVoucheMap
				.get("CUSTOMER_CASHVOUCHE_ID");

		Map<String, List<Map<String, Object>>> orderCashVoucheMap = null;
		// Orders whose result map is not yet set are skipped. While the current order is being
		// processed, its own map is not stored yet, so only earlier orders count.
		for (Order order : orders.getLisOrder()) {
			orderCashVoucheMap = (Map<String, List<Map<String, Object>>>) order
					.getMap().get("orderCashVoucheMap");
			if (orderCashVoucheMap == null || orderCashVoucheMap.size() <= 0) {
				continue;
			}
			for (Map.Entry<String, List<Map<String, Object>>> entry : orderCashVoucheMap
					.entrySet()) {
				for (Map<String, Object> map : entry.getValue()) {
					// Equality is called on the stored voucher's ID, so every stored voucher must
					// carry a CUSTOMER_CASHVOUCHE_ID.
					if (map.get("CUSTOMER_CASHVOUCHE_ID").equals(
							customerCashVoucheID)) {
						return true;
					}
				}
			}
		}
		return false;
	}

    /**
     * 可用性验证
     *
     * @param ordersFavorableBase 订单组优惠基数合计
     * @param order               当前订单
     * @param cashVoucheMap       代金券信息
     * @return
     */
    private boolean isCashVoucheInLimit(Double ordersFavorableBase, Order order, Map<String, Object> cashVoucheMap) {
        // 如果有使用上次限制，才判定，没设定，不考虑上次使用时间
    	Map<String, Object> paramMap = new HashMap<String, Object>();
    	paramMap.put("CUSTOMER_ID", order.getCustomerId());
    	paramMap.put("PROMOTION_CASHVOUCHE_ID", cashVoucheMap.get("PROMOTION_CASHVOUCHE_ID"));
    	// Past uses of this voucher type by the customer. Both usage limits below apply only when
    	// at least one earlier use exists.
    	List<Map<String, Object>> usedCashVocheList = cashVoucheMapper.getUsedCashVocheOrderByUpdateTime(paramMap);
        if (CollectionUtils.isNotEmpty(usedCashVocheList)) {
            // 查询上次使用时间
            String daysUseLimit = (String) cashVoucheMap.get("DAYS_USE_LIMIT");
            if (StringUtils.isNotEmpty(daysUseLimit)) {
                // The first row is taken as the most recent use.
                Map<String, Object> lastedMap = usedCashVocheList.get(0);
                String lastedUsedTime = (String) lastedMap.get("UPDATE_TIME");
                // The voucher is blocked until DAYS_USE_LIMIT days after the last use. For
                // example, a last use at 10:00 with a limit of 2 makes it available only after
                // 10:00 two days later, because equality still blocks.
                Date avalibaleTimePoint = StringUtil.getDate(StringUtil.getTime(lastedUsedTime), daysUseLimit);
                if (new Date().getTime() <= avalibaleTimePoint.getTime()) {
                    return false;
                }
            }
            String typeUseLimitStr = (String) cashVoucheMap.get("TYPE_USE_LIMIT");//获取一定时间范围内兑换的数量
            if (StringUtils.isNotEmpty(typeUseLimitStr)) {
                Integer typeUseLimit = Integer.parseInt(typeUseLimitStr);
                // The same TYPE_USE_LIMIT that caps claims also caps uses here. With a limit of 3
                // and 3 past uses, the voucher is not offered.
                if (usedCashVocheList.size() >= typeUseLimit) {
                    return false;
                }
            }
        }
        // SATISFY_LIMIT is a minimum spend checked against the group's combined base. It applies
        // even when the customer has never used the voucher.
        String satisfyLimitStr = (String) cashVoucheMap.get("SATISFY_LIMIT");//限制可用额度是否达到
        if (StringUtils.isNotEmpty(satisfyLimitStr)) {
            Double satisfyLimit = Double.parseDouble(satisfyLimitStr);
            // The check passes at equality. With a base of 110, a limit of 100 or of 110 passes
            // and 120 fails.
            if (satisfyLimit > ordersFavorableBase) {
                return false;
            }
        }
        return true;
    }

    /**
     * 查询商品是否在商品分类范围内
     *
     * @param orderNo
     * @param cargo
     * @param scopeList
     * @return
     */
    private Map<String, Boolean> isGoodClassInScope(String orderNo, Cargo cargo, List<Map<String, Object>> scopeList) {
        // BIZ_ID values of GOODS_CLASS scope rows form the allowed class list. Other scope kinds
        // are ignored here.
        List<String> goodsClassList = new ArrayList<String>();

        for (Map<String, Object> scopeMap : scopeList) {
            String scopeType = (String) scopeMap.get("SCOPE_TYPE");
            if ("GOODS_CLASS".equals(scopeType)) {
                goodsClassList.add((String) scopeMap.get("BIZ_ID"));
            }
        }
        // When there are no class rows, the cargo passes and the second flag is false, meaning no
        // class restriction applied.
        if (goodsClassList.size() == 0) {
            LOG.debug("订单号：" + orderNo + " 对应的商品分类ID：" + cargo.getGoodsClassId() + " ， 分类名称：" + cargo.getGoodsClassName() + "，没有SCOPE_TYPE=GOODS_CLASS的范围限制信息。");
            return cargoScopeResult(true, false);
        }

        // The match is on goods class ID only.
        if (goodsClassList.contains(cargo.getGoodsClassId())) {
            LOG.debug("订单号：" + orderNo + " 对应的商品分类ID：" + cargo.getGoodsClassId() + " ， 分类名称：" + cargo.getGoodsClassName() + "，在SCOPE_TYPE=GOODS_CLASS的范围信息中，符合要求。");

            return cargoScopeResult(true, true);
        }

        LOG.debug("订单号：" + orderNo + " 对应的商品分类ID：" + cargo.getGoodsClassId() + " ， 分类名称：" + cargo.getGoodsClassName() + "，不在SCOPE_TYPE=GOODS_CLASS的范围信息中，不符合要求。");
        // A class restriction exists and this cargo's class is not in it.
        return cargoScopeResult(false, true);
    }

    /**
     * 查询下单客户端类型是否符合要求
     * @param orderNo
     * @param order
     * @param scopeList
     * @return
     */
	private boolean isClientTypeInScope(String orderNo, Order order,
			List<Map<String, Object>> scopeList) {
        // Only CLIENT_TYPE rows count, and the order's client type is read from its value map
        // under "CLIENT_TYPE".
        List<String> clientTypeList = new ArrayList<String>();
        for (Map<String, Object> scopeMap : scopeList) {
            String scopeType = (String) scopeMap.get("SCOPE_TYPE");
            if ("CLIENT_TYPE".equals(scopeType)) {
                clientTypeList.add((String) scopeMap.get("BIZ_ID"));
            }
        }
        String clientType = order.getValue("CLIENT_TYPE");
        // When the voucher sets no client type restriction, every order passes, including one with
        // no client type value.
        if (clientTypeList.size() == 0) {
            LOG.debug("订单号：" + orderNo + " 对应的下单客户端clientType：" + clientType + "，没有SCOPE_TYPE=CLIENT_TYPE的范围限制信息。");
            return true;
        }

        if (clientTypeList.contains(clientType)) {
            LOG.debug("订单号：" + orderNo + " 对应的下单客户端clientType：" + clientType + "，在SCOPE_TYPE=CLIENT_TYPE的范围信息中，符合要求。");
            return true;
        }
        LOG.debug("订单号：" + orderNo + " 对应的下单客户端clientType：" + clientType + "，不在SCOPE_TYPE=CLIENT_TYPE的范围信息中，不符合要求。");
		return false;
	}

	/**
     * 查询订单是否在区域范围内
     *
     * @param orderNo
     * @param order
     * @param scopeList
     * @return
     */
    private boolean isAreaInScope(String orderNo, Order order, List<Map<String, Object>> scopeList) {

        // SERVICE_AREA rows give the allowed area IDs, compared with the order's service area ID.
        List<String> serviceAreaIdList = new ArrayList<String>();
        for (Map<String, Object> scopeMap : scopeList) {
            String scopeType = (String) scopeMap.get("SCOPE_TYPE");
            if ("SERVICE_AREA".equals(scopeType)) {
                serviceAreaIdList.add((String) scopeMap.get("BIZ_ID"));
            }
        }
        // When there is no area restriction, every order passes.
        if (serviceAreaIdList.size() == 0) {
            LOG.debug("订单号：" + orderNo + " 对应的区域serviceAreaId：" + order.getServiceAreaId() + "，没有SCOPE_TYPE=SERVICE_AREA的范围限制信息。");
            return true;
        }

        if (serviceAreaIdList.contains(order.getServiceAreaId())) {
            LOG.debug("订单号：" + orderNo + " 对应的区域serviceAreaId：" + order.getServiceAreaId() + "，在SCOPE_TYPE=SERVICE_AREA的范围信息中，符合要求。");
            return true;
        }
        LOG.debug("订单号：" + orderNo + " 对应的区域serviceAreaId：" + order.getServiceAreaId() + "，不在SCOPE_TYPE=SERVICE_AREA的范围信息中，不符合要求。");
        return false;
    }

    /**
     * 查询门店是否在范围内
     *
     * @param orderNo
     * @param order
     * @param scopeList
     * @return
     */
    private boolean isStoreInScope(String orderNo, Order order, List<Map<String, Object>> scopeList) {
        // STORE rows give the allowed store IDs, compared with the order's store ID.
        List<String> storeIdList = new ArrayList<String>();
        for (Map<String, Object> scopeMap : scopeList) {
            String scopeType = (String) scopeMap.get("SCOPE_TYPE");
            if ("STORE".equals(scopeType)) {
                storeIdList.add((String) scopeMap.get("BIZ_ID"));
            }
        }
        // When there is no store restriction, every order passes.
        if (storeIdList.size() == 0) {
            LOG.debug("订单号：" + orderNo + " 对应的商铺storeId：" + order.getStoreId() + " ，storeName： "
                    + order.getStoreName() + "，没有SCOPE_TYPE=STORE的范围限制信息。");

            return true;
        }

        if (storeIdList.contains(order.getStoreId())) {
            LOG.debug("订单号：" + orderNo + " 对应的商铺storeID：" + order.getStoreId() + "，在SCOPE_TYPE=STORE的范围信息中，符合要求。");
            return true;
        }

        LOG.debug("订单号：" + orderNo + " 对应的商铺storeID：" + order.getStoreId() + "，不在SCOPE_TYPE=STORE的范围信息中，不符合要求。");
        return false;
    }

    /**
     * 商品是否在可用范围内
     *
     * @param isInScope
     * @param existScopeJudge
     * @return
     */
    private Map<String, Boolean> cargoScopeResult(boolean isInScope, boolean existScopeJudge) {
        // Bundles the two flags so that isCargoInScope and isGoodClassInScope can report both a
        // match and whether a restriction existed. The flags (true, false) mean no restriction of
        // that kind.
        Map<String, Boolean> resultMap = new HashMap<String, Boolean>();
        resultMap.put(IN_CARGO_SCOPE_KEY, isInScope);
        resultMap.put(EXIST_SCOPE_JUDGE_KEY, existScopeJudge);
        return resultMap;
    }

    /**
     * Cargo ID used for scope matching and for result keys: the cargo's own ID, or its CARGO_ID
     * value when the ID is empty.
     */
    private String getCargoId(Cargo cargo)
    {
        String cargoId = cargo.getId();
        if (StringUtils.isEmpty(cargoId)) {
            cargoId = cargo.getValue("CARGO_ID");
        }
        return cargoId;
    }

    /**
     * 查询商品是否在可用范围内
     *
     * @param orderNo
     * @param cargo
     * @param scopeList
     * @return
     */
    private Map<String, Boolean> isCargoInScope(String orderNo, Cargo cargo, List<Map<String, Object>> scopeList) {
        // CARGO rows give the allowed cargo IDs.
        List<String> cargoIdList = new ArrayList<String>();
        for (Map<String, Object> scopeMap : scopeList) {
            String scopeType = (String) scopeMap.get("SCOPE_TYPE");
            if ("CARGO".equals(scopeType)) {
                cargoIdList.add((String) scopeMap.get("BIZ_ID"));
            }
        }

        // When there are no CARGO rows, the cargo passes with the flag "no restriction", and the
        // goods class check still follows in getCashVoucheByOrder.
        if (cargoIdList.size() == 0) {
            LOG.debug("订单号：" + orderNo + " 对应的商品cargoNo：" + cargo.getCargoNo() + "，没有SCOPE_TYPE=CARGO的范围限制信息。");
            return cargoScopeResult(true, false);
        }

        // The ID is resolved only when a restriction exists, using the same fallback as the result
        // key.
        String cargoId = getCargoId(cargo);

        LOG.debug("订单号：" + orderNo + " 对应的商品cargoNo：" + cargo.getCargoNo() + "的cargo_id为：" + cargoId);

        if (cargoIdList.contains(cargoId)) {
            LOG.debug("订单号：" + orderNo + " 对应的商品cargoID：" + cargoId + "，在SCOPE_TYPE=CARGO的范围信息中，符合要求。");
            return cargoScopeResult(true, true);
        }

        LOG.debug("订单号：" + orderNo + " 对应的商品cargoID：" + cargoId + "，不在SCOPE_TYPE=CARGO的范围信息中，不符合要求。");

        // A cargo restriction exists and this cargo is not in it, so the caller moves on to the
        // next cargo.
        return cargoScopeResult(false, true);
    }
}
