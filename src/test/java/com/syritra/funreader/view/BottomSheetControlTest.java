/*
 * Checks BottomSheetControl against the real page_novel_main layout. It builds an activity, wraps
 * the sheet container and its mask view in a control, and then runs one round trip: toggle expands
 * the sheet and a mask click collapses it. At each end it checks the BottomSheetBehavior state,
 * the mask's alpha and, after collapsing, whether the mask is still clickable.
 */
package com.syritra.funreader.view;

import static org.junit.Assert.*;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.syritra.funreader.TestSupport;
import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetControlTest {
    /** On the novel home's sheet, toggle expands it and shows the mask; a tap on the mask collapses it and clears the mask. */
    @Test
    public void toggleExpandsAndMaskTapCollapses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.page_novel_main);
        View sheet = activity.findViewById(R.id.sheet_container);
        View mask = activity.findViewById(R.id.bottom_sheet);
        BottomSheetControl control = new BottomSheetControl(sheet, mask);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // Waits for a first layout so the sheet has a height, because the collapsed check and the
        // expand both need measured views. The result is not asserted, so a slow layout shows up
        // as a later failure.
        TestSupport.idleUntil(() -> sheet.getHeight() > 0, 1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        control.toggle();
        assertTrue(TestSupport.idleUntil(() -> behavior.getState() == BottomSheetBehavior.STATE_EXPANDED, 3000));
        assertEquals(1f, mask.getAlpha(), 0.01f);
        // performClick returns true only when a click listener is set, so this also proves the
        // control put one on the mask.
        assertTrue(mask.performClick());
        assertTrue(TestSupport.idleUntil(() -> behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED, 3000));
        assertEquals(0f, mask.getAlpha(), 0.01f);
        // Once collapsed, the mask must stop taking clicks as well as become transparent.
        assertFalse(mask.isClickable());
    }
}
