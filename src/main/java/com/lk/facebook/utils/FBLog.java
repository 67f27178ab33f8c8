/*
 * Debug logger under one tag; the print flag silences all output.
 */
package com.lk.facebook.utils;

import android.util.Log;

public class FBLog {

	private static boolean print = true;

	public static void d(String msg) {
		if (print)
			Log.d("lk_facebook", msg);
	}
}
