/*
 * Sends notifications through the HTTP messaging API whose base URL comes from the setting
 * wechat.api.base. It covers fetching access tokens, listing user groups, registering message
 * templates, and sending template and mass text messages. Each API method first calls
 * getAccessToken, which reads a per-app token from the shared cache client and fetches and caches
 * a new one on a miss. The template senders then call getTemplateId, which prefers the value
 * stored in system config and otherwise registers the template and inserts the returned id into
 * R_SYS_CONFIG. Every POST sends its JSON payload as a "body" parameter to
 * HttpUtil.postByHttpClient, and the send methods return the response's errcode, or -1 when no
 * token or template id is available.
 */
package com.sylanix.ec.notify.biz;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylanix.rdp.common.context.RDPContext;
import com.sylanix.rdp.common.service.RDPUtil;
import com.sylanix.rdp.common.util.HttpUtil;
import com.sylanix.rdp.common.util.JSONUtil;
import com.sylanix.rdp.common.util.StringUtil;
import com.sylanix.rdp.memcached.CacheClient;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * Stateless holder of static helpers; the only state is the URL patterns read from settings at
 * class load and the external cache and config they consult.
 */
public class WechatUtil {

	
	//获取acess_token的url地址
	private static String getTokenUrl = RDPUtil.getSetting("wechat.api.base") + "/cgi-bin/token?grant_type=client_credential&appid={0}&secret={1}";
	
	//获取用户分组信息的url地址
	private static String userGroupUrl = RDPUtil.getSetting("wechat.api.base") + "/cgi-bin/groups/get?access_token={0}";
	
	//群发消息url地址
	private static String sendGroupMsgUrl = RDPUtil.getSetting("wechat.api.base") + "/cgi-bin/message/mass/sendall?access_token={0}";
	
	//获取模板id的url地址
	private static String getTemplateIdUrl = RDPUtil.getSetting("wechat.api.base") + "/cgi-bin/template/api_add_template?access_token={0}";
	
	//发送模板消息的url地址
	private static String sendTemplateMsgUrl = RDPUtil.getSetting("wechat.api.base") + "/cgi-bin/message/template/send?access_token={0}";
	
	/**
	 * 获取accessToken，优先从缓存读取
	 * @return accessToken，失败时为空字符串或null
	 */
	public static String getAccessToken(String appId, String appSecret){
		// Starts as "" so a failure before the cache read yields "". If the cache returns null and
		// the fetch below throws, null is returned instead, which is why callers test for both.
		String access_token = "";
		try{
			// Keying by appId keeps tokens of different apps apart in the shared cache, e.g. appId
			// "a1" uses key "WX_ACCESSTOKEN_a1".
			String cacheID = new StringBuilder("WX_ACCESSTOKEN_").append(appId).toString();
			CacheClient cacheClient = (CacheClient)RDPContext.getContext().getBean("cacheClient");
			access_token = (String)cacheClient.get(cacheID);
			if(StringUtil.isEmpty(access_token)){
				String url = MessageFormat.format(getTokenUrl, appId, appSecret);
				String sendGetRequest = HttpUtil.readContentFromGet(url);
				JSONObject tokenJSON = JSONUtil.getJSONObjectFromStr(sendGetRequest);
				// net.sf.json's getString throws when the key is absent, as in an error response
				// without access_token, so control jumps to the catch.
				access_token = tokenJSON.getString("access_token");
				// 600 is handed to toInt as the fallback used when expires_in cannot be read as a
				// number.
				int expires_in = StringUtil.toInt(tokenJSON.getString("expires_in"), 600);
				// The server's expires_in is used as the cache lifetime, so a later call after
				// expiry misses the cache and fetches a new token.
				cacheClient.save(cacheID, access_token, expires_in);
			}
		}catch(Exception e){
			// The exception is swallowed; callers learn of failure only through a null or empty
			// return.
			e.printStackTrace();
		}
		return access_token;
	}
	
	/**
	 * 获取用户分组列表
	 * @return List<UserGroup>
	 * @throws IOException
	 */
    public static List<UserGroup> getuserGroup(String appId, String appSecret) throws IOException {
    	// Returns null, not an empty list, when no token could be obtained.
    	String access_token = getAccessToken(appId, appSecret);
		if(access_token == null || "".equals(access_token))
			return null;
		
    	String groupListurl = MessageFormat.format(userGroupUrl, access_token);
        //Get请求获取JSON字符串
        String groupListStr = HttpUtil.readContentFromGet(groupListurl);
        System.out.println(groupListStr);
        //解析JSON字符串，转化成List集合
        JSONObject jsonObjectFromStr = JSONUtil.getJSONObjectFromStr(groupListStr);
        Gson gson = new Gson();
        // The "groups" value is re-serialized to text by getString and parsed by Gson into
        // UserGroup objects through a TypeToken, since List<UserGroup> cannot be expressed as a
        // plain Class.
        List<UserGroup> groupList = gson.fromJson(jsonObjectFromStr.getString("groups"), new TypeToken<List<UserGroup>>() {
        }.getType());
        return groupList;
    }
    
