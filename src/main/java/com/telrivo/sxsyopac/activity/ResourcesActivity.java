/*
 * Opens the web service at path "resources" with the library-resources title, by using the WebView
 * screen it extends.
 */
package com.telrivo.sxsyopac.activity;

import android.os.Bundle;

import com.telrivo.sxsyopac.R;

public class ResourcesActivity extends WebViewActivtiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// openService must run before super.onCreate so the intent already carries the URL and
		// title when the parent reads them.
		openService("resources", R.string.libResources);
		super.onCreate(savedInstanceState);
	}
}
