package com.syritra.funreader.view.page.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class PoemPagesTest {
    private MainActivity mMain;

    /** Job 16: the 诗词 tab shows SubMainPoem; author opens poets (1007), a poet opens poems (1008), a poem opens its detail (1009) from the server. */
    @Test
    public void poemTabOpensPoetsPoemsAndDetail() throws Exception {
        TestSupport.useStandInServer();
        TestSupport.freshApp();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = mMain.findViewById(R.id.main_tab);
        assertEquals("诗词", tabs.getTabAt(3).getText());
        tabs.getTabAt(3).select();
        View home = TestSupport.shownPage(mMain, SubMainPoem.class);
        assertEquals(List.of("推荐", "诗人", "好鸟无恶声，", "仁兽肯狂噬。", "王安石"), TestSupport.texts(home));
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView dynasties = home.findViewById(R.id.rv_dynasty);
        TestSupport.idleUntil(() -> dynasties.getChildCount() > 0, 2000);
        RecyclerView poets = dynasties.getChildAt(0).findViewById(R.id.item_rv);
        assertEquals(8, poets.getAdapter().getItemCount());
        assertTrue(TestSupport.texts(dynasties.getChildAt(0)).containsAll(List.of("唐代", "王安石", "十二首")));

        home.findViewById(R.id.author).performClick();
        RecyclerView poetList = TestSupport.shownPage(mMain, SubPoetList.class).findViewById(R.id.recycleview);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(20, poetList.getAdapter().getItemCount());
        TestSupport.idleUntil(() -> poetList.getChildCount() > 0, 2000);
        poetList.getChildAt(0).performClick();
        RecyclerView poems = TestSupport.shownPage(mMain, PoemList.class).findViewById(R.id.rv);
        TestSupport.idleUntil(() -> poems.getChildCount() == 3, 2000);
        poems.getChildAt(0).performClick();
        View detail = TestSupport.shownPage(mMain, PoemDetail.class);
        TextView title = detail.findViewById(R.id.title);
        assertTrue(TestSupport.idleUntil(() -> title.length() > 0, 5000));
        assertEquals(List.of("唐", "王维", "相思"), List.of(text(detail, R.id.dynasty), text(detail, R.id.poet), title.getText().toString()));
        assertTrue(text(detail, R.id.content).startsWith("红豆生南国"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
