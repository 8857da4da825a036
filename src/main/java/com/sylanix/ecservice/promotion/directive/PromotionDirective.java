/*
 * FreeMarker directive, registered as the shared variable promotion, that fetches promotion data
 * for a template and exposes it under the name given by the var parameter. It builds a request map
 * from the template parameters and the visitor's cached customer profile, then calls
 * PromotionBizService. Results are cached per distinct request map for cachetime units, except
 * when caching is turned off or the platform runs in develop mode.
 */
package com.sylanix.ecservice.promotion.directive;

import com.sylanix.ecservice.common.ECContext;
import com.sylanix.ecservice.common.base.ECCustomerBean;
import com.sylanix.ecservice.common.directive.BaseDirective;
import com.sylanix.ecservice.common.entity.CustomerInfo;
import com.sylanix.ecservice.common.entity.TemplateEnvBean;
import com.sylanix.rdp.common.service.RDPUtil;
import com.sylanix.rdp.common.util.StringUtil;

import freemarker.core.Environment;
import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PromotionDirective extends BaseDirective implements TemplateDirectiveModel{

	private static final Logger log = LoggerFactory.getLogger(PromotionDirective.class);
	
	/**
	 * Runs after Spring creates the bean and puts a directive instance into the shared FreeMarker
	 * configuration, so every template can call it as promotion.
	 */
	@PostConstruct
	public void init() throws TemplateModelException{
		ECContext.getFtlCfg().setSharedVariable("promotion", new PromotionDirective());
	}

	/**
	 * 根据优惠的类别获取相应的商品
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void process(Environment env, @SuppressWarnings("rawtypes") Map params, TemplateModel[] loopVars,
			TemplateDirectiveBody body) throws TemplateException, IOException {
		String strVarName = getParam(params, "var");
		// 获取query的method
		String method = getParam(params, "method");
		String gc_type = getParam(params, "gc_type");
		TemplateEnvBean environmentBean = TemplateEnvBean.getEnvironmentBean(env);
		// 获取传过来的cookie
		String cookieValue = environmentBean.getCookieValue();
		String cacheTime = getParamValue(params, "cachetime");
		// cachetime is parsed with 5 as the fallback. A value of zero or less marks this
		// environment as not cacheable and skips the business cache below.
		int nCacheTime = StringUtil.toInt(cacheTime, 5);
		if (nCacheTime > 0) {
			TemplateEnvBean.setEnvCanCache(env, true);
			TemplateEnvBean.setCacheTime(env, nCacheTime);
		} else {
			TemplateEnvBean.setEnvCanCache(env, false);
		}
		Map<String, Object> resMap = null;
		// A visitor without a cached profile gets an empty CustomerInfo, so the client type, area
		// and level lookups below still have an object to read from.
		CustomerInfo customerInfo = ECCustomerBean.getCustomerCache(cookieValue);
		if(customerInfo == null){
			customerInfo = new CustomerInfo();
		}
		Map<String, Object> promotionParam = new HashMap<>();
		String promotionType = getParam(params, "PROMOTION_TYPE");
		// With no PROMOTION_TYPE given, ECP104 is used, so the request always carries a type.
		if (StringUtil.isEmpty(promotionType)) promotionType = "ECP104";// 获取优惠的类型//非空
		promotionParam.put("PROMOTION_TYPE", promotionType);
		promotionParam.put("method", method);
		promotionParam.put("var", strVarName);
		if (StringUtil.isNotEmpty(gc_type)) promotionParam.put("gc_type", gc_type);
		promotionParam.put("CLIENT_TYPE", customerInfo.getClientType());
		promotionParam.put("SERVICE_AREA", customerInfo.getServiceAreaId());
		promotionParam.put("CUSTOMER_LEVEL", customerInfo.getCustomerLevel());
		promotionParam.put("LABEL_ID", getParam(params, "LABEL_ID"));
		// The key hashes every entry in promotionParam, so each combination of method, variable,
		// promotion type, client type, area, level, label and gc_type is cached separately. Any parameter added to
		// promotionParam after this line is not part of the key.
		String cacheId = new StringBuilder("PROMOTION_DIRECTIVE_").append(StringUtil.MD5(promotionParam.toString())).toString();
		// 从缓存中拿数据
		if (nCacheTime > 0 && !RDPUtil.isDevelop()) {
			// In develop mode the cache is neither read nor written, so every render calls the
			// service.
			resMap = (Map<String, Object>) getBusinessCache(environmentBean, cacheId);
		}
		// A cache miss, or caching being off, queries the service. The result is stored only under
		// the same conditions that allowed the read.
		if (resMap == null) {
			resMap = RDPUtil.execBaseBizService("PromotionBizService", promotionParam);
			if (nCacheTime > 0 && !RDPUtil.isDevelop()) {
				saveBusinessCache(environmentBean, cacheId, resMap, nCacheTime);
			}
		}
		// The result map is wrapped with the default wrapper and set in the template environment
		// under the var name.
		env.setVariable(strVarName, ObjectWrapper.DEFAULT_WRAPPER.wrap(resMap));
	}
}
