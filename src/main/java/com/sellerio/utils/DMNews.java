/*
 * Shows a web page in a DMNewsDialog, either as a contact dialog or, after a remote check, as a
 * notice, and then answers a Lua function. setNewsParameter stores the Lua function id and hands
 * off to checkShowState. That method either opens the contact dialog at once or starts a
 * background request, whose result comes back to showNotice on the UI thread. Both paths end in
 * removeProDialog and luaCallback, so the progress dialog closes and the stored Lua function is
 * called with "success" and released.
 */
package com.sellerio.utils;

import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxActivity;

public class DMNews {

    private static DMNews thisObj = null;
    /**
     * Static, so every instance shares it; only the first activity given to the constructor is
     * kept.
     */
    private static Cocos2dxActivity dmActivity = null;
    /**
     * Zero means no Lua function is waiting for an answer.
     */
    private int _funcId = 0;
    private ProgressDialog mProgressDlg = null;
    private DMNewsDialog mGongGaoDlg = null;
    private DMNewsDialog mKeFuDlg = null;
    /**
     * Set to the contact or notice title just before each dialog is built, because both dialogs
     * take their title from this one field.
     */
    private String mDialogTitle = "公告";

    public DMNews() {

    }

    public DMNews(Cocos2dxActivity activity) {
        if (dmActivity == null) {
            dmActivity = activity;
        }
    }

    public static DMNews getInstance(Cocos2dxActivity activity) {
        if (thisObj == null) {
            thisObj = new DMNews(activity);
        }
        return thisObj;
    }

    public static ValueCallback<Uri> mUploadMessage = null;
    public static final int FILECHOOSER_RESULTCODE = 100;

    public void setNewsParameter(final String newsUrl, final String testUrl, final int luaFuncId) {
        // Stored before the check so that luaCallback, which runs at the end of either path, can
        // answer this function.
        _funcId = luaFuncId;
        checkShowState(newsUrl, testUrl);
    }

    /**
     * An empty or "1" testUrl opens the contact dialog on newsUrl. Any other value is fetched on
     * its own thread, and showNotice ends that check on the UI thread.
     */
    private void checkShowState(final String newsUrl, final String testUrl) {
        boolean checking = false;
        try {
            if (testUrl.trim().equals("")) {
                // 客服
                mDialogTitle = "联系客服";
                // If the contact dialog is already up, no second one opens, but the finally block
                // still answers Lua.
                if (mKeFuDlg != null && mKeFuDlg.isShowing())
                    return;
                mKeFuDlg = new DMNewsDialog(dmActivity, newsUrl, mDialogTitle);
                mKeFuDlg.show();
                return;
            } else if (testUrl.trim().equals("1")) {
                mDialogTitle = "联系客服";
                if (mKeFuDlg != null && mKeFuDlg.isShowing())
                    return;
                mKeFuDlg = new DMNewsDialog(dmActivity, newsUrl, mDialogTitle);
                mKeFuDlg.show();
                return;
            } else {
                // 公告
                mProgressDlg = ProgressDialog.show(dmActivity, null, "检测游戏公告中...");
                // The UI thread must not wait on the network, so the request runs on its own thread.
                checking = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DefaultHttpClient client = new DefaultHttpClient();
                        HttpResponse response = null;
                        String value = null;
                        try {
                            HttpGet httpGet = new HttpGet(testUrl);
                            response = client.execute(httpGet);
                            value = EntityUtils.toString(response.getEntity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Releases the client's connections whether the request succeeded or
                            // threw.
                            client.getConnectionManager().shutdown();
                        }
                        // Copied into finals for the UI-thread Runnable; response stays null if
                        // execute threw.
                        final HttpResponse answer = response;
                        final String body = value;
                        dmActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNotice(newsUrl, answer, body);
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every return and on exceptions, null testUrl included, so the progress
            // dialog always closes and Lua is always answered; a running notice check does this
            // in showNotice.
            if (!checking) {
                removeProDialog();
                luaCallback();
            }
        }

    }

    /**
     * Runs on the UI thread. A null response means the request failed. The notice opens only on
     * status 200 with a body of "true", ignoring case.
     */
    private void showNotice(String newsUrl, HttpResponse response, String value) {
        try {
            if (response == null)
                return;

            // Any server reply other than 200 is reported to the player with a long toast, and no
            // notice is shown.
            if (response.getStatusLine().getStatusCode() != 200) {
                Toast.makeText(dmActivity, "公告服务器出现问题，请联系客服!", Toast.LENGTH_LONG).show();
                return;
            }

            Log.e("DMNews", value);
            // The body is compared without trimming: "TRUE" opens the notice, but "true" followed
            // by a newline does not.
            if (!value.equalsIgnoreCase("true"))
                return;

            mDialogTitle = "公告";

            if (mGongGaoDlg != null && mGongGaoDlg.isShowing())
                return;
            mGongGaoDlg = new DMNewsDialog(dmActivity, newsUrl, mDialogTitle);
            mGongGaoDlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            removeProDialog();
            luaCallback();
        }
    }

    private void luaCallback() {
        // For id 5, Lua gets "success", then id 5 is released and the field is set to 0. A second
        // call then does nothing until setNewsParameter stores a new id.
        if (_funcId != 0) {
            DMBridge.getInstance().callLuaFunctionWithString(_funcId, "success");
            DMBridge.getInstance().releaseLuaFunction(_funcId);
            _funcId = 0;
        }
    }

    private void removeProDialog() {
        // Clearing the field makes a second call do nothing.
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
            mProgressDlg = null;
        }
    }


}
