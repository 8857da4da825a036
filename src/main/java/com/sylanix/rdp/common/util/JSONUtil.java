/*
 * Parses JSON text into a json-lib JSONObject through JSONObject.fromObject.
 */
package com.sylanix.rdp.common.util;

import net.sf.json.JSONObject;

/**
 * JSON工具
 */
public class JSONUtil {

	public static JSONObject getJSONObjectFromStr(String str) {
		return JSONObject.fromObject(str);
	}
}
