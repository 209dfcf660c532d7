/*
 * An ImageSpan that adds a centred vertical alignment. Every constructor forwards straight to
 * ImageSpan. draw handles ALIGN_CENTER by narrowing the line's top and bottom around the drawable
 * before the platform draws it. Other alignments pass through unchanged.
 */
package com.syritra.funreader.view.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

@SuppressLint("ParcelCreator")
public class CompatImageSpan extends ImageSpan {

    /**
     * Value passed as verticalAlignment to ask for centring; draw compares mVerticalAlignment
     * against it.
     */
    public static final int ALIGN_CENTER = 2;

    public CompatImageSpan(Drawable d) {
        super(d);
    }

    public CompatImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public CompatImageSpan(@NonNull Context context, @NonNull Bitmap b) {
        super(context, b);
    }

    public CompatImageSpan(@NonNull Context context, @NonNull Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public CompatImageSpan(Bitmap b) {
        super(b);
    }

    public CompatImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }


    public CompatImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public CompatImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public CompatImageSpan(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }

    public CompatImageSpan(@NonNull Context context, @NonNull Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public CompatImageSpan(@NonNull Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    public CompatImageSpan(@NonNull Context context, @DrawableRes int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // Trims half of the spare line height from each side. Example: top 0, bottom 60 and a
        // drawable 40 high give transY 20, so the bounds become 10 to 50 and the image sits in the
        // middle.
        if (mVerticalAlignment == ALIGN_CENTER) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // Integer division drops an odd pixel: a spare height of 21 trims 10 from each
                // side. A drawable taller than the line makes transY negative and widens the
                // bounds.
                int transY = (bottom - top) - drawable.getBounds().height();
                top += transY / 2;
                bottom -= transY / 2;
            }
        }
        // The base draw places the drawable within the adjusted top and bottom, and the adjustment
        // centres it.
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }
}
