/*
 * Callback contract that reports a network connection, with its type, and the loss of all network.
 */
package com.syritra.funreader.net;

public interface NetWorkChangeObserver {
    /**
     * 当网络连接成功的时候回调
     * @param networkType
     */
    void onNetConnected(NetworkType networkType);
    /**
     * 当没有网络的时候回调
     */
    void onNetDisconnected();
}
