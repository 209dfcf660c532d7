/*
 * Converts pixels to dp using the display density.
 */
package com.syritra.zminifwk.util;

import android.content.Context;

public class DimensionUtil {

    public static int px2Dp(Context context, float valuePx) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            if (scale != 0) {
                // Adding 0.5 before truncation rounds to nearest, e.g. 25 px at density 2.0 gives
                // 13. A zero density or a failed lookup returns 0.
                return (int) (valuePx / scale + 0.5f);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;
    }
}
