// Stand-in for OkGo 2.x BaseRequest (com.lzy.okgo.request), not served: runs the request on OkHttp and keeps bodies in a disk cache by CacheMode.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

public abstract class BaseRequest {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private Object mTag;
    private String mCacheKey;
    private CacheMode mCacheMode = CacheMode.NO_CACHE;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        mTag = tag;
        return this;
    }

    public BaseRequest cacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return this;
    }

    public BaseRequest cacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return this;
    }

    /** A null value is left out; a second value under the same key replaces the first. */
    public BaseRequest params(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public BaseRequest headers(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    abstract Request.Builder generateRequest();

    /** Runs the request on OkHttp's threads; every callback is posted to the main thread. */
    public void execute(final StringCallback callback) {
        Request.Builder builder = generateRequest().tag(mTag);
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        final Handler delivery = OkGo.getInstance().getDelivery();
        // Cached bodies are kept as files under the app's cache directory, named by the MD5 of the
        // cache key or the URL, whereas OkGo keeps its cache in a database.
        final File cache = mCacheMode == CacheMode.NO_CACHE ? null : new File(new File(OkGo.getInstance().getContext().getCacheDir(), "okgo"),
                ByteString.encodeUtf8(mCacheKey != null ? mCacheKey : url).md5().hex());
        if (mCacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            final String cached = readCache(cache);
            if (cached != null) {
                delivery.post(() -> callback.onCacheSuccess(cached, null));
            }
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(call, response, new IOException("HTTP " + response.code()));
                        return;
                    }
                    if (cache != null) {
                        writeCache(cache, body);
                    }
                    delivery.post(() -> callback.onSuccess(body, call, response));
                } catch (IOException e) {
                    fail(call, response, e);
                }
            }

            private void fail(Call call, Response response, Exception e) {
                final String cached = mCacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? readCache(cache) : null;
                delivery.post(() -> {
                    if (cached != null) {
                        callback.onCacheSuccess(cached, call);
                    } else {
                        callback.onError(call, response, e);
                    }
                });
            }
        });
    }

    private static String readCache(File file) {
        long cacheTime = OkGo.getInstance().getCacheTime();
        if (!file.isFile() || (cacheTime > 0 && System.currentTimeMillis() - file.lastModified() > cacheTime)) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeCache(File file, String body) {
        file.getParentFile().mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeUtf8(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
