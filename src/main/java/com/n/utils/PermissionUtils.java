/*
 * Checks and requests Android runtime permissions for an activity and reports the outcome through
 * OnRequestListener callbacks. Two independent flows share one object. The permissions given to
 * the constructor use CODE and mOnRequestListener, while a per-call array uses CODE_CUSTOM and
 * mListenerCustom. A check either reports success at once or asks the system and returns. The
 * answer arrives only if the activity forwards its own onRequestPermissionsResult here; that
 * method then collects the denied permissions and calls the listener of the matching flow.
 */
package com.n.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PermissionUtils {

    /**
     * These codes tell the two flows apart when results come back; a result with any other code is
     * ignored.
     */
    private final int CODE = 50;
    private final int CODE_CUSTOM = 51;
    private Activity mActivity;
    private String[] mPermissions;
    private OnRequestListener mOnRequestListener;
    private OnRequestListener mListenerCustom;

    public PermissionUtils(Activity activity) {
        this.mActivity = activity;
    }

    public PermissionUtils(Activity activity, String[] permissions,
                           final OnRequestListener listener) {
        this.mPermissions = permissions;
        this.mActivity = activity;
        this.mOnRequestListener = listener;
    }

    /**
     * At the first missing permission, the whole array is requested, already granted entries
     * included, and the method returns without calling the listener. With a null array or
     * everything granted, onGranted runs immediately.
     */
    public void checkPermissions() {
        if (mPermissions != null) {
            for (String perm : mPermissions) {
                if (!hasPermission(mActivity, perm)) {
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
     * Replaces the listener given to the constructor before checking.
     */
    public void checkPermissions(OnRequestListener listener) {
        this.mOnRequestListener = listener;
        checkPermissions();
    }

    /**
     * Works like the no-argument check, but the array is not stored and the answer goes to the
     * custom listener, which this call replaces.
     */
    public void checkPermissions(final String[] permissions,
                                 final OnRequestListener listener) {
        this.mListenerCustom = listener;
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

    /**
     * Must be called from the activity's callback of the same name. A null or empty results array
     * counts every requested permission as denied.
     */
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if ((CODE != requestCode) && (CODE_CUSTOM != requestCode)) {
            return;
        }

        if (results == null || results.length == 0) {
            if (CODE == requestCode) {
                permissionNotOK(permissions);
                return;
            }
            customReqestNotOK(permissions);
            return;
        }

        List<String> list = new ArrayList<>();
        // Assumes permissions and results are parallel arrays of equal length, as the framework
        // supplies them.
        for (int i = 0; i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                list.add(permissions[i]);
            }
        }

        // Only the refused names reach onDenied; for example, three requested with the second
        // refused give a one-element array.
        int deniedCount = list.size();
        if (deniedCount != 0) {
            String[] denied = new String[deniedCount];
            list.toArray(denied);

            if (CODE == requestCode) {
                permissionNotOK(denied);
                return;
            }
            customReqestNotOK(denied);
            return;
        }
        if (CODE == requestCode) {
            permissionOK();
            return;
        }
        customReqestOK();
    }

    // 判断是否获得权限
    @TargetApi(23)
    public static boolean hasPermissions(final Context ctx, final String[] permissions) {
        boolean flag = true;
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        for (String p : permissions) {
            if (ctx.checkPermission(p, pid, uid) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    // 判断是否获得权限
    @TargetApi(23)
    public static boolean hasPermission(final Context ctx, final String permission) {
        boolean flag = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        if (ctx.checkPermission(permission, pid, uid) != PackageManager.PERMISSION_GRANTED) {
            flag = false;
        }
        return flag;
    }

    private void customReqestOK() {
        if (mListenerCustom != null) {
            mListenerCustom.onGranted();
        }
    }

    private void customReqestNotOK(final String[] denied) {
        if (mListenerCustom != null) {
            mListenerCustom.onDenied(denied);
        }
    }

    private void permissionOK() {
        if (mOnRequestListener != null) {
            mOnRequestListener.onGranted();
        }
    }

    /**
     * In this flow a denial also shows the settings dialog after the listener runs, without
     * finishing the activity; the custom flow shows no dialog.
     */
    private void permissionNotOK(final String[] denied) {
        if (mOnRequestListener != null) {
            mOnRequestListener.onDenied(denied);
        }

        showPermissionSetDialog(mActivity, false);
    }

    /**
     * The positive button opens this package's details page in system settings, and a failure to
     * start it is swallowed. With finish set, either button closes the activity. Dismissing with
     * the back key calls no button listener and leaves the activity open.
     */
    public static void showPermissionSetDialog(final Activity act,
                                               final boolean finish) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", act.getPackageName(), null));
                        act.startActivity(intent);
                    } catch (Exception e) {

                    }

                    if (finish) {
                        act.finish();
                    }
                } else {
                    if (finish) {
                        act.finish();
                    }
                }
            }
        };

        String title = "提示";
        String message = "没有授予应用启动所必须的权限，请在系统设置中授予权限再打开应用";
        String cancel = "取消";
        String sure = "确定";

        // Any locale whose string lacks "zh_CN", such as "zh_TW", gets the alternate texts.
        final Locale locale = act.getResources().getConfiguration().locale;
        if (!locale.toString().contains("zh_CN")) {
            title = "Tips";
            message = "Permission is not granted for application startup,Grant permission in system settings and open application";
            cancel = "Cancelar";
            sure = "Confirmar";
        }

        final AlertDialog dialog = new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancel, listener)
                .setPositiveButton(sure, listener).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * onGranted comes when no permission was missing or when all were granted; onDenied receives
     * only the refused ones.
     */
    public interface OnRequestListener {
        void onGranted();
        /**
         * 拒绝了权限
         *
         * @param perms
         *            拒绝了的权限列表
         */
        void onDenied(final String[] perms);
    }
}
