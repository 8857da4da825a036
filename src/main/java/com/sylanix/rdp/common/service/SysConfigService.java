/*
 * Looks up one system configuration value by key from a key-to-value map cached under
 * R_SYS_CONFIG. On a cache miss, it rebuilds the map from every table row and saves it back with
 * an expiry argument of 300. Unknown keys return an empty string, never null.
 */
package com.sylanix.rdp.common.service;

import com.sylanix.rdp.common.entity.LogMessage;
import com.sylanix.rdp.memcached.CacheClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("SysConfigService")
public class SysConfigService implements RDPBaseService {
	private static Log log = LogFactory.getLog(SysConfigService.class);
	@SuppressWarnings("unchecked")
	public String execute(String strParam) {
		String strReturn = "";

		try {
			Map<String,String> hmSysConfig = (Map<String,String> )cacheClient.get("R_SYS_CONFIG");
			if(hmSysConfig==null){
				hmSysConfig = new HashMap<>();
				String strSQL = "SELECT CONFIG_KEY,CONFIG_VALUE FROM R_SYS_CONFIG";
				List<Map<String, String>> lisSysConfig = RDPUtil.queryData(strSQL);
				for (Map<String, String> mapSysConfig : lisSysConfig) {
					String strKey = mapSysConfig.get("CONFIG_KEY");
					String strValue = mapSysConfig.get("CONFIG_VALUE");
					// Null columns become empty strings so the trims below cannot throw, and rows
					// with an empty key are skipped.
					if (strKey == null) {
						strKey = "";
					}
					if (strValue == null) {
						strValue = "";
					}
					if (strKey != null && strKey.length() > 0) {
						strKey = strKey.trim();
						strValue = strValue.trim();
						// For duplicate keys the later row wins, e.g. rows A=1 then A=2 leave A=2.
						hmSysConfig.put(strKey, strValue);
					}
				}
				log.info(new LogMessage("加载配置", "加载系统参数配置结束"));
				cacheClient.save("R_SYS_CONFIG", hmSysConfig, 300L);
			}

			strReturn = hmSysConfig.get(strParam);
			if (strReturn == null)
				strReturn = "";

		} catch (Exception e) {
			e.printStackTrace();
			// A cache or query failure is rethrown unchecked rather than returned as an empty
			// value.
			throw new RuntimeException("加载系统参数配置异常", e);
		}
		return strReturn;
	}

	@Autowired
	private CacheClient cacheClient;

}
