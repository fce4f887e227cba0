/*
 * Forwards calls from Java into Lua. Each public method wraps one Cocos2dxLuaJavaBridge call in a
 * Runnable and queues it on the activity's GL thread. The activity comes from init and is held
 * statically for the lazily created single instance. init must therefore run first, or every call
 * just logs an error and does nothing.
 */
package com.sellerio.utils;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class DMBridge {
	private static Cocos2dxActivity cocos2dxActivity		= null;
	private static DMBridge	 thisObj						= null;
	private final String TAG = "DMBridge";
	
	private DMBridge(){};
	
	/**
	 * Only the first activity passed is kept; later calls leave it unchanged.
	 */
	public static void init(Cocos2dxActivity dmActivity){
		if(cocos2dxActivity == null){
			cocos2dxActivity = dmActivity;
		}
	}
	
	public static DMBridge getInstance(){
		if(thisObj == null)
			thisObj = new DMBridge();
		return thisObj;
	}
	
	public void callLuaFunctionWithString(final int luaFunctionId, final String value){
		if (cocos2dxActivity==null) {
			Log.e(TAG, "cocos2dxActivity is null !!");
			return;
		}
		// Queued rather than called directly so the Lua call runs on the GL thread; this method
		// returns before the Lua call runs.
		cocos2dxActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, value);
			}
		});
	}
	
	public void releaseLuaFunction(final int luaFunctionId){
		if (cocos2dxActivity==null) {
			Log.e(TAG, "cocos2dxActivity is null !!");
			return;
		}
		cocos2dxActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
			}
		});
	}
	
	public void retainLuaFunction(final int luaFunctionId){
		if (cocos2dxActivity==null) {
			Log.e(TAG, "cocos2dxActivity is null !!");
			return;
		}
		cocos2dxActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunctionId);
			}
		});
	}

	public void callLuaGlobalFunctionWithString(final String luaFunctionName, final String value){
		if (cocos2dxActivity==null) {
			Log.e(TAG, "cocos2dxActivity is null !!");
			return;
		}
		cocos2dxActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
			}
		});
	}
	
}
