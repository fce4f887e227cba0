/*
 * Keeps one process-wide list of PushData entries, each built from a message, a time string and a
 * type. PushManager reads this same Vector through getPushDatas to set and cancel alarms, so
 * entries stay until clearAlldatas. setPushData reads the time as a clock time, a weekday or an
 * offset from now. setPushDataWithOther reads it as milliseconds or as a count of DMUtils.PERIOD.
 */
package com.sellerio.push;

import android.util.Log;

import com.sellerio.utils.DMUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

	/**
	 * @brief	Push数据管理者,主要用来存放所有的push的数据
	 */
public class PushDataManager
{
	/**
	 * @breif Push数据缓存
	 */
	private static Vector<PushData> datas = new Vector<PushData>();
	
	/**
	 * @brief	唯一单例对象
	 */
	private static PushDataManager thisObj = null;
	
	private PushDataManager() {}
	
	/**
	 * @brief	get push data manager instance!
	 */
	public static PushDataManager getInstance() {
		if ( thisObj == null ) {
			thisObj = new PushDataManager();
		}
		
		return thisObj;
	}
	
	/* 
	 * item0 	= push message
	 * item1 	= push time, exp: 10 : 51 : 12
	 * item2   	= push type, exp:1--daily 2--weekly
	 */
	private static void setPushData( Vector<String> data ) {
		String msg = data.get( 0 );
		Log.e( "PushDataManager", "msg : " + msg );
		String strTime = data.get( 1 );
		Log.e( "PushDataManager", "strTime : " + strTime );
		int type = Integer.parseInt( data.get( 2 ) );
		
		long nTime = 0;
		Calendar calendar = Calendar.getInstance();
		// Type 1 sets today's clock time and needs three integer parts. For example, "10:51:12"
		// read at 12:00 is already past, so it moves to tomorrow.
		if ( type == 1 ) {
			String[] timeArr = strTime.split(":");
			calendar.set( Calendar.HOUR_OF_DAY, Integer.valueOf( timeArr[0] ));
			calendar.set( Calendar.MINUTE, Integer.valueOf( timeArr[1] ));
			calendar.set( Calendar.SECOND, Integer.valueOf( timeArr[2] ));

        	Date date = calendar.getTime();
        	if (date.before(new Date())) {
        		calendar.add(Calendar.DAY_OF_MONTH, 1);
        	}
		} else if ( type == 2 ){
			// The weekday number goes into nTime, and the calendar moves to that weekday of the
			// current week at the present time of day.
			nTime = Integer.valueOf( strTime );
			calendar.set( Calendar.DAY_OF_WEEK, Integer.parseInt( strTime ));
		} 
		else if ( type == 3 || type == 4 ) {
			// For example, "1:30:0" puts the first firing ninety minutes from now.
			String[] timeArr = strTime.split(":");
			calendar.add( Calendar.HOUR, Integer.valueOf(timeArr[0]));
			calendar.add( Calendar.MINUTE, Integer.valueOf(timeArr[1]));
			calendar.add( Calendar.SECOND, Integer.valueOf(timeArr[2]));
		}
		
		PushData pushData = new PushData( msg, nTime, type, "", calendar);
		
		PushDataManager.datas.add( pushData );
	}
	
	public void setPushDataWithOther( Vector<String> data ) {
		String msg = data.get( 0 );
		Log.e( "PushDataManager", "msg : " + msg );
		
		String strTime = data.get( 1 );
		Log.e( "PushDataManager", "strTime : " + strTime );
		
		int type = Integer.parseInt( data.get( 2 ) );
		
		long nTime = 0;
		// Type 3 reads milliseconds, so "60000" fires a minute from now. Any type other than 2 or
		// 3 leaves 0, so the first firing is now.
		if ( type == 3 ) {
			nTime = Long.parseLong( strTime );
		} else if ( type == 2 ){
			nTime = Integer.parseInt( strTime );
			nTime = nTime * DMUtils.PERIOD;
		}
		
		// The first push comes nTime ms from now.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis( calendar.getTimeInMillis() + nTime );
		PushData pushData = new PushData( msg, nTime, type, "", calendar );
		PushDataManager.datas.add( pushData );
	}
	
	/**
	 * @brief	移除所以的数据
	 */
	public void clearAlldatas() {
		datas.clear();
	}
	
	/**
	 * @brief	获取Push 数据
	 */
	public Vector<PushData> getPushDatas() {
		// Returns the shared Vector itself, not a copy, so the indexes PushManager uses as request
		// codes follow its order.
		return datas;
	}
	
	public int getPushDataSize() {
		return datas.size();
	}
	
	public void printMsg() {
		if ( datas != null ) {
			for ( int i = 0; i < datas.size(); i++ ) {
				PushData pushData = datas.get( i );
				String string = "msg: " + pushData.getMsg() + ", time: " + pushData.getTime() + ", type: " + pushData.getType();
				Log.e( getClass().toString(), string );
			}
		}
	}
}
