/*
 * Groups helpers for the running Cocos2dx activity: screen scaling against a 640×960 reference,
 * time since local midnight, a recursive file listing, an exit confirmation dialog, opening a URL,
 * and device and build identifiers. init stores the activity statically, and the exit dialog,
 * openURL, getAndroidCode, getCommCode and getMobileInfo read it, so init must run before them.
 * Instance methods are reached through the lazily created single instance; openURL and the
 * identifier methods are static.
 */
package com.sellerio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dataeye.DCAgent;
import com.sellerio.dmbj.DMKapaiAndroid;
import com.sellerio.platform.PlatformConfig;
import com.sellerio.push.PushManager;
import com.elrorex.zqqs.uc.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class DMUtils{
	public static final int WIDTH = 640;// 参照标准
	public static final int HEIGHT = 960;
	private static Cocos2dxActivity	mContext				= null;
	private static DMUtils  thisObj 						= null;
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	public static final long PERIOD = 24 * 60 * 60 * 1000;
	/**
	 * Evaluates in int arithmetic to 36,600,000, which fits in an int before widening to long.
	 */
	public static final long PERIOD_TEN = 10 * 60 * 1000 * 61;
    public static final long PERIOD_FOUR = 15000000L;
	
	public static void init(Cocos2dxActivity activity){
		if(mContext == null){
			mContext = activity;			
		}
	}
	
	public static DMUtils getInstance(){
		if(thisObj == null)
			thisObj = new DMUtils();
		return thisObj;
	}
	private DMUtils(){}
	
	public float getMinScale(float width,float height){
		// Picks the smaller of the two axis ratios so that content scaled by it fits both ways.
		// For 1080×1920, 1080/640 = 1.6875 and 1920/960 = 2, so 1.6875 is returned.
		return width/WIDTH < height/HEIGHT?width/WIDTH:height/HEIGHT;
	}

	/**
	 * 获取当前距离当天0点区间的timeStamp
     */
	public final long getCurDayTimestamp(){
		Date date = new Date();
		// Uses the device's local time. At 13:05:10 this gives (46800 + 300 + 10) × 1000 =
		// 47,110,000 ms. The product is computed as an int but stays at most 86,399,000, inside
		// its range.
		return (date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds()) * 1000;
	}
	
	/**
	 * Recurses into directories and prints only file names. A path that lists nothing prints nothing.
	 */
	public void printFile(String path){
		File root=new File(path);
		File[] files=root.listFiles();
		if(files==null){
			return;
		}
		for(File file:files){
			if(file.isDirectory()){
				printFile(file.getAbsolutePath());
			} else {
				System.out.println(file.getName());
			}
		}
	}
	
	public native static void gameEnd();
	
	public native static void gameEndLogic();
	
	public void exitGameDialog(){
		
		new AlertDialog.Builder(mContext)
		  .setTitle("提示")
		  .setMessage("是否要退出游戏？")
		  .setPositiveButton("是", new ConfirmClick())
		  .setNegativeButton("否", new DialogInterface.OnClickListener()
		  {
		   public void onClick(DialogInterface dialog, int which)
		   {
		    dialog.dismiss();    
		   }
		  })
		  .setIcon(R.drawable.iconuc)
		  .show();
	}
	
	private class ConfirmClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// Closes the dialog, then runs the push manager, reports the exit to DCAgent and calls
			// handDestroy, all before the native gameEnd call, which comes last.
			dialog.dismiss();
			PushManager.getInstance(mContext).run();
			DCAgent.onKillProcessOrExit();
			DMKapaiAndroid.instance().handDestroy();
			DMUtils.gameEnd();
		}
	}
	
	public static void openURL(final String url){  
		Log.e("DMUtils", "openURL func has been call . url:" + url);
		// Posted to the UI thread so the view intent starts from there, whatever thread calls
		// openURL.
		mContext.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(it);
			}
		});
		
	}  
	
    private static String Md5(String plainText, int bytes) {
        String ret = ""; 
        try {  
            MessageDigest md = MessageDigest.getInstance("MD5");  
            md.update(plainText.getBytes());  
            byte b[] = md.digest();  
            int i;   
            StringBuffer buf = new StringBuffer("");  
            for (int offset = 0; offset < b.length; offset++) {  
                // Bytes are signed, so negatives are shifted up: byte -1 becomes 255 and prints as
                // "ff". Byte 10 prints as "0a" thanks to the leading zero, giving two lowercase
                // hex characters per byte.
                i = b[offset]; 
                if(i<0)  
                   i+= 256; 
                if(i<16)  
                   buf.append("0");  
                buf.append(Integer.toHexString(i));  
            } 
            // The 16-character form is hex characters 8 to 23 of the 32, the middle 8 digest
            // bytes; any other bytes value returns all 32 characters.
            if(bytes == 16){
            	ret = buf.toString().substring(8, 24);
            }else{
            	ret = buf.toString();
            }
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();    
        }    
        return ret;    
    }
	
	public final static String  getAndroidCode(){
		 TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE); 
         String imei = tm.getDeviceId();
         WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE); 
		 WifiInfo wifiInfo = wifi.getConnectionInfo();
		 String mac = wifiInfo.getMacAddress();
		 if(imei == null)
			 imei = "shyy";
		  // The MAC text and IMEI are joined before hashing, giving a 32-character lowercase hex
		  // string.
		  return Md5(mac + imei,32);
	}
	
	public final static String getCommCode(String type){
		// Type names are matched ignoring case. An unknown type, or a package lookup that throws,
		// ends at the "unknow" return.
		if(type.equalsIgnoreCase("Client_Version")){
			try {
				PackageInfo packInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				return packInfo.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}        
		}else if (type.equalsIgnoreCase("CCDM_ChannelID")){
			return PlatformConfig.CHANNEL_ID;
		}
		return "unknow";
	}
	
	public final static String getMobileInfo(){
		 TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE); 
		 String imei = tm.getDeviceId();
		 WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE); 
		// 取得WifiInfo对象 
		 WifiInfo wifiInfo = wifi.getConnectionInfo();
		 String mac = wifiInfo.getMacAddress();
		 String model = Cocos2dxHelper.getDeviceModel();
		 String manufacturer = Build.MANUFACTURER;
		 // Each missing value gets the same placeholder, so the JSON always carries all four keys.
		 if(imei == null)
			 imei = "shyy";
		 if(mac ==null)
			 mac = "shyy";
		 if(model == null)
			 model = "shyy";
		 if(manufacturer == null)
			 manufacturer = "shyy";
		 
		   Map<String, String> map = new HashMap<String, String>();
		   map.put("imei", imei);
		   map.put("mac", mac);
		   map.put("model", model);
		   map.put("manufacturer", manufacturer);
		   // Built from a HashMap, so the order of keys in the output text is not fixed.
		   JSONObject jsonObject = new JSONObject(map);
		return  jsonObject.toString();
	}
	 
	
   }//DMUtils  end
