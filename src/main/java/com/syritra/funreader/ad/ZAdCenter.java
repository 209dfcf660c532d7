/*
 * Loads ads through TTAdSdk for the reader's ad slots and hands each one to the caller as an
 * IAdControl through an IAdListener. One shared instance is reached with getInstance, and init
 * sets up TTAdSdk at most once for it. Each loader picks a code id for the slot: a rotating list
 * for feed slot types, fixed banner info for the detail slots, or the single splash id. It then
 * reports the request to ZAdTracker, builds an AdSlot sized from the ZAdSlot and, once the ad
 * loads, routes clicks and shows to the tracker. A TTAdControl's mIsFinish flag marks an ad that
 * was dismissed, and listener.onDestroy tells the caller when to drop the view.
 */
package com.syritra.funreader.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.n.utils.Utils;
import com.syritra.funreader.track.ZAdTracker;
import com.syritra.zminifwk.util.Singleton;
import com.syritra.zminifwk.util.ViewUtil;

import java.util.List;

public class ZAdCenter {
    private static final String TAG = "AdCenter";
    /**
     * create() builds the instance that getInstance returns through INSTANCE.get().
     */
    private static final Singleton<ZAdCenter> INSTANCE = new Singleton<ZAdCenter>() {
        @Override
        protected ZAdCenter create() {
            return new ZAdCenter();
        }
    };

    public static ZAdCenter getInstance() {
        return INSTANCE.get();
    }

    /**
     * Every splash request uses this one code id; it is never rotated.
     */
    private static final String SPLASH_CODE = "887504828";
    /**
     * getNextTtCodeId cycles through these in array order for SLOT_MAIN_INFORMATION.
     */
    private static final String[] sCodeIdFlow = {"946321642", "946321649", "946321652", "946321655", "946321660"};
    /**
     * getNextTtCodeId cycles through these in array order for SLOT_MAIN_QING_BAO.
     */
    private static final String[] sQingBao = {"946321573", "946321569"};

    /**
     * Pairs a banner code id with a design width and height, which serve only as an aspect ratio
     * for scaling the requested height to the caller's width.
     */
    private static class AdTTSlotInfo {
        String codeId;
        int width;
        int height;

        AdTTSlotInfo(String codeId, int width, int height) {
            this.codeId = codeId;
            this.width = width;
            this.height = height;
        }

        /**
         * A 0x0 size makes getReqHeight return 0.
         */
        AdTTSlotInfo(String codeId) {
            this(codeId, 0, 0);
        }

        /**
         * Multiplies before dividing so the ratio is not truncated to zero by integer division.
         * For example, 300x130 at reqWidth 600 gives 130*600/300 = 260. A non-positive width
         * returns 0 instead of dividing by zero.
         */
        int getReqHeight(int reqWidth) {
            if (width <= 0) {
                return 0;
            }
            return (height * reqWidth) / width;
        }

        @Override
        public String toString() {
            return "AdTTSlotInfo{" +
                    "codeId='" + codeId + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * Fixed banner infos, returned by getTtBannerSlotInfo for the detail bottom and top slot
     * types.
     */
    private final AdTTSlotInfo mDetailBottomBanner = new AdTTSlotInfo("946321912", 320, 50);
    private final AdTTSlotInfo mDetailTopBanner = new AdTTSlotInfo("946401285", 300, 130);

    /**
     * Next index to serve, keyed by ZAdSlot slot type; a type with no entry reads as 0.
     */
    private final SparseIntArray mSlotSeq = new SparseIntArray();

    /**
     * Only the detail top and bottom slot types have banner info. Any other type returns null, and
     * loadBanner then logs and stops.
     */
    private AdTTSlotInfo getTtBannerSlotInfo(@NonNull ZAdSlot slot) {
        switch (slot.getSlotType()) {
            case ZAdSlot.SLOT_SUB_DETAIL_TOP:
                return mDetailTopBanner;
            case ZAdSlot.SLOT_SUB_DETAIL_BOTTOM:
                return mDetailBottomBanner;
            default:
                return null;
        }
    }

    // Rotates through the code ids of the slot type; null if the type has none.
    private String getNextTtCodeId(@NonNull ZAdSlot slot) {
        int curIdx = mSlotSeq.get(slot.getSlotType(), 0);
        String[] codeList = null;
        if (slot.getSlotType() == ZAdSlot.SLOT_MAIN_INFORMATION) {
            codeList = sCodeIdFlow;
        }
        if (slot.getSlotType() == ZAdSlot.SLOT_MAIN_QING_BAO) {
            codeList = sQingBao;
        }
        if (codeList != null && codeList.length > 0) {
            // The stored index can equal the list length after the last id is served, so it wraps
            // here at read time. With the five flow ids, calls serve indexes 0 to 4 and store 5,
            // and the sixth call reads 5, wraps to 0 and stores 1.
            if (curIdx >= codeList.length) {
                curIdx = 0;
            }
            mSlotSeq.put(slot.getSlotType(), curIdx + 1);
            return codeList[curIdx];
        }
        return null;
    }

    /**
     * Makes TTAdSdk.init run at most once per ZAdCenter.
     */
    private boolean isInit = false;

    public void init(Context context) {
        if (isInit) {
            return;
        }
        // A null context returns before isInit is set, so a later call with a real context can
        // still initialize.
        if (context == null) {
            return;
        }
        isInit = true;

        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true)
                .appName(Utils.getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .asyncInit(true).build());
    }


