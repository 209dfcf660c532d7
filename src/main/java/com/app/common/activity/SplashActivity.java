/*
 * Shows a splash screen with the app's icon and name, then opens the activity class named by
 * LibCommon.MAIN_ACTIVITY. When LibCommon.SHOW_POLICY is set, init first waits for the policy
 * dialog: agreeing continues and disagreeing ends the process. Otherwise it goes straight to the
 * permission check, whose listener calls onSuccessIntoApp whether permissions are granted or
 * denied. onSuccessIntoApp wires the skip button and schedules a one-second timeout through
 * mHandler. Every exit path funnels into gotoMain, which the isBackground and mIsDestroy flags
 * limit to a single launch made while the activity is in the foreground.
 */
package com.app.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.LibCommon;
import com.app.common.PermissionHintDialog;
import com.app.common.R;
import com.app.common.utils.CommonUtils;
import com.app.common.utils.LogEx;
import com.app.common.utils.PermissionUtils;
import com.app.common.utils.SysUIUtils;
import com.app.common.view.CountDownProgressBar;

public class SplashActivity extends BaseAC {
    private final static String TAG = "SplashActivity";

    /**
     * Handler message for the timeout; loadAD posts it, and gotoMain and onDestroy remove it.
     */
    public static final int MSG_FINISH = 2;

    private LinearLayout lay_ad;
    private View ad_txt;

    private ImageView app_icon;
    private TextView app_name;
    private CountDownProgressBar roundProgressBar;
    private View rootView;

    private Handler mHandler;
    private PermissionUtils mPermissionUtils;

    private volatile boolean isAdClick;
    /**
     * Set only after the timeout is scheduled, so onResume's shortcut cannot fire before the
     * permission step has finished.
     */
    private volatile boolean isAdShow;
    /**
     * True between onStop and the next onResume; while it is set, gotoMain does nothing.
     */
    private volatile boolean isBackground;

    private long adReqStartTime;

    @Override
    protected int getLayoutID() {
        return R.layout.c_activity_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        SysUIUtils.setSBMode(this, false);
        SysUIUtils.setNBAlwaysHide(getWindow());
        lay_ad = findViewById(R.id.lay_ad);
        app_icon = findViewById(R.id.app_icon);
        app_name = findViewById(R.id.app_name);
        roundProgressBar = findViewById(R.id.roundProgressBar);
        ad_txt = findViewById(R.id.ad_txt);
        rootView = findViewById(R.id.rootView);

        // The colour constants are stored without the leading '#', so "FFFFFF" becomes "#FFFFFF";
        // a malformed value makes parseColor throw, and the catch keeps the layout's own colour.
        try {
            rootView.setBackgroundColor(Color.parseColor("#" + LibCommon.SPLASH_BG_COLOR));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            app_name.setTextColor(Color.parseColor("#" + LibCommon.SPLASH_TITLE_COLOR));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        app_icon.setImageDrawable(CommonUtils.getAppIcon(this));
        app_name.setText(CommonUtils.getAppName(this));

        // The permission list is empty, so checkPermissions finds nothing missing and calls
        // onGranted synchronously; denial also enters the app, so permissions never block the
        // start.
        mPermissionUtils = new PermissionUtils(this, new String[]{
        }, new PermissionUtils.OnRequestListener() {
            @Override
            public void onGranted() {
                onSuccessIntoApp();
            }

            @Override
            public void onDenied(String[] permissions) {
                onSuccessIntoApp();
            }
        });

        if(LibCommon.SHOW_POLICY){
            PermissionHintDialog.tryShowDialog(SplashActivity.this, new PermissionHintDialog.SelectCallback() {
                @Override
                public void agreeAction() {
                    mPermissionUtils.checkPermissions();
                }

                @Override
                public void disagreeAction() {
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            });
        }else{
            mPermissionUtils.checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Forwarded so PermissionUtils can match its own request codes and call the listener
        // above.
        mPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void onSuccessIntoApp() {
        roundProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMain("onAdSkip");
            }
        });

        // mHandler stays null until this point, which is why onDestroy checks it before use.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FINISH:
                        gotoMain("onAdTimeOver");
                        break;
                }
                return false;
            }
        });

        try {
            loadAD();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadAD() throws Exception {
        // The splash lasts 1000 ms unless the skip button or a return from the background ends it
        // first.
        mHandler.sendEmptyMessageDelayed(MSG_FINISH, 1000);
        isAdShow = true;
    }


    @Override
    protected void onStop() {
        super.onStop();
        isBackground = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return from the background goes straight on; the first resume leaves the
        // timeout and the skip button to open the main screen.
        boolean fromBackground = isBackground;
        isBackground = false;
        if (isAdShow && fromBackground) {
            gotoMain("onResumeFromBack");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending timeout stops gotoMain from running after the activity is
        // destroyed; the null check covers a destroy before the permission step ever finished.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_FINISH);
            mHandler = null;
        }
    }

    /**
     * One-shot guard, set by the first gotoMain that gets past the background check, so the skip,
     * timeout and resume paths cannot start the main screen twice.
     */
    private boolean mIsDestroy = false;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit animation for every finish of this activity.
        overridePendingTransition(0, 0);
    }

    private void gotoMain(String msg) {
        LogEx.d(TAG, "gotoMain msg=" + msg);
        // Example: the user leaves before the 1000 ms elapse, so the timeout fires while stopped
        // and is dropped here without setting the guard; on return, onResume calls
        // gotoMain("onResumeFromBack").
        if (isBackground) {
            LogEx.d(TAG, "gotoMain isBackground return");
            return;
        }
        if (mIsDestroy) {
            return;
        }
        mIsDestroy = true;
        try {
            mHandler.removeMessages(MSG_FINISH);
            // The target is looked up by name at run time; if the class is missing, the error is
            // only printed, and because the guard is already set no later path retries.
            Class<?> cls = Class.forName(LibCommon.MAIN_ACTIVITY);
            startActivity(new Intent(mContext, cls));
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