    /**
     * 获取模板id，优先从系统配置读取，否则向微信申请并写入系统配置
     * @param template_id_short
     * @param syskey
     * @param remark
     * @throws Exception
     */
    public static String getTemplateId(String appId, String appSecret, String template_id_short, String syskey, String remark) throws Exception{
    	// A stored id wins, so the registration request is sent only while the config key is unset
    	// or empty.
    	String templateId = RDPUtil.getSysConfig(syskey);
    	if(templateId != null && !"".equals(templateId)){
    		return templateId;
    	}
    	String access_token = getAccessToken(appId, appSecret);
		if(access_token == null || "".equals(access_token))
			return templateId;
		
		String templateIdUrl = MessageFormat.format(getTemplateIdUrl, access_token);
    	//{"template_id_short":"TM00015"} 模板ID
    	JSONObject templateText = new JSONObject();
    	// template_id_short is the short template code passed by the caller, such as the fixed
    	// codes used by the two template senders.
    	templateText.put("template_id_short", template_id_short);
    	Map<String, String> params = new HashMap<String, String>();
        params.put("body", templateText.toString());
        String templateStr = HttpUtil.postByHttpClient(templateIdUrl, params);
        System.out.println(templateText);
        JSONObject resultJson = JSONUtil.getJSONObjectFromStr(templateStr);
        // Only errcode 0 stores the id; any other code leaves templateId as the empty config
        // value, so the next call tries registration again.
        if(resultJson.getInt("errcode") == 0){
        	templateId = resultJson.getString("template_id");
        	//加入到SystemConfig配置中
        	RDPUtil.updateData(new StringBuilder("INSERT INTO R_SYS_CONFIG(CONFIG_KEY,CONFIG_VALUE,CONFIG_DESC) VALUES('")
        			.append(escapeSql(syskey)).append("','").append(escapeSql(templateId)).append("','").append(escapeSql(remark)).append("')").toString());
			CacheClient cacheClient = (CacheClient)RDPContext.getContext().getBean("cacheClient");
        	// Evicts the cache entry keyed R_SYS_CONFIG after the insert.
        	cacheClient.delete("R_SYS_CONFIG");
        }
        return templateId;
    }
    
    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
    	// Doubles each single quote, e.g. O'Neil becomes O''Neil; null passes through as null and
    	// is then appended as the text "null".
    	return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 留言通知消息
     * @param appId
     * @param appSecret
     * @param touser
     * @param title
     * @param content
     * @param status
     * @throws Exception
     */
    public static int sendTemplateMsgLy(String appId, String appSecret, String touser, String title, String content, String status) throws Exception{
    	// The token is checked before the template id, because getTemplateId needs a token only
    	// when it must register the template.
    	String access_token = getAccessToken(appId, appSecret);
		if(access_token == null || "".equals(access_token))
			return -1;
    	// The arguments are the short template code, the config key holding the stored id, and the
    	// description written to CONFIG_DESC if it is inserted.
    	String templateId = getTemplateId(appId, appSecret, "OPENTM202670434", "rdp.notify.lyTpId", "留言通知模板编号");
		if(templateId == null || "".equals(templateId))
			return -1;
		
    	String sendTemplateUrl = MessageFormat.format(sendTemplateMsgUrl, access_token);
    	//{"touser":"OPENID","template_id":"...","url":"...","topcolor":"#FF0000","data":{"first":{"value":"...","color":"#173177"},...}}
    	JSONObject sendTemplateText = new JSONObject();
    	sendTemplateText.put("touser", touser);
    	sendTemplateText.put("template_id", templateId);
    	sendTemplateText.put("url", "");
    	sendTemplateText.put("topcolor", "#FF0000");
    	JSONObject dataStr = new JSONObject();
    	JSONObject textFirstStr = new JSONObject();
    	// The first line is a fixed greeting, and keyword1 carries the message content.
    	textFirstStr.put("value", "你好，你有一条客户留言");
    	textFirstStr.put("color", "#173177");
    	dataStr.put("first", textFirstStr);
    	JSONObject textKeyword1Str = new JSONObject();
    	textKeyword1Str.put("value", content);
    	textKeyword1Str.put("color", "#173177");
    	dataStr.put("keyword1", textKeyword1Str);
    	JSONObject textKeyword2Str = new JSONObject();
    	// keyword2 is stamped with the current time from StringUtil.getNowTime at send time.
    	textKeyword2Str.put("value", StringUtil.getNowTime());
    	textKeyword2Str.put("color", "#173177");
    	dataStr.put("keyword2", textKeyword2Str);
    	JSONObject textRemarkStr = new JSONObject();
    	textRemarkStr.put("value", "");
    	textRemarkStr.put("color", "#173177");
    	dataStr.put("remark", textRemarkStr);
    	sendTemplateText.put("data", dataStr);
    	Map<String, String> params = new HashMap<String, String>();
        params.put("body", sendTemplateText.toString());
        String sendTemplateResult = HttpUtil.postByHttpClient(sendTemplateUrl, params);
        System.out.println(sendTemplateResult);
        JSONObject resultJson = JSONUtil.getJSONObjectFromStr(sendTemplateResult);
        // Passes through the API's errcode, so 0 means accepted; -1 from the early returns is the
        // local failure value.
        return resultJson.getInt("errcode");
    }
    
