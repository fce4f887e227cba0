// Stand-in for the UC game SDK (sign-in and billing). There is no UC server here: init succeeds,
// login opens a new session, billing answers unpaid unless a test's own call set it to pay, and
// exit answers -702 (the player confirms) unless a test's own call set another code. Float
// button, user centre, zone and extend data log.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static UCGameSDK sdk = null;
	private boolean initialized = false;
	private boolean paying = false;
	private int exitCode = -702;
	private String sid = null;
	private UCCallbackListener<String> logoutListener = null;

	public static UCGameSDK defaultSDK() {
		if (sdk == null) {
			sdk = new UCGameSDK();
		}
		return sdk;
	}

	private static void check(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	public void setOrientation(UCOrientation orientation) {
		Log.i(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType faceType) {
		Log.i(TAG, "setLoginUISwitch " + faceType);
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParamInfo,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		initialized = true;
		listener.callback(UCGameSDKStatusCode.SUCCESS, "init");
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		logoutListener = listener;
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (!initialized) {
			listener.callback(UCGameSDKStatusCode.NO_INIT, "not initialized");
			return;
		}
		sid = UUID.randomUUID().toString();
		listener.callback(UCGameSDKStatusCode.SUCCESS, "login");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		sid = null;
		logoutListener.callback(UCGameSDKStatusCode.SUCCESS, "logout");
	}

	/** Only a test's own call sets billing to pay. */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	public void pay(Activity activity, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		if (!paying) {
			listener.callback(UCGameSDKStatusCode.FAIL, null);
			return;
		}
		listener.callback(UCGameSDKStatusCode.SUCCESS, new OrderInfo(UUID.randomUUID().toString(), paymentInfo.getAmount()));
	}

	public void notifyZone(String zoneName, String roleId, String roleName) {
		Log.i(TAG, "notifyZone " + zoneName + " " + roleId + " " + roleName);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		Log.i(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, float x, float y, boolean visible) throws UCCallbackListenerNullException {
		Log.i(TAG, "showFloatButton " + x + " " + y + " " + visible);
	}

	public void destoryFloatButton(Activity activity) {
		Log.i(TAG, "destoryFloatButton");
	}

	public void enterUserCenter(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "enterUserCenter");
	}

	/** Only a test's own call sets another exit answer. */
	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(exitCode, "exit");
	}
}
