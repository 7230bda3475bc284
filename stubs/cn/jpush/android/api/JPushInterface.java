package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push SDK, which no registry here serves: the app reports its screens' resume and
 * pause, and nothing is pushed.
 */
public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
