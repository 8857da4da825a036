/*
 * Reads promotions that have not yet ended from the database and hands each one to the rule engine
 * as a fact. execute is the entry point: with method init it runs the TG, MJS, XSDZ and TJZK
 * loaders in that order, and with reloadRule it only asks the engine to refresh. Each loader runs
 * one joined query and copies the shared E_PROMOTION_INFO columns and its own detail columns onto
 * a new promotion object per row. It then widens empty start and end dates, attaches scope rows
 * through addPromotionScope and adds the object to the engine; MJS adds only rows with a positive
 * condition. The service has no fields, and it looks the engine up from ECContext on each call.
 */
package com.sylanix.ecservice.promotion.service;

import com.sylanix.ecservice.common.ECContext;
import com.sylanix.ecservice.drools.Promotion;
import com.sylanix.ecservice.drools.PromotionMJS;
import com.sylanix.ecservice.drools.PromotionScope;
import com.sylanix.ecservice.drools.PromotionTGCargo;
import com.sylanix.ecservice.drools.PromotionTJZK;
import com.sylanix.ecservice.drools.PromotionXSDZ;
import com.sylanix.ecservice.drools.PromotionXSDZCargo;
import com.sylanix.ecservice.drools.PromotionXSDZCargoCondition;
import com.sylanix.rdp.common.service.RDPBaseBizService;
import com.sylanix.rdp.common.service.RDPBaseService;
import com.sylanix.rdp.common.service.RDPUtil;
import com.sylanix.rdp.common.util.StringUtil;
import com.sylanix.rdp.drools.engine.RDPRuleEngine;
import com.sylanix.rdp.drools.engine.RDPRuleEngineImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 营销推广
 */
@Service("PromotionRuleService")
public class PromotionRuleService implements RDPBaseBizService,RDPBaseService
{
	@PostConstruct
	public void init()
	{
		RDPRuleEngineImpl.addRuleInitService("PromotionRuleService");
	}

	/*
	 * (非 Javadoc) <p>Title: execute</p> <p>Description:
	 * 加载活动规则配置</p>
	 * 
	 * @param strParam
	 * 
	 * @return
	 * 
	 * @see com.sylanix.rdp.common.service.RDPBaseService#execute(java.lang.
	 * String)
	 */
	@Override
	public String execute(String strParam)
	{
		// strParam is never read: this entry point always does a full load by building a map with
		// method init and delegating to the map-based execute.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("method", "init");
		this.execute(paramMap);
		// Reached only when the map-based call returned normally, because load failures come back
		// as a RuntimeException.
		return "活动规则配置加载成功！";
	}

	/*
	 * (非 Javadoc) <p>Title: execute</p> <p>Description:
	 * 按method加载活动规则或刷新规则引擎</p>
	 * 
	 * @param params
	 * 
	 * @return
	 * 
	 * @see com.sylanix.rdp.common.service.RDPBaseBizService#execute(java.util.
	 * Map)
	 */
	@Override
	public Map<String, Object> execute(Map<String, Object> params)
	{

		// 方法
		String method = (String) params.get("method");

		// A null params map, or a non-String value under method, fails on the line above, outside
		// this try, so that error is not wrapped.
		try
		{
			// The engine is fetched on every call rather than kept in a field, so whichever bean
			// is registered as RDPRuleEngine at call time receives the facts.
			RDPRuleEngine rdpRuleEngine = (RDPRuleEngine) ECContext.getContext().getBean("RDPRuleEngine");

			// Loader order is fixed: TG, then MJS, then XSDZ, which itself runs three queries,
			// then TJZK.
			if ("init".equals(method))
			{
				addTGRule(rdpRuleEngine);
				addMJSRule(rdpRuleEngine);
				addXSDZRule(rdpRuleEngine);
				addTJZKRule(rdpRuleEngine);
			}
			else if ("reloadRule".equals(method))
			{
				// reloadRule reads nothing from the database and only calls refreshEnginRule. Any
				// other method value, null included, matches neither branch and does nothing.
				rdpRuleEngine.refreshEnginRule();
			}
		}

		catch (Exception e)
		{
			// Any exception is passed on, so a failed load is not reported as loaded. Loaders that
			// come after the failing one in the same init call do not run, and facts already added
			// stay in the engine.
			throw new RuntimeException("活动规则配置加载失败", e);
		}
		// The map result is always null, whatever the method, so callers learn of success only
		// from the absence of an exception.
		return null;
	}

