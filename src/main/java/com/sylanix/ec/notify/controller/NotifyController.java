/*
 * Spring MVC endpoints under the notify path publish merchant notices and promotions, and each
 * returns a small status map as the response body. sendNotifyWechatAll looks up the WeChat account
 * credentials by wechat_id and marks the notice row as in progress. It then calls WechatUtil to
 * broadcast the content and records success or failure on the same row. sendNotifyPromotion loads
 * a promotion, marks it in progress, writes one MSG101 message row per distinct customer through
 * NotifyDataMapper, and then marks the promotion as pushed; NotifyMsgSendService later selects and
 * delivers those MSG101 rows. Request values go into the SQL text only after escapeSql doubles
 * their quotes.
 */
package com.sylanix.ec.notify.controller;

import com.sylanix.ec.notify.biz.WechatUtil;
import com.sylanix.ecservice.notify.dao.NotifyDataMapper;
import com.sylanix.ecservice.notify.service.NotifyService;
import com.sylanix.rdp.common.service.RDPUtil;
import com.sylanix.rdp.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 消息通知Controller
 */
@Controller 
@RequestMapping("notify")
public class NotifyController {
	/**
	 * Supplies sender details for promotions through getSenderInfo, and the direct content send
	 * used by testNotify.
	 */
	@Autowired
	private NotifyService notifyService; 
	/**
	 * Reads the customer list and inserts one pending message row per customer in
	 * sendNotifyPromotion.
	 */
	@Autowired
	private NotifyDataMapper notifyDataMapper;
	/**
	 * 商户通知公告发布 ，将通知内容实时发送给微信平台中的所有授权粉丝(群发)
	 * @param req
	 * @param res
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("send-NotifyWechatAll")
	@ResponseBody
	public Map<String, String> sendNotifyWechatAll(HttpServletRequest req, HttpServletResponse res){
		// Stays empty when wechat_notify_id is missing or blank, so the caller then gets no
		// WENOTIFY_RETURN_STA key at all. Otherwise it ends as 0 for success, 2 for no matching
		// account or a failed send, and -1 for any exception.
		Map<String, String> map = new HashMap<String, String>();
		String wechat_notify_id = req.getParameter("wechat_notify_id");// 推送公告编码
		String wechat_id = req.getParameter("wechat_id");// 商户微信配置编码
		String notify_content = req.getParameter("notify_content");// 推送公告内容
		String sqlStr = "";
		try {
			if(wechat_notify_id!= null && !"".equals(wechat_notify_id)){
				// Only accounts that are not deleted and carry the EWX002 status qualify; a
				// missing wechat_id is escaped to null and appended as the text null between the
				// quotes.
				sqlStr = new StringBuilder("SELECT ")
				.append("WECHAT_APPID, ")
				.append("WECHAT_APPSECRET ")
				.append(" FROM E_WECHAT_ACCOUNT ")
				.append("WHERE WECHAT_STATUS='EWX002' AND IS_DELETE='0'")
				.append(" AND WECHAT_ID='")
				.append(escapeSql(wechat_id)).append("'").toString();
				Map<String,String> queryRowData = RDPUtil.queryRowData(sqlStr);
				if(queryRowData != null){
					// The notice is set to status 1 before the broadcast, so if the send throws,
					// the row keeps 1 while the response reports -1.
					sqlStr = new StringBuilder("UPDATE E_NOTIFY_WECHATALL SET ")
					.append("NOTIFY_STATUS='1'")
					.append(" WHERE WECHAT_ALL_ID='")
					.append(escapeSql(wechat_notify_id)).append("'")
					.toString();
					RDPUtil.updateData(sqlStr);
					//群发通知内容
					int sendToAllFlag = WechatUtil.sendToAllByGroupId(queryRowData.get("WECHAT_APPID"),queryRowData.get("WECHAT_APPSECRET"), notify_content,null);
					// A return of 0 from sendToAllByGroupId counts as success; any other value
					// leads to row status 3 and response code 2.
					if(sendToAllFlag == 0){ //推送成功
						sqlStr = new StringBuilder("UPDATE E_NOTIFY_WECHATALL SET ")
						.append("NOTIFY_STATUS='2'")//推送成功
						.append(" WHERE WECHAT_ALL_ID='")
						.append(escapeSql(wechat_notify_id)).append("'").toString();
						map.put("WENOTIFY_RETURN_STA", "0");
					}else{ //推送失败
						sqlStr = new StringBuilder("UPDATE E_NOTIFY_WECHATALL SET ")
						.append("NOTIFY_STATUS='3'")
						.append(" WHERE WECHAT_ALL_ID='")
						.append(escapeSql(wechat_notify_id)).append("'").toString();
						map.put("WENOTIFY_RETURN_STA", "2"); //推送失败  
					}
					// Runs for both outcomes and executes whichever statement the branch above
					// built.
					RDPUtil.updateData(sqlStr);
				}else {
					map.put("WENOTIFY_RETURN_STA", "2"); //推送失败  
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			map.put("WENOTIFY_RETURN_STA", "-1"); //失败
		}
		
		return map;
	}
	
	/**
	 * 推送新产品推广消息，为所有客户生成待发送的推广消息 (群发)
	 * @param req
	 * @param res
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("send-NotifyPromotion")
	@ResponseBody
	public Map<String, String> sendNotifyPromotion(HttpServletRequest req, HttpServletResponse res){
		// Left empty when notify_PROMOTION_ID is missing or blank; otherwise PROMOTION_RETURN_STA
		// ends as 0, as 2 when no undeleted promotion row is found, or as -1 on any exception.
		Map<String, String> map = new HashMap<String, String>();
		String notify_PROMOTION_ID = req.getParameter("notify_PROMOTION_ID");// 推广消息编码
		String msgClassName = req.getParameter("msgClassName");//消息类型名称
		// 发送方式
		String template_SENDLOAD = req.getParameter("template_SENDLOAD");
		String sqlStr = "";
		try {
			if(notify_PROMOTION_ID!= null && !"".equals(notify_PROMOTION_ID)){
				sqlStr = new StringBuilder("SELECT ")
				.append("NOTIFY_PROMOTION_TITLE, ")
				.append("NOTIFY_PROMOTION_CONTENT,")
				.append("NOTIFY_PROMOTION_URL, ")
				.append("NOTIFY_PROMOTION_TYPE ")
				.append(" FROM E_NOTIFY_PROMOTION ")
				.append("WHERE  IS_DELETE='0'")
				.append(" AND NOTIFY_PROMOTION_ID='")
				.append(escapeSql(notify_PROMOTION_ID)).append("'").toString();
				Map<String,String> queryRowData = RDPUtil.queryRowData(sqlStr);
				if(queryRowData != null){
					sqlStr = new StringBuilder("UPDATE E_NOTIFY_PROMOTION SET ")
					.append("NOTIFY_PROMOTION_SEND='1'")
					.append(" WHERE NOTIFY_PROMOTION_ID='")
					.append(escapeSql(notify_PROMOTION_ID)).append("'")
					.toString();
					RDPUtil.updateData(sqlStr);
					Map<String, String> notifyParam = new HashMap<String, String>();
					notifyParam.put("content", queryRowData.get("NOTIFY_PROMOTION_CONTENT"));
					notifyParam.put("link_url", queryRowData.get("NOTIFY_PROMOTION_URL"));
					notifyParam.put("title", queryRowData.get("NOTIFY_PROMOTION_TITLE"));
					notifyParam.put("MSG_CLASS", "0");
					// PROMOTION_ID is only carried into the messages for promotions of type 0, and
					// the send job takes its promotion branch only when a message has a
					// PROMOTION_ID.
					if("0".equals(queryRowData.get("NOTIFY_PROMOTION_TYPE"))){//营销
						notifyParam.put("PROMOTION_ID", notify_PROMOTION_ID);
					}
					notifyParam.put("PROMOTION_TITLE", queryRowData.get("NOTIFY_PROMOTION_TITLE"));
					// The map is replaced by what getSenderInfo returns, and SENDER_NO,
					// SENDER_NAME and the MSG_SUBCLASS fields below are read from that returned
					// map.
					notifyParam = notifyService.getSenderInfo(notifyParam, msgClassName);
					Map<String, String> params = new HashMap<String, String>();
					// Called with an empty parameter map.
					List<Map<String, String>> cusDataList = notifyDataMapper.getCusDataList(params );
					if(cusDataList != null && cusDataList.size() > 0 ){
						// Tracks customer ids already handled, so a customer that appears in
						// several rows gets one message; rows for ids A, B, A produce two
						// messages.
						List<String> customIdList = new ArrayList<String>();
						for (Map<String, String> cusData:cusDataList) {
							String custId = cusData.get("CUSTOMER_ID");
							if(!customIdList.contains(custId)){
								customIdList.add(custId);
								Map<String, String> msgParam = new HashMap<String, String>();
								//保存待发送消息
								msgParam.put("NOTIFY_MSG_ID", StringUtil.getUuid32());
								msgParam.put("SENDER_NO", notifyParam.get("SENDER_NO"));
								msgParam.put("SENDER_NAME", notifyParam.get("SENDER_NAME"));
								msgParam.put("RECEIVER_NO", cusData.get("CUSTOMER_ID"));
								// Falls back to the nickname when the real name is null or empty.
								if(cusData.get("CUSTOMER_REALNAME") != null && !"".equals(cusData.get("CUSTOMER_REALNAME"))){
									msgParam.put("RECEIVER_NAME", cusData.get("CUSTOMER_REALNAME"));
								}else{
									msgParam.put("RECEIVER_NAME", cusData.get("CUSTOMER_NICKNAME"));
								}
								msgParam.put("MSG_CONTENT", notifyParam.get("content"));
								// The send type comes straight from the request, not from the
								// promotion row.
								msgParam.put("SEND_TYPE", template_SENDLOAD);
								msgParam.put("MSG_CLASS", notifyParam.get("MSG_CLASS"));
								msgParam.put("MSG_SUBCLASS", notifyParam.get("MSG_SUBCLASS"));
								msgParam.put("MSG_SUBCLASS_NAME", notifyParam.get("MSG_SUBCLASS_NAME"));
								msgParam.put("MSG_LINKURL", notifyParam.get("link_url"));
								msgParam.put("BUSINESS_STATUS", "sendPromotion");
								msgParam.put("PROMOTION_ID", notifyParam.get("PROMOTION_ID"));
								msgParam.put("PROMOTION_TITLE",notifyParam.get("PROMOTION_TITLE"));
								msgParam.put("IS_READ", "0");
								// Rows written with MSG101 are the ones NotifyMsgSendService
								// selects and delivers.
								msgParam.put("SEND_STATUS", "MSG101"); //待发送
								msgParam.put("IS_DELETE", "0");
								msgParam.put("ADD_TIME", StringUtil.getNowTime());
								msgParam.put("ADD_USER", "ADMIN");
								notifyDataMapper.createNotifyMsg(msgParam);
							}
						}
					}
					// Status 2 is written even when no customers were found, so an empty customer
					// list still counts as success.
					sqlStr = new StringBuilder("UPDATE E_NOTIFY_PROMOTION SET ")
					.append("NOTIFY_PROMOTION_SEND='2'")//推送成功
					.append(" WHERE NOTIFY_PROMOTION_ID='")
					.append(escapeSql(notify_PROMOTION_ID)).append("'").toString();
					// The success code is set before the final update; if that update throws, the
					// catch replaces it with -1.
					map.put("PROMOTION_RETURN_STA", "0"); 
					RDPUtil.updateData(sqlStr);
				}else{
					map.put("PROMOTION_RETURN_STA", "2"); //推送失败  
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			map.put("PROMOTION_RETURN_STA", "-1"); //失败
		}
		
		return map;
	}
	
	/**
	 * 测试按内容发送通知
	 * @param req
	 * @param res
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("testNotify")
	@ResponseBody
	public Map<String, String> testNotify(HttpServletRequest req, HttpServletResponse res){
		// Uses 1 as its failure code, not the -1 used by the two endpoints above.
		Map<String, String> map = new HashMap<String, String>();
		try {
			Map<String, String> notifyByContentParam = new HashMap<String, String>();
			notifyByContentParam.put("content", "dajiahao");
			// Sends fixed test content to a fixed receiver id, with empty message class, send type
			// and send load.
			notifyService.sendNotifyByContent("1553c1eda0f0424b9192b54ec5dd90bb", "dajiahao", "", notifyByContentParam,"","");
			map.put("WENOTIFY_RETURN_STA", "0"); //成功
		} catch (Exception e) {
			e.printStackTrace();
			map.put("WENOTIFY_RETURN_STA", "1"); //失败  
		}
		
		return map;
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value){
		// For example O'Neil becomes O''Neil, so the quote stays part of the literal; null is
		// returned unchanged, and StringBuilder then appends it as the text null.
		return value == null ? null : value.replace("'", "''");
	}
}
