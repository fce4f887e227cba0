/*
 * Static methods, called from the Lua side, that log the arguments they receive so each value type
 * crossing into Java can be checked. test08 and test09 answer by passing a string back through
 * DMBridge to the Lua function whose id is funcId. test08 does this only after init has stored an
 * activity. Nothing else uses the stored activity.
 */
package com.sellerio.test;

import android.util.Log;

import com.sellerio.utils.DMBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class LuaCall {
	private static final String TAG_STRING = "LuaCall";
	
	private static Cocos2dxActivity mContext = null;
	
	public static void init(Cocos2dxActivity context) {
		// Only the first activity is kept; test08 only checks whether it is null.
		if ( mContext == null ) {
			mContext = context;
		}
	}
	
	public static void test01() {
		Log.e( TAG_STRING, "test01 has been called!!!" );
	}
	
	public static int test02() {
		Log.e( TAG_STRING, "test02 has been called!!!" );
		
		return 1;
	}
	
	public static void test03( int aa ) {
		Log.e( TAG_STRING, "test03 has been called!!!" + String.valueOf( aa ) );
	}
	
	public static String test04( String str, int a ) {
		Log.e( TAG_STRING, "test04 has been called!!!" + String.valueOf( a ) + ", " + str );
		return  "test04";
	}
	
	public static void test05( String str ) {
		Log.e( TAG_STRING, "test05 has been called!!!" + str );
	}
	
	public static void test06( String str1, String str2, Vector<String> strList, int m ) {
		String string = str1 + str2;
		// The list items are appended in order and the int goes last. For example, "a", "b",
		// ["c"], 1 logs "abc1".
		for ( int i = 0; i < strList.size(); i++ ) {
			string += strList.get( i );
		}
		string += String.valueOf( m );
		
		Log.e( TAG_STRING, "test06 has been called!!!" + string );
	}
	
	public static void test07( String str1, float m, String str2 ) {
		Log.e( TAG_STRING, "test07 has been called!!!" + str1 + str2 + String.valueOf( m ) );
	}
	
	public static void test08( boolean b, int funcId ) {
		Log.e( TAG_STRING, "test08 has been called!!!" + String.valueOf( b ) );
		
		if ( mContext != null ) {
			Map<String, String> map = new HashMap<String, String>();  
			map.put("01", "li");  
			map.put("02", "xiao");   
			map.put("03", "ming");     
			
			// HashMap keeps no insertion order, so the three keys can appear in any order in the
			// JSON text.
			JSONObject jobj = new JSONObject(map);   
			Log.e(TAG_STRING, "jobj str : " + jobj.toString());
			
			DMBridge.getInstance().callLuaFunctionWithString( funcId, jobj.toString() );
		}
	}
	
	/**
	 * 用来测试 lua and java 的bridge
	 */
	public static void test09( String str1, float m, float n, Vector<String> strList, int funcId ) {
		Log.e( TAG_STRING, "test09 has been called!!!" );
		String string = str1 + String.valueOf( m ) + String.valueOf( n );
		for ( int i = 0; i < strList.size(); i++ ) {
			string += strList.get( i );
		}
		
		// 调用多次对function 调用 //
		DMBridge.getInstance().callLuaFunctionWithString( funcId, string );
		DMBridge.getInstance().releaseLuaFunction( funcId );
		DMBridge.getInstance().callLuaFunctionWithString( funcId, "jordan 09" );
	}
}