	/**
	 * 加载满减送规则
	 * 
	 * @param rdpRuleEngine
	 */
	private void addMJSRule(RDPRuleEngine rdpRuleEngine)
	{
		// The current time is fetched once per loader call and spliced into the query. Rows whose
		// END_DATE is empty or not earlier than it are loaded. START_DATE is not filtered, so
		// promotions that have not begun are loaded too and carry their own start date.
		String nowTime = StringUtil.getNowTime();
		// Joining header A to MJS detail B gives one row per MJS detail; both A and B must be
		// undeleted and have IS_USED D00002. LABEL_NAME comes from a correlated subquery with MAX,
		// so each row gets at most one label name, and it is null when no label matches.
		String promotionSQL = "SELECT A.PROMOTION_ID,A.PROMOTION_NAME,A.LABEL_ID,(SELECT MAX(T.LABEL_NAME) FROM E_CMS_LABEL T WHERE T.LABEL_NO = A.LABEL_ID AND T.IS_DELETE='0' AND T.LABEL_TYPE='ECA603' ) LABEL_NAME,A.PROMOTION_TYPE,A.PROMOTION_CLASS,A.PROMOTION_BANNER,A.PROMOTION_DESC,A.START_DATE,A.END_DATE,A.GC_TYPE, B.PROMOTION_MJS_ID,B.PROMOTION_MJS_CONDITION,B.PROMOTION_MJS_MINUS,B.PROMOTION_GIFTS,B.PRESENT_GIFTS_NUMBER,B.PRESENT_CASHVOUCHE_ID,B.PRESENT_POINTS,B.PROMOTION_NOPOSTAGE,B.GIFT_QUOTA "
				+ " FROM E_PROMOTION_INFO A,E_PROMOTION_MJS B WHERE A.PROMOTION_ID = B.PROMOTION_ID "
				+ " AND (A.END_DATE ='' OR A.END_DATE>='" + nowTime + "') "
				+ " AND A.IS_DELETE = '0' AND A.IS_USED = 'D00002' AND B.IS_DELETE = '0' AND B.IS_USED = 'D00002'";

		// queryData returns each row as a map from column name to string value, which every get
		// below reads.
		List<Map<String, String>> lisPromotion = RDPUtil.queryData(promotionSQL);
		for (Map<String, String> mapPromotion : lisPromotion)
		{
			String promotionId = mapPromotion.get("PROMOTION_ID");
			String promotionType = mapPromotion.get("PROMOTION_TYPE");

			// An object is built for every row, but it reaches the engine only inside the
			// nCondition > 0 branch below.
			PromotionMJS promotion = new PromotionMJS(promotionId);

			promotion.setPromotionType(promotionType);
			promotion.setPromotionName(mapPromotion.get("PROMOTION_NAME"));

			promotion.setLabelId(mapPromotion.get("LABEL_ID"));
			promotion.setLabelName(mapPromotion.get("LABEL_NAME"));
			promotion.setPromotionClass(mapPromotion.get("PROMOTION_CLASS"));
			promotion.setPromotionBanner(mapPromotion.get("PROMOTION_BANNER"));
			promotion.setPromotionDesc(mapPromotion.get("PROMOTION_DESC"));
			promotion.setGc_type(mapPromotion.get("GC_TYPE"));
			String startDate = mapPromotion.get("START_DATE");
			String endDate = mapPromotion.get("END_DATE");

			// Empty start or end dates are replaced by far-off bounds, so the promotion is treated
			// as open on that side.
			if(StringUtil.isEmpty(startDate)){
				startDate="1930-01-01";
			}
			if(StringUtil.isEmpty(endDate)){
				endDate="2100-01-01";
			}
			// Each suffix is 19 characters (a space, the time and ten padding spaces), so the
			// result is at least 19 long and substring(0,19) cannot run short. For example, a bare
			// 10-character date becomes the date plus " 00:00:00". A value that already holds a
			// 19-character date and time is cut back to itself, so its own time is kept.
			startDate +=" 00:00:00          ";
			endDate +=" 23:59:59          ";

			startDate = startDate.substring(0,19);
			endDate = endDate.substring(0,19);

			promotion.setStartDate(StringUtil.getTime(startDate));
			promotion.setEndDate(StringUtil.getTime(endDate));

			// Rows whose condition comes out as 0 or less are never added to the engine; 0 is the
			// default passed to toInt. The code below still runs its gift queries and setters on
			// those rows.
			int nCondition = StringUtil.toInt(mapPromotion.get("PROMOTION_MJS_CONDITION"), 0);
			if (nCondition > 0)
			{
				promotion.setCondition(nCondition);
				int nMinus = StringUtil.toInt(mapPromotion.get("PROMOTION_MJS_MINUS"), 0);
				promotion.setMinus(nMinus);
				promotion.setGifts(mapPromotion.get("PROMOTION_GIFTS"));
				// Only the exact value D00002 turns free postage on; any other value, or null,
				// leaves it false.
				if ("D00002".equals(mapPromotion.get("PROMOTION_NOPOSTAGE")))
				{
					promotion.setNoPoStage(true);
				}
				else
				{
					promotion.setNoPoStage(false);
				}

				double giftQuota = StringUtil.toDouble(mapPromotion.get("GIFT_QUOTA"), 0d);
				promotion.setGiftQuota(giftQuota);
				// Scopes are attached before addRuleFact, so the fact carries its scope list at
				// the moment it is added.
				addPromotionScope(promotion);
				// The fact is added here, before the present gifts, add-purchase cargos, cash
				// voucher and points below are set on the same object.
				rdpRuleEngine.addRuleFact(promotion);
			}

			int presentGiftsNumber = StringUtil.toInt(mapPromotion.get("PRESENT_GIFTS_NUMBER"), 0);
			promotion.setPresentGiftsNumber(presentGiftsNumber);

			// The gift query runs only for a positive gift count; otherwise presentGifts is never
			// set. Gifts are looked up by the MJS detail id, not the promotion id, and come back
			// in SORT_ORDER.
			if (presentGiftsNumber > 0)
			{
				String bizId = mapPromotion.get("PROMOTION_MJS_ID");
				String presentGiftsSQL = "SELECT PRESENT_GIFTS_ID,BIZ_ID,CARGO_ID,CARGO_NAME,CARGO_NO,QUANTITY,SORT_ORDER FROM E_PROMOTION_GIFTS WHERE BIZ_ID='"
						+ bizId + "' ORDER BY SORT_ORDER";
				List<Map<String, String>> lisPresentGifts = RDPUtil.queryData(presentGiftsSQL);

				promotion.setPresentGifts(lisPresentGifts);
			}

			String bizId = mapPromotion.get("PROMOTION_MJS_ID");
			// Add-purchase cargos are queried for every row, whatever its condition or gift count,
			// using the same MJS detail id.
			String queryAddPurchaseGifts = "SELECT PURCHASE_EXTRAGIFTS_ID,BIZ_ID,CARGO_ID,CARGO_NO,CARGO_NAME,PURCHASE_CONDITION,QUANTITY,SORT_ORDER "
					+ " FROM E_PROMOTION_ADDPURCHASE WHERE BIZ_ID='" + bizId + "' ORDER BY SORT_ORDER ";
			List<Map<String, String>> lisAddPurchaseGifts = RDPUtil.queryData(queryAddPurchaseGifts);
			promotion.setAddPurchaseCargos(lisAddPurchaseGifts);

			promotion.setPresentCashVoucheId(mapPromotion.get("PRESENT_CASHVOUCHE_ID"));

			// PRESENT_POINTS passes 1 as its default, not the 0 used for the other numbers in this
			// loader.
			promotion.setPresentPoints(StringUtil.toDouble(mapPromotion.get("PRESENT_POINTS"), 1));
		}
	}

