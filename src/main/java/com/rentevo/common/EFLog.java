package com.rentevo.common;

import android.util.Log;

/**
 * The project's debug log.
 */
public class EFLog {
	public static void d(String tag, String msg) {
		// Always logs at debug level. GameHelper decides whether to call it at all.
		Log.d(tag, msg);
	}
}
