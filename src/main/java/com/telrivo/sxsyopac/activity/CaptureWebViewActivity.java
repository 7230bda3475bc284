/*
 * Opens the web service at path "capture" with the capture title, by using the WebView screen it
 * extends.
 */
package com.telrivo.sxsyopac.activity;

import android.os.Bundle;

import com.telrivo.sxsyopac.R;

public class CaptureWebViewActivity extends WebViewActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// openService must run before super.onCreate, because it puts the URL and title into the
		// intent that WebViewActivtiy.onCreate reads.
		openService("capture", R.string.caputre);
		super.onCreate(savedInstanceState);
	}
}
