/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.utils.cxtree;

import android.os.Environment;

public class ScreenUtils {

	/**
	 * SD卡是否可用
	 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
