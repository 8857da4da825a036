/*
 * Base for FreeMarker directives. FreeMarker calls execute, which passes every argument unchanged
 * to the subclass's process. Subclasses use the helpers to read parameters as text and to read or
 * write the shared cache through ECBaseBean's cache client.
 */
package com.sylanix.ecservice.common.directive;

import com.sylanix.ecservice.common.base.ECBaseBean;
import com.sylanix.ecservice.common.entity.TemplateEnvBean;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateScalarModel;

import java.io.IOException;
import java.util.Map;

/**
 * 页面指令的基类：参数读取和业务缓存。指令实例不由Spring注入，缓存经上下文取得。
 */
public abstract class BaseDirective implements TemplateDirectiveModel {

	@SuppressWarnings("rawtypes")
	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		process(env, params, loopVars, body);
	}

	protected abstract void process(Environment env, @SuppressWarnings("rawtypes") Map params, TemplateModel[] loopVars,
			TemplateDirectiveBody body) throws TemplateException, IOException;

	/**
	 * @return 参数的文本值，没有时为null
	 */
	protected String getParamValue(@SuppressWarnings("rawtypes") Map params, String name) throws TemplateModelException {
		Object value = params.get(name);
		if (value == null) {
			return null;
		}
		// Scalar models such as strings give their text through getAsString. Any other model, for
		// example a number, falls back to toString.
		return value instanceof TemplateScalarModel ? ((TemplateScalarModel) value).getAsString() : value.toString();
	}

	protected String getParam(@SuppressWarnings("rawtypes") Map params, String name) throws TemplateModelException {
		// Gives the same result as getParamValue, including null for a missing parameter.
		return getParamValue(params, name);
	}

	protected Object getBusinessCache(TemplateEnvBean environmentBean, String cacheId) {
		return ECBaseBean.getCacheClient().get(cacheId);
	}

	/**
	 * cacheTime goes into the same save argument that ECBaseBean fills with its 600 seconds, and
	 * cacheId is used as the key unchanged.
	 */
	protected void saveBusinessCache(TemplateEnvBean environmentBean, String cacheId, Object value, int cacheTime) {
		ECBaseBean.getCacheClient().save(cacheId, value, cacheTime);
	}
}
