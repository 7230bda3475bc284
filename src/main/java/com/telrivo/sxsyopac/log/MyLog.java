/*
 * Thin wrapper passing level, tag and message straight to android.util.Log.println.
 */
package com.telrivo.sxsyopac.log;

public class MyLog {
	public static void Log(int level, String tag, String msg) {
		android.util.Log.println(level, tag, msg);
	}
}
