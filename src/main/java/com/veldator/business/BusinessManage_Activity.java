/*
 * Opens the signed-in user's business management page in a WebView, in the app's current language.
 * init configures the WebView, then builds the URL from the URLs.UserManageBusiness format and
 * loads it.
 */
package com.veldator.business;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldator.R;
import com.veldator.utility.Application_Utility;
import com.veldator.utility.URLs;

import java.net.URLEncoder;

public class BusinessManage_Activity extends Activity {

	private WebView iManagebusinessWV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before init because init finds the WebView by id in it.
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			setContentView(R.layout.businessmanage_activity_en);

			break;
		case Application_Utility.Application_Arabic_Lang:
			setContentView(R.layout.businessmanage_activity_ar);
			break;
		}
		init();
	}

	private void init() {
		iManagebusinessWV = (WebView) findViewById(R.id.managebusiness_webview);
		WebSettings settings = iManagebusinessWV.getSettings();
		// Scripts, DOM storage, overview mode and a wide viewport let the page run and fit the
		// screen width, with zoom controls available.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		iManagebusinessWV.setWebViewClient(new WebViewClient() {
			// Links open in this same WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
		String url = "";
		String lang = "";
		switch (Application_Utility.getApplicationLanguage()) {
		case Application_Utility.Application_English_Lang:
			lang = "en";
			break;
		case Application_Utility.Application_Arabic_Lang:
			lang = "ar";
			break;
		}
		try {

			// The language and the user ID of the first UserSignInData entry fill the format's
			// placeholders, each URL-encoded.
			url = String.format(URLs.UserManageBusiness,
					URLEncoder.encode(lang.toString(), "UTF-8"),
					URLEncoder.encode(String.valueOf(Application_Utility.UserSignInData.get(0).getUser_ID()), "UTF-8")					
					);

			Application_Utility.debug(url.toString());
		} catch (Exception ex) {

		}
		// If building the URL throws, url stays empty and the empty string is loaded.
		iManagebusinessWV.loadUrl(url);

	}
}
