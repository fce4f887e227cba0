/*
 * Shows a web page in a dialog with a title line and a close button, built from the dialog_layout
 * views. The page runs with JavaScript and keeps every link it follows inside the same WebView.
 * When the page asks for a file, the chooser is started on the given activity with
 * DMNews.FILECHOOSER_RESULTCODE, and the page's callback is held in DMNews.mUploadMessage until
 * the result comes back.
 */
package com.sellerio.utils;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elrorex.zqqs.uc.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * @brief	公告/客服 对话框: 标题, 网页和关闭按钮
 */
public class DMNewsDialog extends Dialog {

	public DMNewsDialog(final Cocos2dxActivity activity, String url, String title) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout);

		((TextView) findViewById(R.id.tv_title)).setText(title);

		WebView webView = (WebView) findViewById(R.id.wv_main);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在对话框内打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside the dialog
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		// The page's file input is answered in DMKapaiAndroid.onActivityResult.
		webView.setWebChromeClient(new WebChromeClient() {
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				DMNews.mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				activity.startActivityForResult(Intent.createChooser(intent, null), DMNews.FILECHOOSER_RESULTCODE);
			}
		});
		webView.loadUrl(url);

		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
