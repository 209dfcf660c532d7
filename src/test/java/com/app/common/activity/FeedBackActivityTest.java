/*
 * Robolectric tests of the feedback screen, opened through FeedBackActivity.start from a host
 * activity. One test types text, checks the character counter and submits, then advances the main
 * looper to see the loading dialog give way to a success toast and the screen finishing; the other
 * checks that blank input and a lost connection each only show a toast and keep the screen open.
 */
package com.app.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.common.R;
import com.syritra.funreader.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /** FeedBackActivity.start opens the screen; typing updates the counter; submit shows loading, then 反馈成功 and closes. */
    @Test
    public void submitReportsSuccessAndCloses() throws Exception {
        Activity screen = open();
        assertEquals("意见反馈", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_input)).setText("很好用");
        // The counter is input length over the 100 limit: "很好用" is 3 characters, so 3/100.
        assertEquals("3/100", ((TextView) screen.findViewById(R.id.tv_hint)).getText().toString());
        screen.findViewById(R.id.bt_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        // Advancing 2000 ms of main-looper time runs the delayed result; the asserts above show
        // the screen is still open before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.isFinishing());
    }

    /** Empty input (spaces only) shows 输入内容为空 and offline shows 网络连接失败，请稍候尝试; neither closes the screen. */
    @Test
    public void emptyAndOfflineInputStay() throws Exception {
        Activity screen = open();
        ((EditText) screen.findViewById(R.id.et_input)).setText("  ");
        screen.findViewById(R.id.bt_submit).performClick();
        assertEquals("输入内容为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_input)).setText("反馈");
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network is what makes the next submit see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.findViewById(R.id.bt_submit).performClick();
        assertEquals("网络连接失败，请稍候尝试", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(screen.isFinishing());
        // No further toast appears after the 3000 ms wait, so neither rejected submit starts a
        // delayed result.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private static Activity open() throws Exception {
        TestSupport.freshApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FeedBackActivity.start(host);
        // The intent recorded on the host is replayed into a new FeedBackActivity, so the extras
        // set by start reach the screen.
        return Robolectric.buildActivity(FeedBackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
