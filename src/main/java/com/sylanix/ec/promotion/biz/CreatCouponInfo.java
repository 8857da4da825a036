/*
 * Editable-report update action that takes the promotion ID from the row column named by the
 * bizIdKey parameter and asks PromotionBizService to create the coupon records for that promotion.
 */
package com.sylanix.ec.promotion.biz;

import com.sylanix.rdp.common.service.RDPUtil;
import com.sylanix.rdp.common.util.StringUtil;
import com.wabacus.system.ReportRequest;
import com.wabacus.system.component.application.report.configbean.editablereport.AbsEditableReportEditDataBean;
import com.wabacus.system.dataset.update.action.AbsUpdateAction;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建优惠券信息的自定义事件
 *
 */
public class CreatCouponInfo extends AbsUpdateAction{

	public CreatCouponInfo(AbsEditableReportEditDataBean ownerUpdateBean) {
		super(ownerUpdateBean);
	}


	/**
	 * If bizIdKey is absent or the row has no value in that column, bizId stays empty and no
	 * service call is made; e.g. bizIdKey=PROMOTION_ID with row value 42 sends method
	 * creatCouponInfo and PROMOTION_ID=42.
	 */
	public void updateData(ReportRequest rrequest, Map<String, String> mRowData, Map<String, String> mParamValues) throws SQLException {
		String bizIdKey = mParamValues.get("bizIdKey");
		String bizId = "";
		String quantity = mParamValues.get("quantity");
		if(StringUtil.isNotEmpty(bizIdKey)){
			bizId = mRowData.get(bizIdKey);
		}
		if(StringUtil.isNotEmpty(quantity)){
			quantity = mRowData.get(quantity);
		}
		if(StringUtil.isNotEmpty(bizId)){
			Map<String,Object> couponParam = new HashMap<>();
			couponParam.put("method", "creatCouponInfo");
			couponParam.put("PROMOTION_ID", bizId);
			RDPUtil.execBaseBizService("PromotionBizService", couponParam);
		}
	}
}