	/**
	 * 加载团购规则
	 * 
	 * @param rdpRuleEngine
	 */
	private void addTGRule(RDPRuleEngine rdpRuleEngine)
	{
		String nowTime = StringUtil.getNowTime();
		// Joining header, TG settings B and cargo rows C gives one row per promotion cargo. A
		// promotion with three cargos therefore yields three PromotionTGCargo facts that share one
		// PROMOTION_ID. Only A's delete and IS_USED flags are checked here.
		String promotionSQL = "SELECT A.PROMOTION_ID,A.PROMOTION_NAME,A.LABEL_ID,(SELECT MAX(T.LABEL_NAME) FROM E_CMS_LABEL T WHERE T.LABEL_NO = A.LABEL_ID AND T.IS_DELETE='0' AND T.LABEL_TYPE='ECA603' ) LABEL_NAME,A.PROMOTION_TYPE,A.PROMOTION_CLASS,A.PROMOTION_BANNER,A.PROMOTION_DESC,A.START_DATE,A.END_DATE,A.GC_TYPE,"
				+ "B.IS_ROUND,B.TG_TIMEVALUE,B.TG_TIMEUNIT,B.TG_LIMIT "
				+ ", C.CARGO_ID,C.CARGO_NAME,C.MARKET_PRICE,C.SHOP_PRICE,C.FAVORABLE_TYPE,C.FAVORABLE_VALUE,C.PROMOTION_NUMBER,C.LIMIT_TYPE,C.LIMIT_NUMBER,C.TG_PEOPLENUM "
				+ " FROM E_PROMOTION_INFO A,E_PROMOTION_TG B , E_PROMOTION_CARGO C WHERE A.PROMOTION_ID = B.PROMOTION_ID "
				+ " AND A.PROMOTION_ID=C.PROMOTION_ID "
				+ " AND (A.END_DATE ='' OR A.END_DATE>='" + nowTime + "') "
				+ " AND A.IS_DELETE = '0' AND A.IS_USED = 'D00002'";

		List<Map<String, String>> lisPromotion = RDPUtil.queryData(promotionSQL);
		for (Map<String, String> mapPromotion : lisPromotion)
		{
			String promotionId = mapPromotion.get("PROMOTION_ID");
			String promotionType = mapPromotion.get("PROMOTION_TYPE");

			PromotionTGCargo promotion = new PromotionTGCargo(promotionId);

			promotion.setPromotionType(promotionType);
			promotion.setPromotionName(mapPromotion.get("PROMOTION_NAME"));
			promotion.setLabelId(mapPromotion.get("LABEL_ID"));
			promotion.setLabelName(mapPromotion.get("LABEL_NAME"));
			promotion.setPromotionClass(mapPromotion.get("PROMOTION_CLASS"));
			promotion.setPromotionBanner(mapPromotion.get("PROMOTION_BANNER"));
			promotion.setPromotionDesc(mapPromotion.get("PROMOTION_DESC"));
			promotion.setGc_type(mapPromotion.get("GC_TYPE"));
			String startDate = mapPromotion.get("START_DATE");
			String endDate = mapPromotion.get("END_DATE");

			if(StringUtil.isEmpty(startDate)){
				startDate="1930-01-01";
			}
			if(StringUtil.isEmpty(endDate)){
				endDate="2100-01-01";
			}
			// Same 19-character padding and trim as in addMJSRule, with the same results for bare
			// dates and full timestamps.
			startDate +=" 00:00:00          ";
			endDate +=" 23:59:59          ";

			startDate = startDate.substring(0,19);
			endDate = endDate.substring(0,19);

			promotion.setStartDate(StringUtil.getTime(startDate));
			promotion.setEndDate(StringUtil.getTime(endDate));

			// IS_ROUND is true only for the value D00002; null or anything else gives false.
			if ("D00002".equals(mapPromotion.get("IS_ROUND")))
			{
				promotion.setRound(true);
			}
			else
			{
				promotion.setRound(false);
			}
			promotion.setTgTimevalue(StringUtil.toInt(mapPromotion.get("TG_TIMEVALUE"), 0));
			promotion.setTgTimeunit(mapPromotion.get("TG_TIMEUNIT"));
			promotion.setTgLimit(StringUtil.toInt(mapPromotion.get("TG_LIMIT"), 0));

			promotion.setCargoId(mapPromotion.get("CARGO_ID"));
			promotion.setCargoName(mapPromotion.get("CARGO_NAME"));
			// Prices and the favorable value are parsed as doubles and the counts and limits below
			// as ints, each passing 0 as the default.
			promotion.setMarketPrice(StringUtil.toDouble(mapPromotion.get("MARKET_PRICE"), 0d));
			promotion.setShopPrice(StringUtil.toDouble(mapPromotion.get("SHOP_PRICE"), 0d));

			promotion.setFavorableType(mapPromotion.get("FAVORABLE_TYPE"));
			promotion.setFavorableValue(StringUtil.toDouble(mapPromotion.get("FAVORABLE_VALUE"), 0d));
			promotion.setLimitType(mapPromotion.get("LIMIT_TYPE"));

			promotion.setLimitNumber(StringUtil.toInt(mapPromotion.get("LIMIT_NUMBER"), 0));
			promotion.setPromotionNumber(StringUtil.toInt(mapPromotion.get("PROMOTION_NUMBER"), 0));
			promotion.setTgPeopleNum(StringUtil.toInt(mapPromotion.get("TG_PEOPLENUM"), 0));

			// This runs once per row, so a promotion's scope query repeats once for each of its
			// cargos, and each fact gets its own new scope objects.
			addPromotionScope(promotion);
			rdpRuleEngine.addRuleFact(promotion);

		}
	}

