/*
 * Connects the game to UCGameSDK through static methods that take string vectors and Lua function
 * ids. init must store the activity first, since each method posts its SDK work to that activity's
 * UI thread and returns at once. On a success code the result is passed to DMBridge under the
 * caller's Lua function id, and that id is released; other codes do not call back into Lua.
 * initSDK records success in mIsInitSuccess and creates the float button. A failed login reporting
 * NO_INIT clears the flag. The logout listener reads logoutFuncId, and the exitSDK callback ends
 * the game and tears down pushes, analytics and the activity's receiver.
 */
package com.sellerio.platform;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCGameSDKStatusCode;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.dataeye.DCAgent;
import com.sellerio.dmbj.DMKapaiAndroid;
import com.sellerio.push.PushDataManager;
import com.sellerio.push.PushManager;
import com.sellerio.utils.DMBridge;
import com.sellerio.utils.DMUtils;

import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class PlatformManager {
	/**
	 * Lazily created and not synchronized. All state lives in static fields; only init is an
	 * instance method.
	 */
	private static PlatformManager platformManager = null;

	public static PlatformManager instance() {
		if (null == platformManager) {
			platformManager = new PlatformManager();
		}
		return platformManager;
	}

	/**
	 * Every other method dereferences mActivity, so this has to run first; DMKapaiAndroid.onCreate
	 * calls it before anything else.
	 */
	public void init(Cocos2dxActivity activity) {
		mActivity = activity;
	}

	static Cocos2dxActivity mActivity;
	/**
	 * Becomes true in the init success callback and false again when login reports NO_INIT;
	 * getInitState returns it.
	 */
	static boolean mIsInitSuccess = false;

	public static boolean getInitState() {
		return mIsInitSuccess;
	}

	/**
	 * Read at the moment a logout notification arrives, so a later setLogOutCallBack changes the
	 * target without registering the listener again; it is 0 until set.
	 */
	static int logoutFuncId = 0;

	public static void initSDK(final int luaFuncId) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					GameParamInfo gpi = new GameParamInfo();
					gpi.setCpId(PlatformConfig.cpId);
					gpi.setGameId(PlatformConfig.gameId);
					// serverId is a mutable static, so the value current when this Runnable runs
					// is sent.
					gpi.setServerId(PlatformConfig.serverId);
					Log.e("UCGameSDK", "luaFuncId = " + luaFuncId);
					gpi.setFeatureSwitch(new FeatureSwitch(true, false));
					// 界面语言屏幕方向等设定
					UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
					UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
					// 初始化SDK
					UCGameSDK.defaultSDK().initSDK(
							mActivity,
							UCLogLevel.DEBUG,
							PlatformConfig.DebugMode,
							gpi, new UCCallbackListener<String>() {
								@Override
								public void callback(int code, String msg) {
									switch (code) {
										case UCGameSDKStatusCode.SUCCESS:
											mIsInitSuccess = true;
											// An id of 0 means no Lua callback: initSDK(0) still
											// sets the flag and creates the float button.
											if (luaFuncId != 0) {
												DMBridge.getInstance().callLuaFunctionWithString(luaFuncId, "success");
												DMBridge.getInstance().releaseLuaFunction(luaFuncId);
											}
											
											// createFloatButton queues another Runnable, so the
											// button is created after this callback returns.
											createFloatButton();
											
											break;
										
										default:
											break;
									}
								}
							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				/*
				 * 设置退出通知监听 全局设置只需要设置一次 必须在初始化后调用。
				 */
				try {
					// This listener is registered whatever the init result. logoutFuncId is never
					// released, so the same Lua function serves every logout.
					UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String msg) {
							// Only a success status reaches Lua; any other status is ignored.
							if (statuscode == UCGameSDKStatusCode.SUCCESS) {
								DMBridge.getInstance().callLuaFunctionWithString(logoutFuncId, "success");
							}
						}
					});
				} catch (UCCallbackListenerNullException e) {

				}

			}
		});

	}

	public static void sdkLogin(final int luaFuncId) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 执行登录过程中，会有用户名密码输入错误，用户账号被封等情况，此处未做处理。
				try {
					UCGameSDK.defaultSDK().login(mActivity, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							if (UCGameSDKStatusCode.SUCCESS == code) {
								// The session id from the SDK becomes the string handed to the Lua
								// function.
								String sid = UCGameSDK.defaultSDK().getSid();
								
								DMBridge.getInstance().callLuaFunctionWithString(luaFuncId, sid);
								// The id is released only on this success path.
								DMBridge.getInstance().releaseLuaFunction(luaFuncId);
							}
							// Clearing the flag makes getInitState report false after the SDK says
							// it was not initialized.
							if (UCGameSDKStatusCode.NO_INIT == code) {
								mIsInitSuccess = false;
							}

						}
					});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				

			}
		});

	}

	public static void setLogOutCallBack(int luaFuncId) {
		logoutFuncId = luaFuncId;
	}

	/**
	 * strList must hold orderId, amount, roleId, roleName and grade at indexes 0 to 4; amount is
	 * parsed as a float, so "6.00" becomes 6.0f. A shorter list or a non-numeric amount throws
	 * inside the Runnable.
	 */
	public static void doSdkPay(final Vector<String> strList, final int luaFuncId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String orderId = strList.get(0);
				float amount = Float.parseFloat(strList.get(1));
				String roleId = strList.get(2);
				String roleName = strList.get(3);
				String grade = strList.get(4);

				UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
					@Override
					public void callback(int statuscode, OrderInfo orderInfo) {
						// The Lua callback needs both a success status and a non-null orderInfo;
						// the order details are only printed to standard output.
						if (statuscode == UCGameSDKStatusCode.SUCCESS) {
							if (orderInfo != null) {
								String sdkOrderId = orderInfo.getOrderId();// 从sdk服务器获得的订单号
								float orderAmount = orderInfo.getOrderAmount();
								int payWay = orderInfo.getPayWay();
								String payWayName = orderInfo.getPayWayName();

								System.out.print(sdkOrderId + ","
										+ orderAmount + ","
										+ payWay + ","
										+ payWayName);

								DMBridge.getInstance().callLuaFunctionWithString(luaFuncId, "success");
								DMBridge.getInstance().releaseLuaFunction(luaFuncId);
							}
						}
					}

				};

				// 创建PaymentInfo对象，封装支付参数
				PaymentInfo pInfo = new PaymentInfo();
				// The game's own order id travels as custom info, while the SDK's order id comes
				// back in orderInfo.
				pInfo.setCustomInfo(orderId);
				// The server id sent with a payment is fixed at 0, not PlatformConfig.serverId.
				pInfo.setServerId(0);
				pInfo.setRoleId(roleId);
				pInfo.setRoleName(roleName);
				pInfo.setGrade(grade);
				pInfo.setAmount(amount);
				// 调用SDK充值接口

				try {
					UCGameSDK.defaultSDK().pay(mActivity, pInfo, payResultListener);
				} catch (UCCallbackListenerNullException e) {
				}

			}
		});
	}

	public static void notifyZone(final Vector<String> strList) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// strList order is zoneName, roleId, roleName.
				String zoneName = strList.get(0);
				String roleId = strList.get(1);
				String roleName = strList.get(2);
				UCGameSDK.defaultSDK().notifyZone(zoneName, roleId, roleName);

			}
		});
	}

	public static void submitExtendData(final Vector<String> strList) {

		// 玩家角色信息启动后必须调用一次将角色信息上传到UC
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// strList order is roleId, roleName, roleLevel, zoneId, zoneName; the JSON keys
				// use the same names and are submitted under "loginGameRole". Any exception is
				// dropped.
				String roleId = strList.get(0);
				String roleName = strList.get(1);
				String roleLevel = strList.get(2);
				String zoneId = strList.get(3);
				String zoneName = strList.get(4);

				try {
					JSONObject jsonExData = new JSONObject();
					jsonExData.put("roleId", roleId);
					jsonExData.put("roleName", roleName);
					jsonExData.put("roleLevel", roleLevel);
					jsonExData.put("zoneId", zoneId);
					jsonExData.put("zoneName", zoneName);
					UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
				} catch (Exception e) {

				}
			}
		});

	}

	public static void createFloatButton() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Button events are accepted but ignored.
					UCGameSDK.defaultSDK().createFloatButton(mActivity, new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
						}
					});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}

			}
		});
	}

	public static void showFloatButton(final float x, final float y, final boolean isVisible) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 显示SDK 悬浮按钮
				try {
					// x, y and isVisible are passed through unchanged.
					UCGameSDK.defaultSDK().showFloatButton(mActivity, x, y, isVisible);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * handDestroy calls this during exit, so the removal is queued behind the exit callback.
	 */
	public static void destoryFloatButton() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 关闭 SDK 悬浮按钮
				UCGameSDK.defaultSDK().destoryFloatButton(mActivity);
			}
		});
	}

	public static void enterUserCenter() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 拉起个人中心
				try {
					UCGameSDK.defaultSDK().enterUserCenter(mActivity, new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public static void doSdkLogout() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().logout();
				} catch (UCCallbackListenerNullException e) {

				}
			}
		});
	}

	/**
	 * Called from the back key; any callback code other than the one checked below does nothing,
	 * so the game keeps running.
	 */
	public static void exitSDK() {
		// 退出SDK。
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().exitSDK(mActivity, new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						// Clean up and end the game only on code -702
						if (-702 == code) {
							// Push state is cancelled and cleared before DMUtils.gameEndLogic,
							// pushes are cancelled again after it, and PushManager.run follows.
							// Analytics are then told of the exit, the activity releases its
							// receiver and float button, and DMUtils.gameEnd runs last.
							PushManager.getInstance(mActivity).cancelAllPush();
							PushDataManager.getInstance().clearAlldatas();
							DMUtils.gameEndLogic();
							PushManager.getInstance(mActivity).cancelAllPush();
							PushManager.getInstance(mActivity).run();

							DCAgent.onKillProcessOrExit();
							
							DMKapaiAndroid.instance().handDestroy();
							
							DMUtils.gameEnd();
							
						}
					}
				});
			}
		});

	}

}
