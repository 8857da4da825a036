/*
 * A job entry point delivers pending notify message rows. execute selects E_NOTIFY_MESSAGE rows in
 * status MSG101, joined to their promotion for send type and send load, and sends each through
 * NotifyService along one of three paths. It stamps a row MSG102 after the send call returns, or
 * MSG103 when the send throws. Each row is handled in its own try block, so one failed send does
 * not stop the rest.
 */
package com.sylanix.ecservice.notify.service;

import com.sylanix.rdp.common.service.RDPBaseService;
import com.sylanix.rdp.common.service.RDPUtil;
import com.sylanix.rdp.common.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("notifyMsgSendService")
public class NotifyMsgSendService implements RDPBaseService {
	private static final Logger log = Logger.getLogger(NotifyMsgSendService.class);
	@Autowired
	private NotifyService notifyService;
	
	@Override
	public String execute(String strParam) {
		log.debug(new StringBuilder("进入定时发送未发送消息Job，入参：").append(strParam).toString());
		String resultCode = "";
		// The left join keeps messages that have no promotion; for those rows, TEMPLATE_SENDTYPE
		// and TEMPLATE_SENDLOAD come back null.
		String queryStr = "SELECT A.NOTIFY_MSG_ID,A.PROMOTION_ID,A.PROMOTION_TITLE,A.BUSINESS_STATUS,B.TEMPLATE_SENDLOAD, "
				+ "B.TEMPLATE_SENDTYPE,A.RECEIVER_NO,A.MSG_CONTENT,A.NOTIFY_NO "
				+ "FROM E_NOTIFY_MESSAGE A "
				+ "LEFT JOIN E_NOTIFY_PROMOTION B ON B.NOTIFY_PROMOTION_ID=A.PROMOTION_ID AND B.IS_DELETE='0'  "
				+ "WHERE A.SEND_STATUS='MSG101' "
				+ "AND A.IS_DELETE='0'";
		List<Map<String, String>> cusDataList  = RDPUtil.queryData(queryStr);
		if(cusDataList != null && cusDataList.size() > 0){
			Map<String, String> notifyParam=null;
			String updateStr = "";
			for ( Map<String, String> cusData :  cusDataList) {
				try {
					 // A fresh map per row keeps the title of an earlier promotion row out of the
					 // next send.
					 notifyParam = new HashMap<String, String> ();
					notifyParam.put("content", cusData.get("MSG_CONTENT"));
					// A promotion id takes precedence over NOTIFY_NO; rows with neither are sent
					// as plain content with an empty send type and send load.
					if(StringUtil.isNotEmpty(cusData.get("PROMOTION_ID"))){
						notifyParam.put("title",cusData.get("PROMOTION_TITLE"));
						notifyService.sendNotifyByContent(cusData.get("RECEIVER_NO"), cusData.get("MSG_CONTENT"), "0", notifyParam, cusData.get("TEMPLATE_SENDTYPE"), cusData.get("TEMPLATE_SENDLOAD"));
					}else if(StringUtil.isNotEmpty(cusData.get("NOTIFY_NO"))){
						notifyService.sendNotifyToSingle(null,cusData.get("NOTIFY_NO"),cusData.get("RECEIVER_NO"),cusData.get("BUSINESS_STATUS"),notifyParam,"",false);
					}else{
						notifyService.sendNotifyByContent(cusData.get("RECEIVER_NO"), cusData.get("MSG_CONTENT"), "0", notifyParam, "", "");
					}			
					
					updateStr = new StringBuilder("UPDATE E_NOTIFY_MESSAGE T SET T.SEND_STATUS='MSG102',")
					.append("T.UPDATE_TIME='").append(StringUtil.getNowTime())
					.append("',T.UPDATE_USER='admin' ")
					.append("WHERE T.NOTIFY_MSG_ID='").append(cusData.get("NOTIFY_MSG_ID")).append("'").toString();
					RDPUtil.updateData(updateStr);
				} catch (Exception e) {
					// If this status update itself throws, the exception leaves execute and the
					// remaining rows are not processed in this run.
					updateStr = new StringBuilder("UPDATE E_NOTIFY_MESSAGE T SET T.SEND_STATUS='MSG103',")
					.append("T.UPDATE_TIME='").append(StringUtil.getNowTime())
					.append("',T.UPDATE_USER='admin' ")
					.append("WHERE T.NOTIFY_MSG_ID='").append(cusData.get("NOTIFY_MSG_ID")).append("'").toString();
					RDPUtil.updateData(updateStr);
					log.error(new StringBuilder("调用定时发送未发送消息JOb出错，入参：").append(cusData).append(" ， 异常信息：").append(e).toString());
				}
			}
		}
		// Always returns the empty string.
		return resultCode;
	}

}
