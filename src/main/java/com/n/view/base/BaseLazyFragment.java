/*
 * Base fragment page that inflates its layout once, reuses it across view recreations and calls
 * init only while the page is visible. onCreateView and onHiddenChanged both go through lazyLoad,
 * which the isLoaded flag limits to one init per view lifecycle; onDestroyView clears the flag so
 * the next view creation initialises the cached root again.
 */
package com.n.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.app.common.utils.SysUIUtils;
import com.zalsavia.R;
import com.syritra.funreader.net.NetWorkChangeObserver;
import com.syritra.zminifwk.view.ui.FragmentPage;

abstract public class BaseLazyFragment extends FragmentPage implements NetWorkChangeObserver, View.OnClickListener {
    private static final String TAG = "BaseLazyFragment";
    public View mRootView;
    public Context mContext;
    private boolean isLoaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutID(), container, false);
            SysUIUtils.setSBPadding(mContext, findViewById(R.id.top_view));
        }
        // The cached root may still be attached to an earlier container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup p = (ViewGroup) mRootView.getParent();
        if (p != null) {
            p.removeView(mRootView);
        }
        lazyLoad();
        return mRootView;
    }

    protected abstract int getLayoutID();

    protected abstract void init(View rootView);

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyLoad();
    }

    private void lazyLoad() {
        if (isLoaded || isHidden()) return;
        if (mRootView != null) {
            isLoaded = true;
            init(mRootView);
        }
    }
}