    /**
     * 个人订单通知消息
     * @param appId
     * @param appSecret
     * @param touser
     * @param title
     * @param content
     * @param status
     * @throws Exception
     */
    public static int sendTemplateMsgOrder(String appId, String appSecret, String touser, String title, String content, String status) throws Exception{
    	String access_token = getAccessToken(appId, appSecret);
		if(access_token == null || "".equals(access_token))
			return -1;
    	// Uses its own config key, so the order template id is registered and stored separately
    	// from the message template id.
    	String templateId = getTemplateId(appId, appSecret, "OPENTM207223660", "rdp.notify.orderTpId", "订单通知模板编号");
		if(templateId == null || "".equals(templateId)){
			return -1;
		}
    	String sendTemplateUrl = MessageFormat.format(sendTemplateMsgUrl, access_token);
    	//{"touser":"OPENID","template_id":"...","url":"...","topcolor":"#FF0000","data":{"first":{"value":"...","color":"#173177"},...}}

    	JSONObject sendTemplateText = new JSONObject();
    	sendTemplateText.put("touser", touser);
    	sendTemplateText.put("template_id", templateId);
    	sendTemplateText.put("url", "");
    	sendTemplateText.put("topcolor", "#FF0000");
    	JSONObject dataStr = new JSONObject();
    	JSONObject textFirstStr = new JSONObject();
    	// In this template, title fills first, status fills keyword1, the send time fills keyword2
    	// and content fills keyword3.
    	textFirstStr.put("value", title);
    	textFirstStr.put("color", "#173177");
    	dataStr.put("first", textFirstStr);
    	JSONObject textKeyword1Str = new JSONObject();
    	textKeyword1Str.put("value", status);
    	textKeyword1Str.put("color", "#173177");
    	dataStr.put("keyword1", textKeyword1Str);
    	JSONObject textKeyword2Str = new JSONObject();
    	textKeyword2Str.put("value", StringUtil.getNowTime());
    	textKeyword2Str.put("color", "#173177");
    	dataStr.put("keyword2", textKeyword2Str);
    	JSONObject textKeyword3Str = new JSONObject();
    	textKeyword3Str.put("value", content);
    	textKeyword3Str.put("color", "#173177");
    	dataStr.put("keyword3", textKeyword3Str);
    	JSONObject textRemarkStr = new JSONObject();
    	textRemarkStr.put("value", "");
    	textRemarkStr.put("color", "#173177");
    	dataStr.put("remark", textRemarkStr);
    	
    	sendTemplateText.put("data", dataStr);
    	Map<String, String> params = new HashMap<String, String>();
        params.put("body", sendTemplateText.toString());
        // Like the other senders, the JSON is sent as the "body" form parameter, not as a raw
        // request body.
        String sendTemplateResult = HttpUtil.postByHttpClient(sendTemplateUrl, params);
        System.out.println(sendTemplateResult);
        JSONObject resultJson = JSONUtil.getJSONObjectFromStr(sendTemplateResult);
        return resultJson.getInt("errcode");
    }
    
    
    /**
     * 
     * @Title: sendToAllByGroupId 
     * @param content 消息内容
     * @param group_id 分组id，为空时群发所有人
     * @return 微信返回的errcode，获取accessToken失败时为-1
     * @throws IOException
     */
    public static int sendToAllByGroupId(String appId, String appSecret, String content, String group_id) throws IOException {
    	String access_token = getAccessToken(appId, appSecret);
		if(access_token == null || "".equals(access_token))
			return -1;
		
		String sendGroupurl = MessageFormat.format(sendGroupMsgUrl, access_token);
        JSONObject sendGroupText = new JSONObject();
        JSONObject textGroupStr = new JSONObject();
        textGroupStr.put("content", content);
        sendGroupText.put("text", textGroupStr);
        sendGroupText.put("msgtype", "text");
        JSONObject textGroupFilterStr = new JSONObject();
        // A null or empty group_id switches the filter to every follower; otherwise is_to_all is
        // false and group_id limits the audience.
        if (group_id == null || "".equals(group_id)) { // 群发所有人
            textGroupFilterStr.put("is_to_all", true);
        } else {
            textGroupFilterStr.put("is_to_all", false);
            textGroupFilterStr.put("group_id", group_id);
        }
        sendGroupText.put("filter", textGroupFilterStr);
        Map<String, String> params = new HashMap<String, String>();
        params.put("body", sendGroupText.toString());
        String sendGroupResult = HttpUtil.postByHttpClient(sendGroupurl, params);
        System.out.println(sendGroupResult);
        JSONObject resultJson = JSONUtil.getJSONObjectFromStr(sendGroupResult);
        // getInt throws if the response has no errcode field, and this exception is not caught
        // here.
        return resultJson.getInt("errcode");
    }
    
