/*
 * Runs HTTP requests through OkHttp and hands parsed results to callbacks on the main thread.
 * loadAsData and loadAsDataList build a GET or form POST with makeRequest, enqueue it, and pass
 * the response text to the caller's parser. They then post either the parser's result or null
 * through notifyOnLoad. Because notifyOnLoad turns null or an empty list into onNoNewData, network
 * errors, non-2xx statuses, missing bodies, parse failures and empty results all reach the caller
 * the same way. The parser is called on OkHttp's callback thread; only the callback runs on the
 * main thread.
 */
package com.syritra.zminifwk.data.repository;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syritra.zminifwk.data.IDataBase;
import com.syritra.zminifwk.data.IDataListParser;
import com.syritra.zminifwk.data.IDataParser;
import com.syritra.zminifwk.util.Singleton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 单例访问的网络相关的操作类, 负责连接和解析之间的数据交换;
 * 不负责上层缓存等;
 */
public class NetRepository {
    /**
     * makeRequest sends any method value other than METHOD_POST as a GET.
     */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    private static final String TAG = "NetRepository";

    /**
     * Holder for the shared instance; create() is what builds a NetRepository.
     */
    private final static Singleton<NetRepository> INSTANCE = new Singleton<NetRepository>() {
        @Override
        protected NetRepository create() {
            return new NetRepository();
        }
    };

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread the response
     * arrived on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static NetRepository getInstance() {
        return INSTANCE.get();
    }

    /**
     * Posts to the main thread. A null or empty list is reported as onNoNewData rather than as
     * onLoad.
     */
    private <T extends IDataBase> void notifyOnLoad(final ILoadDataListCallback<T> cb, ArrayList<T> res) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (res != null && !res.isEmpty()) {
                    cb.onLoad(res);
                } else {
                    cb.onNoNewData();
                }
            }
        });
    }

    /**
     * A null result, which every failure path passes, becomes onNoNewData.
     */
    private <T extends IDataBase> void notifyOnLoad(final ILoadDataCallback<T> cb, T res) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    cb.onLoad(res);
                } else {
                    cb.onNoNewData();
                }
            }
        });
    }

    /**
     * A POST with no parameters sends an empty text/plain body. Otherwise each map entry becomes
     * one multipart form field, so {a=1, b=2} gives two parts.
     */
    private Request makeRequest(String url, int method, Map<String, String> repParam) {
        Request.Builder builder = new Request.Builder().url(url);

        if (method == METHOD_POST) {
            if (repParam == null || repParam.isEmpty()) {
                RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "");
                builder.post(body);
            } else {
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> it : repParam.entrySet()) {
                    bodyBuilder.addFormDataPart(it.getKey(), it.getValue());
                }
                builder.post(bodyBuilder.build());
            }
        } else {
            builder.get();
        }
        return builder.build();
    }

    public <T extends IDataBase, P extends IDataParser<T>> void loadAsData(
            final P parser, String url, int method, Map<String, String> repParam, final ILoadDataCallback<T> cb) {
        Log.i(TAG, "load " + url);
        // A new client is built for every load, so no connection pool or settings carry over
        // between calls.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = clientBuilder.build();
        Request request = makeRequest(url, method, repParam);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure " + e);
                notifyOnLoad(cb, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a successful status, with a body the parser accepts, yields data. Every
                // other path falls through to close the response and report null.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // Reads the whole body into memory as one string before parsing.
                        String str = body.string();
                        Log.i(TAG, "onResponse " + str);
                        if (parser.parseResponse(str)) {
                            notifyOnLoad(cb, parser.asData());
                            return;
                        }
                    }
                }
                response.close();
                notifyOnLoad(cb, null);
            }
        });
    }

    /**
     * GET shortcut with no parameters.
     */
    public <T extends IDataBase, P extends IDataParser<T>> void loadAsData(
            final P parser, String url, final ILoadDataCallback<T> cb) {
        loadAsData(parser, url, METHOD_GET, null, cb);
    }

    /**
     * Same flow as loadAsData, except the parser's list is delivered, and an empty list also
     * counts as no new data.
     */
    public <T extends IDataBase, P extends IDataListParser<T>> void loadAsDataList(
            final P parser, String url, int method, Map<String, String> repParam, final ILoadDataListCallback<T> cb) {
        Log.i(TAG, "load " + url);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = clientBuilder.build();
        Request request = makeRequest(url, method, repParam);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure " + e);
                notifyOnLoad(cb, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String str = body.string();
                        Log.i(TAG, "onResponse " + str);
                        if (parser.parseResponse(str)) {
                            notifyOnLoad(cb, parser.asList());
                            return;
                        }
                    }
                }
                response.close();
                notifyOnLoad(cb, null);
            }
        });
    }

    public <T extends IDataBase, P extends IDataListParser<T>> void loadAsDataList(
            final P parser, String url, final ILoadDataListCallback<T> cb) {
        loadAsDataList(parser, url, METHOD_GET, null, cb);
    }

    /**
     * Shared by both callback kinds and always called on the main thread. It covers both the
     * failure case and the empty case.
     */
    public interface IBaseLoadDataCallback {

        /**
         * 如果没有新数据，或者数据加载失败.
         */
        void onNoNewData();
    }

    public interface ILoadDataListCallback<T extends IDataBase> extends IBaseLoadDataCallback {

        void onLoad(ArrayList<T> data);
    }

    public interface ILoadDataCallback<T extends IDataBase> extends IBaseLoadDataCallback {

        void onLoad(T data);
    }
}
