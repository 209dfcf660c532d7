/*
 * Tests UiCenter's fragment page switching through a SimpleFragmentDelegate that adds fragments to
 * the activity's content view and logs creations, toasts and exits into mCalls. Page id 1 makes a
 * MainPage, id 2 a SubPage and any other id null. setUp builds a new app state and activity before
 * each test. Fragment transactions take effect only once the main looper idles, so the tests idle
 * it before they read the fragments.
 */
package com.syritra.zminifwk.view.ui;

import static org.junit.Assert.*;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syritra.funreader.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiCenterTest {
    /**
     * Reports itself as the main page, so back pressed on it takes the double-press exit path.
     */
    public static class MainPage extends FragmentPage {
        @Override
        public boolean isMainPage() {
            return true;
        }
    }

    public static class SubPage extends FragmentPage {
        /**
         * When true the page swallows back, and UiCenter must then do nothing else.
         */
        boolean mConsumeBack;

        @Override
        public boolean onBackPressed() {
            return mConsumeBack;
        }
    }

    private final List<String> mCalls = new ArrayList<>();
    private FragmentActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UiCenter.getInstance().init(new SimpleFragmentDelegate() {
            @Override
            protected FragmentManager getManager() {
                return mActivity.getSupportFragmentManager();
            }

            @Override
            protected void onAddFragment(FragmentTransaction transaction, Fragment newFragment) {
                transaction.add(android.R.id.content, newFragment);
            }

            @Override
            public UiCenter.IPage onCreatePage(int pageId) {
                mCalls.add("create " + pageId);
                return pageId == 1 ? new MainPage() : pageId == 2 ? new SubPage() : null;
            }

            @Override
            public void moveToBack() {
                mCalls.add("moveToBack");
            }

            @Override
            public void goToMainPage() {
                mCalls.add("goToMainPage");
                // Going to the main page is itself a changePage to id 1, so MainPage is created
                // here if it is not cached yet.
                UiCenter.getInstance().changePage(1, null);
            }

            @Override
            public void showToast(String msg) {
                mCalls.add(msg);
            }
        });
    }

    /**
     * Switches to the page, flushes the pending transaction, then finds the fragment by class;
     * returns null if no such fragment was added.
     */
    private Fragment page(int pageId) {
        UiCenter.getInstance().changePage(pageId, null);
        ShadowLooper.idleMainLooper();
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == (pageId == 1 ? MainPage.class : SubPage.class)) {
                return f;
            }
        }
        return null;
    }

    /** Pages are made once, added with their data, and switching hides the old page and shows the cached one. */
    @Test
    public void changePageAddsHidesAndReusesPages() {
        Bundle ext = new Bundle();
        ext.putString("k", "v");
        UiCenter.getInstance().changePage(1, ext);
        ShadowLooper.idleMainLooper();
        Fragment main = mActivity.getSupportFragmentManager().getFragments().get(0);
        // The page must receive the very Bundle object that was passed in.
        assertSame(ext, ((UiCenter.IPage) main).getPageData());
        Fragment sub = page(2);
        assertTrue(main.isHidden());
        assertFalse(sub.isHidden());
        assertSame(main, page(1));
        assertFalse(main.isHidden());
        assertTrue(sub.isHidden());
        // Going back to page 1 reused the cached fragment, so there are two fragments, not three.
        assertEquals(2, mActivity.getSupportFragmentManager().getFragments().size());
        // For id 3 onCreatePage returns null: the creation is still logged, but the shown main
        // page stays visible.
        UiCenter.getInstance().changePage(3, null);
        assertEquals("[create 1, create 2, create 3]", mCalls.toString());
        assertFalse(main.isHidden());
    }

    /** Rule: back goes to the page first, then from a sub page to the main page; on the main page a second back within 1 s leaves. */
    @Test
    public void backPressRules() {
        SubPage sub = (SubPage) page(2);
        sub.mConsumeBack = true;
        // The sub page consumes back, so nothing is logged beyond its creation.
        UiCenter.getInstance().onPressBack();
        assertEquals("[create 2]", mCalls.toString());
        sub.mConsumeBack = false;
        UiCenter.getInstance().onPressBack();
        ShadowLooper.idleMainLooper();
        assertTrue(sub.isHidden());
        // Now on the main page, the first back shows the toast, and a second back straight after
        // it calls moveToBack.
        UiCenter.getInstance().onPressBack();
        UiCenter.getInstance().onPressBack();
        assertEquals("[create 2, goToMainPage, create 1, 再按一次退出, moveToBack]", mCalls.toString());
    }
}
