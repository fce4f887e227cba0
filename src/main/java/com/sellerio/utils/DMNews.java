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
    private static Cocos2dxActivity dmActivity = null;
    private int _funcId = 0;
    private ProgressDialog mProgressDlg = null;
    private DMNewsDialog mGongGaoDlg = null;
    private DMNewsDialog mKeFuDlg = null;
    private String mDialogTitle = "公告";

    public DMNews() {

    }

    public DMNews(Cocos2dxActivity activity) {
        if (dmActivity == null) {
            dmActivity = activity;
        }
    }

    /**
     * The activity only counts on the first call; later arguments are ignored.
     */
    public static DMNews getInstance(Cocos2dxActivity activity) {
        if (thisObj == null) {
            thisObj = new DMNews(activity);
        }
        return thisObj;
    }

    public static ValueCallback<Uri> mUploadMessage = null;
    public static final int FILECHOOSER_RESULTCODE = 100;

    /**
     * A nonzero luaFuncId gets exactly one "success" callback when the check ends, whatever the
     * outcome.
     */
    public void setNewsParameter(final String newsUrl, final String testUrl, final int luaFuncId) {
        _funcId = luaFuncId;
        checkShowState(newsUrl, testUrl);
    }

    /**
     * An empty or "1" testUrl opens the contact dialog on newsUrl. Any other value is fetched, and
     * the notice opens only on status 200 with a body of "true", ignoring case.
     */
    private void checkShowState(final String newsUrl, final String testUrl) {
        try {
            if (testUrl.trim().equals("")) {
                // 客服
                mDialogTitle = "联系客服";
                // Skips a second dialog while one is still on screen.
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
                // This request blocks the calling thread until the server answers.
                HttpGet httpGet = new HttpGet(testUrl);
                DefaultHttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(httpGet);

                if (response.getStatusLine().getStatusCode() != 200) {
                    Toast.makeText(dmActivity, "公告服务器出现问题，请联系客服!", Toast.LENGTH_LONG).show();
                    return;
                }

                String value = EntityUtils.toString(response.getEntity());
                Log.e("DMNews", value);
                if (!value.equalsIgnoreCase("true"))
                    return;

                mDialogTitle = "公告";

                if (mGongGaoDlg != null && mGongGaoDlg.isShowing())
                    return;
                mGongGaoDlg = new DMNewsDialog(dmActivity, newsUrl, mDialogTitle);
                mGongGaoDlg.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every return and on exceptions, null testUrl included, so the progress
            // dialog always closes and Lua is always answered.
            removeProDialog();
            luaCallback();
        }

    }

    private void luaCallback() {
        // Zero means no pending callback. Resetting it prevents a second notification.
        if (_funcId != 0) {
            DMBridge.getInstance().callLuaFunctionWithString(_funcId, "success");
            DMBridge.getInstance().releaseLuaFunction(_funcId);
            _funcId = 0;
        }
    }

    private void removeProDialog() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
            mProgressDlg = null;
        }
    }


}
