/*
 * Tests SubNoveRank, the ranking page opened from the novel home. openHome launches a fresh
 * MainActivity against the base URL from useStandInServer and returns the SubMainNovel view.
 * list() takes a tab's RecyclerView out of the rank page's ViewPager2 and polls until it holds the
 * wanted rows with more than one child laid out. One test checks the tabs and row texts after
 * switching to the second sex tab; the other opens the page twice and checks that the first tab
 * still holds ten items.
 */
package com.syritra.funreader.view.page.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubNoveRankTest {
    private MainActivity mMain;

    /** 更多 under 女生 opens 1004 with that sex's category tabs; each tab's list shows completed novels ("作者·分类·N字"); a row opens the reader named for it. */
    @Test
    public void rankPageShowsSexTabsAndCompletedNovelsOfEachTab() throws Exception {
        View home = openHome();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // A fixed 300 ms idle lets the sex switch apply before the block's button is tapped;
        // nothing is polled here.
        TestSupport.idleUntil(() -> false, 300);
        ((ViewGroup) home.findViewById(R.id.all_complete)).findViewById(R.id.all_rank).performClick();
        View rank = TestSupport.shownPage(mMain, SubNoveRank.class);
        assertEquals("小说排行", TestSupport.text(rank, R.id.title));
        TabLayout tabs = rank.findViewById(R.id.tab_layout);
        // Waits for ten rows in tab 0 before reading its tab titles and first two rows.
        RecyclerView list = list(rank, 0, 10);
        assertEquals("古言", tabs.getTabAt(0).getText());
        assertEquals("现言", tabs.getTabAt(1).getText());
        View row = list.getChildAt(0);
        assertEquals("青云传", TestSupport.text(row, R.id.title));
        // The author line joins author, category and word count with ·, the count shown with one
        // decimal in 万字, as in 8.0万字 and 25.4万字.
        assertEquals("作者31·古言·8.0万字", TestSupport.text(row, R.id.author));
        assertEquals("长风传", TestSupport.text(list.getChildAt(1), R.id.title));
        assertEquals("作者32·古言·25.4万字", TestSupport.text(list.getChildAt(1), R.id.author));
        tabs.getTabAt(1).select();
        // Tab 1 loads its own list, and its first row's author line names 现言.
        assertEquals("作者46·现言·8.0万字", TestSupport.text(list(rank, 1, 10).getChildAt(0), R.id.author));
        // Tapping the first row of tab 1 opens SubNovelDetail, whose title must match that row's
        // title.
        list(rank, 1, 10).getChildAt(0).performClick();
        assertEquals(TestSupport.text(list(rank, 1, 10).getChildAt(0), R.id.title),
                TestSupport.text(TestSupport.shownPage(mMain, SubNovelDetail.class), R.id.title));
    }

    /** Reopening the rank page does not load page 1 again, so no novel shows twice. */
    @Test
    public void reopenedRankPageKeepsOneCopy() throws Exception {
        View home = openHome();
        home.findViewById(R.id.all).performClick();
        RecyclerView first = list(TestSupport.shownPage(mMain, SubNoveRank.class), 0, 10);
        TestSupport.idleUntil(() -> false, 1000);
        // Ten items after a second of idling means page 1 alone has loaded.
        assertEquals(10, first.getAdapter().getItemCount());
        mMain.onBackPressed();
        TestSupport.shownPage(mMain, SubMainNovel.class).findViewById(R.id.all).performClick();
        // 1.5 seconds of idling gives any reload time to land before the count is read; the count
        // must still be 10.
        TestSupport.idleUntil(() -> false, 1500);
        assertEquals(10, list(TestSupport.shownPage(mMain, SubNoveRank.class), 0, 10).getAdapter().getItemCount());
    }

    /**
     * Fresh app, then the 小说 tab at main tab index 2. This returns without waiting for the home's
     * blocks, because list() polls later.
     */
    private View openHome() throws Exception {
        TestSupport.useStandInServer();
        TestSupport.freshApp();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) mMain.findViewById(R.id.main_tab)).getTabAt(2).select();
        return TestSupport.shownPage(mMain, SubMainNovel.class);
    }

    /** The list of the given tab once it holds at least the given number of rows, laid out. */
    private static RecyclerView list(View rank, int tab, int rows) {
        RecyclerView pages = (RecyclerView) ((ViewPager2) rank.findViewById(R.id.pager)).getChildAt(0);
        // A one-element array lets the lambda hand the found list back, since a lambda can capture
        // only effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(TestSupport.idleUntil(() -> {
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(tab);
            list[0] = holder == null ? null : (RecyclerView) holder.itemView;
            // A null holder means the page is not bound yet, so polling continues. More than one
            // child guarantees that the callers' getChildAt(0) and getChildAt(1) exist.
            return list[0] != null && list[0].getAdapter().getItemCount() >= rows && list[0].getChildCount() > 1;
        }, 5000));
        return list[0];
    }
}