	/**
	 * 加载闲时打折活动规则
	 * 
	 * @param rdpRuleEngine
	 */
	private void addXSDZRule(RDPRuleEngine rdpRuleEngine)
	{
		// The three loaders filter on different XSDZ_TYPE codes (ECP401, ECP402, ECP403), so each
		// XSDZ settings row feeds at most one of them. All three run even if one finds no rows.
		addXSDZGlobalRule(rdpRuleEngine);
		addXSDZCargoRule(rdpRuleEngine);
		addXSDZCargoConditionRule(rdpRuleEngine);

	}

	/**
	 * 闲时打折活动规则-单品全局活动（无条件）
	 *
	 * @param rdpRuleEngine
	 */
	private void addXSDZGlobalRule(RDPRuleEngine rdpRuleEngine)
	{
		String nowTime = StringUtil.getNowTime();
		// Header joined only with XSDZ settings of type ECP401, with no cargo table, giving one
		// row per settings row. The favorable type, value and rounding all come from B, and B's
		// delete flag is not checked.
		String promotionSQL = "SELECT A.PROMOTION_ID,A.PROMOTION_NAME,A.LABEL_ID,(SELECT MAX(T.LABEL_NAME) FROM E_CMS_LABEL T WHERE T.LABEL_NO = A.LABEL_ID AND T.IS_DELETE='0' AND T.LABEL_TYPE='ECA603') LABEL_NAME,A.PROMOTION_TYPE,A.PROMOTION_CLASS,A.PROMOTION_BANNER,A.PROMOTION_DESC,A.START_DATE,A.END_DATE,A.GC_TYPE,"
				+ "B.XSDZ_TYPE,B.FAVORABLE_TYPE,B.FAVORABLE_VALUE,B.IS_ROUND"
				+ " FROM E_PROMOTION_INFO A,E_PROMOTION_XSDZ B WHERE A.PROMOTION_ID = B.PROMOTION_ID AND B.XSDZ_TYPE='ECP401'"
				+ "AND (A.END_DATE ='' OR A.END_DATE>='" + nowTime + "') "
				+ " AND A.IS_DELETE = '0' AND A.IS_USED = 'D00002' ";

		List<Map<String, String>> lisPromotion = RDPUtil.queryData(promotionSQL);
		for (Map<String, String> mapPromotion : lisPromotion)
		{
			String promotionId = mapPromotion.get("PROMOTION_ID");
			String promotionType = mapPromotion.get("PROMOTION_TYPE");

			PromotionXSDZ promotion = new PromotionXSDZ(promotionId);

			promotion.setPromotionType(promotionType);
			promotion.setPromotionName(mapPromotion.get("PROMOTION_NAME"));
			promotion.setLabelId(mapPromotion.get("LABEL_ID"));
			promotion.setLabelName(mapPromotion.get("LABEL_NAME"));
			promotion.setPromotionClass(mapPromotion.get("PROMOTION_CLASS"));
			promotion.setPromotionBanner(mapPromotion.get("PROMOTION_BANNER"));
			promotion.setPromotionDesc(mapPromotion.get("PROMOTION_DESC"));
			promotion.setGc_type(mapPromotion.get("GC_TYPE"));
			// The time is appended as it stands here, and nothing is trimmed to 19 characters, so
			// START_DATE and END_DATE are expected to hold bare dates. Empty dates get the same
			// wide bounds as MJS and TG.
			promotion.setStartDate(StringUtil.getTime(StringUtils.defaultIfEmpty(mapPromotion.get("START_DATE"), "1930-01-01") + " 00:00:00"));
			promotion.setEndDate(StringUtil.getTime(StringUtils.defaultIfEmpty(mapPromotion.get("END_DATE"), "2100-01-01") + " 23:59:59"));

			promotion.setXsdzType(mapPromotion.get("XSDZ_TYPE"));
			promotion.setFavorableType(mapPromotion.get("FAVORABLE_TYPE"));
			promotion.setFavorableValue(StringUtil.toDouble(mapPromotion.get("FAVORABLE_VALUE"), 0d));

			if ("D00002".equals(mapPromotion.get("IS_ROUND")))
			{
				promotion.setRound(true);
			}
			else
			{
				promotion.setRound(false);
			}

			// Scopes are the only cargo link for this kind, because the query above selects no
			// cargo columns.
			addPromotionScope(promotion);
			rdpRuleEngine.addRuleFact(promotion);
		}

	}

