/*
 * Pushes notices through JPush and records them as customer messages, with all database access
 * going through the injected NotifyDataMapper. execute handles only sendNotifyToSingle. That
 * method fills a notice template, pushes the text through sendNotifyByContent to every configured
 * JPush app, then adds sender details via getSenderInfo and inserts the message row.
 */
package com.sylanix.ecservice.notify.service;

import com.sylanix.ecservice.notify.dao.NotifyDataMapper;
import com.sylanix.rdp.common.service.RDPBaseBizService;
import com.sylanix.rdp.common.service.RDPUtil;
import com.sylanix.rdp.common.util.StringUtil;

import cn.jiguang.common.ClientConfig;
import cn.jiguang.common.resp.APIConnectionException;
import cn.jiguang.common.resp.APIRequestException;
import cn.jpush.api.JPushClient;
import cn.jpush.api.push.model.Platform;
import cn.jpush.api.push.model.PushPayload;
import cn.jpush.api.push.model.audience.Audience;
import cn.jpush.api.push.model.notification.Notification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 消息通知服务：按通知模板或内容经极光推送给客户，并保存客户的消息
 */
@Service("NotifyService")
public class NotifyService implements RDPBaseBizService {

	@Autowired
	private NotifyDataMapper notifyDataMapper;

	/**
	 * method为sendNotifyToSingle时按模板通知单个客户，推送失败时抛出异常
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> execute(Map<String, Object> params) {
		if ("sendNotifyToSingle".equals(params.get("method"))) {
			try {
				// Parameters are cast without checks, so a value of another type fails with
				// ClassCastException. This path always saves the message.
				sendNotifyToSingle((Map<String, Object>) params.get("replaceParam"), (String) params.get("notify_id"),
						(String) params.get("customerId"), (String) params.get("notifyStatus"),
						(Map<String, String>) params.get("notifyParam"), (String) params.get("msgClassName"), true);
			} catch (APIConnectionException | APIRequestException e) {
				// execute declares no checked exceptions, so JPush failures are rethrown as
				// unchecked exceptions with the cause kept.
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		// Any method, known or not, gets an empty map.
		return new HashMap<String, Object>();
	}

	/**
	 * 将消息种类的发送者和消息子类加入通知参数
	 */
	public Map<String, String> getSenderInfo(Map<String, String> notifyParam, String msgClassName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("MSG_CLASS_NAME", msgClassName);
		List<Map<String, String>> msgClassList = notifyDataMapper.getMsgClassList(params);
		// Only the first matching row is used. With none, notifyParam comes back unchanged.
		if (!msgClassList.isEmpty()) {
			for (String key : new String[] { "SENDER_NO", "SENDER_NAME", "MSG_SUBCLASS", "MSG_SUBCLASS_NAME" }) {
				// Writes into the caller's map, and a key absent from the row is stored as null.
				notifyParam.put(key, msgClassList.get(0).get(key));
			}
		}
		return notifyParam;
	}

	/**
	 * 按通知模板通知单个客户：模板中的{NAME}以replaceParam的值替换，推送给客户，saveMessage时保存为客户的消息
	 */
	public void sendNotifyToSingle(Map<String, Object> replaceParam, String notifyNo, String customerId, String businessStatus,
			Map<String, String> notifyParam, String msgClassName, boolean saveMessage) throws APIConnectionException, APIRequestException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("NOTIFY_NO", notifyNo);
		List<Map<String, String>> templateList = notifyDataMapper.getNotifyTpList(params);
		if (templateList.isEmpty()) {
			// RDPUtil.exception always throws, so get(0) below runs only when a template exists.
			RDPUtil.exception("没有通知模板：" + notifyNo);
		}
		String content = templateList.get(0).get("NOTIFY_CONTENT");
		for (String flag : StringUtil.getReplaceFlag(content)) {
			Object value = replaceParam == null ? null : replaceParam.get(flag);
			// If getReplaceFlag yields NO, the content "Order {NO} shipped" with NO mapped to "A1"
			// becomes "Order A1 shipped". A missing value or a null replaceParam gives an empty
			// string.
			content = content.replace("{" + flag + "}", value == null ? "" : value.toString());
		}
		// notifyParam must be non-null. The title is written into it because sendNotifyByContent
		// reads the title from there.
		notifyParam.put("title", templateList.get(0).get("NOTIFY_TITLE"));
		// The push runs before the save, so a JPush failure leaves no message row.
		sendNotifyByContent(customerId, content, notifyParam.get("MSG_CLASS"), notifyParam, "", "");
		if (saveMessage) {
			getSenderInfo(notifyParam, msgClassName);
			Map<String, String> msgParam = new HashMap<String, String>();
			msgParam.put("NOTIFY_MSG_ID", StringUtil.getUuid32());
			msgParam.put("NOTIFY_NO", notifyNo);
			msgParam.put("SENDER_NO", notifyParam.get("SENDER_NO"));
			msgParam.put("SENDER_NAME", notifyParam.get("SENDER_NAME"));
			msgParam.put("RECEIVER_NO", customerId);
			msgParam.put("MSG_CONTENT", content);
			msgParam.put("MSG_CLASS", notifyParam.get("MSG_CLASS"));
			msgParam.put("MSG_SUBCLASS", notifyParam.get("MSG_SUBCLASS"));
			msgParam.put("MSG_SUBCLASS_NAME", notifyParam.get("MSG_SUBCLASS_NAME"));
			msgParam.put("BUSINESS_STATUS", businessStatus);
			msgParam.put("IS_READ", "0");
			msgParam.put("SEND_STATUS", "MSG102");
			msgParam.put("IS_DELETE", "0");
			msgParam.put("ADD_TIME", StringUtil.getNowTime());
			msgParam.put("ADD_USER", "ADMIN");
			// The sender and subclass fields are null here when no message class matched.
			notifyDataMapper.createNotifyMsg(msgParam);
		}
	}

	/**
	 * 经每个极光推送应用按别名(客户ID)推送内容，标题取自notifyParam的title
	 */
	public void sendNotifyByContent(String customerId, String content, String msgClass, Map<String, String> notifyParam,
			String sendType, String sendLoad) throws APIConnectionException, APIRequestException {
		ClientConfig config = ClientConfig.getInstance();
		config.setPushHostName(RDPUtil.getSetting("jpush.api.base"));
		PushPayload payload = PushPayload.newBuilder().setPlatform(Platform.all()).setAudience(Audience.alias(customerId))
				.setNotification(Notification.android(content, notifyParam.get("title"), new HashMap<String, String>())).build();
		// Each configured app gets the same payload through its own client, so an empty list sends
		// nothing. A failure skips the remaining apps, while finally still closes the failing
		// client.
		for (Map<String, String> jpush : notifyDataMapper.getJpushConfigList(new HashMap<String, String>())) {
			JPushClient client = new JPushClient(jpush.get("JPUSH_MASTER_SECRET"), jpush.get("JPUSH_APPKEY"), null, config);
			try {
				client.sendPush(payload);
			} finally {
				client.close();
			}
		}
	}
}
