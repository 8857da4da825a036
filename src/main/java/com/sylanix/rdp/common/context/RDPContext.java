/*
 * Static holder of the Spring ApplicationContext, filled when Spring calls setApplicationContext
 * on the managed instance. Until then getContext returns null, and every static lookup through it
 * fails.
 */
package com.sylanix.rdp.common.context;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有Spring上下文，供非Spring创建的对象取得Bean
 */
public class RDPContext implements ApplicationContextAware {

	private static ApplicationContext context;

	public static ApplicationContext getContext() {
		return context;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}
}
