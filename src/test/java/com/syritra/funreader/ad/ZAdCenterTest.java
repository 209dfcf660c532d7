/*
 * Tests ZAdCenter's ad loading against the local server: which code id each slot type uses, how
 * banner heights follow the width, the consent gate, and the close controls of splash, banner and
 * list ads. Rec serves as both the tracker and the listener for every load, so one object collects
 * the code ids requested, the last requested height, errors, loads, skips and destroys. The load
 * helpers build a slot, call loadBanner or loadNativeAd, and poll the main looper until a load or
 * an error arrives, so tests read Rec only after an answer. setUp repoints the server hosts and
 * resets the app singletons before each test, so ZAdCenter state from one test does not reach the
 * next.
 */
package com.syritra.funreader.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.AdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.material.tabs.TabLayout;
import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.syritra.funreader.track.ZAdTracker;
import com.syritra.funreader.view.PageConfig;
import com.syritra.funreader.view.PageData;
import com.syritra.funreader.view.SubDetailBase;
import com.syritra.funreader.view.list.QingBaoList;
import com.syritra.zminifwk.view.ui.UiCenterV2;
import com.zalsavia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZAdCenterTest {
    /**
     * Base URL of the local server; the detail test builds the news page address from it.
     */
    private String mBase;

    /** Records what ZAdCenter hands the tracker and the listener. */
    private static class Rec extends ZAdTracker implements ZAdCenter.IAdListener {
        final List<String> codes = new ArrayList<>();
        final List<ZAdCenter.IAdControl> loaded = new ArrayList<>();
        /**
         * reqHeight keeps only the height of the latest request; every new Rec starts all its
         * counters at zero.
         */
        int reqHeight, errors, destroyed, skips;

        Rec() {
            super(0, "test");
        }

        @Override
        public void onAdReq(ZAdSlot adSlot, String codeId, int reqWidth, int rewHeight) {
            codes.add(codeId);
            reqHeight = rewHeight;
        }

        @Override
        public void onAdReqError(int code, String msg) {
            errors++;
        }

        @Override
        public void onAdSkip() {
            skips++;
        }

        @Override
        public void onLoad(ZAdCenter.IAdControl rs) {
            loaded.add(rs);
        }

        @Override
        public void onDestroy() {
            destroyed++;
        }
    }

    @Before
    public void setUp() throws Exception {
        mBase = TestSupport.useStandInServer();
        TestSupport.freshApp();
    }

    /**
     * Depth-first search, in child order, for the first view of the class that isShown, meaning it
     * and all its ancestors are visible. When text is given it must also equal the view's text,
     * and because of the cast to TextView, text may only be passed together with a TextView class.
     * Returns null when nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> cls, String text) {
        if (cls.isInstance(v) && v.isShown() && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), cls, text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * An ad counts as shown only when the container holds exactly one child that has been laid out
     * taller than zero; a missing container gives false.
     */
    private static boolean shownAd(Activity activity, int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        return container != null && container.getChildCount() == 1 && container.getChildAt(0).getHeight() > 0;
    }

    private static Rec load(int slotType, int width) {
        // Only the two detail-page slot types go through loadBanner by default; every other type
        // uses loadNativeAd.
        return load(slotType, width, slotType == ZAdSlot.SLOT_SUB_DETAIL_TOP || slotType == ZAdSlot.SLOT_SUB_DETAIL_BOTTOM);
    }

    private static Rec load(int slotType, int width, boolean banner) {
        Rec rec = new Rec();
        ZAdSlot slot = new ZAdSlot.Builder().setSlotType(slotType).setExpressViewWidth(width).build();
        if (banner) {
            ZAdCenter.getInstance().loadBanner(RuntimeEnvironment.getApplication(), slot, rec, rec);
        } else {
            ZAdCenter.getInstance().loadNativeAd(RuntimeEnvironment.getApplication(), slot, rec, rec);
        }
        // Waits at most 1 s of real time; a slot that gets no answer leaves Rec empty instead of
        // failing here, so the caller's assertions report the problem.
        TestSupport.idleUntil(() -> !rec.loaded.isEmpty() || rec.errors > 0, 1000);
        return rec;
    }

    /** The detail page's top and bottom banners are sized to the page width; a banner click closes it; the page shown again twice while the next banner loads gets one banner. */
    @Test
    public void detailBannersSizedToWidthAndClickCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page data points at the server's news page, so the detail page and its banners load
        // from the local server.
        UiCenterV2.getInstance().navigateTo(PageConfig.PAGE_DETAIL_WEB_VIEW,
                new PageData(0, "src", mBase + "/news/1", "1").toBundle());
        assertTrue(TestSupport.idleUntil(() -> shownAd(main, R.id.top_banner_container)
                && shownAd(main, R.id.bottom_banner_container), 5000));
        ViewGroup top = main.findViewById(R.id.top_banner_container);
        ViewGroup bottom = main.findViewById(R.id.bottom_banner_container);
        float density = main.getResources().getDisplayMetrics().density;
        // The width is rounded to whole dp, and each expected height uses integer division before
        // the density is applied. For example, at 360 dp and density 2 the top banner is
        // 360*130/300 = 156 dp, which is 312 px, and the bottom one is 360*50/320 = 56 dp, which
        // is 112 px.
        int widthDp = (int) (top.getWidth() / density + 0.5f);
        assertEquals((int) (widthDp * 130 / 300 * density + 0.5f), top.getChildAt(0).getHeight());
        assertEquals((int) (widthDp * 50 / 320 * density + 0.5f), bottom.getChildAt(0).getHeight());
        // The top banner's only visible texts are its label and the close mark.
        assertEquals(Arrays.asList("广告", "×"), TestSupport.texts(top));
        // Clicking the banner view itself removes it from its container, while the bottom banner
        // stays in place.
        top.getChildAt(0).performClick();
        assertEquals(0, top.getChildCount());
        assertEquals(1, bottom.getChildCount());
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof SubDetailBase) {
                // Two onHiddenChanged(false) calls in a row stand for the page being shown twice
                // before the reload finishes. The top container still holds one child after a
                // further 300 ms, which shows the second call adds no duplicate banner.
                page.onHiddenChanged(false);
                page.onHiddenChanged(false);
            }
        }
        assertTrue(TestSupport.idleUntil(() -> top.getChildCount() > 0, 2000));
        TestSupport.idleUntil(() -> false, 300);
        assertEquals(1, top.getChildCount());
    }

    /** A list ad row shows after the first page of deals; the dislike choice removes it for good. */
    @Test
    public void listAdShowsAndDislikeRemovesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(1).select();
        View root = main.getWindow().getDecorView();
        assertTrue(TestSupport.idleUntil(() -> find(root, QingBaoList.class, null) != null
                && find(root, QingBaoList.class, null).getAdapter().getItemCount() > 5, 10000));
        RecyclerView list = find(root, QingBaoList.class, null);
        // Scrolling to the last item lays out the rows near the end, where the ad row is expected.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(TestSupport.idleUntil(() -> find(root, TextView.class, "广告") != null, 5000));
        find(root, TextView.class, "×").performClick();
        // notifyDataSetChanged rebinds every row, so an ad that came back on rebind would fail the
        // final check.
        list.getAdapter().notifyDataSetChanged();
        TestSupport.idleUntil(() -> false, 300);
        assertNull(find(root, TextView.class, "广告"));
    }

    /** Rule: a list slot type rotates through its own code ids and wraps; a type with none gets no code id. */
    @Test
    public void codeIdsRotatePerSlotType() {
        ZAdCenter.getInstance().init(RuntimeEnvironment.getApplication());
        List<String> feed = new ArrayList<>();
        // Six loads on one slot type give that type's five ids in order and then the first id
        // again, which shows the index wraps. The order starts at the first id because setUp's
        // freshApp dropped the earlier ZAdCenter instance.
        for (int i = 0; i < 6; i++) {
            feed.addAll(load(ZAdSlot.SLOT_MAIN_INFORMATION, 300).codes);
        }
        assertEquals(Arrays.asList("946321642", "946321649", "946321652", "946321655", "946321660", "946321642"), feed);
        // A custom detail slot has no ids of its own, and its request still reaches the tracker,
        // with a null code id.
        assertNull(load(ZAdSlot.SLOT_SUB_DETAIL_CUSTOM, 300).codes.get(0));
    }

    /** Rule: banner request heights keep each slot's aspect ratio at the width, truncated; width 0 gives 0; a list slot gets none. */
    @Test
    public void bannerHeightFollowsWidth() {
        ZAdCenter.getInstance().init(RuntimeEnvironment.getApplication());
        // Both detail ratios, 130/300 and 50/320, are applied with truncation: 360 gives 156
        // exactly, 360 gives 56.25 cut to 56, and 100 gives 15.6 cut to 15.
        assertEquals(156, load(ZAdSlot.SLOT_SUB_DETAIL_TOP, 360).reqHeight);
        assertEquals(56, load(ZAdSlot.SLOT_SUB_DETAIL_BOTTOM, 360).reqHeight);
        assertEquals(15, load(ZAdSlot.SLOT_SUB_DETAIL_BOTTOM, 100).reqHeight);
        assertEquals(0, load(ZAdSlot.SLOT_SUB_DETAIL_TOP, 0).reqHeight);
        // Forcing loadBanner on a list slot sends no request at all, so codes stays empty.
        assertTrue(load(ZAdSlot.SLOT_MAIN_INFORMATION, 360, true).codes.isEmpty());
    }

    /** Rule (consent): without recorded consent the app starts no ad SDK and no ad loads (ZTrackCenterTest checks the start after consent). */
    @Test
    public void noAdBeforeConsent() throws Exception {
        // The ad SDK's static init flag is cleared by reflection before freshApp, so a start left
        // by an earlier test in the same process cannot make ads load.
        Field init = TTAdSdk.class.getDeclaredField("sInit");
        init.setAccessible(true);
        init.set(null, false);
        TestSupport.freshApp();
        Rec before = load(ZAdSlot.SLOT_MAIN_INFORMATION, 300);
        // Exactly one error and no load: the request is refused without an ad.
        assertEquals(1, before.errors);
        assertTrue(before.loaded.isEmpty());
    }

    /** The splash ad loads at the slot's size and its skip ends it through onDestroy. */
    @Test
    public void splashAdLoadsAndSkipEndsIt() {
        ZAdCenter.getInstance().init(RuntimeEnvironment.getApplication());
        // A plain Activity is enough to host the ad; the splash view becomes its content so that
        // isShown holds and find can reach the close mark.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rec rec = new Rec();
        ZAdSlot slot = new ZAdSlot.Builder().setSlotType(ZAdSlot.SLOT_SPLASH)
                .setExpressViewWidth(320).setExpressViewHeight(400).build();
        ZAdCenter.getInstance().loadSplash(activity, slot, rec, rec);
        assertTrue(TestSupport.idleUntil(() -> !rec.loaded.isEmpty(), 2000));
        // The splash slot makes one request, with a single code id.
        assertEquals(Arrays.asList("887504828"), rec.codes);
        View splash = rec.loaded.get(0).getAdView();
        activity.setContentView(splash);
        assertEquals(0, rec.destroyed);
        find(splash, TextView.class, "×").performClick();
        // One click on the close mark leads to one onAdSkip and one onDestroy.
        assertEquals(1, rec.destroyed);
        assertEquals(1, rec.skips);
    }

    /** AdManager.Banner.show moves the banner into the new container, filling it; no view shows nothing. */
    @Test
    public void bannerShowMovesToNewContainer() {
        // This test uses only AdManager.Banner and views, with no server and no ZAdCenter.
        FrameLayout a = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout b = new FrameLayout(RuntimeEnvironment.getApplication());
        AdManager.Banner banner = new AdManager.Banner(new View(RuntimeEnvironment.getApplication()));
        banner.show(a);
        // Showing the banner in b first takes the view out of a; Android throws when a view that
        // still has a parent is added to another group.
        banner.show(b);
        assertEquals(0, a.getChildCount());
        assertSame(b, banner.view.getParent());
        // The MATCH_PARENT height shows the banner is added with layout params that fill the
        // container.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.view.getLayoutParams().height);
        // A banner with a null view adds nothing and does not throw.
        new AdManager.Banner(null).show(a);
        assertEquals(0, a.getChildCount());
    }
}
