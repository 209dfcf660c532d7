/*
 * Maps CommonUtils' connected check onto NetworkType, giving NETWORK_CONNECTED or NETWORK_NO; no
 * finer type such as Wi-Fi is distinguished.
 */
package com.syritra.funreader.net;

import android.content.Context;

import com.app.common.utils.CommonUtils;

public class NetworkUtil {

    public static NetworkType getNetworkType(Context context) {
        return CommonUtils.isNetworkAvailable(context) ? NetworkType.NETWORK_CONNECTED : NetworkType.NETWORK_NO;
    }
}
