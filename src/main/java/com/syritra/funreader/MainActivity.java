/*
 * Main screen hosting page fragments and a tab bar driven by UiCenterV2. Opening it marks the
 * privacy policy accepted, then starts tracking and ads before the layout is set. The delegate
 * given to UiCenterV2 receives the control object, creates tabs, swaps fragments in main_container
 * and shows or hides the tab bar; tab taps call back into switchTab. After setup the activity
 * opens PAGE_TEST, and back presses go to UiCenterV2 instead of the default finish.
 */
package com.syritra.funreader;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.app.common.utils.SysUIUtils;
import com.zalsavia.R;
import com.syritra.funreader.ad.ZAdCenter;
import com.syritra.funreader.track.ZTrackCenter;
import com.syritra.funreader.view.PageConfig;
import com.syritra.zminifwk.view.ui.PageInfo;
import com.syritra.zminifwk.view.ui.UiCenter;
import com.syritra.zminifwk.view.ui.UiCenterV2;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Lets the screen appear over the lock screen and dismiss a non-secure keyguard; from API 27
     * the setShowWhenLocked call is used as well.
     */
    private void setWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
    }

    /**
     * Set in onInit; the tab listener and the startup icon code read it, so both depend on onInit
     * having run.
     */
    UiCenterV2.IControl mControl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash opens this screen only once the user has agreed to the privacy policy.
        ZTrackCenter.getInstance().setAllowPrivatePolicy(true);
        ZTrackCenter.getInstance().init(getApplication(), true);
        ZAdCenter.getInstance().init(getApplication());

        SysUIUtils.setDefault(this);
        setWindow();
        setContentView(R.layout.activity_main);

        final TabLayout tabLayout = findViewById(R.id.main_tab);
        PageConfig.init();

        UiCenterV2.getInstance().init(new UiCenterV2.IDelegate() {
            @Override
            public void onInit(UiCenterV2.IControl control) {
                mControl = control;
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The selected tab takes its highlighted icon and switches to the page
                        // with the same position.
                        PageInfo.TabPageInfo page = mControl.getTabInfo(tab.getPosition());
                        if (page != null) {
                            tab.setIcon(page.getIconSelectedResId());
                            UiCenterV2.getInstance().switchTab(page.getPageId(), null);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        PageInfo.TabPageInfo page = mControl.getTabInfo(tab.getPosition());
                        tab.setIcon(page.getIconResId());
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }

            @Override
            public void onChangePage(UiCenter.IPage oldPage, UiCenter.IPage newPage, boolean addStack, boolean isTab, Bundle ext) {
                // Only Fragment pages can be shown; other page objects are ignored.
                if (newPage instanceof Fragment == false) {
                    return;
                }

                Fragment newFragment = (Fragment) newPage;
                Fragment oldFragment = oldPage instanceof Fragment ? (Fragment) oldPage : null;

                newPage.setPageData(ext);
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                if (oldFragment != null) {
                    trans.hide(oldFragment);
                }
                // A page is added to main_container the first time it is pushed with addStack;
                // otherwise the existing fragment is shown again. The old page is only hidden, not
                // removed, so it keeps its state.
                if (addStack && !newFragment.isAdded()) {
                    trans.add(R.id.main_container, newFragment);
                } else {
                    trans.show(newFragment);
                }
                trans.commit();
                // The tab bar is visible only while a tab page is shown.
                tabLayout.setVisibility(isTab ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onTabChanged(int index) {
                // Ignores indexes outside the current tabs, such as -1.
                if (index >= 0 && index < tabLayout.getTabCount()) {
                    tabLayout.selectTab(tabLayout.getTabAt(index));
                }
            }

            @Override
            public void onTabCreate(PageInfo.TabPageInfo tabInfo) {
                if (tabInfo != null) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    // Tabs are appended, so their positions follow the order in which onTabCreate
                    // is called.
                    tabLayout.addTab(tab);
                    tab.setText(tabInfo.getTitle());
                    tab.setIcon(tabInfo.getIconResId());
                }
            }

            @Override
            public void showToast(String msg) {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void moveToBack() {
                // Sends the whole task to the background instead of finishing the activity.
                moveTaskToBack(true);
            }

        });

        //进入主界面
        try {
            // PAGE_TEST is the page id switched to at startup; the icon line below assumes it is
            // the first tab.
            UiCenterV2.getInstance().switchTab(PageConfig.PAGE_TEST, null);
            // The first tab's selected icon is set directly. If the tab or its info is missing, or
            // mControl is still null, the exception is caught and printed.
            tabLayout.getTabAt(0).setIcon(mControl.getTabInfo(0).getIconSelectedResId());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        // Back handling goes entirely to UiCenterV2; super is not called, so the activity is not
        // finished here.
        UiCenterV2.getInstance().onPressBack();
    }

}
