/*
 * Lazily created singleton that gates Umeng analytics on privacy-policy consent. preInit opens a
 * private SharedPreferences file, loads the stored consent flag and pre-initialises Umeng. init
 * runs preInit if mSp is still null, turns on SDK logging in debug builds, performs the full Umeng
 * init only when its consent argument is true, and sets automatic page collection. Page events
 * reach MobclickAgent only after Umeng reports full initialisation.
 */
package com.syritra.funreader.track;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.zalsavia.BuildConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.syritra.zminifwk.util.Singleton;

/**
 * 允许用户同意隐私政策之后才能初始化
 */
public class ZTrackCenter {
    private static final String SP_NAME = "QU_DU_POLICY_CONFIG";
    private static final String KEY_ALLOW_POLICY = "key_allow_policy";

    private static final Singleton<ZTrackCenter> INSTANCE = new Singleton<ZTrackCenter>() {
        @Override
        protected ZTrackCenter create() {
            return new ZTrackCenter();
        }
    };

    public static ZTrackCenter getInstance() {
        return INSTANCE.get();
    }

    private SharedPreferences mSp = null;
    // 是否允许使用友盟
    private boolean mIsAllowPrivatePolicy = false;

    // 如果没有同意使用友盟，UMeng不真正初始化
    public void init(@NonNull Application application, boolean isAllowPrivatePolicy) {
        if (mSp == null) {
            preInit(application);
        }

        if(BuildConfig.DEBUG){
            UMConfigure.setLogEnabled(true);
        }
        // The argument, not the stored flag, decides whether full initialisation happens.
        if (isAllowPrivatePolicy) {
            UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void preInit(@NonNull Application application) {
        mSp = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mIsAllowPrivatePolicy = mSp.getBoolean(KEY_ALLOW_POLICY, false);
        UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", "app");
    }

    public boolean isAllowPrivatePolicy() {
        return mIsAllowPrivatePolicy;
    }

    /**
     * Before preInit has run, mSp is null, so the value is kept only in memory and is replaced by
     * the stored value when preInit later reads the preferences.
     */
    public void setAllowPrivatePolicy(boolean isAllow) {
        mIsAllowPrivatePolicy = isAllow;
        if(mSp != null)
            mSp.edit().putBoolean(KEY_ALLOW_POLICY, isAllow).apply();
    }

    public void onPageEvent(boolean isStart, String pageName) {
        // Page starts and ends sent before the full Umeng init are dropped, not queued.
        if (UMConfigure.isInit) {
            if (isStart) {
                MobclickAgent.onPageStart(pageName);
            } else {
                MobclickAgent.onPageEnd(pageName);
            }
        }
    }

    public void onAdEvent(ZAdTracker ad, String eventId, int reqWidth, int reqHeight) {
    }
}
