/*
 * Checks strings: an 11-digit mobile number pattern, and whether anything remains after trimming.
 */
package com.utils.cxtree;

public class StringUtils {

	/**
	 * 大陆手机号：1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	public static boolean isNoEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}
}
