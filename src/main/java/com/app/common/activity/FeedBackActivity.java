/*
 * Shows a feedback form: the text field reports its length as n/100, and submit checks the input
 * and the network before showing a loading dialog, then reports success and closes after a random
 * one-to-two-second delay. The class also carries WebView plumbing: a JavaScript bridge that can
 * close the page, a chrome client that answers file-chooser requests through
 * startActivityForResult, and onActivityResult forwarding results to that client. onDestroy tears
 * down the WebView if one was assigned.
 */
package com.app.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.R;
import com.app.common.utils.CommonUtils;

public class FeedBackActivity extends ToolbarAC {
    public static void start(Context ctx){
        Intent intent = new Intent(ctx, FeedBackActivity.class);
        ctx.startActivity(intent);
    }
    @Override
    protected int getLayoutID() {
        return R.layout.c_ac_feedback;
    }
    private TextView tv_hint;
    private EditText et_input;
    private View bt_submit;
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.c_title_feedback);
        bt_submit = findViewById(R.id.bt_submit);
        et_input = findViewById(R.id.et_input);
        tv_hint = findViewById(R.id.tv_hint);

        CommonUtils.showKeyBoard(mContext, et_input);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters in the field after each change, e.g. typing "hello" shows
                // 5/100; the 100 is fixed text in the label.
                tv_hint.setText(et_input.length()+"/100");
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.hideKeyBoard(mContext);
    }

    private void submit() {
        CommonUtils.hideKeyBoard(mContext);
        // Trimming makes whitespace-only input count as empty, so it gets the empty-input toast.
        if(TextUtils.isEmpty(et_input.getText().toString().trim())) {
            Toast.makeText(mContext, "输入内容为空", Toast.LENGTH_SHORT).show();
        } else if(!CommonUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "网络连接失败，请稍候尝试", Toast.LENGTH_SHORT).show();
        } else {
            // A dialog still showing from an earlier submit is dismissed before the field is
            // replaced, so it is not left open with no reference.
            if(mDialog != null && mDialog.isShowing()){
               mDialog.dismiss();
            }
            mDialog = CommonUtils.getLoadingDialog(mContext, false);
            mDialog.show();
            // The delay is (long)(Math.random()*1000) + 1000: a random value in [0,1) becomes 0 to
            // 999 after the cast, so the wait is 1000 to 1999 ms, e.g. 0.4237 gives 423 + 1000 =
            // 1423 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDialog.dismiss();
                    Toast.makeText(mContext, "反馈成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, (long) (Math.random()*1000) + 1000);
        }
    }
    private Dialog mDialog;
    private String mUrl;
    private WebView mWebView;
    private MyWebChromeClient mMyWebChromeClient;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs onPause, then removes child views, then destroys; the try keeps failures
        // from escaping onDestroy, and nulling the field prevents a second destroy.
        try {
            if (mWebView != null) {
                mWebView.onPause();
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        }catch (Exception e){e.printStackTrace();}
    }

    private void initWebView() {
        // Exposes JsInterface to page scripts under the name news, so a page can call
        // news.pmap_closepage() to finish this activity.
        mWebView.addJavascriptInterface(new JsInterface(), "news");
        mMyWebChromeClient = new MyWebChromeClient(this);
        WebSettings settings = mWebView.getSettings();
        //与js交互
        settings.setJavaScriptEnabled(true);
        //设置可访问文件
        settings.setAllowFileAccess(true);
        //支持自动加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        mWebView.setWebChromeClient(mMyWebChromeClient);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }
        });
    }

    public class JsInterface{
        @JavascriptInterface
        public void mtest(){
        }
        @JavascriptInterface
        public void pmap_closepage() {
            // Methods marked @JavascriptInterface are called from page JavaScript on a
            // WebView-owned thread, not the main thread.
            FeedBackActivity.this.finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only when a chrome client exists, which is after initWebView has run; otherwise
        // the result stops here.
        if(mMyWebChromeClient!= null){
            mMyWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    //web支持js窗口
    public static class MyWebChromeClient extends WebChromeClient {
        private ValueCallback<Uri[]> mUploadMessageLollipop;
        private Activity mActivity;
        private final int FILE_CHOOSER_RESULT_CODE = 4104;
        public MyWebChromeClient(Activity activity) {
            mActivity = activity;
        }
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // WebView expects each file-chooser callback to be answered once, so a pending one is
            // completed with null before the new request replaces it.
            if (mUploadMessageLollipop != null) {
                mUploadMessageLollipop.onReceiveValue(null);
                mUploadMessageLollipop = null;
            }
            mUploadMessageLollipop = filePathCallback;
            chooseFile();
            // Returning true tells WebView the request is handled and that filePathCallback will
            // be called later.
            return true;
        }

        public void chooseFile() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_TITLE, "选择文件");
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            // The chooser offers openable content of any MIME type; the pick comes back through
            // the activity's onActivityResult under request code 4104.
            mActivity.startActivityForResult(chooser, FILE_CHOOSER_RESULT_CODE);
        }

        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if(requestCode == FILE_CHOOSER_RESULT_CODE) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessageLollipop == null) {
                        return;
                    }
                    // A cancel, a non-OK result, a missing intent or missing data becomes an empty
                    // array rather than null, so the page still gets an answer, with no files.
                    Uri result = (intent == null || resultCode != Activity.RESULT_OK)
                            ? null
                            : intent.getData();
                    Log.d("xxx", "result=" + result);
                    if(result != null) {
                        mUploadMessageLollipop.onReceiveValue(new Uri[]{result});
                    } else {
                        mUploadMessageLollipop.onReceiveValue(new Uri[]{});
                    }
                    // Cleared so the same callback is never answered twice.
                    mUploadMessageLollipop = null;
                }
            }
        }
    }

    private String getAppName(Context context) {
        String appName = null;
        try {
            appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Falls back to an empty string when the label lookup throws.
        return appName==null?"":appName;
    }
}
