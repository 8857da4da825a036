/*
 * Wraps an xmemcached client in get, save and delete methods that log failures instead of
 * throwing. The client is built once in the constructor and is closed by shutdown.
 */
package com.sylanix.rdp.memcached;

import com.sylanix.rdp.common.entity.LogMessage;

import java.io.IOException;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;
import net.rubyeye.xmemcached.utils.AddrUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 程序的缓存：memcached，值以Java序列化保存
 */
public class CacheClient {

	private static Log log = LogFactory.getLog(CacheClient.class);

	private final MemcachedClient client;

	/**
	 * @param address 如 localhost:11211
	 */
	public CacheClient(String address) throws IOException {
		client = new XMemcachedClientBuilder(AddrUtil.getAddresses(address)).build();
	}

	/**
	 * @return 缓存的值，没有或读取失败时为null
	 */
	public Object get(String key) {
		try {
			// A missing key and a failed read both give null, so callers cannot tell them apart.
			return client.get(key);
		} catch (Exception e) {
			log.error(new LogMessage("缓存", "读取" + key + "失败"), e);
			return null;
		}
	}

	/**
	 * @param seconds 保存秒数
	 */
	public void save(String key, Object value, long seconds) {
		try {
			// The seconds are passed as memcached's expiry time; a failed write is only logged, so
			// callers get no sign of it.
			client.set(key, (int) seconds, value);
		} catch (Exception e) {
			log.error(new LogMessage("缓存", "保存" + key + "失败"), e);
		}
	}

	public void delete(String key) {
		try {
			client.delete(key);
		} catch (Exception e) {
			log.error(new LogMessage("缓存", "删除" + key + "失败"), e);
		}
	}

	public void shutdown() throws IOException {
		client.shutdown();
	}
}
