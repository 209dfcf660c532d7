/*
 * Drives SubMainNovel, the novel home under MainActivity's 小说 tab, against the base URL from
 * useStandInServer. openHome launches a fresh app, selects that tab and, when online, polls until
 * the all_complete and rank_all_network blocks have titles; titles() reads a block's row titles
 * and skips its header child. The tests tap rows to open the bottom sheet, then its read button to
 * open SubNovelDetail. They also switch to the second sex tab, 女生, and control connectivity
 * through Robolectric's ConnectivityManager shadow plus CONNECTIVITY_ACTION broadcasts.
 */
package com.syritra.funreader.view.page.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;


import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubMainNovelTest {
    /**
     * Set by openHome; later page lookups and back presses go through it.
     */
    private MainActivity mMain;

    /** The 小说 tab shows categories, today's books and both ranks; a row (not a header) opens its sheet, read opens the reader named for that book (a second book too), 全部 the rank page. */
    @Test
    public void novelTabShowsBlocksSheetReaderAndRank() throws Exception {
        View home = openHome(true);
        // category_container mixes category names with counts, so only a subset of its texts is
        // checked.
        assertTrue(TestSupport.texts(home.findViewById(R.id.category_container)).containsAll(List.of("玄幻", "16册", "都市")));
        assertEquals(List.of("青云记", "长风记", "星河记"), titles(home, R.id.today_read));
        assertEquals(List.of("逐光记", "南山记", "半夏记", "远山记"), titles(home, R.id.rank_all_network));
        assertEquals(List.of("青云记", "长风记", "星河记", "听雪记"), titles(home, R.id.all_complete));
        // Child 0 of each block is its header, whose texts are checked here, which is also why
        // titles() starts at child 1.
        assertEquals(List.of("完本精选", "更多"), TestSupport.texts(((ViewGroup) home.findViewById(R.id.all_complete)).getChildAt(0)));

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(home.findViewById(R.id.sheet_container));
        // Records the starting state so the next check asks only that tapping child 0 of
        // rank_all_network, its header, leaves the sheet unchanged.
        int closed = sheet.getState();
        ((ViewGroup) home.findViewById(R.id.rank_all_network)).getChildAt(0).performClick();
        TestSupport.idleUntil(() -> false, 300);
        assertEquals(closed, sheet.getState());
        ((ViewGroup) home.findViewById(R.id.today_read)).getChildAt(2).performClick();
        // Child 2 of today_read is its second row, because child 0 is the header. The sheet must
        // therefore show 长风记, the second title listed above.
        assertTrue(TestSupport.idleUntil(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED, 3000));
        assertEquals("长风记", TestSupport.text(home, R.id.bottom_title));
        // The author text carries a 作者： prefix before the name.
        assertEquals("作者：作者2", TestSupport.text(home, R.id.bottom_author));

        home.findViewById(R.id.bottom_read).performClick();
        // Read opens SubNovelDetail titled with the sheet's book, and the main tab bar is hidden
        // while the reader shows.
        assertEquals("长风记", TestSupport.text(TestSupport.shownPage(mMain, SubNovelDetail.class), R.id.title));
        assertEquals(View.GONE, mMain.findViewById(R.id.main_tab).getVisibility());
        mMain.onBackPressed();
        ((ViewGroup) home.findViewById(R.id.all_complete)).getChildAt(4).performClick();
        // Child 4 of all_complete is its fourth row, 听雪记. The sheet title is polled until it
        // changes from the previous book.
        assertTrue(TestSupport.idleUntil(() -> "听雪记".equals(TestSupport.text(home, R.id.bottom_title)), 3000));
        home.findViewById(R.id.bottom_read).performClick();
        assertEquals("听雪记", TestSupport.text(TestSupport.shownPage(mMain, SubNovelDetail.class), R.id.title));
        mMain.onBackPressed();
        // The home is looked up again after back. Its all button opens SubNoveRank, whose tabs
        // fill in later; with the default sex, tab 1 is 都市.
        TestSupport.shownPage(mMain, SubMainNovel.class).findViewById(R.id.all).performClick();
        TabLayout rankTabs = TestSupport.shownPage(mMain, SubNoveRank.class).findViewById(R.id.tab_layout);
        assertTrue(TestSupport.idleUntil(() -> rankTabs.getTabCount() == 2, 3000));
        assertEquals("都市", rankTabs.getTabAt(1).getText());
    }

    /** Offline path (NetWorkChangeReceiver + NetworkUtil): no load while offline, the network toast on a drop, a reconnect loads the sex chosen meanwhile. */
    @Test
    public void offlineShowsToastAndReconnectLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network before launch, the page starts offline and loads nothing, so each
        // today_read row has an empty title.
        shadowOf(cm).setActiveNetworkInfo(null);
        View home = openHome(false);
        TestSupport.idleUntil(() -> false, 500);
        assertEquals(List.of("", "", ""), titles(home, R.id.today_read));
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();

        // The second sex tab was selected while offline. This broadcast, sent while there is still
        // no network, must raise the network error toast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleUntil(() -> false, 100);
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());

        // Wifi is marked connected and a broadcast is sent again, which triggers the load. The
        // load must use the sex chosen while offline: the first today_read title is 青云传, as in
        // girlsTabSheetShowsGirlsBook, not the default 青云记.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestSupport.idleUntil(() -> titles(home, R.id.all_complete).get(3).length() > 0, 5000));
        assertEquals("青云传", titles(home, R.id.today_read).get(0));
    }

    /** The sheet's row mapping: after switching to 女生 a tapped row, of any block, opens the sheet on the book it shows. */
    @Test
    public void girlsTabSheetShowsGirlsBook() throws Exception {
        View home = openHome(true);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Both blocks are polled until their titles end in 传, whereas the default sex's titles
        // above end in 记.
        assertTrue(TestSupport.idleUntil(() -> titles(home, R.id.all_complete).get(3).endsWith("传")
                && titles(home, R.id.today_read).get(0).endsWith("传"), 5000));
        ((ViewGroup) home.findViewById(R.id.today_read)).getChildAt(1).performClick();
        // Child 1 of today_read is its first row, so the sheet must show that row's title, 青云传.
        TestSupport.idleUntil(() -> false, 300);
        assertEquals("青云传", TestSupport.text(home, R.id.bottom_title));
        ((ViewGroup) home.findViewById(R.id.all_complete)).getChildAt(2).performClick();
        // Child 2 of all_complete is its second row, so the sheet title must equal index 1 of
        // titles(), shifted by the header.
        TestSupport.idleUntil(() -> false, 300);
        assertEquals(titles(home, R.id.all_complete).get(1), TestSupport.text(home, R.id.bottom_title));
    }

    /** Launches the main screen, opens the 小说 tab and, when online, waits for its blocks to fill. */
    private View openHome(boolean online) throws Exception {
        TestSupport.useStandInServer();
        TestSupport.freshApp();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = mMain.findViewById(R.id.main_tab);
        assertEquals("小说", tabs.getTabAt(2).getText());
        tabs.getTabAt(2).select();
        View home = TestSupport.shownPage(mMain, SubMainNovel.class);
        // Offline callers skip the wait because nothing loads until a reconnect.
        if (online) {
            assertTrue(TestSupport.idleUntil(() -> titles(home, R.id.all_complete).get(3).length() > 0
                    && titles(home, R.id.rank_all_network).get(0).length() > 0, 5000));
        }
        return home;
    }

    /** The titles of a block's rows (its children after the header). */
    private static List<String> titles(View home, int block) {
        ViewGroup rows = home.findViewById(block);
        List<String> out = new java.util.ArrayList<>();
        // Starting at 1 skips the header child; a block with only a header yields an empty list.
        for (int i = 1; i < rows.getChildCount(); i++) {
            out.add(TestSupport.text(rows.getChildAt(i), R.id.title));
        }
        return out;
    }
}
