/*
 * In-app browser: a 48dp title row sits above a WebView that fills the rest, with the title and
 * address taken from the intent.
 */
package com.teldebex.bigu.webviewfactory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xs.lib.core.util.CommonUtil;
import com.teldebex.bigu.BaseAct;

/**
 * 显示网页：标题和网址由extra "title"、"url"给出
 */
public class WebViewFactoryAct extends BaseAct {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        page.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(this, 48));
        WebView webView = new WebView(this);
        // JavaScript is on for every page this screen loads.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        page.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Replacing act_base leaves no fragment container, so Back closes the screen rather than
        // going back in the page history.
        setContentView(page);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