    /**
     * Requests one express feed ad with a rotated code id, the slot's width and a height of 0, and
     * the tracker records the same values. Load errors reach only the tracker, and the listener is
     * not called for them. Any Throwable thrown while setting up the request is printed and
     * swallowed.
     */
    public void loadNativeAd(@NonNull Context context, @NonNull final ZAdSlot slot, @NonNull final ZAdTracker zAdTracker, final @NonNull IAdListener listener) {
        try {
            final String codeId = getNextTtCodeId(slot);
            Log.d(TAG, "loadNativeAd " + codeId + " " + slot);
            zAdTracker.onAdReq(slot, codeId, slot.getExpressViewWidth(), 0);
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(slot.getExpressViewWidth(), 0)
                    .build();
            ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.w(TAG, "onError " + code + " " + message);
                    zAdTracker.onAdReqError(code, message);
                }

                @Override
                public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
                    Log.w(TAG, "onNativeExpressAdLoad ");
                    zAdTracker.onAdFill();
                    // Fill is counted before this check, so an empty result still counts as a fill
                    // but delivers nothing.
                    if (ads == null || ads.isEmpty()) {
                        return;
                    }
                    // Only the first ad of the result is used.
                    ads.get(0).setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            zAdTracker.onAdClick();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            zAdTracker.onAdShow();
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {

                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {

                        }

                        @Override
                        public void onAdDismiss() {

                        }
                    });
                    // Once the dislike handler sets mIsFinish, getAdView returns null instead of
                    // the destroyed ad's view.
                    final TTAdControl adControl = new TTAdControl() {
                        @Override
                        public View getAdView() {
                            if (mIsFinish) {
                                return null;
                            }
                            return ads.get(0).getExpressAdView();
                        }
                    };
                    // The dislike callback needs an Activity; with any other Context the ad gets
                    // no dislike handling.
                    if (context instanceof Activity) {
                        ads.get(0).setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                Log.i(TAG, "onSelected " + position + " " + value + " " + enforce);

                                // Detaches the view, marks the control finished and then destroys
                                // the ad. Unlike the banner path, listener.onDestroy is not called
                                // here.
                                ViewUtil.removeFromParent(ads.get(0).getExpressAdView());
                                adControl.mIsFinish = true;
                                ads.get(0).destroy();
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    } else {
                        Log.i(TAG, "context not activity");
                    }

