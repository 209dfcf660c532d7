/*
 * Turns a Builder's settings into an OkGo request, adds a fixed set of device and app parameters
 * to it, and runs it asynchronously. Both cached and network replies go through
 * handlerSuccessData, which decrypts the text, parses it into the requested class and calls the
 * OnRequestcallback. Failures in the network path are reported with one fixed message, while
 * failures of a cached copy are dropped. addCommonParams reads FunReaderApplication.mContext, so
 * that context must be set before any request is built. post is a shortcut that fills a Builder
 * and calls doRequest.
 */
package com.n.net;

import android.content.Context;
import android.text.TextUtils;

import com.app.common.utils.ids.IDSP;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.n.net.bean.BaseEntity;
import com.n.utils.DeviceInfo;
import com.n.utils.LogEx;
import com.syritra.funreader.FunReaderApplication;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OkGoManager {
    public static final String TAG = "NetModel";
    // The failure message every request hands its callback when no reply can be used.
    private static final String MSG_ERROR = "数据异常或网络错误，请稍后重试";

    /**
     * Called by Builder.build after the caller's own params. It adds fixed channel, content,
     * device and OS type values, screen size, OS and device model details, and the identifiers
     * read from IDSP. A null mContext fails at getPackageName and ends up as a failure in
     * doRequest.
     */
    public static BaseRequest addCommonParams(BaseRequest request) {
        Context context = FunReaderApplication.mContext;
        request.params("channel", "oppo-exam");//渠道
        request.params("width", DeviceInfo.screenWidth(context));//手机屏幕宽度
        request.params("height", DeviceInfo.screenHeight(context));//手机屏幕高度
        request.params("projectType", context.getPackageName());
        request.params("osVersion", "" + DeviceInfo.androidVersion());//操作系统编号
        request.params("osVersionName", DeviceInfo.androidVersionName());//操作系统版本名称
        request.params("vendor", DeviceInfo.brand());//手机品牌
        request.params("model", DeviceInfo.model());//手机型号
        request.params("contentType", "3");
        request.params("deviceType", "1");
        request.params("osType", "android");
        String imei = IDSP.getInstance(context).getIMEI();
        String androidId = IDSP.getInstance(context).getAndroidId();
        String serial = IDSP.getInstance(context).getSerial();
        String uniqueDeviceId = IDSP.getInstance(context).getUniqueDeviceId();
        String oaid = IDSP.getInstance(context).getOAID();
        String aaid = IDSP.getInstance(context).getAAID();
        String vaid = IDSP.getInstance(context).getVAID();
        request.params("imei", imei);
        request.params("androidId", androidId);
        request.params("serial", serial);
        request.params("uniqueDeviceId", uniqueDeviceId);
        request.params("oaid", oaid);
        request.params("aaid", aaid);
        request.params("vaid", vaid);
        // Logs the whole parameter set, identifiers included, at debug level.
        LogEx.d(TAG, "body:" + request.getParams().toString());
        return request;
    }

    /**
     * With isCache, FIRST_CACHE_THEN_REQUEST can serve a stored copy before the network reply, so
     * the callback may get onSuccess twice. The cache key joins url, reqId, body and the params
     * map's text; e.g. url "u", reqId 3 and null body and params give "u3nullnull".
     */
    public static <T extends BaseEntity> void post(int reqId, boolean isCache,
                                                   String url, String body,
                                                   Map<String, String> params,
                                                   Map<String, String> headParams, Class<T> cls,
                                                   OnRequestcallback callback) {
        Builder builder = new Builder()
                .setRequestType(OkGoManager.Builder.Type.TYPE_POST)
                .setReqId(reqId)
                .setUrl(url)
                .setCacheMode(isCache ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE)
                .setCacheKey(url + reqId + body + params)
                .setBodyParam(body)
                .setParams(params)
                .setHeadParam(headParams)
                .setCls(cls)
                .setCallback(callback);
        doRequest(builder);
    }


    /**
     * Errors while building or enqueuing reach the callback as a failure.
     */
    public static void doRequest(Builder builder) {
        // build() runs inside the try, so exceptions thrown while building, such as one from
        // addCommonParams, are caught below rather than thrown to the caller.
        try {
            BaseRequest request = builder.build();
            OnRequestcallback callback = builder.getCallback();
            // cls and callback are captured here once, so later changes to the builder do not
            // alter how this request's replies are delivered.
            Class cls = builder.getCls();
            // execute returns at once; the reply arrives through the overrides below.
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    handlerSuccessData(false, s, cls, callback);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // The response body is ignored on error; only the fixed message is passed on.
                    LogEx.d(TAG, "onError:" + e.toString());
                    if (callback != null) {
                        callback.onFailure(MSG_ERROR);
                    }
                }

                @Override
                public void onCacheSuccess(String s, Call call) {
                    // cache=true keeps a bad cached copy from reporting failure, since the network
                    // reply still follows.
                    handlerSuccessData(true, s, cls, callback);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            if (builder.getCallback() != null) {
                builder.getCallback().onFailure(MSG_ERROR);
            }
        }
    }


    /**
     * Sends the caller either onSuccess or onFailure, or nothing. A cache hit that fails to parse,
     * or carries a non-success result, is dropped without notice, so only the network reply
     * reports failure, a reply that can't be read included.
     */
    public static void handlerSuccessData(boolean cache, String str, Class cls, OnRequestcallback callback) {
        try {
            LogEx.d(TAG, "handlerSuccessData  cache=" + cache + "  str=" + str);
            // With no callback there is nothing to deliver, so decrypt and parse are skipped; only
            // the log above runs.
            if (callback == null) {
                return;
            }
            // The decrypted text, not the raw str, is both parsed and handed to onSuccess as
            // jsonStr.
            String s = DecryptUtil.decrypt(str);
            // A null result is treated as an unreadable reply.
            Object parsed = JsonParse.parseObject(s, cls);
            if (parsed != null) {
                // Classes outside BaseEntity, such as RspNewsList, skip the result check and count
                // as success once parsed.
                if (parsed instanceof BaseEntity) {
                    BaseEntity entity = (BaseEntity) parsed;
                    // success() holds only when result is "0".
                    if (entity.success()) {
                        callback.onSuccess(s, entity);
                    } else {
                        if (!cache) {
                            // Passes the server's msg, which may be null.
                            callback.onFailure(entity.msg);
                        }
                    }
                } else {
                    callback.onSuccess(s, parsed);
                }
            } else {
                if (!cache) {
                    callback.onFailure(MSG_ERROR);
                }
            }
        } catch (Throwable e) {
            // Catching Throwable covers parse and callback errors alike; a failure thrown from
            // inside onSuccess for a network reply also leads to onFailure.
            e.printStackTrace();
            if (!cache && callback != null) {
                callback.onFailure(MSG_ERROR);
            }
        }
    }


    /**
     * Holds one request's settings until doRequest calls build. Any field left unset keeps its
     * default, with cacheMode defaulting to NO_CACHE.
     */
    public static class Builder {
        private int reqId;
        /**
         * Compared against Type.TYPE_GET only, so null or any other value builds a POST.
         */
        private String requestType;
        private String url;
        /**
         * If left empty, build stores url + reqId here, e.g. ".../list" with reqId 0 gives
         * ".../list0".
         */
        private String cacheKey;
        private CacheMode cacheMode = CacheMode.NO_CACHE;
        private String bodyParam;
        private Map<String, String> params;
        private Map<String, String> headParam;
        private Class cls;
        private OnRequestcallback callback;

        public interface Type {
            public static String TYPE_POST = "post";
            public static String TYPE_GET = "get";
        }

        /**
         * Caller params are added first, then the common params, then headers.
         */
        public BaseRequest build() {
            BaseRequest request;
            if (Type.TYPE_GET.equals(requestType)) {
                request = OkGo.get(url);
            } else {
                // A POST carries bodyParam as a string body; any params still go into the
                // request's parameter set.
                request = OkGo.post(url).upString(bodyParam);
            }
            // The fallback key is written back into the field, so a second build reuses it.
            if (TextUtils.isEmpty(cacheKey)) {
                cacheKey = url + reqId;
            }
            // reqId is also the OkGo tag, so requests built with the same reqId share one tag.
            request.tag(reqId).cacheKey(cacheKey).cacheMode(cacheMode);
            if (this.params != null) {
                for (String key : this.params.keySet()) {
                    request.params(key, this.params.get(key));
                }
            }
            addCommonParams(request);
            if (this.headParam != null) {
                for (String key : this.headParam.keySet()) {
                    request.headers(key, this.headParam.get(key));
                }
            }
            LogEx.d(TAG, "url=" + url);
            return request;
        }


        public Builder setRequestType(String requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setReqId(int reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Builder setCacheMode(CacheMode cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public Builder setBodyParam(String bodyParam) {
            this.bodyParam = bodyParam;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setHeadParam(Map<String, String> headParam) {
            this.headParam = headParam;
            return this;
        }

        public Builder setCls(Class cls) {
            this.cls = cls;
            return this;
        }

        public Builder setCallback(OnRequestcallback callback) {
            this.callback = callback;
            return this;
        }

        public int getReqId() {
            return reqId;
        }

        public String getUrl() {
            return url;
        }

        public Class getCls() {
            return cls;
        }

        public OnRequestcallback getCallback() {
            return callback;
        }
    }

    /**
     * Parses backInfo into classEntity and returns null instead of throwing when parsing fails.
     */
    private static <T extends BaseEntity> T getEntity(String backInfo, Class<T> classEntity) {
        T entity = null;
        try {
            entity = JsonParse.parseObject(backInfo, classEntity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return entity;
    }
}
