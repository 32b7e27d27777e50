/*
 * Formats dates relative to today for pickers and labels, and gives month lengths. Each offset
 * method goes through day(offset), which adds days to the current Calendar, so months and years
 * roll over. Formatting uses a new Chinese-locale SimpleDateFormat on every call.
 */
package com.pelsaza.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	// 今天起第 offset 天
	private static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		// Example: offset 1 on January 31 gives February 1, and negative offsets go back.
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c;
	}

	private static String format(String pattern, Date date) {
		// A new formatter per call means no formatter instance is shared between threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 第 offset 天的日期，如 2017-05-03
	 */
	public static String getCurrentDate(int offset) {
		return format("yyyy-MM-dd", day(offset).getTime());
	}

	/**
	 * 第 offset 天的月日，如 05-03
	 */
	public static String getCurrentMD(int offset) {
		return format("MM-dd", day(offset).getTime());
	}

	/**
	 * 第 offset 天的月日，如 05月03日
	 */
	public static String getCurrentMDTwo(int offset) {
		return format("MM月dd日", day(offset).getTime());
	}

	/**
	 * 第 offset 天是星期几，如 周三
	 */
	public static String getCurrentWeakDay(int offset) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEK
		// directly.
		return WEEK[day(offset).get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getNowYear() {
		return format("yyyy", new Date());
	}

	public static String getNowHour() {
		return format("HH", new Date());
	}

	public static String getNowMinu() {
		return format("mm", new Date());
	}

	/**
	 * 某年某月有多少天
	 */
	public static int getHowDays(String year, String month) {
		Calendar c = Calendar.getInstance();
		// clear() resets the time fields so only the set date counts, and the 1-based month is
		// shifted to Calendar's 0-based one. Example: "2016", "2" gives 29.
		c.clear();
		c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 毫秒时间戳转日期，如 2017-05-03
	 */
	public static String stampToData(String millis) {
		// Expects milliseconds; a seconds timestamp would give a date in 1970.
		return format("yyyy-MM-dd", new Date(Long.parseLong(millis)));
	}
}