	/**
	 * 闲时打折活动规则-集合购物活动（无条件）
	 *
	 * @param rdpRuleEngine
	 */
	private void addXSDZCargoRule(RDPRuleEngine rdpRuleEngine)
	{
		String nowTime = StringUtil.getNowTime();
		// Adds cargo table C for type ECP402, one row per used cargo. Here the favorable type and
		// value are read from C, so they can differ per cargo, while IS_ROUND still comes from the
		// shared B row.
		String promotionSQL = "SELECT A.PROMOTION_ID,A.PROMOTION_NAME,A.LABEL_ID,(SELECT MAX(T.LABEL_NAME) FROM E_CMS_LABEL T WHERE T.LABEL_NO = A.LABEL_ID AND T.IS_DELETE='0' AND T.LABEL_TYPE='ECA603') LABEL_NAME,A.PROMOTION_TYPE,A.PROMOTION_CLASS,A.PROMOTION_BANNER,A.PROMOTION_DESC,A.START_DATE,A.END_DATE,A.GC_TYPE,"
				+ "B.XSDZ_TYPE,C.PROMOTION_CARGO_ID,C.FAVORABLE_TYPE,C.FAVORABLE_VALUE,B.IS_ROUND,C.CARGO_ID,C.CARGO_NAME,C.MARKET_PRICE,C.SHOP_PRICE,C.PRESENT_GIFTS_NUMBER,C.PRESENT_NUMBER,C.PRESENT_CASHVOUCHE_ID,C.PRESENT_POINTS,C.LIMIT_TYPE,C.LIMIT_NUMBER,C.PROMOTION_NUMBER"
				+ " FROM E_PROMOTION_INFO A,E_PROMOTION_XSDZ B,E_PROMOTION_CARGO C WHERE A.PROMOTION_ID = B.PROMOTION_ID AND B.XSDZ_TYPE='ECP402'"
				+ " AND C.PROMOTION_ID= B.PROMOTION_ID"
				+ " AND (A.END_DATE ='' OR A.END_DATE>='" + nowTime + "') "
				+ " AND A.IS_DELETE = '0' AND A.IS_USED = 'D00002' AND C.IS_USED='D00002' ";

		List<Map<String, String>> lisPromotion = RDPUtil.queryData(promotionSQL);
		for (Map<String, String> mapPromotion : lisPromotion)
		{
			String promotionId = mapPromotion.get("PROMOTION_ID");
			String promotionType = mapPromotion.get("PROMOTION_TYPE");

			PromotionXSDZCargo promotion = new PromotionXSDZCargo(promotionId);

			promotion.setPromotionType(promotionType);
			promotion.setPromotionName(mapPromotion.get("PROMOTION_NAME"));
			promotion.setLabelId(mapPromotion.get("LABEL_ID"));
			promotion.setLabelName(mapPromotion.get("LABEL_NAME"));
			promotion.setPromotionClass(mapPromotion.get("PROMOTION_CLASS"));
			promotion.setPromotionBanner(mapPromotion.get("PROMOTION_BANNER"));
			promotion.setPromotionDesc(mapPromotion.get("PROMOTION_DESC"));
			promotion.setGc_type(mapPromotion.get("GC_TYPE"));
			// Dates get the same defaults and appended times as in addXSDZGlobalRule.
			promotion.setStartDate(StringUtil.getTime(StringUtils.defaultIfEmpty(mapPromotion.get("START_DATE"), "1930-01-01") + " 00:00:00"));
			promotion.setEndDate(StringUtil.getTime(StringUtils.defaultIfEmpty(mapPromotion.get("END_DATE"), "2100-01-01") + " 23:59:59"));

			promotion.setXsdzType(mapPromotion.get("XSDZ_TYPE"));
			promotion.setFavorableType(mapPromotion.get("FAVORABLE_TYPE"));
			promotion.setFavorableValue(StringUtil.toDouble(mapPromotion.get("FAVORABLE_VALUE"), 0d));

			promotion.setCargoId(mapPromotion.get("CARGO_ID"));
			promotion.setCargoName(mapPromotion.get("CARGO_NAME"));
			promotion.setMarketPrice(StringUtil.toDouble(mapPromotion.get("MARKET_PRICE"), 0d));
			promotion.setShopPrice(StringUtil.toDouble(mapPromotion.get("SHOP_PRICE"), 0d));

			int presentGiftsNumber = StringUtil.toInt(mapPromotion.get("PRESENT_GIFTS_NUMBER"), 0);
			promotion.setPresentGiftsNumber(presentGiftsNumber);
			// Gifts for this kind are keyed by PROMOTION_CARGO_ID, so each cargo row has its own
			// gift list; the query runs only for a positive count.
			if (presentGiftsNumber > 0)
			{
				String bizId = mapPromotion.get("PROMOTION_CARGO_ID");
				String presentGiftsSQL = "SELECT PRESENT_GIFTS_ID,BIZ_ID,CARGO_ID,CARGO_NAME,CARGO_NO,QUANTITY,SORT_ORDER FROM E_PROMOTION_GIFTS WHERE BIZ_ID='" + bizId + "' ORDER BY SORT_ORDER";
				List<Map<String, String>> lisPresentGifts = RDPUtil.queryData(presentGiftsSQL);

				promotion.setPresentGifts(lisPresentGifts);
			}

			promotion.setPresentNumber(StringUtil.toInt(mapPromotion.get("PRESENT_NUMBER"), 0));
			promotion.setPresentCashVoucheId(mapPromotion.get("PRESENT_CASHVOUCHE_ID"));
			// Points default to 1 here as in addMJSRule, while PRESENT_NUMBER above defaults to 0.
			promotion.setPresentPoints(StringUtil.toDouble(mapPromotion.get("PRESENT_POINTS"), 1));

			promotion.setLimitType(mapPromotion.get("LIMIT_TYPE"));
			promotion.setLimitNumber(StringUtil.toInt(mapPromotion.get("LIMIT_NUMBER"), 0));
			promotion.setPromotionNumber(StringUtil.toInt(mapPromotion.get("PROMOTION_NUMBER"), 0));

			if ("D00002".equals(mapPromotion.get("IS_ROUND")))
			{
				promotion.setRound(true);
			}
			else
			{
				promotion.setRound(false);
			}

			addPromotionScope(promotion);
			rdpRuleEngine.addRuleFact(promotion);
		}

	}

