/*
 * Runs as an RDPBaseService that reads expired cash vouchers due for a reminder, sends one
 * notification per voucher through NotifyService, then marks the notified ones as sent in a single
 * batch update. Rows from getOutTimeCashVouche supply PROMOTION_NAME, CASHVOUCHE_VALUE,
 * CUSTOMER_ID and CUSTOMER_CASHVOUCHE_ID. Only the IDs whose send returned normally reach
 * updateSendFlagByIDList, and failed IDs are only logged.
 */
package com.sylanix.ec.promotion.job;

import com.sylanix.ecservice.promotion.dao.CashVoucheMapper;
import com.sylanix.rdp.common.service.RDPBaseService;
import com.sylanix.rdp.common.service.RDPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("cashVoucheOutMsgJob")
public class CashVoucheOutMsgJob implements RDPBaseService{

	private static final Logger LOG = Logger.getLogger(CashVoucheOutMsgJob.class);
	
	@Autowired
	private CashVoucheMapper cashVoucheMapper;
	
	@SuppressWarnings("unchecked")
	@Override
	public String execute(String strParam) {
		
		LOG.debug(new StringBuilder("进入代金券过期消息推送Job，入参：").append(strParam));
		
		// The query is called with an empty map, so it gets no filter values from this job.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		
		List<Map<String, Object>> outTimeCashVoucheList = cashVoucheMapper.getOutTimeCashVouche(paramMap);
		
		LOG.debug(new StringBuilder("当前需要推送的数据为：").append(outTimeCashVoucheList));
		
		// Successful and failed voucher-link IDs are kept apart, so the flag update only touches
		// rows whose notification was sent.
		List<String> updateSendFlagIdList = new ArrayList<String>();
		List<String> failedList = new ArrayList<String>();
		if(CollectionUtils.isNotEmpty(outTimeCashVoucheList)){
			
			Map<String, Object> replaceParam = null;
			
			for(Map<String, Object> outTimeCashVouche : outTimeCashVoucheList){
				
				// A fresh map per voucher holds the values substituted into the
				// CASH_VOUCHE_OUT_TIME notification template.
				replaceParam = new HashMap<String, Object>();
				replaceParam.put("PROMOTION_NAME", outTimeCashVouche.get("PROMOTION_NAME"));// 代金券名称
			    replaceParam.put("CASHVOUCHE_VALUE", outTimeCashVouche.get("CASHVOUCHE_VALUE"));// 代金券面值
			    replaceParam.put("CUSTOMER_ID", outTimeCashVouche.get("CUSTOMER_ID"));// 目标会员ID
			    replaceParam.put("TYPE_CODE", "UNUSED");// 过期类型
			    
			    
			    Map<String, Object> mapParam = new HashMap<String, Object>();
			    
			    mapParam.put("notify_id", "CASH_VOUCHE_OUT_TIME");
				mapParam.put("customerId", outTimeCashVouche.get("CUSTOMER_ID"));
				mapParam.put("notifyStatus", "代金券过期提醒");
				mapParam.put("replaceParam", replaceParam);
				mapParam.put("method", "sendNotifyToSingle");
				
				Map<String, String> notifyParam = new HashMap<String, String>();
				notifyParam.put("MSG_CLASS", "0");
				mapParam.put("notifyParam", notifyParam);
				mapParam.put("msgClassName", "系统通知");
				
				// Each send has its own try block, so one failing voucher is recorded in
				// failedList and the loop goes on with the rest; the ID joins the success list
				// only after the call returns.
				try{
					
					RDPUtil.execBaseBizService("NotifyService", mapParam, true);
					
					updateSendFlagIdList.add((String)outTimeCashVouche.get("CUSTOMER_CASHVOUCHE_ID"));
				}catch(Exception e){
					failedList.add((String)outTimeCashVouche.get("CUSTOMER_CASHVOUCHE_ID"));
					LOG.error(new StringBuilder("调用极光通知用户代金券过期提醒出错，入参：").append(mapParam).append(" ， 异常信息：").append(e));
				}
			}
			
			// The batch update is an argument of the debug call, so it runs whatever the log level
			// is. Moving it out must keep exactly one call after the loop.
			LOG.debug(new StringBuilder("更新已经推送过的代金券，入参：").append(updateSendFlagIdList).append(" ， 影响行数：").append(cashVoucheMapper.updateSendFlagByIDList(updateSendFlagIdList)));
			
			LOG.debug(new StringBuilder("调用极光通知用户代金券过期提醒，成功数：").append(updateSendFlagIdList.size()).append(" ， 失败数：").append(failedList.size()).append(" ， 失败的 用户-代金券关联表 主键IDS为：").append(failedList));
		}
		
		// Always returns null, whatever the outcome.
		return null;
	}

}
