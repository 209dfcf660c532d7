// Stand-in for the ByteDance ad SDK's entry point TTAdSdk, not served: after init each load hands back one placeholder ad, before it each load fails.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class TTAdSdk {
    private static final int ERROR_NOT_INIT = 4000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean sInit;

    /**
     * Only sets a flag; the context and config are ignored here, whereas the SDK sets itself up
     * from them.
     */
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

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            MAIN.post(() -> {
                if (!sInit) {
                    listener.onError(ERROR_NOT_INIT, "sdk not initialised");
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
                if (!sInit) {
                    listener.onError(ERROR_NOT_INIT, "sdk not initialised");
                } else {
                    listener.onSplashAdLoad(new PlaceholderAd(mContext, adSlot, true));
                }
            });
        }
    }
}
