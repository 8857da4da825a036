/*
 * Static shortcuts to the Spring context held by RDPContext and to the FreeMarker Configuration
 * inside the FreeMarkerConfigurer bean.
 */
package com.sylanix.ecservice.common;

import com.sylanix.rdp.common.context.RDPContext;

import freemarker.template.Configuration;

import org.springframework.context.ApplicationContext;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

/**
 * 电商上下文：Spring上下文和渲染页面的FreeMarker配置
 */
public class ECContext {

	public static ApplicationContext getContext() {
		return RDPContext.getContext();
	}

	public static Configuration getFtlCfg() {
		// The configurer is looked up by type, so getBean throws when no such bean exists.
		return getContext().getBean(FreeMarkerConfigurer.class).getConfiguration();
	}
}
