/*
 * Displays a web page in a WebView, using the URL and title found in the intent, and has optional
 * back and forward buttons. Subclasses call openService before super.onCreate to write the service
 * URL and title into the intent; direct callers can supply "webviewUrl", "defaultTitle" and
 * "shownNavigation" themselves.
 */
package com.telrivo.sxsyopac.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrivo.sxsyopac.R;
import com.telrivo.sxsyopac.activity.viewctrl.ActionTitleCtr;
import com.telrivo.sxsyopac.setting.AppSetting;

public class WebViewActivtiy extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_layout);
		AppSetting.getAppsetting().setActivity(this);
		new ActionTitleCtr(this, null).SetTitle(getIntent().getStringExtra("defaultTitle"));
		webView = (WebView) findViewById(R.id.webview);
		// Setting a plain WebViewClient makes links open inside this WebView rather than being
		// handed to another app.
		webView.setWebViewClient(new WebViewClient());
		findViewById(R.id.webview_navigation).setVisibility(
				getIntent().getBooleanExtra("shownNavigation", true) ? View.VISIBLE : View.GONE);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any view other than the back button moves forward; only these two buttons get
				// this listener.
				if (v.getId() == R.id.webview_back) {
					webView.goBack();
				} else {
					webView.goForward();
				}
			}
		};
		findViewById(R.id.webview_back).setOnClickListener(listener);
		findViewById(R.id.webview_forward).setOnClickListener(listener);
		webView.loadUrl(getIntent().getStringExtra("webviewUrl"));
	}

	/**
	 * The URL is the stored service address, the path and the reader id as an encoded query value;
	 * since the path is added straight after the address, the address must end with its own
	 * separator.
	 */
	protected void openService(String path, int title) {
		getIntent().putExtra("webviewUrl", AppSetting.getAppsetting().getCommonServiceAddress() + path + "?rdid="
				+ Uri.encode(AppSetting.getAppsetting().getRDID())).putExtra("defaultTitle", getString(title));
	}
}
