package com.syritra.funreader.data.source;

import java.net.URLEncoder;

/**
 * Helpers shared by the repositories of this package.
 */
class Util {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private Util() {
    }

    /**
     * UTF-8 URL encoding of a query value; null gives an empty string and a value that can't be
     * encoded is returned as given.
     */
    static String safeUrlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // This is form encoding: a space becomes '+', so "a b" gives "a+b". Uri.encode would
            // give %20 instead.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
