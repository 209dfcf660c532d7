/*
 * Loads and caches native ads for the ad rows of the feed lists, keyed by each ad item's index. A
 * list adds an ad item whose index comes from getNextId. When that row binds, onViewBind either
 * shows the cached control's view or starts one load through ZAdCenter. The load callback stores
 * the control and puts its view into the container. The cache and the loading set belong to one
 * list and are keyed by ad index, not by adapter position.
 */
package com.syritra.funreader.view.list;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.syritra.funreader.ad.ZAdCenter;
import com.syritra.funreader.ad.ZAdSlot;
import com.syritra.funreader.data.source.InformationRepository;
import com.syritra.funreader.track.ZAdTracker;
import com.syritra.zminifwk.util.DimensionUtil;
import com.syritra.zminifwk.util.ViewUtil;
import com.syritra.zminifwk.view.components.flow.FlowItem;

public class AdListHelper {
    private static final String TAG = "AdListHelper";

    /**
     * Maps an ad index to its loaded control; an entry is added when a load completes and removed
     * when the listener gets onDestroy.
     */
    protected final SparseArray<ZAdCenter.IAdControl> mZAdControlCache = new SparseArray<>();
    // Item indexes whose ad is being loaded, so a bind during the load asks for no second ad.
    protected final SparseBooleanArray mLoading = new SparseBooleanArray();
    /**
     * Next ad index to hand out, counting up from 0 so each ad item gets its own cache key.
     */
    protected int mAdCount = 0;

    /**
     * Empties the container first, so a recycled row never keeps an earlier ad; if the control has
     * no view, the row stays empty.
     */
    private static void addAdView(ViewGroup container, ZAdCenter.IAdControl ctrl) {
        if (container != null) {
            container.removeAllViews();
            View ad = ctrl.getAdView();
            if (ad == null) {
                return;
            }
            ViewUtil.removeIfNotChild(container, ad);
            container.addView(ad);
        }
    }

    public void onViewBind(ViewGroup container, int position, FlowItem item,
            int infoType, String source) {
        Log.i(TAG, "Ad onBindView" + position + " " + item);
        int index = -1;
        if (item != null) {
            index = item.index;
        }
        // A null item counts as index -1, so it is skipped just like a missing container.
        if (index < 0 || container == null) {
            return;
        }
        ZAdCenter.IAdControl ctrl = mZAdControlCache.get(index);
        if (ctrl != null) {
            addAdView(container, ctrl);
            return;
        }
        // Cleared before any load, so a recycled row does not show another item's ad while this
        // one is fetched.
        container.removeAllViews();
        if (mLoading.get(index)) {
            return;
        }
        mLoading.put(index, true);
        final int cacheIndex = index;
        // The slot type follows the info type, and the ad width is the container's measured width
        // in dp; before layout that width is 0, which is why the lists also bind from a posted
        // runnable.
        ZAdSlot slot = new ZAdSlot.Builder()
                .setSlotType(infoType == InformationRepository.Constant.INFO_TYPE_QING_BAO ? ZAdSlot.SLOT_MAIN_QING_BAO : ZAdSlot.SLOT_MAIN_INFORMATION)
                .setExtInfo(infoType, source)
                .setExpressViewWidth(DimensionUtil.px2Dp(container.getContext(), container.getMeasuredWidth()))
                .build();

        ZAdCenter.getInstance().loadNativeAd(container.getContext(), slot, new ZAdTracker(infoType, source), new ZAdCenter.IAdListener() {
            @Override
            public void onLoad(ZAdCenter.IAdControl ctrl) {
                mLoading.delete(cacheIndex);
                mZAdControlCache.put(cacheIndex, ctrl);
                addAdView(container, ctrl);
            }

            @Override
            public void onDestroy() { mZAdControlCache.remove(cacheIndex); }
        });
    }

    public int getNextId() {
        // Post-increment: the first call returns 0, then 1, 2 and so on.
        return mAdCount++;
    }
}
