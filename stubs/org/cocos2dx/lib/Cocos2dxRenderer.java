// Stand-in for the Cocos2d-x engine's renderer: pausing and resuming only log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {
	private static final String TAG = "Cocos2dxRenderer";

	public static void zenoHandleOnPause() {
		Log.i(TAG, "zenoHandleOnPause");
	}

	public static void zenoHandleOnResume() {
		Log.i(TAG, "zenoHandleOnResume");
	}
}
