/*
 * Turns the stored PushData list into AlarmManager alarms that broadcast to PushReceiver, and
 * cancels them. Each alarm's request code is the entry's index in the list. cancelAllPush
 * therefore finds the right alarms only while the list keeps the order and size it had when run
 * was called. The Context from the first getInstance call serves every later call.
 */
package com.sellerio.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sellerio.utils.DMUtils;

import java.util.Vector;

/**
 * @brief	Push 系统管理者
 */
public class PushManager {
	/**
	 * @breif	程序上下文
	 */
	private static Context dmActivity = null;
	
	/**
	 * @brief	唯一单例对象
	 */
	private static PushManager thisObj = null;
	
	/**
	 * Later getInstance calls ignore their argument, so every alarm uses the first Context.
	 */
	private PushManager(Context activity) {
		if ( dmActivity == null ) {
			dmActivity = activity;
		}
	}
	
	/**
	 * @brief	获取唯一的一个 push manager
	 */
	public static PushManager getInstance(Context activity) {
		if ( thisObj == null ) {
			thisObj = new PushManager(activity);
		}
		
		return thisObj;
	}
	
	/**
	 * @brief	根据 push 数据设置定时提醒
	 */
	public void run() {
        AlarmManager am = (AlarmManager)dmActivity.getSystemService(Context.ALARM_SERVICE);

        Vector<PushData> pushDatas = PushDataManager.getInstance().getPushDatas();
        for ( int i = 0; i < pushDatas.size(); i++ ) {
        	PushData data = pushDatas.get( i );
            Log.e("PushManager", "msg : " + data.getMsg());
            
        	// FLAG_UPDATE_CURRENT rewrites the extras of an existing PendingIntent with the same
        	// request code, so calling run again updates alarms instead of adding more.
        	PendingIntent sender = PendingIntent.getBroadcast(dmActivity, i, 
        			new Intent(dmActivity, PushReceiver.class).putExtra("requestCode", i)
        			.putExtra("msg", data.getMsg())
        			.putExtra("type", data.getType()),
        			PendingIntent.FLAG_UPDATE_CURRENT);
        	
            // Types 3 and 4 repeat at PERIOD_FOUR and PERIOD_TEN. A type outside 1 to 4 gets no
            // alarm, though it still takes up its index.
            if(data.getType() == 1) {
            	am.setRepeating(AlarmManager.RTC_WAKEUP, data.getCalendar().getTimeInMillis(), DMUtils.PERIOD, sender);
            } else if (data.getType() == 2) {
            	// The period is one week, 604,800,000 ms.
            	am.setRepeating(AlarmManager.RTC_WAKEUP, data.getCalendar().getTimeInMillis(), DMUtils.PERIOD * 7, sender);
            } else if (data.getType() == 3) {
            	am.setRepeating( AlarmManager.RTC_WAKEUP, data.getCalendar().getTimeInMillis(), DMUtils.PERIOD_FOUR, sender);
            } else if (data.getType() == 4) {
            	am.setRepeating( AlarmManager.RTC_WAKEUP, data.getCalendar().getTimeInMillis(), DMUtils.PERIOD_TEN, sender);
            }
        }
	}
	
	/**
	 * @brief	在这里独立启动操作
	 */
	public void runWithService() {
		PushService.getInstance( dmActivity ).run();
	}
	
	/**
	 * @brief	预留接口, 暂未实现
	 */
	public void buildNotityTime() {
		
	}
	
	/**
	 * @brief	取消所有的push
	 */
	public void cancelAllPush() {
		AlarmManager am = (AlarmManager)dmActivity.getSystemService(Context.ALARM_SERVICE);
		
		Vector<PushData> pushDatas = PushDataManager.getInstance().getPushDatas();
		for ( int i = 0; i < pushDatas.size(); i++ ) {
        	// Extras play no part in PendingIntent matching, so a bare Intent with request code i
        	// finds the alarm that run set for entry i.
        	PendingIntent sender = PendingIntent.getBroadcast( dmActivity, i, 
        			new Intent(dmActivity, PushReceiver.class), 0 );
       
        	am.cancel(sender);
		}
	}
	
	/**
	 * @brief	取消指定的push
	 */
	public void cancelPushByRequestCode(int code) {
		AlarmManager am = (AlarmManager)dmActivity.getSystemService(Context.ALARM_SERVICE);
		
		// PushReceiver calls this after a type-2 push fires, passing the request code carried in
		// that push's extras.
		PendingIntent sender = PendingIntent.getBroadcast( dmActivity, code,
				new Intent( dmActivity, PushReceiver.class ), 0 );
		am.cancel( sender );
	}
}
