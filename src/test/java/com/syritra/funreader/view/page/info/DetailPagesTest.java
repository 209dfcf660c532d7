/*
 * Opens the two detail pages directly through UiCenterV2.redirectTo with a PageData bundle, after
 * launch has set up MainActivity against the base URL from useStandInServer. Page 1001 is checked
 * as a WebView that loads the given URL and takes its title bar text from the WebChromeClient's
 * title callback. Page 1002 is checked as a RecyclerView whose first item is a WebView holding the
 * article body as HTML data and whose other items are related articles; a second page of them is
 * loaded by a simulated upward drag at the end of the list.
 */
package com.syritra.funreader.view.page.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.syritra.funreader.view.PageData;
import com.syritra.zminifwk.view.ui.UiCenterV2;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {
    /**
     * Set by launch, so each test must call launch before shownPage can search the activity.
     */
    private MainActivity mMain;

    /** Page 1001 loads the item's URL and shows the page title in its title bar (ZAdCenterTest checks its banners). */
    @Test
    public void webDetailLoadsUrlAndShowsPageTitle() throws Exception {
        String url = launch() + "/page/news/0";
        UiCenterV2.getInstance().redirectTo(1001, new PageData(4, "1001", url, null).toBundle());
        View page = TestSupport.shownPage(mMain, SubDetailWebView.class);
        WebView web = page.findViewById(R.id.content);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric does not run a real page load, so the registered WebChromeClient's
        // onReceivedTitle is called by hand to check that the page copies the title into its title
        // bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "news/0");
        assertEquals("news/0", ((TextView) page.findViewById(R.id.title_bar_text)).getText().toString());
    }

    /** Page 1002 opened with PageData shows the article body over its related articles, paged on scrolling. */
    @Test
    public void customDetailShowsBodyAndPagedRelatedArticles() throws Exception {
        String base = launch();
        UiCenterV2.getInstance().redirectTo(1002, new PageData(2, "11", base + "/page/article/2001", "2001").toBundle());
        View page = TestSupport.shownPage(mMain, SubDetailCustom.class);
        ViewGroup root = page.findViewById(R.id.top_view);
        // The related-article list is taken as the last child of top_view.
        RecyclerView list = (RecyclerView) root.getChildAt(root.getChildCount() - 1);
        // 12 items: the body row at 0 followed by the first page of related articles.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 12, 5000));
        list.scrollToPosition(0);
        assertTrue(TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(1) != null, 2000));
        WebView body = (WebView) list.findViewHolderForAdapterPosition(0).itemView;
        // getLastLoadData exposes the string passed to loadData, so the body is checked as the
        // exact markup loaded.
        assertEquals("<h3>早餐</h3><p>这里是关于早餐的正文。</p>", shadowOf(body).getLastLoadData().data);
        assertEquals(List.of("绿植的4个小知识", "生活周刊"), TestSupport.texts(list.findViewHolderForAdapterPosition(1).itemView));
        // Brings the list to its last item and lets the smooth scroll finish before the drag.
        list.smoothScrollToPosition(11);
        TestSupport.idleUntil(() -> false, 1000);
        drag(list);
        // Two more items arrive at 12 and 13, and row 12 must be the next page's first article.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 14
                && list.findViewHolderForAdapterPosition(12) != null, 5000));
        assertEquals("旅行的14个小知识", TestSupport.texts(list.findViewHolderForAdapterPosition(12).itemView).get(0));
    }

    /** A finger drawn up the list, as a user pulls at its end. */
    private static void drag(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, 200 - i * 15, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    /**
     * Starts from a fresh app and returns the base URL used to build the page URLs.
     */
    private String launch() throws Exception {
        String base = TestSupport.useStandInServer();
        TestSupport.freshApp();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        return base;
    }
}
