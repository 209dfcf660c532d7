// Stand-in for OkGo 2.x StringCallback (com.lzy.okgo.callback), not served: gets the response body as text on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    public abstract void onSuccess(String s, Call call, Response response);

    /** call is null when the request never started; response is null when none came back. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** A body served from the cache; call is null when it is served before the request. */
    public void onCacheSuccess(String s, Call call) {
    }
}
