/*
 * Both methods return their argument unchanged, so text passes through as-is.
 */
package com.n.net;

public class DecryptUtil {


        public static String decrypt(String src) {
            return src;
        }


        public static String encrypt(String value) {
            return value;
        }
}
