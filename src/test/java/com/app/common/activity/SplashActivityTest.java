/*
 * Drives the splash screen's first-run consent dialog through agreeing, skipping the countdown
 * after agreeing, and disagreeing. Each test starts from a fresh app with the network base pointed
 * at a local server, so consent is unset and the dialog shows. The main looper is idled for set
 * durations, which lets the tests place the delayed start of the main screen between 900 and 1100
 * ms. Consent is read from ZTrackCenter, and the first test reads it again after building the main
 * screen.
 */
package com.app.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.PermissionHintDialog;
import com.app.common.R;
import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;
import com.syritra.funreader.track.ZTrackCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.useStandInServer();
        TestSupport.freshApp();
    }

    /** Splash shows icon, name and meta-data colours; agreeing records consent and main opens ~1 s later (ZTrackCenterTest checks the start that follows). */
    @Test
    public void firstRunAgreeRecordsConsentAndOpensMainAboutOneSecondLater() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView name = splash.findViewById(R.id.app_name);
        assertEquals("趣读", name.getText().toString());
        assertEquals(0xFFFFFFFF, name.getCurrentTextColor());
        assertEquals(0xFF3F51B5, ((ColorDrawable) splash.findViewById(R.id.rootView).getBackground()).getColor());
        assertEquals(R.mipmap.ic_launcher, shadowOf(((ImageView) splash.findViewById(R.id.app_icon)).getDrawable()).getCreatedFromResId());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("温馨提示"));
        assertFalse(ZTrackCenter.getInstance().isAllowPrivatePolicy());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // At 900 ms after agreeing nothing has started; 200 ms more, 1100 in all, the main screen
        // has, so the delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // With consent given the permission hint is not shown, so showDialog answers false here;
        // the disagree test expects true.
        assertFalse(PermissionHintDialog.showDialog(splash));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The started intent is consumed here to build the main screen, and consent is expected to
        // read true after that build.
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        assertTrue(ZTrackCenter.getInstance().isAllowPrivatePolicy());
    }

    /** After agreeing the skip button opens the main screen at once (only once); a later start shows no dialog, and its splash opens it about 1 s later. */
    @Test
    public void skipOpensMainAtOnceAndLaterStartSkipsDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.roundProgressBar).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Two more seconds pass the usual one-second delay, yet no second start may appear, so the
        // main screen opens only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The shown-dialog count is still the one dialog from the first splash, so the later start
        // showed no consent dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(later).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /** Disagreeing kills the process and exits (System.exit is caught), recording no consent; the dialog comes again. */
    @Test
    public void disagreeEndsTheProcess() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A one-element array lets the anonymous manager write the exit status back; -1 means exit
        // was never reached.
        int[] exit = {-1};
        SecurityManager old = System.getSecurityManager();
        // System.exit would end the test JVM, so a temporary security manager turns it into a
        // SecurityException; checkPermission is left empty so every other check, including
        // restoring the old manager, passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException e) {
            // System.exit(0) reached
        } finally {
            // Restored in finally so the exit override does not outlive this test.
            System.setSecurityManager(old);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, exit[0]);
        // Disagreeing stores nothing, so the permission hint would still be shown, no main screen
        // starts and consent stays false.
        assertTrue(PermissionHintDialog.showDialog(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(ZTrackCenter.getInstance().isAllowPrivatePolicy());
    }
}