    /**
     * Manual run of the template registration and order-template send with literal token and
     * recipient, bypassing the cache and system config.
     */
    public static void main(String[] args) {
    	try{
			String access_token = "ACCESS_TOKEN_PLACEHOLDER";
			System.out.println(access_token);
	
	    	String templateIdUrl = MessageFormat.format(getTemplateIdUrl, access_token);
	    	//{"template_id_short":"TM00015"} 模板ID
	    	JSONObject templateText = new JSONObject();
	    	templateText.put("template_id_short", "OPENTM207223660");
	    	Map<String, String> sparams = new HashMap<String, String>();
	        sparams.put("body", templateText.toString());
	        String templateStr = HttpUtil.postByHttpClient(templateIdUrl, sparams);
	        System.out.println(templateText);
	        JSONObject resultJson = JSONUtil.getJSONObjectFromStr(templateStr); 
	        String templateId = "";
	        // templateId stays "" when registration returns a nonzero errcode; the send below runs
	        // anyway.
	        if(resultJson.getInt("errcode") == 0){
	        	templateId = resultJson.getString("template_id");
	        }
	        System.out.println(templateId);
	
	    	String sendTemplateUrl = MessageFormat.format(sendTemplateMsgUrl, access_token);
	    	//{"touser":"OPENID","template_id":"...","url":"...","topcolor":"#FF0000","data":{"first":{"value":"...","color":"#173177"},...}}
	    	JSONObject sendTemplateText = new JSONObject();
	    	sendTemplateText.put("touser", "OPENID_PLACEHOLDER");
	    	sendTemplateText.put("template_id", templateId);
	    	sendTemplateText.put("url", "");
	    	sendTemplateText.put("topcolor", "#FF0000");
	    	JSONObject dataStr = new JSONObject();
	    	JSONObject textFirstStr = new JSONObject();
	    	textFirstStr.put("value", "大家哈d");
	    	textFirstStr.put("color", "#173177");
	    	dataStr.put("first", textFirstStr);
	    	JSONObject textKeyword1Str = new JSONObject();
	    	textKeyword1Str.put("value", "已下单");
	    	textKeyword1Str.put("color", "#173177");
	    	dataStr.put("keyword1", textKeyword1Str);
	    	JSONObject textKeyword2Str = new JSONObject();
	    	textKeyword2Str.put("value", StringUtil.getNowTime());
	    	textKeyword2Str.put("color", "#173177");
	    	dataStr.put("keyword2", textKeyword2Str);
	    	JSONObject textKeyword3Str = new JSONObject();
	    	textKeyword3Str.put("value", "shshsh");
	    	textKeyword3Str.put("color", "#173177");
	    	dataStr.put("keyword3", textKeyword3Str);
	    	JSONObject textRemarkStr = new JSONObject();
	    	textRemarkStr.put("value", "");
	    	textRemarkStr.put("color", "#173177");
	    	dataStr.put("remark", textRemarkStr);
	    	
	    	sendTemplateText.put("data", dataStr);
	    	Map<String, String> params = new HashMap<String, String>();
	        params.put("body", sendTemplateText.toString());
	        String sendTemplateResult = HttpUtil.postByHttpClient(sendTemplateUrl, params);
	        System.out.println(sendTemplateResult);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
}
