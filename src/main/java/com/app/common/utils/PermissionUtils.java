/*
 * Runs Android runtime permission requests for one activity over two separate channels. One
 * channel uses the constructor's list, request code 50 and mOnRequestListener; the other uses a
 * list passed per call, code 51 and mListenerCustom. A check either reports success at once when
 * everything is already granted, or asks the activity to request permissions and returns. The host
 * activity must then forward onRequestPermissionsResult, which works out the denied subset and
 * calls the matching listener. Static helpers test grants, and a dialog sends the user to the
 * app's system settings.
 */
package com.app.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * The two request codes tell onRequestPermissionsResult which channel and listener a result
     * belongs to.
     */
    private final int CODE = 50;
    private final int CODE_CUSTOM = 51;

    private String[] mPermissions;
    private OnRequestListener mOnRequestListener;
    private Activity mActivity;

    private OnRequestListener mListenerCustom;

    public PermissionUtils(Activity activity) {
        mActivity = activity;
    }

    public PermissionUtils(Activity activity, String[] permissions, OnRequestListener listener) {
        mPermissions = permissions;
        mActivity = activity;
        mOnRequestListener = listener;
    }

    /**
     * Stops at the first missing permission and requests the whole array, including those already
     * granted. A null or empty list, or a device below M (where hasPermission is always true),
     * calls onGranted synchronously.
     */
    public void checkPermissions() {
        if (mPermissions != null) {
            for (String p : mPermissions) {
                if (!hasPermission(mActivity, p)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mActivity.requestPermissions(mPermissions, CODE);
                    }
                    return;
                }
            }
        }
        permissionOK();

    }

    /**
     * Replaces the listener for the constructor's list before running the same check.
     */
    public void checkPermissions(OnRequestListener listener) {
        mOnRequestListener = listener;
        checkPermissions();
    }

    /**
     * Uses the second channel, so an outstanding check on the constructor's list keeps its own
     * listener.
     */
    public void checkPermissions(String[] permissions, OnRequestListener listener) {
        mListenerCustom = listener;
        if (permissions != null) {
            for (String p : permissions) {
                if (!hasPermission(mActivity, p)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mActivity.requestPermissions(permissions, CODE_CUSTOM);
                    }
                    return;
                }
            }
        }
        customReqestOK();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code are ignored, leaving them to the host activity.
        if (CODE == requestCode || CODE_CUSTOM == requestCode) {
            // An empty result array, as when a request is interrupted, reports every requested
            // permission as denied.
            if (grantResults == null || grantResults.length == 0) {
                if (CODE == requestCode) {
                    permissionNotOK(permissions);
                } else {
                    customReqestNotOK(permissions);
                }


                return;
            } else {
                List<String> deniedList = new ArrayList<>();
                // permissions and grantResults are parallel; example: [CAMERA, RECORD_AUDIO] with
                // [GRANTED, DENIED] gives onDenied([RECORD_AUDIO]).
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedList.add(permissions[i]);
                    }
                }

                int deniedSize = deniedList.size();
                if (deniedSize != 0) {
                    String[] deniedArr = deniedList.toArray(new String[deniedSize]);
                    if (CODE == requestCode) {
                        permissionNotOK(deniedArr);
                    } else {
                        customReqestNotOK(deniedArr);
                    }
                    return;
                }
                if (CODE == requestCode) {
                    permissionOK();
                } else {
                    customReqestOK();
                }

            }
        }
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Null or empty input, or a device below M, counts as granted; otherwise the first
        // permission not granted returns false.
        if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        // Checks against this process's own pid and uid, which is equivalent to a self-permission
        // check.
        int pid = Process.myPid();
        int uid = Process.myUid();
        for (String p : permissions) {
            if (context.checkPermission(p, pid, uid) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    private void customReqestOK(){
        if (mListenerCustom != null) {
            mListenerCustom.onGranted();
        }
    }

    private void customReqestNotOK(String deniedArr[]){
        if (mListenerCustom != null) {
            mListenerCustom.onDenied(deniedArr);
        }
    }

    private void permissionOK() {
        if (mOnRequestListener != null) {
            mOnRequestListener.onGranted();
        }
    }

    private void permissionNotOK(String[] deniedArr) {
        if (mOnRequestListener != null) {
            mOnRequestListener.onDenied(deniedArr);
        }
    }

    public interface OnRequestListener {
        void onGranted();

        void onDenied(String[] permissions);
    }

    /**
     * Both buttons finish the activity when isFinish is set, and the positive button first tries
     * to open this app's settings page, ignoring any failure. Closing with back runs neither
     * branch, so the activity stays open even if isFinish is true.
     */
    public static void showPermissionSetDialog(Activity activity, final boolean isFinish) {
        final Activity fin_activity = activity;
        String title = "提示";
        String message = "没有授予应用启动所必须的权限，请在系统设置中授予权限再打开应用";
        String cancel = "取消";
        String confirm = "确定";
        String language = activity.getResources().getConfiguration().locale.toString();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", fin_activity.getPackageName(), null));
                        fin_activity.startActivity(intent);
                    } catch (Exception e) {

                    }
                    if (isFinish) {
                        fin_activity.finish();
                    }

                } else {
                    if (isFinish) {
                        fin_activity.finish();
                    }
                }
            }
        };

        // The values assigned above are always overwritten here: a locale string containing
        // "zh_CN" selects the Chinese texts, and any other locale selects English.
        if (language.contains("zh_CN")) {
            title = "提示";
            message = "没有授予应用启动所必须的权限，请在系统设置中授予权限再打开应用";
            cancel = "取消";
            confirm = "确定";
        } else {
            title = "Tips";
            message = "Permission is not granted for application startup,Grant permission in system settings and open application";
            cancel = "Cancel";
            confirm = "Confirm";
        }

        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancel, listener)
                .setPositiveButton(confirm, listener)
                .create();
        alertDialog.setCancelable(true);
        // Touches outside the dialog do not dismiss it, but the back key still can.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

}
