/*
 * Copies map entries into a map of strings.
 */
package com.sylanix.rdp.common.util;

import java.util.Map;

/**
 * Map工具
 */
public class MapUtil {

	/**
	 * 将source中不为空的值以文本合并到target
	 */
	public static void mergeMap(Map<String, String> target, Map<String, Object> source) {
		for (Map.Entry<String, Object> entry : source.entrySet()) {
			if (entry.getValue() != null) {
				// Non-null values overwrite as text: {A=1} merged with {A=null, B=2} gives {A=1,
				// B=2}.
				target.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
	}
}
