/*
 * Activity that loads one URL, passed as the "url" extra by start, into a JavaScript-enabled
 * WebView, with a back button that acts like the system back key. An empty or missing URL leaves
 * the WebView blank.
 */
package com.n.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.n.view.base.BaseActivity;
import com.zalsavia.R;

/**
 * Shows one web page, such as a news row's link, under a back button.
 */
public class WebActivity extends BaseActivity
{
    /**
     * The extra key "url" must match the one init reads.
     */
    public static void start(Activity context, String url)
    {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.activity_web;
    }

    @Override
    protected void init(Bundle savedInstanceState)
    {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty covers both the null of a missing extra and an empty string.
        if (!TextUtils.isEmpty(url))
        {
            webView.loadUrl(url);
        }
    }
}
