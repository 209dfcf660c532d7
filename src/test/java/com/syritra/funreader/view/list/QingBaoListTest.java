/*
 * Tests QingBaoList, the deals list on the first two pages of the 看一看 tab. openNewsTab launches
 * MainActivity against the base URL from useStandInServer and selects that tab. deals then moves
 * the pager to one page, takes the list out of ViewPager2's internal RecyclerView and waits for
 * its first 12 items. Rows are bound with ArticleListTest.row, drawables are identified by the
 * resource id Robolectric recorded, and paging is driven by calling mPresenter.loadMore directly
 * while adapter insert and remove events are recorded.
 */
package com.syritra.funreader.view.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QingBaoListTest {
    /** Each deal source of the 看一看 tab shows its header, deal rows with its icon, and an ad row after the page. */
    @Test
    public void dealSourcesShowHeaderIconRowsAndAd() throws Exception {
        ViewPager2 pager = openNewsTab();
        QingBaoList jd = deals(pager, 0);
        // Row 0 is the source header, and its cover image identifies the source: top_jd here,
        // top_taobao on the second page.
        assertEquals(R.mipmap.top_jd, resId(((ImageView) ArticleListTest.row(jd, 0).findViewById(R.id.cover_image)).getDrawable()));
        View first = ArticleListTest.row(jd, 1);
        // A deal row's texts in order are the title, the promotion line and the publish date. The
        // promotion line's first character carries the source icon as an ImageSpan, which icon()
        // reads.
        assertEquals(List.of("保温杯限时特惠", "I  保温杯 到手价19元", "发布于 2024-06-12"), TestSupport.texts(first));
        assertEquals(R.mipmap.icon_jd, icon(first));
        // Position 11 is the last of the 12 items and must be the ad row; it is off screen until
        // scrolled to.
        jd.scrollToPosition(11);
        assertTrue(TestSupport.idleUntil(() -> jd.findViewHolderForAdapterPosition(11) != null
                && TestSupport.texts(jd.findViewHolderForAdapterPosition(11).itemView).contains("广告"), 3000));
        QingBaoList tmall = deals(pager, 1);
        assertEquals(R.mipmap.top_taobao, resId(((ImageView) ArticleListTest.row(tmall, 0).findViewById(R.id.cover_image)).getDrawable()));
        assertEquals(R.mipmap.icon_taobao, icon(ArticleListTest.row(tmall, 1)));
    }

    /** Rule: a pull-up at the end loads the next page with its own ad row, each new row reported at its own position above the loading row; an empty page adds no rows and takes the loading row away. */
    @Test
    public void pullUpPagesUntilNoMoreData() throws Exception {
        QingBaoList jd = deals(openNewsTab(), 0);
        RecyclerView.Adapter<?> a = jd.getAdapter();
        List<String> events = TestSupport.insertsAndRemoves(a);
        jd.mPresenter.loadMore();
        // Two back-to-back calls must still add only one page, as the events and the final count
        // of 15 show.
        jd.mPresenter.loadMore();
        assertTrue(TestSupport.idleUntil(() -> a.getItemCount() == 15, 5000));
        // Trace: the loading row goes in at 12. The page's three items go in at 12, 13 and 14,
        // each pushing the loading row down. The loading row is then removed from 15, leaving 15
        // items.
        assertEquals(List.of("+12", "+12", "+13", "+14", "-15"), events);
        assertEquals("雨伞限时特惠", TestSupport.texts(ArticleListTest.row(jd, 12)).get(0));
        // The new ad row at 14 has the same view type as the first page's ad at 11.
        assertEquals(a.getItemViewType(11), a.getItemViewType(14));
        events.clear();
        jd.mPresenter.loadMore();
        assertTrue(TestSupport.idleUntil(() -> events.size() == 2, 5000));
        // An empty page inserts the loading row at 15 and removes it again, so the count stays at
        // 15.
        assertEquals(List.of("+15", "-15"), events);
        assertEquals(15, a.getItemCount());
    }

    private static ViewPager2 openNewsTab() throws Exception {
        TestSupport.useStandInServer();
        TestSupport.freshApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(1).select();
        TestSupport.idleUntil(() -> false, 100);
        return main.findViewById(R.id.pager);
    }

    /**
     * Jumps without smooth scrolling, then waits until the pager has a holder for that page before
     * reading it.
     */
    private static QingBaoList deals(ViewPager2 pager, int position) {
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pager.setCurrentItem(position, false);
        TestSupport.idleUntil(() -> pages.findViewHolderForAdapterPosition(position) != null, 2000);
        QingBaoList list = (QingBaoList) pages.findViewHolderForAdapterPosition(position).itemView;
        // 12 items: the header at 0, the first page's deal rows, and the ad row at 11.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 12, 5000));
        return list;
    }

    /**
     * Returns the resource id of the drawable in the ImageSpan covering the promotion title's
     * first character; it throws an index error if no such span exists.
     */
    private static int icon(View row) {
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.promotion_title)).getText();
        return resId(text.getSpans(0, 1, ImageSpan.class)[0].getDrawable());
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }
}
