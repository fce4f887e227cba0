package com.sellerio.push;

import java.util.Calendar;

/**
 * @brief	Push 消息结构体
 */
class PushData {
	private String msg = "";		//	消息内容
	private long time = 0;
	private int type = 0;
	private String key;
	private Calendar calendar;
    
    /**
     * key is always "" from the shown callers. calendar is when the push first fires.
     */
    public PushData(String _msg, long _time, int _type, String _key, Calendar _calendar) {
    	msg = _msg;
    	time = _time;
    	type = _type;
    	key = _key;
    	calendar = _calendar;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }
    
    public int getType() {
    	return type;
    }
    
    public String getKey() {
    	return key;
    }
    
    public Calendar getCalendar() {
    	return calendar;
    }
}
