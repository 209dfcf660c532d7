/*
 * Builds a non-cancelable consent dialog that shows the app name, a permission summary and a
 * privacy-policy link, and remembers agreement in private SharedPreferences named commondata.
 * tryShowDialog checks the stored flag: while it is true, which is the default, the dialog is
 * shown; otherwise the agree callback runs at once. Agreeing clears the flag so later calls skip
 * the dialog, while declining leaves it set, so the question is asked again next time.
 */
package com.app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.app.common.activity.PolicyActivity;

public class PermissionHintDialog extends AlertDialog.Builder {

    /**
     * Read only when a button is clicked, so it is already set then, even though initView runs
     * before the constructor assigns it.
     */
    private SelectCallback mSelectCallback = null;

    public PermissionHintDialog(Context context, SelectCallback cb, int resId) {
        super(context, resId);
        initView(context);
        mSelectCallback = cb;
    }

    /**
     * For example, on first launch there is no stored key, showDialog returns true and the dialog
     * appears; after Agree the key is false and cb.agreeAction() runs directly with no UI. A null
     * cb is tolerated on both paths.
     */
    public static void tryShowDialog(Context context, SelectCallback cb) {
        if(showDialog(context)) {
            new PermissionHintDialog(context, cb).show();
        } else {
            if(cb != null) {
                cb.agreeAction();
            }
        }
    }

    private PermissionHintDialog(Context context, SelectCallback cb) {
        this(context, cb, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }

    /**
     * 初始化视图
     * @param context
     */
    private void initView(final Context context) {
        View contentView = View.inflate(context, R.layout.c_permission_hint_dialog_layout, null);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        String permissions = context.getResources().getString(R.string.c_permissions);
        String tips_content = context.getResources().getString(R.string.c_tips_summary);
        // c_tips_summary must consume two arguments, the app name first and the permission text
        // second; a third specifier would make String.format throw.
        tips_content = String.format(tips_content, appName, permissions);
        tvContent.setText(tips_content);
        TextView tvLink = contentView.findViewById(R.id.tv_link);
        setLink(context, tvLink);
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so the
        // user has to pick one of the two buttons.
        this.setTitle(R.string.c_reminder).setView(contentView)
                .setPositiveButton(R.string.c_positive_button_tx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved with apply(), so the flag is written asynchronously and the
                        // callback runs without waiting for the write.
                        PermissionHintDialog.setShowDialog(context, false);
                        if(mSelectCallback != null) {
                            mSelectCallback.agreeAction();
                        }
                    }
                }).setNegativeButton(R.string.c_negative_button_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(mSelectCallback != null) {
                    mSelectCallback.disagreeAction();
                }
            }
        }).setCancelable(false);
    }

    /**
     * 设置文字
     * @param tvLink
     */
    private void setLink(final Context context, TextView tvLink) {
        try {
            SpannableString userProtocol = new SpannableString(context.getResources().getString(R.string.c_user_protocol));
            SpannableString privatePolicy = new SpannableString(context.getResources().getString(R.string.c_private_policy));
            userProtocol.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    PolicyActivity.start(context);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#00afec"));
                    ds.setUnderlineText(true);
                }
            }, 0, userProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            privatePolicy.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    PolicyActivity.start(context);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#00afec"));
                    ds.setUnderlineText(true);
                }
            }, 0, privatePolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod routes touches to ClickableSpans; without it the link would be
            // drawn colored and underlined but would not respond.
            tvLink.setMovementMethod(LinkMovementMethod.getInstance());
            // The visible line is c_tips, then the clickable privacy-policy span, then
            // c_tips_mark; any exception above leaves the TextView with its layout text.
            tvLink.setText(context.getResources().getString(R.string.c_tips));
            tvLink.append(privatePolicy);
            tvLink.append(context.getResources().getString(R.string.c_tips_mark));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否显示弹框
     * @return
     */
    public static boolean showDialog(Context context) {
        // A missing key counts as true, so the dialog keeps showing until setShowDialog(context,
        // false) has been stored.
        return context.getSharedPreferences("commondata",Context.MODE_PRIVATE).getBoolean("showDialog", true);
    }

    /**
     * 设置弹框显示
     * @param context
     * @param showDlg
     */
    public static void setShowDialog(Context context, boolean showDlg) {
        context.getSharedPreferences("commondata",Context.MODE_PRIVATE).edit().putBoolean("showDialog",showDlg).apply();
    }

    public interface SelectCallback {
        void agreeAction();
        void disagreeAction();
    }

}
