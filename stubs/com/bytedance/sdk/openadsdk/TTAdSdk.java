// Stand-in for the ByteDance ad SDK's entry point TTAdSdk, not served: after init each load hands back one placeholder ad, before it each load fails.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;

public class TTAdSdk {
    private static final int ERROR_NOT_INIT = 4000;
    private static final int ERROR_NO_CODE_ID = 40006;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean sInit;

    public static void init(Context context, TTAdConfig config) {
        sInit = true;
    }

    public static TTAdManager getAdManager() {
        return AdNative::new;
    }

    /** Answers on the main thread, as the SDK does. */
    private static class AdNative implements TTAdNative {
        private final Context mContext;

        AdNative(Context context) {
            mContext = context;
        }

        private int check(AdSlot adSlot) {
            if (!sInit) {
                return ERROR_NOT_INIT;
            }
            return TextUtils.isEmpty(adSlot.getCodeId()) ? ERROR_NO_CODE_ID : 0;
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            MAIN.post(() -> {
                int error = check(adSlot);
                if (error != 0) {
                    listener.onError(error, error == ERROR_NOT_INIT ? "sdk not initialised" : "no code id");
                } else {
                    listener.onNativeExpressAdLoad(Collections.singletonList(new PlaceholderAd(mContext, adSlot, false)));
                }
            });
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            loadNativeExpressAd(adSlot, listener);
        }

        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
            MAIN.post(() -> {
                int error = check(adSlot);
                if (error != 0) {
                    listener.onError(error, error == ERROR_NOT_INIT ? "sdk not initialised" : "no code id");
                } else {
                    listener.onSplashAdLoad(new PlaceholderAd(mContext, adSlot, true));
                }
            });
        }
    }
}