	/**
	 * 闲时打折活动规则-集合购物活动（有条件）
	 *
	 * @param rdpRuleEngine
	 */
	private void addXSDZCargoConditionRule(RDPRuleEngine rdpRuleEngine)
	{
		String nowTime = StringUtil.getNowTime();
		// Adds condition table D under each cargo C for type ECP403, giving one row per used
		// condition, so a cargo with two conditions yields two facts. The favorable and present
		// fields come from D, and the price and limit fields from C.
		String promotionSQL = "SELECT A.PROMOTION_ID,A.PROMOTION_NAME,A.LABEL_ID,(SELECT MAX(T.LABEL_NAME) FROM E_CMS_LABEL T WHERE T.LABEL_NO = A.LABEL_ID AND T.IS_DELETE='0' AND T.LABEL_TYPE='ECA603') LABEL_NAME,A.PROMOTION_TYPE,A.PROMOTION_CLASS,A.PROMOTION_BANNER,A.PROMOTION_DESC,A.START_DATE,A.END_DATE,A.GC_TYPE,"
				+ "B.XSDZ_TYPE,D.FAVORABLE_TYPE,D.FAVORABLE_VALUE,B.IS_ROUND,C.CARGO_ID,C.CARGO_NAME,C.MARKET_PRICE,C.SHOP_PRICE,D.PROMOTION_CARGO_COND_ID,D.PRESENT_GIFTS_NUMBER,D.PRESENT_NUMBER,D.PRESENT_CASHVOUCHE_ID,D.PRESENT_POINTS,C.LIMIT_TYPE,C.LIMIT_NUMBER,C.PROMOTION_NUMBER,D.PROMOTION_CONDITION,D.CONDITION_TYPE"
				+ " FROM E_PROMOTION_INFO A,E_PROMOTION_XSDZ B,E_PROMOTION_CARGO C,E_PROMOTION_CARGO_CONDITION D WHERE A.PROMOTION_ID = B.PROMOTION_ID AND B.XSDZ_TYPE='ECP403'"
				+ " AND C.PROMOTION_ID= B.PROMOTION_ID AND D.PROMOTION_CARGO_ID =C.PROMOTION_CARGO_ID "
				+ " AND (A.END_DATE ='' OR A.END_DATE>='" + nowTime + "') "
				+ " AND A.IS_DELETE = '0' AND A.IS_USED = 'D00002' AND C.IS_USED='D00002' AND D.IS_USED='D00002'";

		List<Map<String, String>> lisPromotion = RDPUtil.queryData(promotionSQL);
		for (Map<String, String> mapPromotion : lisPromotion)
		{
			String promotionId = mapPromotion.get("PROMOTION_ID");
			String promotionType = mapPromotion.get("PROMOTION_TYPE");

			PromotionXSDZCargoCondition promotion = new PromotionXSDZCargoCondition(promotionId);

			promotion.setPromotionType(promotionType);
			promotion.setPromotionName(mapPromotion.get("PROMOTION_NAME"));
			promotion.setLabelId(mapPromotion.get("LABEL_ID"));
			promotion.setLabelName(mapPromotion.get("LABEL_NAME"));
			promotion.setPromotionClass(mapPromotion.get("PROMOTION_CLASS"));
			promotion.setPromotionBanner(mapPromotion.get("PROMOTION_BANNER"));
			promotion.setPromotionDesc(mapPromotion.get("PROMOTION_DESC"));
			promotion.setGc_type(mapPromotion.get("GC_TYPE"));
			promotion.setStartDate(StringUtil.getTime(StringUtils.defaultIfEmpty(mapPromotion.get("START_DATE"), "1930-01-01") + " 00:00:00"));
			promotion.setEndDate(StringUtil.getTime(StringUtils.defaultIfEmpty(mapPromotion.get("END_DATE"), "2100-01-01") + " 23:59:59"));

			promotion.setXsdzType(mapPromotion.get("XSDZ_TYPE"));
			promotion.setFavorableType(mapPromotion.get("FAVORABLE_TYPE"));
			promotion.setFavorableValue(StringUtil.toDouble(mapPromotion.get("FAVORABLE_VALUE"), 0d));

			promotion.setCargoId(mapPromotion.get("CARGO_ID"));
			promotion.setCargoName(mapPromotion.get("CARGO_NAME"));
			promotion.setMarketPrice(StringUtil.toDouble(mapPromotion.get("MARKET_PRICE"), 0d));
			promotion.setShopPrice(StringUtil.toDouble(mapPromotion.get("SHOP_PRICE"), 0d));

			// PROMOTION_CONDITION passes 1 as its default, not 0; CONDITION_TYPE is passed through
			// as text without checks.
			promotion.setPromotionCondition(StringUtil.toInt(mapPromotion.get("PROMOTION_CONDITION"), 1));
			promotion.setConditionType(mapPromotion.get("CONDITION_TYPE"));

			int presentGiftsNumber = StringUtil.toInt(mapPromotion.get("PRESENT_GIFTS_NUMBER"), 0);
			promotion.setPresentGiftsNumber(presentGiftsNumber);
			if (presentGiftsNumber > 0)
			{
				// Gifts are keyed by the condition id, so two conditions on one cargo keep
				// separate gift lists.
				String bizId = mapPromotion.get("PROMOTION_CARGO_COND_ID");
				String presentGiftsSQL = "SELECT PRESENT_GIFTS_ID,BIZ_ID,CARGO_ID,CARGO_NAME,CARGO_NO,QUANTITY,SORT_ORDER FROM E_PROMOTION_GIFTS WHERE BIZ_ID='" + bizId + "' ORDER BY SORT_ORDER";
				List<Map<String, String>> lisPresentGifts = RDPUtil.queryData(presentGiftsSQL);

				promotion.setPresentGifts(lisPresentGifts);
			}

			promotion.setPresentNumber(StringUtil.toInt(mapPromotion.get("PRESENT_NUMBER"), 0));
			promotion.setPresentCashVoucheId(mapPromotion.get("PRESENT_CASHVOUCHE_ID"));
			promotion.setPresentPoints(StringUtil.toDouble(mapPromotion.get("PRESENT_POINTS"), 1));

			promotion.setLimitType(mapPromotion.get("LIMIT_TYPE"));
			promotion.setLimitNumber(StringUtil.toInt(mapPromotion.get("LIMIT_NUMBER"), 0));
			promotion.setPromotionNumber(StringUtil.toInt(mapPromotion.get("PROMOTION_NUMBER"), 0));

			if ("D00002".equals(mapPromotion.get("IS_ROUND")))
			{
				promotion.setRound(true);
			}
			else
			{
				promotion.setRound(false);
			}

			addPromotionScope(promotion);
			rdpRuleEngine.addRuleFact(promotion);
		}

	}

