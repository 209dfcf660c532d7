/*
 * Checks that MyWeightView, inflated from the quiz row layout, takes its measured height from its
 * width and its weight ratio, both at the layout's ratio and after setWeight.
 */
package com.n.view.widget;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalsavia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWeightViewTest {
    /** The quiz row's picture frame takes its height from its width at the layout's 16:9; setWeight changes it. */
    @Test
    public void heightFollowsWidthAtWeights() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ViewGroup row = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.play_item_1, parent, false);
        MyWeightView frame = (MyWeightView) row.getChildAt(0);
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        // 1080 × 9 / 16 is 607.5, reported as 607, and the 100-pixel AT_MOST bound does not cap
        // it.
        assertEquals(607, frame.getMeasuredHeight());
        frame.setWeight(4, 3);
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // 1080 × 3 / 4 = 810.
        assertEquals(810, frame.getMeasuredHeight());
    }
}
