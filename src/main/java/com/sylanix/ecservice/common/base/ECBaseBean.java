/*
 * Base for business beans that read and write the shared cache client; every entry saved through
 * saveCache is kept for the fixed 600 seconds.
 */
package com.sylanix.ecservice.common.base;

import com.sylanix.rdp.common.context.RDPContext;
import com.sylanix.rdp.memcached.CacheClient;

/**
 * 电商业务Bean的基类：业务缓存
 */
public class ECBaseBean {

	/** 业务缓存的保存秒数 */
	protected static final long CACHE_SECONDS = 600;

	/**
	 * Looks up the bean named cacheClient on each call, so it works only after RDPContext holds
	 * the context.
	 */
	public static CacheClient getCacheClient() {
		return (CacheClient) RDPContext.getContext().getBean("cacheClient");
	}

	public Object getCache(String key) {
		return getCacheClient().get(key);
	}

	public void saveCache(String key, Object value) {
		getCacheClient().save(key, value, CACHE_SECONDS);
	}
}
