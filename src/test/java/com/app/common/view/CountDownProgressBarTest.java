package com.app.common.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.app.common.R;
import com.syritra.funreader.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountDownProgressBarTest {
    /** The splash's countdown steps its progress with the time passed and ends at 100 with no time left; shown again, it starts over at its own pace. */
    @Test
    public void countsDownOverTheGivenTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.c_activity_splash);
        CountDownProgressBar bar = activity.findViewById(R.id.roundProgressBar);
        // Waits for layout so the bar has a size before the countdown starts.
        TestSupport.idleUntil(() -> bar.getWidth() > 0, 1000);
        long start = System.currentTimeMillis();
        bar.show(1000);
        assertTrue(TestSupport.idleUntil(() -> bar.getProgress() >= 50, 3000));
        long passed = System.currentTimeMillis() - start;
        // Time left must be below the full 1000 ms, but no lower than 1000 minus the wall time
        // passed.
        assertTrue(bar.getTimeLeft() < 1000 && bar.getTimeLeft() >= 1000 - passed);
        long again = System.currentTimeMillis();
        // Showing again restarts from full time, not from where the first countdown stood.
        bar.show(1000);
        assertTrue(TestSupport.idleUntil(() -> bar.getProgress() == 100 && bar.getTimeLeft() == 0, 3000));
        // 900 rather than 1000 leaves room for timer granularity.
        assertTrue(System.currentTimeMillis() - again >= 900);
    }

    /** Rule: a countdown of no time ends at 100 with no time left, even when its first step comes a little late (run on its own thread, so a spin fails the test instead of hanging it). */
    @Test
    public void zeroTimeEndsAtOnce() throws Exception {
        CountDownProgressBar bar = new CountDownProgressBar(RuntimeEnvironment.getApplication());
        HandlerThread thread = new HandlerThread("countdown");
        // A daemon thread, so a spinning looper cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        new Handler(thread.getLooper()).post(() -> {
            bar.show(0);
            try {
                // The sleep after show makes the first step come late.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        assertTrue(TestSupport.idleUntil(() -> bar.getProgress() == 100, 2000));
        // After another 50 ms it must still read 100: no restart and no going past the end.
        Thread.sleep(50);
        assertEquals(100, bar.getProgress());
        assertEquals(0, bar.getTimeLeft());
        thread.quit();
    }
}
