/*
 * Runs push scheduling in a short-lived service, apart from any activity: getInstance keeps the
 * first context and one shared object, run starts the service through that context, and each start
 * command schedules through PushManager and then stops the service. run needs getInstance to have
 * been given a context first.
 */
package com.sellerio.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * @brief	独立于 Activity 设置 push 定时提醒的服务
 */
public class PushService extends Service {
	/**
	 * @breif	程序上下文
	 */
	private static Context dmActivity = null;

	/**
	 * @brief	唯一单例对象
	 */
	private static PushService thisObj = null;

	/**
	 * Only the first activity is kept, as in PushManager.
	 */
	public static PushService getInstance(Context activity) {
		if ( dmActivity == null ) {
			dmActivity = activity;
		}
		if ( thisObj == null ) {
			thisObj = new PushService();
		}

		return thisObj;
	}

	/**
	 * @brief	启动服务
	 */
	public void run() {
		dmActivity.startService( new Intent( dmActivity, PushService.class ) );
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushManager.getInstance( dmActivity ).run();
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
