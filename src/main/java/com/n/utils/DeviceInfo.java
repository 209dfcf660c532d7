/*
 * Static readers of device values: screen size in pixels from the context's display metrics, and
 * the OS level, release name, brand and model from Build.
 */
package com.n.utils;

import android.content.Context;
import android.os.Build;

/**
 * Device values sent with every request.
 */
public class DeviceInfo {

    /**
     * In pixels, not dp.
     */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int androidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String androidVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String brand() {
        return Build.BRAND;
    }

    public static String model() {
        return Build.MODEL;
    }
}