                    // The listener gets the control before render() is called on the ad.
                    listener.onLoad(adControl);
                    ads.get(0).render();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests one banner for a detail slot, with the height scaled from the slot info's aspect
     * ratio to the slot width. For example, the bottom banner at width 640 asks for 640 by
     * 50*640/320 = 100. As in loadNativeAd, load errors reach only the tracker and setup
     * Throwables are swallowed.
     */
    public void loadBanner(@NonNull Context context, @NonNull final ZAdSlot slot, @NonNull final ZAdTracker zAdTracker, final @NonNull IAdListener listener) {
        try {
            AdTTSlotInfo adTTSlotInfo = getTtBannerSlotInfo(slot);
            if (adTTSlotInfo == null) {
                Log.w(TAG, "no banner info for " + slot);
                return;
            }
            Log.i(TAG, "loadBanner " + adTTSlotInfo + " " + slot);
            int reqHeight = adTTSlotInfo.getReqHeight(slot.getExpressViewWidth());
            zAdTracker.onAdReq(slot, adTTSlotInfo.codeId, slot.getExpressViewWidth(), reqHeight);
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adTTSlotInfo.codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(slot.getExpressViewWidth(), reqHeight)
                    .build();
            ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i(TAG, "onError " + code + " " + message);
                    zAdTracker.onAdReqError(code, message);
                }

                @Override
                public void onNativeExpressAdLoad(final List<TTNativeExpressAd> list) {
                    zAdTracker.onAdFill();

                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    final TTNativeExpressAd ad = list.get(0);
                    // This getAdView ignores mIsFinish; the flag is set only just before the ad is
                    // destroyed.
                    final TTAdControl control = new TTAdControl() {
                        @Override
                        public View getAdView() {
                            return ad.getExpressAdView();
                        }
                    };
                    // 30 * 1000 is 30 seconds written in milliseconds.
                    ad.setSlideIntervalTime(30 * 1000);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            // A click ends the banner: the control is marked finished, the
                            // listener is told to drop it, and the ad is destroyed.
                            zAdTracker.onAdClick();
                            control.mIsFinish = true;
                            listener.onDestroy();
                            ad.destroy();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            zAdTracker.onAdShow();
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {

                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {

                        }
                    });

                    if (context instanceof Activity) {
                        // A dislike tears the banner down the same way a click does.
                        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                Log.i(TAG, "onSelected " + position + " " + value + " " + enforce);
                                control.mIsFinish = true;
                                listener.onDestroy();
                                ad.destroy();
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    }
                    listener.onLoad(control);
                    ad.render();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handed to IAdListener.onLoad; getAdView gives the ad's current view.
     */
    public interface IAdControl {
        View getAdView();
    }

    /**
     * mIsFinish is set by the load paths when an ad is dismissed; only the feed-ad control reads
     * it.
     */
    public static abstract class TTAdControl implements IAdControl {
        protected boolean mIsFinish = false;
    }


    /**
     * onLoad receives the control once an ad loads. onDestroy tells the caller that the ad is
     * over: a banner click or dislike, or a splash error, timeout, skip or time over.
     */
    public interface IAdListener {
        void onLoad(IAdControl rs);

        void onDestroy();
    }

    /**
     * Requests the splash ad with the fixed splash code id and the slot's full width and height.
     * Every ending path (error, timeout, skip or time over) calls listener.onDestroy, so the
     * caller can move on whether or not an ad was shown.
     */
    public void loadSplash(final @NonNull Activity activity, @NonNull final ZAdSlot slot, @NonNull final ZAdTracker zAdTracker, final @NonNull IAdListener listener) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SPLASH_CODE)
                .setExpressViewAcceptedSize(slot.getExpressViewWidth(), slot.getExpressViewHeight())
                .build();
        // The request is tracked after the AdSlot is built but before it is sent.
        zAdTracker.onAdReq(slot, SPLASH_CODE, slot.getExpressViewWidth(), slot.getExpressViewHeight());

        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                zAdTracker.onAdReqError(code, message);
                listener.onDestroy();
            }

            @Override
            public void onTimeout() {
                zAdTracker.onAdReqTimeOut();
                listener.onDestroy();
            }

            @Override
            public void onSplashAdLoad(final TTSplashAd ttSplashAd) {
                zAdTracker.onAdFill();
                // mIsFinish is never set on this control.
                final TTAdControl control = new TTAdControl() {
                    @Override
                    public View getAdView() {
                        return ttSplashAd.getSplashView();
                    }
                };

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        zAdTracker.onAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        zAdTracker.onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        // The listener is told before the tracker records the skip.
                        listener.onDestroy();
                        zAdTracker.onAdSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onDestroy();
                        zAdTracker.onAdTimeOver();
                    }
                });
                listener.onLoad(control);
            }
        });

    }
}
