/*
 * Measures one elapsed interval with shared static state and formats durations. startTime records
 * only when no measurement is open. endTime stores the difference and resets, so getTime returns
 * the last completed interval, or 0 before any.
 */
package com.galveren.flippedjxb.utils;

import java.text.SimpleDateFormat;

public class TimeUtils {
	private static long start_time;
	private static long end_time;
	private static long time;

	public static void startTime() {
		if (start_time == 0) {
			start_time = System.currentTimeMillis();
		}
	}

	public static void endTime() {
		if (start_time > 0) {
			end_time = System.currentTimeMillis();
			time = end_time - start_time;
			start_time = 0;
			end_time = 0;
		}
	}

	public static long getTime() {
		return time;
	}

	public static String toTime(int time) {
		int minute = 0;
		int second = 0;
		// Example: 125000 ms becomes 125 s, which formats as "02:05". Minutes above 99 print all
		// their digits.
		time = time / 1000;
		minute = time / 60;
		second = time % 60;
		return (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0" + second : "" + second);
	}
	
	// 以当前日期作为图片URL的版本参数
	public static String getPicOnlineURL_CurrentTime_yyyyMMdd() {
		// The date goes into a "?v=" query suffix that changes once per day.
		String start = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
		StringBuilder sb = new StringBuilder();
		sb.append("?v=").append(start);
		return sb.toString();
	}

}
