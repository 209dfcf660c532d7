/*
 * Checks ZTrackCenter's consent gate across two app starts in one process. Through Robolectric,
 * PageSpy replaces MobclickAgent.onPageStart so that page starts are collected in a static list
 * instead of being sent. The shadow applies only because the class is listed under
 * instrumentedPackages. The test clears the SDK init flag and the spy, checks that nothing happens
 * before consent, then starts MainActivity, which leaves consent stored. Last, it resets the
 * singletons with freshApp and checks that the second start reads the stored consent.
 */
package com.syritra.funreader.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;
import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZTrackCenterTest.PageSpy.class, instrumentedPackages = "com.umeng.analytics.MobclickAgent")
public class ZTrackCenterTest {
    /** Records the page starts handed to UMeng. */
    @Implements(MobclickAgent.class)
    public static class PageSpy {
        /**
         * Static, so entries stay across tests in the process; the test clears the list before
         * using it.
         */
        static final List<String> sStarts = new ArrayList<>();

        @Implementation
        protected static void onPageStart(String page) {
            sStarts.add(page);
        }
    }

    /**
     * Gets the current ZAdCenter singleton by class name and reads its private isInit field
     * through reflection.
     */
    private static boolean adsStarted() throws Exception {
        Object ads = Class.forName("com.syritra.funreader.ad.ZAdCenter").getMethod("getInstance").invoke(null);
        Field f = ads.getClass().getDeclaredField("isInit");
        f.setAccessible(true);
        return f.getBoolean(ads);
    }

    /** No UMeng init or page event before consent; after it page events reach UMeng, and the next start finds the consent and starts ads. */
    @Test
    public void consentKeptAndPageEventsOnlyOnceInitialised() throws Exception {
        TestSupport.useStandInServer();
        // isInit is a static flag; it is cleared here so that an init from an earlier test does
        // not count.
        UMConfigure.isInit = false;
        TestSupport.freshApp();
        PageSpy.sStarts.clear();
        ZTrackCenter track = ZTrackCenter.getInstance();
        assertFalse(track.isAllowPrivatePolicy());
        assertFalse(adsStarted());
        // A page start sent before consent must still be absent from the spy after 300 ms of
        // looper time.
        track.onPageEvent(true, "BeforeConsent");
        TestSupport.idleUntil(() -> false, 300);
        assertFalse(UMConfigure.isInit);
        assertTrue(PageSpy.sStarts.isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consent is stored in this preferences file under this key; the default false makes a
        // missing key fail.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("QU_DU_POLICY_CONFIG", Context.MODE_PRIVATE)
                .getBoolean("key_allow_policy", false));
        assertTrue(TestSupport.idleUntil(() -> UMConfigure.isInit, 5000));
        TabLayout tabs = main.findViewById(R.id.main_tab);
        tabs.selectTab(tabs.getTabAt(1));
        assertTrue(TestSupport.idleUntil(() -> !PageSpy.sStarts.isEmpty(), 5000));
        // The first page start after selecting tab 1 must carry the Flow_ prefix; the assertion
        // message shows the actual name on failure.
        assertTrue(PageSpy.sStarts.get(0), PageSpy.sStarts.get(0).startsWith("Flow_"));

        // freshApp drops the singletons and reruns the app's onCreate as a new process would,
        // while the stored preference stays, so consent is found and the ad center starts.
        TestSupport.freshApp();
        assertTrue(ZTrackCenter.getInstance().isAllowPrivatePolicy());
        assertTrue(adsStarted());
        // The page event sent before consent was not recorded later either.
        assertEquals(false, PageSpy.sStarts.contains("BeforeConsent"));
    }
}