	/**
	 * 加载TJZK活动规则
	 * 
	 * @param rdpRuleEngine
	 */
	private void addTJZKRule(RDPRuleEngine rdpRuleEngine)
	{
		String nowTime = StringUtil.getNowTime();
		// One row per TJZK detail B, with only A's flags checked. Every row is added, whatever its
		// condition value.
		String promotionSQL = "SELECT A.PROMOTION_ID,A.PROMOTION_NAME,A.LABEL_ID,(SELECT MAX(T.LABEL_NAME) FROM E_CMS_LABEL T WHERE T.LABEL_NO = A.LABEL_ID AND T.IS_DELETE='0' AND T.LABEL_TYPE='ECA603') LABEL_NAME,A.PROMOTION_TYPE,A.PROMOTION_CLASS,A.PROMOTION_BANNER,A.PROMOTION_DESC,A.START_DATE,A.END_DATE,A.GC_TYPE,"
				+ "B.PROMOTION_TJZK_ID,B.TJZK_CONDITION,B.FAVORABLE_TYPE,B.FAVORABLE_VALUE,B.TJZK_DESC"
				+ " FROM E_PROMOTION_INFO A,E_PROMOTION_TJZK B WHERE A.PROMOTION_ID = B.PROMOTION_ID"
				+ " AND (A.END_DATE ='' OR A.END_DATE>='" + nowTime + "') "
				+ " AND A.IS_DELETE = '0' AND A.IS_USED = 'D00002' ";

		List<Map<String, String>> lisPromotion = RDPUtil.queryData(promotionSQL);
		for (Map<String, String> mapPromotion : lisPromotion)
		{
			String promotionTjzkId = mapPromotion.get("PROMOTION_TJZK_ID");
			String promotionId = mapPromotion.get("PROMOTION_ID");
			String promotionType = mapPromotion.get("PROMOTION_TYPE");

			PromotionTJZK promotion = new PromotionTJZK(promotionId);

			promotion.setPromotionType(promotionType);
			promotion.setPromotionName(mapPromotion.get("PROMOTION_NAME"));
			promotion.setLabelId(mapPromotion.get("LABEL_ID"));
			promotion.setLabelName(mapPromotion.get("LABEL_NAME"));
			promotion.setPromotionClass(mapPromotion.get("PROMOTION_CLASS"));
			promotion.setPromotionBanner(mapPromotion.get("PROMOTION_BANNER"));
			promotion.setPromotionDesc(mapPromotion.get("PROMOTION_DESC"));
			promotion.setGc_type(mapPromotion.get("GC_TYPE"));
			promotion.setStartDate(StringUtil.getTime(StringUtils.defaultIfEmpty(mapPromotion.get("START_DATE"), "1930-01-01") + " 00:00:00"));
			promotion.setEndDate(StringUtil.getTime(StringUtils.defaultIfEmpty(mapPromotion.get("END_DATE"), "2100-01-01") + " 23:59:59"));

			// The threshold is parsed as a double here, where MJS parses its condition as an int.
			promotion.setTjzkCondition(StringUtil.toDouble(mapPromotion.get("TJZK_CONDITION"),0d));
			promotion.setFavorableType(mapPromotion.get("FAVORABLE_TYPE"));
			promotion.setFavorableValue(StringUtil.toDouble(mapPromotion.get("FAVORABLE_VALUE"), 0d));
			promotion.setTjzkDesc(mapPromotion.get("TJZK_DESC"));

			addPromotionScope(promotion);
			rdpRuleEngine.addRuleFact(promotion);

		}
	}

