/*
 * Base fragment for detail pages. setPageData fills mDetailInfo from the page's extra data.
 * onViewCreated reports the page start, shows the back button, makes the title bar redirect to
 * PAGE_MAIN, binds the top and bottom banner containers and records the root width, waiting for
 * layout if it is still zero. Once a width exists, each AdCache keeps at most one banner request
 * pending, tagged with the page type and sub-type from mDetailInfo. Showing the page again retries
 * both banners and the checkLoad hook, and every hidden change is reported as a page start or end.
 */
package com.syritra.funreader.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsavia.R;
import com.syritra.funreader.ad.ZAdCenter;
import com.syritra.funreader.ad.ZAdSlot;
import com.syritra.funreader.track.ZAdTracker;
import com.syritra.funreader.track.ZTrackCenter;
import com.syritra.zminifwk.util.DimensionUtil;
import com.syritra.zminifwk.view.ui.FragmentPage;
import com.syritra.zminifwk.view.ui.UiCenterV2;

public class SubDetailBase extends FragmentPage {
    private final static String TAG = "SubDetailBase";
    public SubDetailBase(int layoutId) {
            super(layoutId);
    }

    /**
     * Filled by setPageData; until then typeId is 0 and the string fields are null, which is what
     * the ad tracker would receive.
     */
    protected final PageData mDetailInfo = new PageData();

    protected ImageView mImageBack = null;
    protected TextView mTitle = null;

    /**
     * Root view width in pixels, 0 until measured; ad loading waits for a positive value.
     */
    protected int mWidth = 0;

    // 顶部横幅广告位
    protected final AdCache mAdTop = new AdCache(ZAdSlot.SLOT_SUB_DETAIL_TOP);

    // 底部横幅广告位
    protected final AdCache mAdBottom = new AdCache(ZAdSlot.SLOT_SUB_DETAIL_BOTTOM);

    /**
     * Inner class so it can read mWidth, mDetailInfo and getContext of the enclosing page.
     */
    protected  class  AdCache{
        AdCache(int type){
            mAdSlotType = type;
        }

        ViewGroup mContainer = null;
        ZAdCenter.IAdControl mAdCtrl = null;
        boolean mIsLoading = false;

        final int mAdSlotType ;

        public void checkLoadAd() {
            // Loads only when the layout has this container, no banner is shown, no request is
            // pending and the width is known; a missing container leaves the slot empty for the
            // page's lifetime.
            if(mContainer != null && mAdCtrl == null && !mIsLoading && mWidth > 0){
                Log.w(TAG, mAdSlotType + " " + mContainer.getMeasuredWidth() + " " + mWidth);
                mIsLoading = true;
                ZAdSlot adSlot = new ZAdSlot.Builder().setSlotType(mAdSlotType).
                        setExpressViewWidth(DimensionUtil.px2Dp(getContext(), mWidth))
                        .build();
                    // The tracker is built for each request from the current mDetailInfo values.
                    ZAdCenter.getInstance().loadBanner(getContext(), adSlot, new ZAdTracker(mDetailInfo.typeId, mDetailInfo.subTypeId), new ZAdCenter.IAdListener() {
                        @Override
                        public void onLoad(ZAdCenter.IAdControl ctrl) {
                            mIsLoading = false;
                            mAdCtrl = ctrl;
                            mContainer.addView(ctrl.getAdView());
                        }

                        @Override
                        public void onDestroy() {
                            mContainer.removeAllViews();
                            mAdCtrl = null;
                        }
                    });
            }
        }
    };

    protected void checkLoad(){

    }

    protected void checkLoadAd(){
        mAdTop.checkLoadAd();
        mAdBottom.checkLoadAd();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Retries any banner that was not loaded while the page was hidden or before its width was
        // known.
        if(!hidden){
            checkLoad();
            checkLoadAd();
        }
        ZTrackCenter.getInstance().onPageEvent(!hidden, getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ZTrackCenter.getInstance().onPageEvent(true, getClass().getSimpleName());
        mImageBack = view.findViewById(R.id.btn_back);
        if(mImageBack != null) {
            mImageBack.setVisibility(View.VISIBLE);
        }
        mTitle = view.findViewById(R.id.title_bar_text);
        View titleBar = view.findViewById(R.id.title_bar);
        if(titleBar != null){
            titleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_MAIN, null);
                }
            });
        }
        mAdTop.mContainer = view.findViewById(R.id.top_banner_container);
        mAdBottom.mContainer = view.findViewById(R.id.bottom_banner_container);
        // The root is usually not measured yet at this point, so the width is often 0.
        mWidth = view.getMeasuredWidth();
        Log.w(TAG, "width " + mWidth);

        // 尚未测量时等待布局完成后再加载广告
        if(mWidth <= 0){
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int newWidth = view.getMeasuredWidth();
                    if (newWidth > 0) {
                        mWidth = newWidth;
                        // The listener removes itself after the first positive width, so this path
                        // loads ads once.
                        view.removeOnLayoutChangeListener(this);
                        checkLoadAd();
                    }
                }
            });
        }else {
            checkLoadAd();
        }

    }

    @Override
    public void setPageData(Bundle data) {
        super.setPageData(data);
        // Reads mExtraData after super.setPageData has run.
        mDetailInfo.fromBundle(mExtraData);
    }


}
