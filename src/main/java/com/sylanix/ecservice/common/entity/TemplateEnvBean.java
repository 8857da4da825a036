/*
 * For each template render, takes the customer cookie from the servlet request in the FreeMarker
 * data model. Cache flags are stored on the FreeMarker Environment as custom attributes under
 * fixed keys.
 */
package com.sylanix.ecservice.common.entity;

import com.sylanix.rdp.common.controller.RDPServiceController;

import freemarker.core.Environment;
import freemarker.ext.servlet.HttpRequestHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

/**
 * 页面渲染环境：页面请求的客户Cookie和页面的缓存标识
 */
public class TemplateEnvBean {

	private static final String CAN_CACHE = "EC_CAN_CACHE";
	private static final String CACHE_TIME = "EC_CACHE_TIME";

	private String cookieValue;

	/**
	 * 从页面数据模型中的Request取得客户Cookie
	 */
	public static TemplateEnvBean getEnvironmentBean(Environment env) throws TemplateModelException {
		TemplateEnvBean bean = new TemplateEnvBean();
		TemplateModel request = env.getVariable("Request");
		// When rendering outside a servlet request, or when Request is some other model,
		// cookieValue stays null. It is also null when the request has no matching cookie.
		if (request instanceof HttpRequestHashModel) {
			bean.cookieValue = RDPServiceController.getCookieValue(((HttpRequestHashModel) request).getRequest());
		}
		return bean;
	}

	public static void setEnvCanCache(Environment env, boolean canCache) {
		env.setCustomAttribute(CAN_CACHE, canCache);
	}

	public static void setCacheTime(Environment env, int cacheTime) {
		env.setCustomAttribute(CACHE_TIME, cacheTime);
	}

	public String getCookieValue() {
		return cookieValue;
	}
}
