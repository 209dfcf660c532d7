/*
 * Receives either the reply text with its parsed object, or a failure message.
 */
package com.n.net;

public interface OnRequestcallback {
    public void onSuccess(String jsonStr, Object entity);
    public void onFailure(String msg);
}
