/*
 * Static Android helpers that read the app's manifest meta-data, icon and label, check
 * connectivity, open or close the soft keyboard and build a spinner dialog. getMetaDataValue,
 * getAppIcon, getAppName and isNetworkAvailable catch any Throwable, print it, and fall back to
 * null, "" or false instead of throwing. getMetaData and getMetaDataBoolean both go through
 * getMetaDataValue, which fetches the whole meta-data bundle again on each call. The keyboard
 * helpers pair up: showKeyBoard focuses a view and shows input after a delay, and hideKeyBoard
 * closes it through an Activity's window.
 */
package com.app.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

public class CommonUtils {

    /**
     * The application meta-data value of the key as text, or "" when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        Object value = getMetaDataValue(context, key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The manifest's boolean value; an absent key gives true, as LibCommon's
     * SHOW_POLICY starts, so a missing entry never skips the privacy dialog.
     */
    public static boolean getMetaDataBoolean(Context context, String key) {
        Object value = getMetaDataValue(context, key);
        // Short-circuit order matters: the cast runs only when the key is present, so a missing
        // key never unboxes null.
        return value == null || (Boolean) value;
    }

    /**
     * Returns the raw bundle value for the key, or null when the key, the whole bundle or the
     * lookup itself is missing.
     */
    private static Object getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            if (info.metaData != null) {
                return info.metaData.get(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when loading fails, so callers must handle a missing icon.
     */
    public static Drawable getAppIcon(Context context) {
        try {
            return context.getApplicationInfo().loadIcon(context.getPackageManager());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives an empty string, not null, when the label can't be read.
     */
    public static String getAppName(Context context) {
        try {
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager and no active network both count as offline; only a
            // connected active network gives true.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Focuses the view and opens the soft keyboard once the view can take it.
     */
    public static void showKeyBoard(final Context context, final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        // The 200 ms delay puts the show request after the focus change has been processed, not in
        // the same pass as requestFocus.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    /**
     * Only an Activity has a window to close the keyboard of; other contexts do nothing.
     */
    public static void hideKeyBoard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token still names the activity's
            // window whose keyboard should close.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A plain spinner dialog without a title; the caller shows and dismisses it.
     */
    public static Dialog getLoadingDialog(Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(cancelable);
        // The flag also governs touch-outside dismissal, so a non-cancelable spinner can't be
        // closed by back or by tapping around it.
        dialog.setCanceledOnTouchOutside(cancelable);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the ProgressBar visible, without a
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
