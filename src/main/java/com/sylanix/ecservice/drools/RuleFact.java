/*
 * Serializable base of the rule facts: an id plus a map of extra values, which getValue returns as
 * text or null.
 */
package com.sylanix.ecservice.drools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 规则事实的基类：ID和扩展值
 */
public class RuleFact implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private final Map<String, Object> map = new HashMap<String, Object>();

	public RuleFact() {
	}

	public RuleFact(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Map<String, Object> getMap() {
		return map;
	}

	public String getValue(String key) {
		Object value = map.get(key);
		// Non-string values come back through toString, so setDoubleValue("PRICE", 5) followed by
		// getValue("PRICE") gives "5.0". A missing key gives null.
		return value == null ? null : value.toString();
	}

	public void setValue(String key, String value) {
		map.put(key, value);
	}

	public void setDoubleValue(String key, double value) {
		map.put(key, value);
	}
}
