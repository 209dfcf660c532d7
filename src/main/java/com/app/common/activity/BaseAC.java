/*
 * Base activity that sets the subclass layout, applies shared system-bar settings through
 * SysUIUtils, and then hands control to the subclass's init.
 */
package com.app.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.app.common.R;
import com.app.common.utils.SysUIUtils;

public abstract class BaseAC extends Activity {
    public Activity mContext;
    protected abstract int getLayoutID();
    protected abstract void init(Bundle savedInstanceState);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before the system-bar calls, because setSBPadding receives the
        // view with id top_view, which exists only once this layout is inflated.
        setContentView(getLayoutID());
        //强制竖屏显示
        SysUIUtils.setRequestedOrientation(mContext);
        //洗白
        SysUIUtils.setDefault(this);
        //状态栏
        final boolean darkIcons = true;
        SysUIUtils.setSBMode(this, darkIcons);
        SysUIUtils.setSBPadding(this, findViewById(R.id.top_view));
        // 底部导航栏
        SysUIUtils.setNBMode(this, darkIcons);
        SysUIUtils.setNBBackgrountColor(this, Color.WHITE);
        SysUIUtils.setNBVisibility(this, true, false);
        // init runs last, so subclasses start from the finished window setup.
        init(savedInstanceState);
    }
}
