/*
 * Relative layout whose height follows its width by a fixed ratio, 16:9 unless the widthWeight and
 * heightWeight attributes or setWeight say otherwise. The constructor reads the ratio from XML,
 * setWeight changes it at runtime, and onMeasure turns the offered width into an exact height
 * before normal RelativeLayout measurement.
 */
package com.n.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalsavia.R;

/**
 * 这是一个同 weight 高度互相关联的布局
 */
public class MyWeightView extends RelativeLayout {
    private int weight_wight = 16;
    private int weight_higt = 9;

    public MyWeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null && attrs.getAttributeCount() > 0) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MyWeightView);
            if (attributes != null) {
                int n = attributes.getIndexCount();
                // Only attributes set in XML are visited, so an absent one keeps its field
                // default.
                for (int i = 0; i < n; i++) {
                    int attr = attributes.getIndex(i);
                    // indices into R.styleable.MyWeightView
                    switch (attr) {
                        case R.styleable.MyWeightView_heightWeight:
                            weight_higt = attributes.getInteger(attr, 9);
                            break;
                        case R.styleable.MyWeightView_widthWeight:
                            weight_wight = attributes.getInteger(attr, 16);
                            break;
                    }
                }
                attributes.recycle();
            }
        }
    }

    public MyWeightView(Context context) {
        this(context, null);
    }


    public void setWeight(int w, int h) {
        weight_wight = w;
        weight_higt = h;
        // The new ratio takes effect on the next measure pass, which requestLayout schedules.
        requestLayout();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width_size = MeasureSpec.getSize(widthMeasureSpec);
        int width_mode = MeasureSpec.getMode(widthMeasureSpec);

        // For width 1080 at 16:9: 1080 / 16 = 67.5, times 9 = 607.5, truncated to 607 pixels.
        float f_larg = (1.0f * width_size / weight_wight) * weight_higt;
        int height_size = (int) f_larg;
        // Height is always forced to EXACTLY, so the parent's height constraint is ignored; width
        // keeps its original size and mode.
        int height_mode = MeasureSpec.EXACTLY;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width_size, width_mode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height_size, height_mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
