/*
 * Hosts the Cocos2d-x game as an Android activity and exposes it to static callers through
 * thisObj, which onCreate sets before handing the activity to the platform, bridge, network,
 * utility, push and analytics helpers. The renderer is paused and resumed by hand: onStop and a
 * screen-off broadcast pause it and clear isForeground, and onResume resumes it only if it was
 * paused and the process ranks as foreground again. The back key goes to PlatformManager.exitSDK.
 * The broadcast receiver registered in onCreate is released by whichever of handDestroy or
 * onDestroy runs first.
 */
package com.sellerio.dmbj;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dataeye.DCAgent;
import com.sellerio.platform.PlatformManager;
import com.sellerio.push.PushManager;
import com.sellerio.push.PushReceiver;
import com.sellerio.test.LuaCall;
import com.sellerio.utils.DMBridge;
import com.sellerio.utils.DMNews;
import com.sellerio.utils.DMUtils;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.utils.PSNetwork;

public class DMKapaiAndroid extends Cocos2dxActivity {
	static {
		// Runs when the class is first initialized, so the native "game" library (libgame.so) is
		// loaded before onCreate or any other instance code.
		System.loadLibrary("game");
	}
	/**
	 * Null until onCreate runs; openNewsDialog, instance() and isAppOnForeground all read it, so
	 * calling them earlier fails or returns null.
	 */
	private static DMKapaiAndroid thisObj = null;
	/**
	 * Cleared whenever the renderer is paused here, so onResume resumes it only after a matching
	 * pause and never twice in a row.
	 */
	private Boolean isForeground = true;
	private BroadcastReceiver myBroadcastReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before the init calls below, which all receive thisObj and would otherwise
		// get null.
		thisObj = this;		

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		PlatformManager.instance().init(thisObj);

		DMBridge.init(thisObj);
		PSNetwork.init(thisObj);
		DMUtils.init(thisObj);

		PushReceiver.init(thisObj);
		LuaCall.init(thisObj);

		DCAgent.initConfig(thisObj, "YOUR_DATAEYE_APP_ID", "com.elrorex.xsb.uc");

		DCAgent.setReportMode(2);

		Log.e("DMKapaiAndroid", "=======onCreate==============");

		// handDestroy or onDestroy unregisters the receiver.
		createBroadcastReceiver();
		
	}

	public static DMKapaiAndroid instance() {
		return thisObj;
	}

	/**
	 * The Runnable runs later on the UI thread, so the log line below can appear before the news
	 * parameters are set or pushes cancelled.
	 */
	public static void openNewsDialog(final String luaUrl, final String testUrl, final int luaFuncId) {
		thisObj.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DMNews.getInstance(thisObj).setNewsParameter(luaUrl, testUrl, luaFuncId);
				PushManager.getInstance(thisObj).cancelAllPush();
			}
		});

		Log.e("DMKapaiAndroid", "=======openNewsDialog========");
	}

	public static int getNetState() {
		return PSNetwork.getInternetConnectionStatus();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Log.e("DMKapaiAndroid", "=======onCreateView========");
		
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565 with a 16-bit depth and an 8-bit stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	

	/**
	 * Releasing the back key opens the UC exit flow and is consumed there, so the default back
	 * handling does not finish the activity. Cleanup and exit happen only in that flow's callback.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 点击返回键退出游戏
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PlatformManager.exitSDK();
			return true;
		}
		// Any key other than back gets the default handling.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The pause happens only when isAppOnForeground finds no foreground-ranked process for
		// this package, so an onStop while the process still ranks as foreground leaves the game
		// running.
		if(!isAppOnForeground())
		{
			isForeground=false;
			Cocos2dxRenderer.zenoHandleOnPause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.e("zeno","for test onResume");
		DCAgent.onResume(this);

		// Both conditions are needed: after an onPause without a matching pause here, isForeground
		// is still true and nothing is resumed.
		if(isAppOnForeground()&&!isForeground)
		{
			isForeground=true;
			Cocos2dxRenderer.zenoHandleOnResume();
		}
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy; if handDestroy already ran, the field is null and this
		// does nothing.
		removeBroadcastReceiver();
		super.onDestroy();
	}
	
	/**
	 * PlatformManager.exitSDK calls this on exit; it releases the receiver before onDestroy.
	 */
	public void handDestroy()
	{
		removeBroadcastReceiver();
		PlatformManager.destoryFloatButton();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == DMNews.FILECHOOSER_RESULTCODE) {
			// A cancelled chooser or a null intent still answers the pending callback, with null,
			// and clearing it afterwards makes each callback fire once.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			if (null != DMNews.mUploadMessage) {
				DMNews.mUploadMessage.onReceiveValue(result);
				DMNews.mUploadMessage = null;
			}
		}

	}

	/**
	 * Scans the running processes for one whose name equals this package and whose importance is
	 * IMPORTANCE_FOREGROUND; it returns false on a null list or no match.
	 */
	public boolean isAppOnForeground() {  
		boolean ret=false;
	    ActivityManager activityManager =(ActivityManager)thisObj.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);  
	    String packageName = thisObj.getApplicationContext().getPackageName();
	    List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
	    if (appProcesses == null)  
	        return ret;  
	    for (RunningAppProcessInfo appProcess : appProcesses) {  
	        if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
	        {  
	        	ret=true;
	        	break;
	        } 
	    } 
	    return ret;  
	}  
	
	public void createBroadcastReceiver()
	{
		Log.e("zeno","createBroadcastReceiver");
		
		// User-present is only logged; screen-off pauses the renderer and clears isForeground, so
		// the next onResume in the foreground resumes it.
		myBroadcastReceiver = new BroadcastReceiver()
		{
		    @Override
		    public void onReceive(Context context, Intent intent)
		    {
		        String action = intent.getAction();
		  
		        if (Intent.ACTION_USER_PRESENT.equals(action)) 
		        {
		        	Log.e("zeno","解锁");
		        } 
		        else if (Intent.ACTION_SCREEN_OFF.equals(action))
		        {
		        	Log.e("zeno","锁屏");
		        	
		        	isForeground=false;
		        	Cocos2dxRenderer.zenoHandleOnPause();
		        }
		    }
		};

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		// Both filters are registered on the same receiver object, and a single unregisterReceiver
		// call removes every filter registered for it.
		registerReceiver(myBroadcastReceiver, intentFilter);	

		IntentFilter intentFilter1 = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(myBroadcastReceiver, intentFilter1);		
	}
	
	public void removeBroadcastReceiver()
	{
        if (myBroadcastReceiver != null) 
        {
        	Log.e("zeno","removeBroadcastReceiver");
        	
        	unregisterReceiver(myBroadcastReceiver);
        	// Nulling the field is what makes a second removal, from handDestroy and then
        	// onDestroy, a no-op.
        	myBroadcastReceiver=null;
        }
	}
}
