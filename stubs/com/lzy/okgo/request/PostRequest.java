// Stand-in for OkGo 2.x PostRequest (com.lzy.okgo.request), not served: a POST of the string body, or else of the params as a form.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest {
    private String mString;

    public PostRequest(String url) {
        super(url);
    }

    /** A null string leaves the params to be sent as a form. */
    public PostRequest upString(String string) {
        mString = string;
        return this;
    }

    @Override
    Request.Builder generateRequest() {
        RequestBody body;
        if (mString != null) {
            body = RequestBody.create(mString, MediaType.get("text/plain;charset=utf-8"));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body);
    }
}
