/*
 * Shows the privacy policy in a toolbar activity; getPolicyTxt builds the text by filling
 * placeholders in policy_txt with the app label and LibCommon's meta-data values.
 */
package com.app.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.common.LibCommon;
import com.app.common.R;

public class  PolicyActivity extends ToolbarAC {
    public static void start(Context context) {
        Intent intent = new Intent(context, PolicyActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutID() {
        return R.layout.c_activity_policy;
    }

    private TextView policy_txt;
    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.c_private_policy);
        policy_txt = findViewById(R.id.policy_txt);
        policy_txt.setText(getPolicyTxt(this));
    }
    public static String getPolicyTxt(Context context) {
        String privacyPolicy = context.getString(R.string.policy_txt);
        String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();

        // replaceAll treats $ and \ in the replacement as group syntax, so inserted values are
        // taken literally only when they contain neither.
        privacyPolicy = privacyPolicy.replaceAll("XXXXXXXXX", appName);
        // Only TXT_1 to TXT_3 gate this block, so setting only TXT_4 changes nothing; once it
        // runs, any empty value erases its placeholder.
        if(!TextUtils.isEmpty(LibCommon.POLICY_REPLACE_TXT_1)
                || !TextUtils.isEmpty(LibCommon.POLICY_REPLACE_TXT_2)
                || !TextUtils.isEmpty(LibCommon.POLICY_REPLACE_TXT_3)){
            // Longest pattern first: a full company placeholder is replaced whole by TXT_1,
            // whereas applying the bare AAAAAAAAAA rule first would leave the surrounding
            // characters around TXT_4.
            privacyPolicy = privacyPolicy.replaceAll("深圳AAAAAAAAAA软件有限公司", LibCommon.POLICY_REPLACE_TXT_1);
            privacyPolicy = privacyPolicy.replaceAll("深圳AAAAAAAAAA软件", LibCommon.POLICY_REPLACE_TXT_2);
            privacyPolicy = privacyPolicy.replaceAll("AAAAAAAAAA软件", LibCommon.POLICY_REPLACE_TXT_3);
            privacyPolicy = privacyPolicy.replaceAll("AAAAAAAAAA", LibCommon.POLICY_REPLACE_TXT_4);
            privacyPolicy = privacyPolicy.replaceAll("%1s", LibCommon.POLICY_INFO_1);
            privacyPolicy = privacyPolicy.replaceAll("%2s", LibCommon.POLICY_INFO_2);
        }
        return privacyPolicy;
    }
}
