/*
 * showPrivacyPolicyDialog loads the page into a new WebView and wraps it in a dialog built on the
 * activity. The dialog cannot be cancelled and has Accept as its only button, which calls
 * onAcceptClick. The shown dialog is kept so hidePrivayPolicyDialog can dismiss it; before the
 * first show it does nothing.
 */
package com.brabelor.kannadaprabha.privacypolicy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The privacy policy shown on first run: the policy page and an Accept button that cannot be
 * dismissed otherwise.
 */
public class PrivacyPolicyDialog {

    public static String PRIVACY_URL = "";
    private Context context;
    private Activity activity;
    private OnAcceptClick onAcceptClick;
    private AlertDialog dialog;

    public PrivacyPolicyDialog(Context context, Activity activity, OnAcceptClick onAcceptClick) {
        this.context = context;
        this.activity = activity;
        this.onAcceptClick = onAcceptClick;
    }

    public void showPrivacyPolicyDialog(String strUrl) {
        WebView webView = new WebView(context);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(strUrl);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Privacy Policy")
                .setView(webView)
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onAcceptClick.onAcceptClicked();
                    }
                })
                .show();
    }

    public void hidePrivayPolicyDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
