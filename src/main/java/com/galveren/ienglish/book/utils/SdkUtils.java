/*
 * Reports whether a named class can be loaded, by trying Class.forName and catching
 * ClassNotFoundException.
 */
package com.galveren.ienglish.book.utils;

public class SdkUtils {
	/**
	 * 判断Activity是否存在
	 */
	public static boolean getActivityExist(String strClass) {
		boolean bExist = false;
		try {
			Class.forName(strClass);
			bExist = true;
		} catch (ClassNotFoundException e) {
			bExist = false;
		}
		return bExist;
	}

}
