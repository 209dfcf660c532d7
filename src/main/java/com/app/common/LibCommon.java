/*
 * Stores the Application context once and copies the app's manifest meta-data for policy text,
 * splash and banner settings into static fields that other classes read, such as PolicyActivity.
 * After filling them it initializes IDSP and the ad strategy with the same context. setAppContext
 * must run before those fields are read; until then they keep their initial values, which are
 * empty strings and SHOW_POLICY true.
 */
package com.app.common;

import android.app.Application;
import android.content.Context;

import com.app.common.utils.CommonUtils;
import com.app.common.utils.LogEx;
import com.app.common.utils.ids.IDSP;

public class LibCommon {
    private static final String TAG = "LibCommon";
    public static Context mContext;

    public static String POLICY_REPLACE_TXT_1 = "";
    public static String POLICY_REPLACE_TXT_2 = "";
    public static String POLICY_REPLACE_TXT_3 = "";
    public static String POLICY_REPLACE_TXT_4 = "";
    public static String POLICY_INFO_1 = "";
    public static String POLICY_INFO_2 = "";
    public static String MAIN_ACTIVITY = "";

    public static String SPLASH_AD_ID = "";
    public static String SPLASH_TITLE_COLOR = "";
    public static String SPLASH_BG_COLOR = "";
    public static String BANNER_AD_ID = "";
    public static boolean SHOW_POLICY = true;

    public static void setAppContext(Context ctx) {
        if (ctx == null) {
            throw new NullPointerException("application is null");
        }
        // Both checks run before the already-set test, so even a repeat call throws on a null or
        // non-Application context.
        if (!(ctx instanceof Application)) {
            throw new NullPointerException("context is not Application");
        }
        // Only the first successful call takes effect; later calls, even with another Application,
        // return without reloading anything.
        if (mContext != null) {
            return;
        }
        mContext = ctx;
        POLICY_REPLACE_TXT_1 = CommonUtils.getMetaData(ctx, "POLICY_REPLACE_TXT_1");
        POLICY_REPLACE_TXT_2 = CommonUtils.getMetaData(mContext, "POLICY_REPLACE_TXT_2");
        POLICY_REPLACE_TXT_3 = CommonUtils.getMetaData(mContext, "POLICY_REPLACE_TXT_3");
        POLICY_REPLACE_TXT_4 = CommonUtils.getMetaData(mContext, "POLICY_REPLACE_TXT_4");
        POLICY_INFO_1 = CommonUtils.getMetaData(mContext, "POLICY_INFO_1");
        POLICY_INFO_2 = CommonUtils.getMetaData(mContext, "POLICY_INFO_2");
        SPLASH_AD_ID = CommonUtils.getMetaData(mContext, "SPLASH_AD_ID");
        MAIN_ACTIVITY = CommonUtils.getMetaData(mContext, "MAIN_ACTIVITY");
        SPLASH_TITLE_COLOR = CommonUtils.getMetaData(mContext, "SPLASH_TITLE_COLOR");
        SPLASH_BG_COLOR = CommonUtils.getMetaData(mContext, "SPLASH_BG_COLOR");
        BANNER_AD_ID = CommonUtils.getMetaData(mContext, "BANNER_AD_ID");
        SHOW_POLICY = CommonUtils.getMetaDataBoolean(mContext, "SHOW_POLICY");
        LogEx.d(TAG, "SPLASH_TITLE_COLOR=" + SPLASH_TITLE_COLOR);
        LogEx.d(TAG, "SPLASH_BG_COLOR=" + SPLASH_BG_COLOR);
        LogEx.d(TAG, "SHOW_POLICY=" + SHOW_POLICY);
        // IDSP and AdManager are set up only after the fields above are filled, and both get the
        // same stored Application.
        IDSP.getInstance(mContext);
        AdManager.setSdkStrategy((Application) mContext);
    }

}
