/*
 * Holds the shared start-up sequence for screens: onCreate sets lock-screen window flags, then
 * runs a permission check with an empty list, and either callback, granted or denied, leads to
 * onPermissionOK, which applies system UI settings, sets the subclass layout, pads top_view and
 * calls init. Permission results are routed back into the same PermissionUtils instance.
 */
package com.n.view.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.n.utils.PermissionUtils;
import com.app.common.utils.SysUIUtils;
import com.zalsavia.R;

public abstract class BaseActivity extends FragmentActivity {
    public Activity mContext;
    public PermissionUtils mPermissionUtils;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setWindow();
        // Both outcomes run the same setup, so a denial never leaves the screen without content.
        mPermissionUtils = new PermissionUtils(this, new String[]{}, new PermissionUtils.OnRequestListener() {
            @Override
            public void onGranted() {
                onPermissionOK(savedInstanceState);
            }

            @Override
            public void onDenied(String[] permissions) {
                onPermissionOK(savedInstanceState);
            }
        });
        mPermissionUtils.checkPermissions();
    }

    private void setWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // setShowWhenLocked only exists from API 27, so older releases rely on the window flags
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
    }

    private void onPermissionOK(Bundle savedInstanceState) {
        SysUIUtils.setRequestedOrientation(mContext);
        SysUIUtils.setDefault(mContext);
        setContentView(getLayoutID());
        // top_view is looked up only after setContentView, so it has to belong to the subclass
        // layout.
        SysUIUtils.setSBPadding(mContext, findViewById(R.id.top_view));
        init(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected abstract int getLayoutID();

    protected abstract void init(Bundle savedInstanceState);
}
