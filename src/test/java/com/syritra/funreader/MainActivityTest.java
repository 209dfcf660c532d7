/*
 * Checks MainActivity's navigation from a fresh app state that uses the local server. It checks
 * that the tab titles survive a turn to landscape and opens a sub page through UiCenterV2, then
 * checks what one back, and two backs in quick succession, do. Every step works on the same
 * activity and fragment manager, so each assertion depends on the state the earlier steps left.
 * The main looper is idled after each navigation because fragment transactions are posted rather
 * than run at once.
 */
package com.syritra.funreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.n.view.PlayFragment;
import com.syritra.funreader.view.PageConfig;
import com.syritra.funreader.view.page.poem.PoemDetail;
import com.syritra.zminifwk.view.ui.UiCenterV2;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Four tabs, kept when the phone turns; a sub page opens over the tabs with the tab bar hidden; back returns; back twice within 1 s leaves. */
    @Test
    public void tabsSubPageBackAndDoubleBackToLeave() throws Exception {
        TestSupport.useStandInServer();
        // Must run after the server is set and before the activity is built, so the activity
        // starts from fresh singletons.
        TestSupport.freshApp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame checks that the landscape change keeps the same activity instance, so the
        // views found afterwards belong to the live activity.
        assertSame(main, controller.configurationChange(turned).get());
        TabLayout tabs = main.findViewById(R.id.main_tab);
        String[] titles = {"测一测", "看一看", "小说", "诗词"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // Runs 1.5 s of looper time so that work posted after the start settles before the
        // container's fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Fragment play = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(play instanceof PlayFragment && play.isVisible());

        UiCenterV2.getInstance().navigateTo(PageConfig.PAGE_POEM_DETAIL, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 relies on the sub page being added after the play fragment, which is the only
        // other fragment at this point.
        Fragment detail = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(detail instanceof PoemDetail && detail.isVisible());
        assertTrue(play.isHidden());
        assertEquals(View.GONE, tabs.getVisibility());

        // The first back hides the sub page but does not remove it, brings back the play fragment
        // and the tab bar, and shows no toast.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isHidden() && play.isVisible());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With no sub page open, a back only shows the toast. The second back comes with no looper
        // time passed, well inside the 1 s window, and moves the task to the back.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }
}
