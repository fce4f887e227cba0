/*
 * Tests the dialogs that DMKapaiAndroid.openNewsDialog opens, against a local HttpServer whose
 * path sets each reply's status and body. An empty test URL opens the contact dialog at once.
 * Otherwise a progress dialog shows while the notice check runs off the UI thread, and the notice
 * opens only on a TRUE body. The held latch lets a test keep the server from answering.
 */
package com.sellerio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrorex.zqqs.uc.R;
import com.sellerio.Game;
import com.sellerio.dmbj.DMKapaiAndroid;
import com.sellerio.push.PushManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DMNewsTest {
	private HttpServer server;
	private DMKapaiAndroid game;
	/**
	 * Starts at zero, so await returns at once unless a test swaps in a latch of one.
	 */
	private CountDownLatch held = new CountDownLatch(0);

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// the path names the answer: /<status>/<body>
				String[] answer = exchange.getRequestURI().getPath().split("/");
				try {
					// Waits at most five seconds, so a latch that is never counted down still lets
					// the reply go out.
					held.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				// For /200/TRUE the split gives an empty first item, then 200 as the status and
				// TRUE as the body.
				byte[] body = answer[2].getBytes("UTF-8");
				exchange.sendResponseHeaders(Integer.parseInt(answer[1]), body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		game = Game.launch();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static void ask(String testUrl, int luaFuncId) {
		DMKapaiAndroid.openNewsDialog("http://127.0.0.1/news", testUrl, luaFuncId);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean checking() {
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest instanceof ProgressDialog && latest.isShowing();
	}

	/** The latest dialog once the notice check, which asks the server from its own thread, has ended. */
	private static Dialog answered() throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so the
		// result posted from the check's thread gets handled.
		for (int i = 0; i < 500 && checking(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowDialog.getLatestDialog();
	}

	private static Dialog open(String testUrl, int luaFuncId) throws InterruptedException {
		ask(testUrl, luaFuncId);
		return answered();
	}

	@Test
	public void contactDialogShowsThePageAndClosesOnce() throws Exception {
		Game.push("come back", "1:0:0", 3);
		PushManager.getInstance(game).run();

		// The contact dialog reports success to Lua and also clears the scheduled push alarm.
		Dialog dialog = open("", 11);
		assertTrue(dialog instanceof DMNewsDialog);
		assertTrue(dialog.isShowing());
		assertEquals("联系客服", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		WebView page = (WebView) dialog.findViewById(R.id.wv_main);
		assertEquals("http://127.0.0.1/news", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		assertEquals(Arrays.asList("call 11 success", "release 11"), Game.lua());
		assertTrue(shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

		// While the dialog shows, another open leaves it the latest dialog; after the close
		// button, the next open yields a new one.
		assertSame(dialog, open("1", 12));
		dialog.findViewById(R.id.btn_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(open("1", 0) != dialog);
	}

	@Test
	public void noticeOpensOnlyWhenTheServerSaysTrue() throws Exception {
		// Holding the server keeps the check pending, so the progress dialog and the empty Lua log
		// can be seen before the reply arrives.
		held = new CountDownLatch(1);
		ask(url("/200/TRUE"), 13);
		// the UI thread goes on while the server has not answered
		assertTrue(checking());
		assertTrue(Game.lua().isEmpty());
		held.countDown();
		Dialog notice = answered();
		assertTrue(notice instanceof DMNewsDialog);
		assertEquals("公告", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(Arrays.asList("call 13 success", "release 13"), Game.lua());
		notice.dismiss();

		// A false body opens nothing and shows no toast, and a 500 shows the server-problem toast.
		// Even an unreachable port answers its callback, since every request reports success.
		assertFalse(open(url("/200/false"), 14) instanceof DMNewsDialog);
		assertNull(ShadowToast.getLatestToast());
		open(url("/500/down"), 15);
		assertEquals("公告服务器出现问题，请联系客服!", ShadowToast.getTextOfLatestToast());
		open("http://127.0.0.1:1/", 16);
		assertEquals(Arrays.asList("call 13 success", "release 13", "call 14 success", "release 14",
				"call 15 success", "release 15", "call 16 success", "release 16"), Game.lua());
	}

	@Test
	public void uploadHandsThePickedFileToThePageOnce() throws Exception {
		WebView page = (WebView) open("", 0).findViewById(R.id.wv_main);
		WebChromeClient chrome = shadowOf(page).getWebChromeClient();
		final List<Uri> received = new ArrayList<Uri>();
		ValueCallback<Uri> upload = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				received.add(value);
			}
		};
		Uri picked = Uri.parse("content://files/card.png");
		// Runs one picked result, then a cancel. Each round opens the chooser through the page and
		// delivers two results, so only the first of each may reach the page.
		for (Intent result : Arrays.asList(new Intent().setData(picked), null)) {
			// Called by reflection, because the anonymous client's openFileChooser cannot be
			// reached through the WebChromeClient type at compile time.
			chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class)
					.invoke(chrome, upload, "image/*", "");
			Intent chooser = shadowOf(game).peekNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			shadowOf(game).receiveResult(chooser, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
			shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		}
		// The cancel hands the page null, and the second result of each round adds nothing.
		assertEquals(Arrays.asList(picked, null), received);
	}
}
