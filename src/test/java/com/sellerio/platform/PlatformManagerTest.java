/*
 * Exercises the PlatformManager calls that Lua makes into UCGameSDK, on a freshly launched game.
 * Each test reads the Lua bridge log for callbacks, written as e.g. call 5 success then release 5,
 * and the UCGameSDK log for what reached the SDK.
 */
package com.sellerio.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;

import com.sellerio.Game;

import java.util.Arrays;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {
	@Before
	public void launch() throws Exception {
		Game.launch();
	}

	private static Vector<String> list(String... items) {
		return new Vector<String>(Arrays.asList(items));
	}

	@Test
	public void initSdkAnswersLuaAndCreatesTheFloatButton() {
		PlatformManager.initSDK(5);
		assertTrue(PlatformManager.getInitState());
		// initSDK answers its id with success and then releases it, and the float button is
		// created as part of init.
		assertEquals(Arrays.asList("call 5 success", "release 5"), Game.lua());
		assertTrue(Game.log("UCGameSDK").contains("createFloatButton"));
	}

	@Test
	public void loginHandsLuaTheSessionOrClearsTheInitState() {
		// Forcing the init flag on without a real init makes login fail, which clears the flag and
		// sends nothing to Lua. After initSDK, the same login hands Lua the SDK session id.
		PlatformManager.mIsInitSuccess = true;
		PlatformManager.sdkLogin(6);
		assertFalse(PlatformManager.getInitState());
		assertTrue(Game.lua().isEmpty());

		PlatformManager.initSDK(0);
		PlatformManager.sdkLogin(6);
		assertEquals(Arrays.asList("call 6 " + UCGameSDK.defaultSDK().getSid(), "release 6"), Game.lua());
	}

	@Test
	public void logoutAnswersTheLogoutCallbackOnceItsListenerIsSet() {
		// Setting the callback alone answers nothing; only once initSDK has run is the logout
		// reported to id 8.
		PlatformManager.setLogOutCallBack(8);
		PlatformManager.doSdkLogout();
		assertTrue(Game.lua().isEmpty());

		PlatformManager.initSDK(0);
		PlatformManager.doSdkLogout();
		assertEquals(Arrays.asList("call 8 success"), Game.lua());
	}

	@Test
	public void payAnswersLuaOnlyWhenPaid() {
		// Without the SDK paying, no callback is sent; setPaying makes the SDK report a payment.
		PlatformManager.doSdkPay(list("order-1", "6.00", "r1", "hero", "12"), 9);
		assertTrue(Game.lua().isEmpty());

		UCGameSDK.defaultSDK().setPaying(true);
		PlatformManager.doSdkPay(list("order-1", "6.00", "r1", "hero", "12"), 9);
		assertEquals(Arrays.asList("call 9 success", "release 9"), Game.lua());
	}

	@Test
	public void roleDataReachesTheSdk() throws Exception {
		PlatformManager.notifyZone(list("zone 1", "r1", "hero"));
		PlatformManager.submitExtendData(list("r1", "hero", "12", "3", "zone 3"));

		assertEquals("notifyZone zone 1 r1 hero", Game.log("UCGameSDK").get(0));
		String submitted = Game.log("UCGameSDK").get(1);
		assertTrue(submitted.startsWith("submitExtendData loginGameRole "));
		// The JSON after the prefix carries the vector's third item as roleLevel and its fifth as
		// zoneName.
		JSONObject data = new JSONObject(submitted.substring("submitExtendData loginGameRole ".length()));
		assertEquals("12", data.getString("roleLevel"));
		assertEquals("zone 3", data.getString("zoneName"));
	}

	@Test
	public void floatButtonAndUserCenterReachTheSdk() {
		PlatformManager.showFloatButton(10f, 20f, true);
		PlatformManager.destoryFloatButton();
		PlatformManager.enterUserCenter();
		assertEquals(Arrays.asList("showFloatButton 10.0 20.0 true", "destoryFloatButton", "enterUserCenter"),
				Game.log("UCGameSDK"));
		assertEquals("UC", PlatformConfig.getChannel());
	}
}
