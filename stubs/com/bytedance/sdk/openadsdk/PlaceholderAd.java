// Part of the ByteDance ad SDK stand-in (no such class in the SDK): the placeholder ad, a solid box with the word 广告 sized to the accepted size.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

class PlaceholderAd implements TTNativeExpressAd, TTSplashAd {
    private static final int INTERACTION_TYPE = 2;
    private static final long SPLASH_MILLIS = 3000;

    private final FrameLayout mView;
    private final float mWidth;
    private final float mHeight;
    private final boolean mSplash;
    private ExpressAdInteractionListener mExpressListener;
    private TTSplashAd.AdInteractionListener mSplashListener;
    private TTAdDislike.DislikeInteractionCallback mDislike;
    private boolean mSplashEnded;

    /** Sizes are in dp; a size of 0 fills the width, and the height fits the label (or fills, for a splash). */
    PlaceholderAd(Context context, AdSlot slot, boolean splash) {
        mSplash = splash;
        mWidth = slot.getExpressViewAcceptedWidth();
        mHeight = slot.getExpressViewAcceptedHeight();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        mView = new FrameLayout(context);
        mView.setBackgroundColor(Color.LTGRAY);
        mView.setLayoutParams(new ViewGroup.LayoutParams(
                mWidth > 0 ? (int) (mWidth * density + 0.5f) : ViewGroup.LayoutParams.MATCH_PARENT,
                mHeight > 0 ? (int) (mHeight * density + 0.5f)
                        : splash ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setGravity(Gravity.CENTER);
        label.setPadding(pad, pad, pad, pad);
        mView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setPadding(pad, 0, pad, 0);
        mView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mView.setOnClickListener(v -> {
            if (mExpressListener != null) {
                mExpressListener.onAdClicked(v, INTERACTION_TYPE);
            }
            if (mSplashListener != null) {
                mSplashListener.onAdClicked(v, INTERACTION_TYPE);
            }
        });
        close.setOnClickListener(v -> onClose());
        if (splash) {
            mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mSplashListener != null) {
                        mSplashListener.onAdShow(v, INTERACTION_TYPE);
                    }
                    v.postDelayed(() -> endSplash(false), SPLASH_MILLIS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /** The × button: skips a splash; on an express ad it is the dislike choice, which takes the view away. */
    private void onClose() {
        if (mSplash) {
            endSplash(true);
        } else if (mDislike != null) {
            // No dislike dialog is shown; the first choice is taken at once, unlike the SDK, which
            // waits for the user's pick.
            mDislike.onShow();
            mDislike.onSelected(0, "不感兴趣", false);
            removeView();
        }
    }

    private void endSplash(boolean skipped) {
        if (mSplashEnded || mSplashListener == null) {
            return;
        }
        mSplashEnded = true;
        if (skipped) {
            mSplashListener.onAdSkip();
        } else {
            mSplashListener.onAdTimeOver();
        }
    }

    private void removeView() {
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public View getExpressAdView() {
        return mView;
    }

    @Override
    public View getSplashView() {
        return mView;
    }

    /** Rendering always succeeds and the ad counts as shown. */
    @Override
    public void render() {
        if (mExpressListener != null) {
            mExpressListener.onRenderSuccess(mView, mWidth, mHeight);
            mExpressListener.onAdShow(mView, INTERACTION_TYPE);
        }
    }

    @Override
    public void destroy() {
        removeView();
        mExpressListener = null;
        mDislike = null;
    }

    /** One placeholder has nothing to rotate. */
    @Override
    public void setSlideIntervalTime(int millis) {
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mExpressListener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislike = callback;
    }

    @Override
    public void setSplashInteractionListener(TTSplashAd.AdInteractionListener listener) {
        mSplashListener = listener;
    }
}
