/*
 * Loads a web game for a play entry and lets the page ask to open the matching article. start
 * passes the id, and init configures the WebView with a JavaScript bridge before calling
 * loadPlayDetail. On success that call sets zipUrl and, for jump_type "4", articleId, then loads a
 * fixed base address with zipurl, type and project query parameters. The bridge reads articleId
 * when the page sends viewAnswer, so that command opens nothing until the detail request has set
 * it.
 */
package com.n.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.n.net.NetAPI;
import com.n.net.OnRequestcallback;
import com.n.net.bean.RspPlayDetail;
import com.n.utils.LogEx;
import com.app.common.utils.SysUIUtils;
import com.n.view.base.BaseActivity;
import com.zalsavia.R;

import java.util.HashMap;

public class WebGameActivity extends BaseActivity
{
    public final static String TAG = "WebGameActivity";

    public static void start(Context context, String id)
    {
        Intent intent = new Intent(context, WebGameActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.activity_web_game;
    }

    WebView mWebView;
    /**
     * Set only when jump_type is "4"; otherwise it stays null and the bridge ignores viewAnswer.
     */
    String articleId;
    String zipUrl;

    @Override
    protected void init(Bundle savedInstanceState)
    {
        SysUIUtils.setSBMode(this, false);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        mWebView = findViewById(R.id.webview);
        setWebView();

        loadPlayDetail();

    }

    private void loadPlayDetail()
    {
        String id = getIntent().getStringExtra("id");

        NetAPI netAPI = new NetAPI();
        netAPI.getPlayDetail(id, new OnRequestcallback()
        {
            @Override
            public void onFailure(String msg)
            {
                // Failure shows the message, and the WebView stays blank since nothing has been
                // loaded yet.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result, Object data)
            {
                RspPlayDetail rspPlayDetail = (RspPlayDetail)data;
                if (rspPlayDetail.success())
                {
                    zipUrl = rspPlayDetail.data.jump_to.zipUrl;

                    if ("4".equals(rspPlayDetail.data.jump_to.jump_type))   // 文章
                    {
                        articleId = rspPlayDetail.data.jump_to.jump_to;
                    }

                    // When zipUrl is empty, no page is loaded and the WebView stays blank.
                    if (!TextUtils.isEmpty(zipUrl))
                    {
                        String domain = "https://play.example/?";
                        HashMap map = new HashMap<>();
                        map.put("zipurl", zipUrl);
                        map.put("type", "android");
                        map.put("project", mContext.getPackageName());
                        // NetAPI.getMapString turns the map into the query string appended after
                        // the base address.
                        mWebView.loadUrl(domain + NetAPI.getMapString(map));
                    }
                }
            }
        });
    }

    private void setWebView()
    {
        WebView webView = mWebView;
        webView.getSettings().setJavaScriptEnabled(true);

        // Exposes JSInterface to page scripts as nativeObj; this bridge needs JavaScript enabled,
        // which the line above turns on.
        webView.addJavascriptInterface(new JSInterface(), "nativeObj");
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //Webview支持放大缩小
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }


    public class JSInterface
    {
        @JavascriptInterface
        public void sendAndroid(String command)
        {
            LogEx.d(TAG,"command="+command);
            if ("gameOver".equals(command))
            {
                //游戏结束
            } else if ("viewAnswer".equals(command))
            {
                //查看答案
                if (!TextUtils.isEmpty(articleId))
                {
                    ArticleActivity.start(mContext, articleId);
                }
            } else if ("gameRestart".equals(command))
            {
                //重新开始
            }
        }
    }
}
