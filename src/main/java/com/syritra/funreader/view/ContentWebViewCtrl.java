/*
 * Configures a given WebView for content pages and keeps its back history short. The chrome client
 * hides the view until loading passes 10 percent and hands page titles to an overridable hook. The
 * view client keeps http and https links inside this WebView, swallows other schemes, and clears
 * history when a page finishes if it is the first page, if it or the page before it is
 * about:blank, or if clearHistoryOnFinish was requested. clear() loads about:blank, which triggers
 * history clearing both for the blank page and for the next page after it.
 */
package com.syritra.funreader.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ContentWebViewCtrl {
    private static final String TAG = "ContentWebViewCtrl";

    private final WebView mContentWebView;

    private static final String EMPTY_PAGE = "about:blank";
    private boolean mClearHistoryOnFinish = false;
    public ContentWebViewCtrl(WebView webView) {
        mContentWebView = webView;
        init();
    }

    public void init() {
        //WebChromeClient主要用于辅助WebView处理Java脚本对话框、网站图标、图标、标题信息，以及进度数据，其中以进度数据最为重要
        mContentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //新进度值大于10时显示网页视图，否则隐藏
                view.setVisibility(newProgress > 10 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                ContentWebViewCtrl.this.onReceivedTitle(title);
            }
        });
        //WebViewClient主要用于处理页面开始加载事件，结束加载事件和加载资源失败事件
        mContentWebView.setWebViewClient(new WebViewClient() {
            // Url of the last finished page; it is null until the first page finishes, so that
            // first load clears history.
            private String mLastUrl = null;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.w(TAG, "shouldOverrideUrlLoading " + url );
                // 只在当前WebView中加载http链接，其他链接拦截
                if(TextUtils.isEmpty(url) || !url.startsWith("http")){
                    return true;
                }else{
                    mContentWebView.loadUrl(request.getUrl().toString());
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 首次加载或前后有空白页时清除历史记录
                boolean isNeedClearHistory = false;
                // Example: after clear(), about:blank finishes and clears history, then the next
                // page finishes with mLastUrl equal to about:blank and clears again, leaving only
                // that page.
                if(mClearHistoryOnFinish || mLastUrl == null || mLastUrl.equalsIgnoreCase(EMPTY_PAGE) || EMPTY_PAGE.equalsIgnoreCase(url)) {
                    isNeedClearHistory = true;
                }
                // A clearHistoryOnFinish request applies to one finished page only.
                mClearHistoryOnFinish = false;
                mLastUrl = url;
                super.onPageFinished(view, url);
                // Runs once the page has finished, so the current page stays and only earlier
                // entries go.
                if(isNeedClearHistory){
                    view.clearHistory();
                }
            }
        });
        mContentWebView.getSettings();
        WebSettings settings = mContentWebView.getSettings();
        //WebSettings用于配置和管理WebView的各种属性和状态
        //启用JavaScript
        settings.setJavaScriptEnabled(true);

        //文字自适应大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    }

    public WebView getWebView() {
        return mContentWebView;
    }

    /**
     * Hook for subclasses, called with each title the chrome client receives; the base class
     * ignores it.
     */
    protected void onReceivedTitle(String title) {

    }

    /**
     * Clears the back history when the page now loading has finished, so only that page stays.
     */
    public void clearHistoryOnFinish() {
        mClearHistoryOnFinish = true;
    }

    public void clear() {
        if(mContentWebView != null)
            mContentWebView.loadUrl(EMPTY_PAGE);
    }
}
