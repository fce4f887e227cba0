package com.sellerio.platform;

public class PlatformConfig {
	// PS平台信息
	public static final String CHANNEL_ID = "D00100108";
	public static final String CHANNEL_FLAG = "UC";
	
	public static String getChannel(){
		return CHANNEL_FLAG;
	}
	
	// 默认不开启调试模式，即支付环境为正式环境
	public static final Boolean DebugMode = false;

	/**
	 * initSDK reads serverId when it builds GameParamInfo, so set it before initSDK runs.
	 */
	public static int serverId = 0;
	// placeholder, set the UC game id
	public static final int gameId = 0;
	// placeholder, set the UC cp id
	public static final int cpId = 0;
	public static final String apiKey = "YOUR_UC_API_KEY";

}
