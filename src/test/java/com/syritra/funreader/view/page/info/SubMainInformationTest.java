/*
 * Checks the tabs of SubMainInformation, the page behind MainActivity's 看一看 tab. It expects the
 * two deal sources first, then the server's categories, with a QingBaoList as the first pager
 * page. After the first check the fragment is detached and attached again with commitNow, which
 * rebuilds its view. assertShowsTypes then runs on the new view to make sure the tabs are neither
 * lost nor added twice.
 */
package com.syritra.funreader.view.page.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.syritra.funreader.view.list.QingBaoList;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubMainInformationTest {
    /** The 看一看 tab shows 京东情报站, 淘宝情报站, then the feed server's categories, the first a deals list; a recreated page view shows them again, once. */
    @Test
    public void newsTabShowsDealSourcesThenFeedCategories() throws Exception {
        TestSupport.useStandInServer();
        TestSupport.freshApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout mainTabs = main.findViewById(R.id.main_tab);
        assertEquals("看一看", mainTabs.getTabAt(1).getText());
        mainTabs.getTabAt(1).select();
        View page = TestSupport.shownPage(main, SubMainInformation.class);
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // Five tabs: the two deal sources plus three server categories. Waiting for this count
        // keeps later assertions off a half-filled tab list.
        assertTrue(TestSupport.idleUntil(() -> tabs.getTabCount() == 5, 10000));
        assertShowsTypes(page);

        // Finds the fragment by type among those held by the activity's FragmentManager; if there
        // were several, the last match would win.
        Fragment fragment = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubMainInformation) {
                fragment = f;
            }
        }
        // commitNow runs each transaction at once, so detach destroys the fragment's view and
        // attach creates a new one before the next line runs.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // With no condition to wait on, the looper runs for a fixed 2.5 seconds so any reload can
        // finish before the tabs are read again.
        TestSupport.idleUntil(() -> false, 2500);
        assertShowsTypes(fragment.getView());
    }

    /**
     * Reads the tabs from the view it is given rather than one captured earlier, so after reattach
     * it checks the rebuilt view.
     */
    private static void assertShowsTypes(View page) {
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(List.of("京东情报站", "淘宝情报站", "推荐", "娱乐", "体育"), titles);
        RecyclerView pages = (RecyclerView) ((ViewPager2) page.findViewById(R.id.pager)).getChildAt(0);
        assertTrue(TestSupport.idleUntil(() -> pages.getChildCount() > 0, 2000));
        // Only the first laid-out page child is checked, and it must be a deals list.
        assertTrue(pages.getChildAt(0) instanceof QingBaoList);
    }
}
