// Stand-in for OkGo 2.x GetRequest (com.lzy.okgo.request), not served: a GET that sends the params as the query.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request.Builder generateRequest() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(builder.build()).get();
    }
}
