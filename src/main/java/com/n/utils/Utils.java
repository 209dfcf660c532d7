/*
 * Two static helpers: the application's display label, with an empty string if the lookup fails,
 * and rounding a float to one decimal place.
 */
package com.n.utils;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {

    public static String getAppName(Context ctx) {
        String appName = null;
        try {
            appName = ctx.getPackageManager().getApplicationLabel(
                    ctx.getApplicationInfo()).toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (appName == null) {
            appName = "";
        }

        return appName;
    }

    /**
     * Formats and parses back, e.g. 12.34f gives "12.3", then 12.3f. No integer digit is required,
     * so 0.5f formats as ".5", which still parses.
     */
    public static float numFortmat(float money) {
        // fixed symbols so the formatted text always uses '.' and can be parsed back
        final DecimalFormat myformat = new DecimalFormat("########.0", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(myformat.format(money));
    }
}
