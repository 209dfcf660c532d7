package com.syritra.funreader.net;

/**
 * Kind of the active connection; NETWORK_NO when none is connected.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_ETHERNET,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
