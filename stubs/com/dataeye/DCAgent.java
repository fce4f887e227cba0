// Stand-in for the DataEye analytics agent: each call logs.
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DCAgent {
	private static final String TAG = "DCAgent";

	/**
	 * In this stub every call only logs, whereas the DataEye agent records and reports analytics.
	 */
	public static void initConfig(Context context, String appId, String channelId) {
		Log.i(TAG, "initConfig " + appId + " " + channelId);
	}

	public static void setReportMode(int mode) {
		Log.i(TAG, "setReportMode " + mode);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onKillProcessOrExit() {
		Log.i(TAG, "onKillProcessOrExit");
	}
}
