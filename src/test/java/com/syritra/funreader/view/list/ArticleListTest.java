/*
 * Exercises ArticleList, the RecyclerView of feed articles, in two ways. One goes through the full
 * MainActivity and the pager of its 看一看 tab; the other uses show(), which calls init(style, type,
 * subType) on a bare activity. Both load from the base URL that TestSupport.useStandInServer
 * returns, then poll with TestSupport.idleUntil until the adapter reaches an expected item count.
 * row() inspects rows by binding a fresh view holder, and paging is driven directly through
 * mAdapter.onBottomPullUp.
 */
package com.syritra.funreader.view.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.syritra.funreader.view.page.info.SubDetailWebView;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
    /** A feed category of the 看一看 tab (type 4) shows article rows, three-image rows and an ad row; a row opens page 1001 on its URL. */
    @Test
    public void feedCategoryShowsRowsAndOpensDetail() throws Exception {
        String base = TestSupport.useStandInServer();
        TestSupport.freshApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(1).select();
        // idleUntil with a condition that is never true just runs the main looper for the given
        // time, letting the tab switch settle.
        TestSupport.idleUntil(() -> false, 100);
        ViewPager2 pager = main.findViewById(R.id.pager);
        // Five pages: the two deal sources come first, as SubMainInformationTest shows, so pager
        // item 2 is the first feed category.
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter().getItemCount() == 5, 10000));
        pager.setCurrentItem(2, false);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, and the page
        // holder's itemView is the ArticleList itself.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        assertTrue(TestSupport.idleUntil(() -> pages.findViewHolderForAdapterPosition(2) != null, 2000));
        ArticleList list = (ArticleList) pages.findViewHolderForAdapterPosition(2).itemView;
        // The ad row checked below sits at position 10, the last of these 11 items.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 11, 5000));
        View normal = row(list, 0);
        assertEquals(List.of("今日春讯：精彩内容第1期", "看点"), TestSupport.texts(normal));
        assertNull(normal.findViewById(R.id.small_image_list));
        assertNotNull(row(list, 1).findViewById(R.id.small_image_list));
        // The ad row is off screen, so its holder exists only after this scroll and a layout pass.
        list.scrollToPosition(10);
        assertTrue(TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(10) != null
                && TestSupport.texts(list.findViewHolderForAdapterPosition(10).itemView).contains("广告"), 10000));
        // The click opens SubDetailWebView, which shownPage finds. Its WebView must have loaded
        // the first item's URL under the same base.
        normal.performClick();
        WebView web = TestSupport.shownPage(main, SubDetailWebView.class).findViewById(R.id.content);
        assertEquals(base + "/page/news/0", shadowOf(web).getLastLoadedUrl());
    }

    /** Rule: hot (0) and topic (1) lists load once from their own feed, first row in the type's header style, then an ad row. */
    @Test
    public void hotAndTopicLoadOnceWithTypedHeader() throws Exception {
        TestSupport.useStandInServer();
        for (int type = 0; type <= 1; type++) {
            // Style 1 with an empty subType. Types 0 and 1 each read their own feed.
            ArticleList list = show(1, type, "");
            assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 7, 5000));
            View head = row(list, 0);
            assertEquals(type == 0 ? "城市夜跑活动报名开启" : "#你的解压方式#", ((TextView) head.findViewById(R.id.title)).getText().toString());
            // The Robolectric shadow reports which resource a drawable was created from, so the
            // header background, icon and title colour are each checked against the resource for
            // that type.
            assertEquals(type == 0 ? R.mipmap.top_redian : R.mipmap.top_huati, shadowOf(head.getBackground()).getCreatedFromResId());
            assertEquals(type == 0 ? R.mipmap.top_redian_icon : R.mipmap.top_huati_icon,
                    shadowOf(((ImageView) head.findViewById(R.id.top_icon)).getDrawable()).getCreatedFromResId());
            assertEquals(list.getResources().getColor(type == 0 ? R.color.top_re_dian_source_text_color : R.color.top_hua_ti_source_text_color),
                    ((TextView) head.findViewById(R.id.title)).getCurrentTextColor());
            // A pull-up on these lists must not fetch again, so after a second of idling the count
            // is still 7.
            list.mAdapter.onBottomPullUp();
            TestSupport.idleUntil(() -> false, 1000);
            assertEquals(7, list.getAdapter().getItemCount());
        }
    }

    /** Rule: an own-category list (2) pages by page_num with an ad row per page; after an empty page it requests no more. */
    @Test
    public void ownCategoryPagesUntilNoMoreData() throws Exception {
        TestSupport.useStandInServer();
        // Style 2, type 2 and subType 11 select the paged own-category feed.
        ArticleList list = show(2, 2, "11");
        RecyclerView.Adapter<?> a = list.getAdapter();
        assertTrue(TestSupport.idleUntil(() -> a.getItemCount() == 11, 5000));
        // From here on, records adapter notifications as a sign and a position, such as +14 for an
        // insert at 14 and -14 for a removal there.
        List<String> events = TestSupport.insertsAndRemoves(a);
        list.mAdapter.onBottomPullUp();
        // The second page adds three items: article rows at 11 and 12, then an ad row at 13 that
        // shares the view type of the first page's ad at 10.
        assertTrue(TestSupport.idleUntil(() -> a.getItemCount() == 14, 5000));
        assertEquals("晨跑的13个小知识", TestSupport.texts(row(list, 11)).get(0));
        assertEquals("旅行的14个小知识", TestSupport.texts(row(list, 12)).get(0));
        assertEquals(a.getItemViewType(10), a.getItemViewType(13));
        events.clear();
        list.mAdapter.onBottomPullUp();
        // An empty page shows as a loading row inserted at 14 and then removed, so the count stays
        // at 14.
        assertTrue(TestSupport.idleUntil(() -> events.size() == 2, 5000));
        assertEquals(List.of("+14", "-14"), events);
        events.clear();
        // After an empty page, a further pull-up must not even insert the loading row, so half a
        // second of idling yields no events.
        list.mAdapter.onBottomPullUp();
        TestSupport.idleUntil(() -> false, 500);
        assertEquals(List.of(), events);
        assertEquals(14, a.getItemCount());
    }

    /**
     * Builds a bare Activity that holds only the list, so loading is tested apart from
     * MainActivity's tabs. Loading begins after init, as the counts awaited by the callers show.
     */
    private static ArticleList show(int style, int type, String subType) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleList list = new ArticleList(activity);
        activity.setContentView(list);
        list.init(style, type, subType);
        return list;
    }

    /** Binds the row at the position the way the list does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int position) {
        // Creating and binding a holder by hand gives a row view for any position, even one not
        // laid out. The raw Adapter type lets the generic bind be called without knowing the
        // holder type.
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }
}
