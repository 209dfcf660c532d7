/*
 * Base Fragment for pages driven by the page managers: it stores the Bundle given through
 * setPageData, answers false to both back handling and main-page checks by default, and pads its
 * top view for the status bar once the view exists.
 */
package com.syritra.zminifwk.view.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.common.utils.SysUIUtils;
import com.zalsavia.R;

public class FragmentPage extends Fragment implements UiCenter.IPage {

    protected Bundle mExtraData = null;

    public FragmentPage() {
    }

    public FragmentPage(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void setPageData(Bundle data) {
        mExtraData = data;
    }

    @Override
    public Bundle getPageData() {
        return mExtraData;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isMainPage() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view with id top_view comes from this page's own layout, and it is passed to
        // SysUIUtils together with the host activity.
        final View topView = view.findViewById(R.id.top_view);
        SysUIUtils.setSBPadding(getActivity(), topView);
    }
}
