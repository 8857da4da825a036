/*
 * Reads a customer's session from the cache under CUSTOMER_ plus the cookie value.
 */
package com.sylanix.ecservice.common.base;

import com.sylanix.ecservice.common.entity.CustomerInfo;
import com.sylanix.rdp.common.util.StringUtil;

/**
 * 客户会话：前台登录时以 CUSTOMER_ + Cookie值 为键保存在缓存中
 */
public class ECCustomerBean extends ECBaseBean {

	public static final String CUSTOMER_CACHE_PREFIX = "CUSTOMER_";

	/**
	 * @return 缓存的客户信息，没有会话时为空的CustomerInfo
	 */
	public static CustomerInfo getCustomerCache(String cookieValue) {
		CustomerInfo customerInfo = null;
		if (StringUtil.isNotEmpty(cookieValue)) {
			customerInfo = (CustomerInfo) getCacheClient().get(CUSTOMER_CACHE_PREFIX + cookieValue);
		}
		// Never returns null: with no usable cookie or no entry, for example cookie "abc" and no
		// "CUSTOMER_abc" key, the caller gets a new CustomerInfo whose fields are all null.
		return customerInfo == null ? new CustomerInfo() : customerInfo;
	}
}
