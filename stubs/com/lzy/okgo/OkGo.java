// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo), not served: holds the app context and settings and hands requests on to OkHttp.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo sInstance;
    private static Application sContext;

    private final OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private OkHttpClient mClient;
    private long mCacheTime = -1L;

    public static void init(Application app) {
        sContext = app;
    }

    public static synchronized OkGo getInstance() {
        if (sInstance == null) {
            sInstance = new OkGo();
        }
        return sInstance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public synchronized OkGo setConnectTimeout(long millis) {
        mBuilder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        mClient = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long millis) {
        mBuilder.readTimeout(millis, TimeUnit.MILLISECONDS);
        mClient = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long millis) {
        mBuilder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        mClient = null;
        return this;
    }

    /** Cached bodies older than this many milliseconds are not served; -1 keeps them for ever. */
    public OkGo setCacheTime(long millis) {
        mCacheTime = millis;
        return this;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            mClient = mBuilder.build();
        }
        return mClient;
    }

    /** Callbacks are posted here, so they run on the main thread. */
    public Handler getDelivery() {
        return mDelivery;
    }

    public Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("call OkGo.init() in the Application first");
        }
        return sContext;
    }
}
