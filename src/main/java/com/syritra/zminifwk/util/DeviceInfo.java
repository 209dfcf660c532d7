/*
 * Caches the Android ID and the screen size in pixels, read from a Context. Call init before the
 * getters, which otherwise return null and 0.
 */
package com.syritra.zminifwk.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * device info 工具类.
 */
public class DeviceInfo {
    private String mAndroidId;
    private int mWidth;
    private int mHeight;

    public String getAndroidId() {
        return mAndroidId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void init(Context context) {
        String androidId;
        try {
            // If the lookup throws, the ID becomes an empty string, so callers get a value instead
            // of an exception.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            androidId = "";
        }
        mAndroidId = androidId;

        DisplayMetrics displayMetrics;
        try {
            displayMetrics = context.getResources().getDisplayMetrics();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // A blank DisplayMetrics lets width and height fall back to whatever its pixel fields
            // hold.
            displayMetrics = new DisplayMetrics();
        }
        mWidth = displayMetrics.widthPixels;
        mHeight = displayMetrics.heightPixels;
    }
}
