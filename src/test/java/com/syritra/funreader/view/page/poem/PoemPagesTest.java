/*
 * One long Robolectric scenario for the poem pages. It selects the fourth tab, then follows
 * author, poet list, poet's page and poem detail, and goes back again. Before reading any texts it
 * waits with TestSupport.idleUntil for each asynchronous load. The order matters: the poet list
 * and detail pages are kept after back, and the last steps check that the same page objects are
 * reused and reloaded with what the new tap asked for, first the 宋 dynasty and then today's poem.
 */
package com.syritra.funreader.view.page.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

    /**
     * The 诗词 tab shows today's poem and each dynasty's own poets; the author opens the poets of
     * the poet's dynasty (1007), a poet the poet's page and poems (1008), a poem its detail (1009); the
     * kept pages show what a later tap asks for: a row's 更多 its dynasty, the line today's poem.
     */
    @Test
    public void poemTabOpensPoetsPoemsAndDetail() throws Exception {
        TestSupport.useStandInServer();
        TestSupport.freshApp();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = mMain.findViewById(R.id.main_tab);
        // Index 3 is the fourth tab, and its label must be 诗词 before it is selected.
        assertEquals("诗词", tabs.getTabAt(3).getText());
        tabs.getTabAt(3).select();
        View home = TestSupport.shownPage(mMain, SubMainPoem.class);
        // Five texts means today's poem has loaded: the two inner tab labels, the two lines and
        // the author.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.texts(home).size() == 5, 5000));
        assertEquals(List.of("推荐", "诗人", "红豆生南国，", "春来发几枝。", "王维"), TestSupport.texts(home));

        home.findViewById(R.id.author).performClick();
        View poets = TestSupport.shownPage(mMain, SubPoetList.class);
        // The main TabLayout must be hidden while the poet list is shown.
        assertEquals(View.GONE, tabs.getVisibility());
        RecyclerView poetList = poets.findViewById(R.id.recycleview);
        assertTrue(TestSupport.idleUntil(() -> poetList.getChildCount() == 3, 5000));
        assertEquals(List.of("唐", "唐", "李白", "三首", "杜甫", "二首", "王维", "三首"), TestSupport.texts(poets));
        // Child 2 is the row for 王维, the author of today's poem.
        poetList.getChildAt(2).performClick();

        View poet = TestSupport.shownPage(mMain, PoemList.class);
        RecyclerView poems = poet.findViewById(R.id.rv);
        // Waits until both the poem rows and the summary text are filled, since either may arrive
        // last.
        assertTrue(TestSupport.idleUntil(() -> poems.getChildCount() == 3 && TestSupport.text(poet, R.id.summery).length() > 0, 5000));
        assertEquals(List.of("王维", "唐 · 三首", "百度百科", "相思"), TestSupport.texts(poet).subList(0, 4));
        // Child 1 is the second poem, 鹿柴; 相思 comes first.
        assertEquals(List.of("鹿柴", "空山不见人，但闻人语响。返景入深林，复照青苔上。"), TestSupport.texts(poems.getChildAt(1)));
        poems.getChildAt(1).performClick();
        View detail = TestSupport.shownPage(mMain, PoemDetail.class);
        assertTrue(TestSupport.idleUntil(() -> TestSupport.text(detail, R.id.title).equals("鹿柴"), 5000));
        assertEquals(List.of("唐", "王维"), List.of(TestSupport.text(detail, R.id.dynasty), TestSupport.text(detail, R.id.poet)));
        assertTrue(TestSupport.text(detail, R.id.content).startsWith("空山不见人"));

        // Back returns to the tab page; the later assertEquals checks against poets and detail
        // rely on those pages being kept.
        mMain.onBackPressed();
        TestSupport.shownPage(mMain, SubMainPoem.class);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView dynasties = home.findViewById(R.id.rv_dynasty);
        // Two dynasty rows are expected: 唐 with three poets, and 宋, whose inner list holds 8 poets
        // while its 更多 list later shows 9.
        assertTrue(TestSupport.idleUntil(() -> dynasties.getChildCount() == 2, 2000));
        assertEquals(List.of("唐", "李白", "三首", "杜甫", "二首", "王维", "三首"), TestSupport.texts(dynasties.getChildAt(0)));
        View song = dynasties.getChildAt(1);
        assertEquals(List.of("宋", "更多", "苏轼", "二首"), TestSupport.texts(song).subList(0, 4));
        assertEquals(8, ((RecyclerView) song.findViewById(R.id.item_rv)).getAdapter().getItemCount());
        song.findViewById(R.id.more).performClick();
        // The 更多 tap must bring back the same poet list page, now reloaded for 宋 with nine poets
        // and the title 宋.
        assertEquals(poets, TestSupport.shownPage(mMain, SubPoetList.class));
        assertTrue(TestSupport.idleUntil(() -> poetList.getAdapter().getItemCount() == 9, 5000));
        assertEquals("宋", TestSupport.text(poets, R.id.title));

        mMain.onBackPressed();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // The left view on the 推荐 tab opens today's poem in the kept detail page, replacing 鹿柴
        // with 相思.
        home.findViewById(R.id.left).performClick();
        assertEquals(detail, TestSupport.shownPage(mMain, PoemDetail.class));
        assertTrue(TestSupport.idleUntil(() -> TestSupport.text(detail, R.id.title).equals("相思"), 5000));
    }
}
