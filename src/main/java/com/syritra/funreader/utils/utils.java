package com.syritra.funreader.utils;

import com.n.utils.Utils;

public class utils {

    /**
     * Shortens counts above 10000 to 万 with one decimal, as ArticleActivity shows play counts:
     * "25000" gives "2.5万", "10000" stays "10000". Text that is not a whole number is returned
     * as given.
     */
    public static String formatBigNum(String num) {
        try {
            long n = Long.parseLong(num);
            if (n > 10000) {
                // Float division keeps the fraction: 25000 / 10000F = 2.5. How the quotient is
                // formatted is left to Utils.numFortmat.
                return Utils.numFortmat(n / 10000F) + "万";
            }
        } catch (Throwable e) {
            // not a number: shown as given
        }
        return num;
    }
}
