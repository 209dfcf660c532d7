/*
 * Holds ad entry points, a load callback and a Banner wrapper whose show method moves its view
 * into a container the caller passes in.
 */
package com.app.common;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdManager {
    public static final String TAG = "AdManager";

    public static void setSdkStrategy(Application application) {
    }

    public static void sdkInit() {
    }

    public interface Callback {
        void onload(Banner banner);
    }

    public static class Banner {
        public View view;
        public Object data;

        public Banner(View v) {
            view = v;
        }

        public void show(ViewGroup container) {
            // A banner built with a null view shows nothing and leaves the container untouched.
            if(view == null) {
                return;
            }
            // A View can have only one parent, and addView throws IllegalStateException if it
            // already has one, so the view is first detached from wherever it was shown before;
            // the cast assumes that parent is a ViewGroup.
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent!= null) {
                parent.removeView(view);
            }
            container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public static void loadBanner(Activity context, int adWidth, int adHeight, final Callback cb) {
    }

    public void loadInterstitialAd(Activity context, String tag, int adWidth, int adHeight) {
    }
}
