package com.dortaza.wick.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 * Months passed as int are 0-based, as the date pickers deliver them.
 */
public class DateFormatUtil {

	/**
	 * 毫秒转日期, 如 "2016-03-05"
	 */
	public static String formatDateDefault(long millis) {
		return formatTimeStr("yyyy-MM-dd", millis);
	}

	/**
	 * 毫秒转日期, 与 formatDateDefault 相同的 "yyyy-MM-dd", so its result compares equal to the
	 * day that Session stored through formatDateDefault.
	 */
	public static String formatDateDefault2(long millis) {
		return formatDateDefault(millis);
	}

	/**
	 * 按格式转毫秒时间
	 */
	public static String formatTimeStr(String pattern, long millis) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		return format.format(new Date(millis));
	}

	/**
	 * 毫秒转时间, 如 "2016-03-05 18:30", 用于刷新时间
	 */
	public static String formatTimeStr(long millis) {
		return formatTimeStr("yyyy-MM-dd HH:mm", millis);
	}

	/**
	 * 秒转时间, 如 "03月05日 18:30"
	 */
	public static String formatTimeStr2(long seconds) {
		return formatTimeStr("MM月dd日 HH:mm", seconds * 1000);
	}

	/**
	 * 提交给服务器的日期, 如 (2016, 2, 5) 为 "20160305"
	 */
	public static String native4Communication(int year, int month, int day) {
		return String.format(Locale.US, "%04d%02d%02d", year, month + 1, day);
	}

	/**
	 * 显示的日期, 如 (2016, 2, 5) 为 "2016-03-05"
	 */
	public static String native4Show(int year, int month, int day) {
		return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
	}
}
