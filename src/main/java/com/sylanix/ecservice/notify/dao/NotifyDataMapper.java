package com.sylanix.ecservice.notify.dao;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 消息通知数据访问
 */
@Repository
public interface NotifyDataMapper {
	/**
	 *  读取推送配置表
	 * @param params
	 * @return 
	 */
	public Map<String, String> getNotifyConfig(Map<String, String> params);
	
	/**
	 *  根据类型及条件查询客户列表信息
	 * @param params
	 * @return 
	 */
	public List<Map<String, String>> getCusDataList(Map<String, String> params);
	
	/**
	 *  读取 多个jPush的配置信息
	 * @param params
	 * @return 
	 */
	public List<Map<String, String>> getJpushConfigList(Map<String, String> params);
	
	/**
	 * 读取多个信息种类代码
	 * @param params
	 * @return 
	 */
	public List<Map<String, String>> getMsgClassList(Map<String, String> params);
	
	/**
	 * 获取关联业务推送模板类型
	 *  			WX_BASE : 微信基础信息推送
				  	WX_PAYMENT :微信订单相关推送  
				    WX_AFTERSALE：微信售后相关推送 
				    SMS_VERCODE: 短信 通用验证码 
				    SMS_CURRENCY：短信 通用
				    SMS_ORDER：短信订单相关 
				    SMS_MARKET: 短信营销相关
	 * @param params
	 * @return 
	 */
	public List<Map<String, String>> getNotifyTpList(Map<String, String> params);
	
	/**
	 * 创建推送的通知消息
	 * @param rows1
	 * @return
	 */
	public int createNotifyMsg(Map<String, String> rows1);
	
	/**
	 *  修改状态
	 * @param params
	 * @return
	 */
	public int modifyNotifyMsg(Map<String, String> params);
	
	/**
	 *  删除全部标记
	 * @param params
	 * @return
	 */
	public int delNotifyMsg(Map<String, String> params);
	/**
	 *  获取未读消息通知
	 * @param params
	 * @return
	 */
	public List<Map<String, String>> queryNotifyMsgNotRead(Map<String, String> params);
	
	
	/**
	 *  获取 指定类型消息
	 * @param params
	 * @return
	 */
	public List<Map<String, String>> queryNotifyMsgForType(Map<String, String> params);
	
	
	/**
	 *  根据用户性质 角色 openId 查询分类推送记录
	 * @param params
	 * @return
	 */
	public List<Map<String, String>> queryNotifyByGroup(Map<String, String> params);
	
	/**
	 *  根据业务流程编号 分类查询 座席未回复的 人工的会话消息
	 * @param params
	 * @return
	 */
	public List<Map<String, String>> queryNotifyBySys(Map<String, String> params);
	
	/**
	 * 获得客户消息指定分类条数
	 * @param params
	 * @return
	 */
	public List<Map<String, String>> queryNotifyCount(Map<String, String> params);
	
	/**
	 * 获得客户消息指定分类条数
	 * @param params
	 * @return
	 */
	public List<Map<String, String>> queryNotifyCountSys(Map<String, String> params);
	
}
