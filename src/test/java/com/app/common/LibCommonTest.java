/*
 * Robolectric test of LibCommon's start-up: after a fresh app it checks the manifest values copied
 * into LibCommon's static fields, then that a second setAppContext with the Application keeps a
 * changed value and that passing an Activity throws NullPointerException.
 */
package com.app.common;

import static org.junit.Assert.*;

import android.app.Activity;

import com.syritra.funreader.MainActivity;
import com.syritra.funreader.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibCommonTest {
    /** Rule (CommonUtils.getMetaData): the app start reads the manifest's meta-data, numbers and booleans too, once, from the Application only. */
    @Test
    public void appStartReadsManifestMetaDataOnce() throws Exception {
        TestSupport.freshApp();
        assertEquals(MainActivity.class.getName(), LibCommon.MAIN_ACTIVITY);
        assertEquals("887504828", LibCommon.SPLASH_AD_ID);
        assertEquals("946000000", LibCommon.BANNER_AD_ID);
        assertTrue(LibCommon.SHOW_POLICY);
        // Overwrites a field so the next call shows whether the manifest is read again.
        LibCommon.MAIN_ACTIVITY = "kept";
        LibCommon.setAppContext(RuntimeEnvironment.getApplication());
        assertEquals("kept", LibCommon.MAIN_ACTIVITY);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertThrows(NullPointerException.class, () -> LibCommon.setAppContext(activity));
    }
}