	/**
	 * 加载活动支持的货品
	 */
	private void addPromotionScope(Promotion promotion)
	{
		// Scope rows are read by the promotion's id, so every fact built from one promotion, such
		// as each TG cargo row, receives the same set of scopes. Deleted or unused scope rows are
		// skipped; when none match, nothing is added and the promotion keeps no scopes from this
		// call.
		String promotionId = promotion.getId();
		String querySQL = "SELECT A.PROMOTION_SCOPE_ID,A.SCOPE_TYPE,A.BIZ_ID,A.BIZ_NAME,A.FAVORABLE_TYPE,A.FAVORABLE_VALUE,A.PROMOTION_NUMBER,A.LIMIT_NUMBER,A.LIMIT_TYPE,A.SCOPE_PARAM1,A.SCOPE_PARAM2,A.SCOPE_PARAM3 FROM E_PROMOTION_SCOPE A WHERE A.PROMOTION_ID ='" + promotionId
				+ "' AND A.IS_DELETE='0' AND A.IS_USED = 'D00002'";
		List<Map<String, String>> lisPromotionScope = RDPUtil.queryData(querySQL);
		for (Map<String, String> map : lisPromotionScope)
		{
			// The shared columns are copied for every scope type, each number passing 0 as its
			// default.
			PromotionScope promotionScope = new PromotionScope(map.get("PROMOTION_SCOPE_ID"));
			promotionScope.setScopeType(map.get("SCOPE_TYPE"));
			promotionScope.setBizId(map.get("BIZ_ID"));
			promotionScope.setBizName(map.get("BIZ_NAME"));
			promotionScope.setFavorableType(map.get("FAVORABLE_TYPE"));
			promotionScope.setPromotionNumber(StringUtil.toInt(map.get("PROMOTION_NUMBER"), 0));
			promotionScope.setLimitNumber(StringUtil.toInt(map.get("LIMIT_NUMBER"), 0));
			promotionScope.setLimitType(map.get("LIMIT_TYPE"));
			promotionScope.setFavorableValue(StringUtil.toDouble(map.get("FAVORABLE_VALUE"), 0d));
			// SCOPE_TYPE is dereferenced directly, so a null value throws NullPointerException,
			// which the init path wraps as a load failure. CARGO scopes also store SCOPE_PARAM1
			// and SCOPE_PARAM2 as doubles and SCOPE_PARAM3 as text. Every other type skips those
			// values, and both branches add the scope.
			if (map.get("SCOPE_TYPE").equals("CARGO"))
			{
				promotionScope.setDoubleValue("SCOPE_PARAM1", StringUtil.toDouble(map.get("SCOPE_PARAM1"), 0d));
				promotionScope.setDoubleValue("SCOPE_PARAM2", StringUtil.toDouble(map.get("SCOPE_PARAM2"), 0d));
				promotionScope.setValue("SCOPE_PARAM3", map.get("SCOPE_PARAM3"));
				promotion.addScope(promotionScope);
			}
			else
			{
				promotion.addScope(promotionScope);
			}
		}
	}

}
