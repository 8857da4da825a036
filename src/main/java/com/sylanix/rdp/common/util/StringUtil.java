/*
 * Converts text to numbers, dates and digests, turning parse failures into caller-given defaults
 * or null instead of exceptions. Dates use TIME_FORMAT in both directions, so getTime(String)
 * reads back what getTime(Date) writes.
 */
package com.sylanix.rdp.common.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具：时间格式为yyyy-MM-dd HH:mm:ss
 */
public class StringUtil {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Captures the text inside a brace pair that holds at least one character and no other brace:
	 * in "a{X}b{}c{{Y}}" it yields X and Y.
	 */
	private static final Pattern REPLACE_FLAG = Pattern.compile("\\{([^{}]+)\\}");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * @return 不能转换时为-1
	 */
	public static int toInt(Object obj) {
		return toInt(obj, -1);
	}

	public static int toInt(Object obj, int nDefault) {
		try {
			// String.valueOf turns null into "null", which fails to parse, so null gives the
			// default; " 42 " gives 42 after trim, and "4.2" gives the default.
			return Integer.parseInt(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return nDefault;
		}
	}

	public static double toDouble(Object obj, double dDefault) {
		try {
			return Double.parseDouble(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return dDefault;
		}
	}

	public static String getNowTime() {
		return getTime(new Date());
	}

	public static String getTime(Date date) {
		// A new SimpleDateFormat is made on each call because that class is not thread-safe and
		// these methods are static.
		return new SimpleDateFormat(TIME_FORMAT).format(date);
	}

	/**
	 * @return 不能转换时为null
	 */
	public static Date getTime(String strTime) {
		try {
			return new SimpleDateFormat(TIME_FORMAT).parse(strTime);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	/**
	 * @param strDays 增加的天数
	 */
	public static Date getDate(Date date, String strDays) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Non-numeric day text adds 0 days; negative text moves back, so "-3" gives three days
		// earlier.
		calendar.add(Calendar.DAY_OF_MONTH, toInt(strDays, 0));
		return calendar.getTime();
	}

	public static String getUuid32() {
		// Dropping the four hyphens of the 36-character UUID leaves 32 hexadecimal characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			// Signum 1 reads the digest as positive, and %032x restores the leading zeros that
			// BigInteger drops, so the result is always 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 取得文本中{NAME}替换标识的NAME列表
	 */
	public static List<String> getReplaceFlag(String str) {
		List<String> lisFlag = new ArrayList<String>();
		Matcher matcher = REPLACE_FLAG.matcher(str);
		while (matcher.find()) {
			// Duplicates are kept in the order found; text without a flag gives an empty list.
			lisFlag.add(matcher.group(1));
		}
		return lisFlag;
	}
}
