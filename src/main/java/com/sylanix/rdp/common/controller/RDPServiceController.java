/*
 * Spring MVC controller that runs a bean chosen by the name request parameter. run sends one text
 * parameter to an RDPBaseService and returns its text. biz sends the request parameters plus the
 * customer cookie to an RDPBaseBizService and returns its map.
 */
package com.sylanix.rdp.common.controller;

import com.sylanix.rdp.common.context.RDPContext;
import com.sylanix.rdp.common.service.RDPBaseBizService;
import com.sylanix.rdp.common.service.RDPBaseService;
import com.sylanix.rdp.common.service.RDPUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 按名称执行服务：运维执行作业、同步、参数等文本服务；前台调用业务服务并取得JSON结果
 */
@Controller
@RequestMapping("/rdp/service")
public class RDPServiceController {

	@RequestMapping("run")
	@ResponseBody
	public String run(@RequestParam("name") String name, @RequestParam(value = "param", defaultValue = "") String param) {
		// getBean throws if no bean has that name or the bean is not an RDPBaseService. param
		// defaults to an empty string.
		return RDPContext.getContext().getBean(name, RDPBaseService.class).execute(param);
	}

	/**
	 * 请求参数加上客户Cookie的值COOKIE_VALUE作为业务参数
	 */
	@RequestMapping("biz")
	@ResponseBody
	public Map<String, Object> biz(@RequestParam("name") String name, HttpServletRequest request) {
		Map<String, Object> params = new HashMap<String, Object>();
		for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
			// Only the first value of a repeated parameter is kept.
			params.put(entry.getKey(), entry.getValue()[0]);
		}
		// Written after the request parameters, so it replaces any request parameter named
		// COOKIE_VALUE. It is null when the cookie is absent.
		params.put("COOKIE_VALUE", getCookieValue(request));
		return RDPContext.getContext().getBean(name, RDPBaseBizService.class).execute(params);
	}

	/**
	 * @return 客户Cookie的值，没有时为null
	 */
	public static String getCookieValue(HttpServletRequest request) {
		String cookieName = RDPUtil.getSetting("ec.cookie.name");
		if (request.getCookies() != null) {
			for (Cookie cookie : request.getCookies()) {
				// Returns the first cookie named by the ec.cookie.name setting. If that setting is
				// missing, the name is null, nothing matches and the result is null.
				if (cookie.getName().equals(cookieName)) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}
}
