/*
 * Hosts the Twitter authorization page in a WebView dialog with no title and checks each
 * navigation against the configured callback prefix. The first matching address, or any load
 * error, is reported once to the TwitterManager listener, and then the dialog closes.
 */
package com.brabelor.newslib.social.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabelor.newslib.social.SocialBundle;

/**
 * Shows the Twitter login page; when it reaches the callback address, that address goes to the
 * listener and the dialog closes.
 */
public class TwitterDialog extends Dialog {

	private final String strUrl;
	private final TwitterManager.TwitterDialogListener listener;
	private final SocialBundle socialBundle;

	public TwitterDialog(Activity activity, String strUrl, TwitterManager.TwitterDialogListener listener,
			SocialBundle socialBundle) {
		super(activity);
		this.strUrl = strUrl;
		this.listener = listener;
		this.socialBundle = socialBundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(socialBundle.twitter_callback_url)) {
					listener.onComplete(url);
					dismiss();
					// Returning true stops the WebView from loading the callback address itself;
					// returning false below lets other addresses load normally.
					return true;
				}
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				listener.onError(description);
				dismiss();
			}
		});
		setContentView(webView);
		webView.loadUrl(strUrl);
	}
}
