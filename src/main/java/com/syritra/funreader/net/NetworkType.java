package com.syritra.funreader.net;

/**
 * State of the active connection; NETWORK_NO when none is connected.
 */
public enum NetworkType {
    /**
     * Carries no transport kind; any connected network gives this value.
     */
    NETWORK_CONNECTED,
    NETWORK_NO
}
