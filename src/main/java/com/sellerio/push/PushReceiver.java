/*
 * Handles the alarm broadcasts from PushManager by posting a status bar notification; tapping it
 * opens DMKapaiAndroid. The text comes from the "msg" extra, or from a fixed fallback when the
 * extra is missing. For type 2 it then cancels the alarm that just fired, so that alarm stops
 * repeating.
 */
package com.sellerio.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellerio.dmbj.DMKapaiAndroid;
import com.elrorex.zqqs.uc.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * @brief	推送接收者
 */
public class PushReceiver extends BroadcastReceiver {
	/**
	 * @breif	程序上下文
	 */
	private static Cocos2dxActivity dmActivity = null;
	
	/**
	 * Only the first activity is kept. It is handed to PushManager.getInstance when a type-2 push
	 * fires; in a new process without it, the receiver's context is.
	 */
	public static void init(Cocos2dxActivity activity) {
		if ( dmActivity == null ) {
			dmActivity = activity;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("msg");
		// 没有消息内容时使用默认消息 //
		if ( msg == null ) {
			msg = "新的战国帛书残卷被发现，各路人马纷纷出动，谁能抢先获得优势？";
		}
		
		NotificationManager mn= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification =new Notification(R.drawable.iconuc,msg,
		    	System.currentTimeMillis());  
		  
		//默认声音
		notification.defaults =Notification.DEFAULT_SOUND;  
		
		//FLAG_AUTO_CANCEL 点击后自动消失
		notification.flags|=Notification.FLAG_AUTO_CANCEL;
		  
		Intent notificationIntent = new Intent(context, DMKapaiAndroid.class);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		  
		//通知到状态栏  
        notification.setLatestEventInfo( context, "最强弃少 ", msg, contentIntent);
        // The id is the current second, so each push gets its own notification. If two arrive
        // within the same second, the later one replaces the earlier.
        int id = (int)( System.currentTimeMillis() / 1000 );
		mn.notify( id, notification );
		
		// 重复性push的话就取消 //
		int type = intent.getIntExtra( "type", 0 );
		if ( type == 2 ) {
			// This matches the index PushManager.run used as request code, which
			// cancelPushByRequestCode needs in order to find the alarm.
			int requestCode = intent.getIntExtra("requestCode", 0);
			
			PushManager pushManager = PushManager.getInstance( dmActivity != null ? dmActivity : context );
			pushManager.cancelPushByRequestCode( requestCode );
		}
	}
}
