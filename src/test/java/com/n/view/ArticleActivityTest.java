/*
 * Checks the article screen opened for id 501 against a local server. setUp builds the activity
 * and waits until its list holds more than four rows. The tests read rows through
 * PlayFragmentTest's helpers, which lay the list out around a position before collecting that
 * row's texts. The header sits at row 0, the body blocks at rows 1 to 3, and the related news from
 * row 4 onward.
 */
package com.n.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syritra.funreader.TestSupport;
import com.zalsavia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    private String mBase;
    private ArticleActivity mActivity;
    private RecyclerView mRows;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // mBase is kept because the news page URL checked at the end is built from it.
        mBase = TestSupport.useStandInServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("id", "501");
        mActivity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        mRows = PlayFragmentTest.shownList(mActivity, 4);
    }

    /** Header row, every body block from the first, related news rows of each type; a news row opens its page. */
    @Test
    public void showsHeaderBodyAndNewsRowsAndOpensNews() {
        // 14 rows: one header, three body blocks and ten news rows, which is a full first page of
        // related news.
        assertEquals(14, mRows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("性格测试背后的心理学", "测一测编辑部", "2024-06-01"), row(0));
        assertEquals(Arrays.asList("性格测试把复杂的人分成几类，帮助我们了解自己。"), row(1));
        assertEquals(ArticleActivity.VIEW_TYPE_IMG, mRows.getAdapter().getItemViewType(2));
        assertEquals(Arrays.asList("结果只是参考，真实的你比任何分类都丰富。"), row(3));
        int[] types = {ArticleActivity.VIEW_TYPE_VIDEO, ArticleActivity.VIEW_TYPE_THREE_IMG, ArticleActivity.VIEW_TYPE_BIG_IMG, ArticleActivity.VIEW_TYPE_SMALL_IMG};
        String[] sources = {"播放：2.5万", "头条号", "趣视频", "看点"};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], mRows.getAdapter().getItemViewType(4 + i));
            // Rows 4 to 7 carry the four news types in turn, with titles numbered 1 to 4; the
            // source is the row's last text.
            assertEquals("今日" + "春夏秋冬".charAt(i) + "讯：精彩内容第" + (i + 1) + "期", row(4 + i).get(0));
            assertEquals(sources[i], row(4 + i).get(row(4 + i).size() - 1));
        }
        // Position 5, the three-image row, was laid out by the row calls above, so its holder
        // exists and can be clicked.
        mRows.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent web = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(mBase + "/page/news/1", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The duration and play-count rules: video rows show h:mm:ss past an hour (3725 s is 1:02:05), mm:ss below, counts over 10000 in 万. */
    @Test
    public void videoRowsShowDurationAndPlayCount() {
        assertEquals(Arrays.asList("今日春讯：精彩内容第1期", "02:05", "播放：2.5万"), row(4));
        // Row 4 holds 125 s (02:05) and 25000 plays (2.5万); row 8 holds 3725 s, which is 1 h 2 min
        // 5 s, and 860 plays, under 10000 and so shown as is.
        assertEquals(Arrays.asList("今日山讯：精彩内容第5期", "1:02:05", "播放：860"), row(8));
    }

    /** Paging rule: load-more appends the next page of related news, whose last row is a video with no images; a page shorter than 10 turns load-more off. */
    @Test
    public void relatedNewsPagesByLoadMore() {
        SmartRefreshLayout refresh = mActivity.findViewById(R.id.smart_refreshlayout);
        assertTrue(PlayFragmentTest.loadMore(refresh));
        assertTrue(TestSupport.idleUntil(() -> mRows.getAdapter().getItemCount() > 14, 10000));
        // The second page adds two rows, 14 + 2 = 16, and because two is fewer than 10, load-more
        // is turned off, as the last assertion checks.
        assertEquals(16, mRows.getAdapter().getItemCount());
        assertEquals("今日春讯：精彩内容第1期", row(4).get(0));
        // Row 15, the new last row, shows 60 s as 01:00.
        assertEquals(Arrays.asList("今日月讯：精彩内容第12期", "01:00", "播放：300"), row(15));
        assertFalse(PlayFragmentTest.loadMore(refresh));
    }

    private List<String> row(int position) {
        return PlayFragmentTest.row(mRows, position);
    }
}
