package com.n.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.n.net.NetAPI;
import com.n.view.recyclerview.ViewHolder;
import com.n.view.recyclerview.WNTypeAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.zalsavia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayFragmentTest {
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        TestSupport.useStandInServer();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The 测一测 tab shows the app header row, then the first page of quizzes; a row bound after one with no desc shows its desc; the header opens nothing. */
    @Test
    public void quizTabShowsHeaderAndFirstPage() {
        RecyclerView rows = shownList(mMain, 1);
        // 11 = the header row plus a first page of 10 quizzes.
        assertEquals(11, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("趣读#"), row(rows, 0));
        assertEquals("你的性格像哪种动物", row(rows, 1).get(0));
        assertEquals("8道题，看看你是哪一种", row(rows, 1).get(1));
        // Binds the holder to position 6, a quiz with no desc, then back to 1. The desc view must
        // be made visible again, not left hidden from the earlier row.
        ViewHolder holder = (ViewHolder) rows.findViewHolderForAdapterPosition(1);
        ((WNTypeAdapter<?>) rows.getAdapter()).onBindViewHolder(holder, 6);
        ((WNTypeAdapter<?>) rows.getAdapter()).onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_content).getVisibility());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the header row starts nothing.
        assertNull(shadowOf(mMain).getNextStartedActivity());
    }

    /** Paging rule: a load-more that fails asks for the same page next time; load-more appends the last page after page 1, the footer row ends the list and load-more stops. */
    @Test
    public void loadMoreAppendsLastPageWithFooterThenStops() throws Exception {
        RecyclerView rows = shownList(mMain, 1);
        SmartRefreshLayout refresh = mMain.findViewById(R.id.smart_refreshlayout);
        // A path the server does not serve, so this load-more fails.
        NetAPI.DOMAIN = TestSupport.useStandInServer() + "/missing/";
        assertTrue(loadMore(refresh));
        // A fixed wait, since no new row arrives to wait for.
        TestSupport.idleUntil(() -> false, 1000);
        assertEquals(11, rows.getAdapter().getItemCount());
        TestSupport.useStandInServer();
        assertTrue(loadMore(refresh));
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() > 11, 10000));
        // 14 = 11 + 2 quizzes + 1 footer. Row 11 is the first quiz of page 2, which shows the
        // failed page was asked for again.
        assertEquals(14, rows.getAdapter().getItemCount());
        assertEquals("你的性格像哪种动物", row(rows, 1).get(0));
        assertEquals("你像哪首古诗", row(rows, 11).get(0));
        assertEquals(Arrays.asList("没有更多了"), row(rows, 13));
        assertFalse(loadMore(refresh));
    }

    /** Waits until the screen's list shows more than minRows rows. */
    static RecyclerView shownList(Activity activity, int minRows) {
        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        // The adapter can be null until the first data arrives.
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > minRows, 10000));
        return rows;
    }

    /** Once the last load has settled (spinner back at rest), asks for more as the list's end does. */
    static boolean loadMore(SmartRefreshLayout refresh) {
        // autoLoadMore does nothing while a load is still running, so this waits for the spinner
        // to rest.
        assertTrue(TestSupport.idleUntil(() -> refresh.getState() == RefreshState.None, 5000));
        return refresh.autoLoadMore();
    }

    /** Lays the list out around a position and returns the texts that row shows. */
    static List<String> row(RecyclerView rows, int position) {
        // Rows outside the laid-out window have no view holder. Scrolling, then laying out at a
        // fixed 1080x1920, binds this position.
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return TestSupport.texts(rows.findViewHolderForAdapterPosition(position).itemView);
    }
}
