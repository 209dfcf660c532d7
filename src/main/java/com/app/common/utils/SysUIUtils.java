package com.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar (SB) and navigation bar (NB) helpers.
 */
public class SysUIUtils {

    /**
     * 强制竖屏; a translucent activity on Android 8.0 throws here, which is ignored.
     */
    public static void setRequestedOrientation(Activity activity) {
        try {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Transparent status bar with the content laid out under it; setSBPadding keeps the top view
     * clear of it.
     */
    public static void setDefault(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status would override the colour set below, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag, setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws content under the bar. LAYOUT_STABLE keeps the insets fixed
        // while the bars show or hide.
        setFlag(window, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true);
    }

    /**
     * dark: dark status bar icons for a light background.
     */
    public static void setSBMode(Activity activity, boolean dark) {
        // The light status bar flag exists from API 23. Older versions keep light icons whatever
        // is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setFlag(activity.getWindow(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark);
        }
    }

    /**
     * Sets the top padding of the view to the status bar height (not added to, so calling it
     * again keeps one bar's worth); a null view is ignored.
     */
    public static void setSBPadding(Context context, View topView) {
        if (context == null || topView == null) {
            return;
        }
        topView.setPadding(topView.getPaddingLeft(), getStatusBarHeight(context),
                topView.getPaddingRight(), topView.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        // Reads the framework's own dimension by name. When it is missing, 0 is returned and the
        // view gets no top padding.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * dark: dark navigation bar buttons for a light background.
     */
    public static void setNBMode(Activity activity, boolean dark) {
        // The light navigation bar flag exists from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setFlag(activity.getWindow(), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, dark);
        }
    }

    public static void setNBBackgrountColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    /**
     * Shows or hides the navigation bar; a hidden bar comes back on a swipe, and with sticky it
     * hides again by itself.
     */
    public static void setNBVisibility(Activity activity, boolean visible, boolean sticky) {
        Window window = activity.getWindow();
        // Both flags are cleared when the bar is shown, so sticky never outlives a visible bar.
        setFlag(window, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, !visible);
        setFlag(window, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, !visible && sticky);
    }

    /**
     * Hides the navigation bar and hides it again whenever the system shows it.
     */
    public static void setNBAlwaysHide(final Window window) {
        final int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        setFlag(window, flags, true);
        // This replaces any visibility listener set earlier on the same decor view.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The bar is hidden again only when the hide flag is gone, so the listener's own
                // update does not loop.
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    setFlag(window, flags, true);
                }
            }
        });
    }

    /**
     * Read-modify-write keeps the other flags on the decor view. For example, ui 0x0500 with flag
     * 0x0002 on gives 0x0502.
     */
    private static void setFlag(Window window, int flag, boolean on) {
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? ui | flag : ui & ~flag);
    }
}
