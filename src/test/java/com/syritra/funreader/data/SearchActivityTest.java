/*
 * Follows one search from the novel tab. It finds the SubMainNovel fragment, clicks its search
 * box, and reads the started intent rather than letting it launch. SearchActivity is then built
 * from that intent, so any extras carry over as in a real start. The empty search comes before the
 * keyword search because both read the last loaded URL of the same WebView.
 */
package com.syritra.funreader.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.syritra.funreader.view.page.novel.SubMainNovel;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** The novel home's search box opens search; an empty keyword only toasts, a keyword loads the novel host's search page; back closes it. */
    @Test
    public void searchBoxOpensSearchThatLoadsKeywordUrl() throws Exception {
        String base = TestSupport.useStandInServer();
        TestSupport.freshApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(2).select();
        TestSupport.idleUntil(() -> false, 100);
        Fragment home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SubMainNovel).findFirst().get();
        home.getView().findViewById(R.id.edittext).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        WebView web = search.findViewById(R.id.webview);
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // A null last URL shows the empty search loaded nothing.
        assertNull(shadowOf(web).getLastLoadedUrl());

        EditText input = search.findViewById(R.id.et_search);
        input.setText(" 青云 记 ");
        // IME_ACTION_SEARCH triggers the search as the keyboard's search key would. The keyword is
        // trimmed at both ends, its inner space is encoded as %20, and each character becomes
        // UTF-8 percent bytes after /novel/search?q=.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(base + "/novel/search?q=%E9%9D%92%E4%BA%91%20%E8%AE%B0", shadowOf(web).getLastLoadedUrl());
        search.findViewById(R.id.back_btn).performClick();
        // The back button finishes the activity.
        assertTrue(search.isFinishing());
    }
}
