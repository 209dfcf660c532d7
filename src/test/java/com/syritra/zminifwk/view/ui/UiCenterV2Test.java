/*
 * Tests UiCenterV2's page stack and back rules with plain IPage classes registered by id: 1 and 2
 * as tab pages, 10 and 11 as ordinary pages, and 12 as a class that cannot be constructed. The
 * delegate records each page change as the shown class name, adding " tab" for tab pages, and also
 * records toasts and exits. setUp opens tab 1 and then clears the log, so every test starts on
 * that tab with an empty event list.
 */
package com.syritra.zminifwk.view.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.syritra.funreader.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiCenterV2Test {
    /**
     * A page with no behaviour; the tests watch only which class gets shown.
     */
    public static class Page implements UiCenter.IPage {
        public void setPageData(Bundle data) {
        }

        public Bundle getPageData() {
            return null;
        }

        public boolean isMainPage() {
            return false;
        }

        public boolean onBackPressed() {
            return false;
        }
    }

    public static class Page2 extends Page {
    }

    public static class Tab extends Page {
    }

    /** A page UiCenterV2 can't make: it has no no-argument constructor. */
    public static class Broken extends Page {
        public Broken(int unused) {
        }
    }

    public static class Tab2 extends Page {
    }

    private final List<String> mEvents = new ArrayList<>();
    private UiCenterV2 mUi;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        mUi = UiCenterV2.getInstance();
        mUi.registerPage(new PageInfo.TabPageInfo(1, Tab.class, "t1", 0, 0));
        mUi.registerPage(new PageInfo.TabPageInfo(2, Tab2.class, "t2", 0, 0));
        mUi.registerPage(new PageInfo(10, Page.class));
        mUi.registerPage(new PageInfo(11, Page2.class));
        mUi.registerPage(new PageInfo(12, Broken.class));
        mUi.init(new UiCenterV2.IDelegate() {
            public void onInit(UiCenterV2.IControl control) {
            }

            public void onChangePage(UiCenter.IPage oldPage, UiCenter.IPage newPage, boolean firstOpen, boolean isTab, Bundle ext) {
                // Only newPage and isTab are logged; oldPage, firstOpen and ext are ignored.
                mEvents.add(newPage.getClass().getSimpleName() + (isTab ? " tab" : ""));
            }

            public void onTabCreate(PageInfo.TabPageInfo tab) {
            }

            public void onTabChanged(int newIndex) {
            }

            public void moveToBack() {
                mEvents.add("leave");
            }

            public void showToast(String msg) {
                mEvents.add(msg);
            }
        });
        mUi.switchTab(1, null);
        mEvents.clear();
    }

    private void back(int times) {
        for (int i = 0; i < times; i++) {
            mUi.onPressBack();
        }
    }

    /** Back walks the page stack, redirect replaces its top, a tab switch clears it. */
    @Test
    public void backWalksTheStack() {
        // The stack becomes tab 1, 10, 11; two backs pop to 10 and then to tab 1.
        mUi.navigateTo(10, null);
        mUi.navigateTo(11, null);
        back(2);
        assertEquals(List.of("Page", "Page2", "Page", "Tab tab"), mEvents);
        mEvents.clear();
        mUi.navigateTo(10, null);
        // redirectTo replaces 10 with 11, so one back reaches the tab. After switchTab the stack
        // holds only tab 2, so back there just warns.
        mUi.redirectTo(11, null);
        back(1);
        mUi.navigateTo(10, null);
        mUi.switchTab(2, null);
        back(1);
        assertEquals(List.of("Page", "Page2", "Tab tab", "Page", "Tab2 tab", "再按一次退出"), mEvents);
    }

    /** A page that isn't shown (it can't be made) takes no place in the stack; back passes over the page already shown. */
    @Test
    public void pagesNotShownTakeNoPlaceAndBackPassesTheShownPage() {
        mUi.navigateTo(10, null);
        // Page 12 cannot be made, so it logs no event and adds no stack entry; the redirect then
        // replaces 10, the top, with 11.
        mUi.navigateTo(12, null);
        mUi.redirectTo(11, null);
        back(1);
        mUi.navigateTo(10, null);
        mUi.navigateTo(11, null);
        // Redirecting to 10 while 11 is on top leaves 10 on top with another 10 below it; one back
        // passes over the 10 already shown and lands on the tab.
        mUi.redirectTo(10, null);
        back(1);
        assertEquals(List.of("Page", "Page2", "Tab tab", "Page", "Page2", "Page", "Tab tab"), mEvents);
    }

    /** On a tab page the first back only warns; one 1 s later warns again, one within 1 s leaves (app clock is real time). */
    @Test
    public void doubleBackOnTabLeavesOnlyWithinOneSecond() throws Exception {
        back(1);
        // A wait of at least 1000 ms puts the next back outside the window, so it warns again.
        Thread.sleep(1000);
        back(1);
        assertEquals(List.of("再按一次退出", "再按一次退出"), mEvents);
        // This back comes right after a warning, so it leaves.
        back(1);
        assertEquals(List.of("再按一次退出", "再按一次退出", "leave"), mEvents);
    }
}
