/*
 * Checks the privacy link inside the first-run consent dialog. A fresh app makes the splash screen
 * show that dialog, the link's clickable span is found in its text and clicked, and the intent
 * this starts is expected to target the policy screen. The test then builds the policy screen from
 * that same intent, checks its title and body, and confirms the dialog is still open behind it.
 */
package com.app.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.app.common.R;
import com.syritra.funreader.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {
    /** The dialog's link opens the policy screen with the app name and meta-data placeholders filled in. */
    @Test
    public void dialogLinkOpensPolicyWithPlaceholdersFilled() throws Exception {
        // A fresh app has no stored consent, which is what makes the splash show the dialog that
        // getLatestDialog returns below.
        TestSupport.freshApp();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView link = dialog.findViewById(R.id.tv_link);
        Spanned text = (Spanned) link.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must cover exactly the words 隐私政策, not the whole sentence
        // around them.
        assertEquals("隐私政策", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(link);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), next.getComponent().getClassName());

        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, next).setup().get();
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.tv_title)).getText().toString());
        String shown = ((TextView) policy.findViewById(R.id.policy_txt)).getText().toString();
        assertTrue(shown.startsWith("趣读隐私政策"));
        assertTrue(shown.contains("趣读网络科技有限公司（以下简称“我们”）"));
        assertTrue(shown.contains("联系邮箱：service@funreader.example\n\n更新日期：2026年12月12日"));
        // None of the raw placeholders may remain in the shown text; each assertion message names
        // the placeholder that was left in.
        for (String placeholder : new String[]{"XXXXXXXXX", "AAAAAAAAAA", "%1s", "%2s"}) {
            assertFalse(placeholder, shown.contains(placeholder));
        }
        assertTrue(dialog.isShowing());
    }
}
