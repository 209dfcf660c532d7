package com.app.common.view;

import static org.junit.Assert.*;

import android.app.Activity;

import com.app.common.R;
import com.syritra.funreader.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountDownProgressBarTest {
    /** Job 23: the splash's countdown steps its progress with the time passed and ends at 100 with no time left. */
    @Test
    public void countsDownOverTheGivenTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.c_activity_splash);
        CountDownProgressBar bar = activity.findViewById(R.id.roundProgressBar);
        TestSupport.idleUntil(() -> bar.getWidth() > 0, 1000);
        long start = System.currentTimeMillis();
        bar.show(1000);
        assertTrue(TestSupport.idleUntil(() -> bar.getProgress() >= 50, 3000));
        long passed = System.currentTimeMillis() - start;
        assertTrue(bar.getTimeLeft() < 1000 && bar.getTimeLeft() >= 1000 - passed);
        assertTrue(TestSupport.idleUntil(() -> bar.getProgress() == 100 && bar.getTimeLeft() == 0, 3000));
        assertTrue(System.currentTimeMillis() - start >= 900);
    }
}
