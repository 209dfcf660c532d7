/*
 * Builds request URLs for the content and news services and hands each to OkGoManager.doRequest
 * with the reply class and cache policy to use. Query parameters are joined into the URL by
 * getMapString, even for POST requests. The three content calls use REQUEST_FAILED_READ_CACHE, so
 * a failed request falls back to the copy stored under its cache key. The news call is a GET with
 * no cache. Replies and failures reach the caller only through the OnRequestcallback given to each
 * method.
 */
package com.n.net;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.n.net.bean.RspArticleDetail;
import com.n.net.bean.RspNewsList;
import com.n.net.bean.RspPlayDetail;
import com.n.net.bean.RspPlayList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NetAPI {


    /**
     * Base for the play list, play detail and article detail URLs; it is read on each call, so
     * reassigning it affects later requests.
     */
    public static String DOMAIN = "https://content-api.example/api/";
    /**
     * Base used only by getNewsList.
     */
    public static String DOMAIN_NEWS="https://news-api.example/";

    public static final String TAG = "NetAPI";

    /**
     * Timeouts are in milliseconds (60 s each), and a cache time of -1 is the value OkGo treats as
     * never expiring.
     */
    public static void init(Application application) {
        OkGo.init(application);
        OkGo.getInstance()
                .setConnectTimeout(60000L)
                .setReadTimeOut(60000L)
                .setWriteTimeOut(60000L)
                .setCacheTime(-1L);
    }

    /**
     * Builds the query as key=value pairs joined by "&", e.g. {page=1, limit=10} gives
     * "page=1&limit=10", in HashMap iteration order. Values are appended with no URL encoding, and
     * a null value becomes the text "null". A null or empty map yields "", so the caller's URL
     * then ends in a bare "?".
     */
    public static String getMapString(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuffer buff = new StringBuffer();
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Every pair gets a leading "&", so substring(1) only has to strip the first one.
            buff.append("&").append(key).append("=").append(params.get(key));
        }
        return buff.substring(1);
    }

    /**
     * Relative paths, appended to DOMAIN or DOMAIN_NEWS.
     */
    private interface Config {
        String PATH_PLAY_LIST = "page/displayList";//播放列表
        String PATH_PLAY_DETAIL = "content/detail";//播放详情
        String PATH_ARTICLE_DETAIL = "article/detail";//文章详情
        String PATH_NES_LIST = "mixNews/news/list";//新闻列表
    }

    public void getPlayList(int page, int limit, OnRequestcallback callback) {
        try {
            String url = DOMAIN + Config.PATH_PLAY_LIST;
            Map<String, Object> map = new HashMap<>();
            map.put("page_id", "home");
            map.put("page", page);
            map.put("limit", limit);
            url = url + "?" + getMapString(map);
            // The cache key is the full URL plus limit and page. A failure while building the URL
            // is caught below and only printed, so the callback hears nothing in that case.
            OkGoManager.Builder builder = new OkGoManager.Builder()
                    .setRequestType(OkGoManager.Builder.Type.TYPE_POST)
                    .setUrl(url)
                    .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .setCacheKey(url + limit + page)
                    .setCls(RspPlayList.class)
                    .setCallback(callback);
            OkGoManager.doRequest(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try here, so an exception while building the URL reaches the caller. A null id is sent as
     * "id=null".
     */
    public void getPlayDetail(String id, OnRequestcallback callback) {
        String url = DOMAIN + Config.PATH_PLAY_DETAIL;
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        url = url + "?" + getMapString(map);
        OkGoManager.Builder builder = new OkGoManager.Builder()
                .setRequestType(OkGoManager.Builder.Type.TYPE_POST)
                .setUrl(url)
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .setCacheKey(url + id)
                .setCls(RspPlayDetail.class)
                .setCallback(callback);
        OkGoManager.doRequest(builder);
    }

    public void getArticleDetail(String id, OnRequestcallback callback) {
        String url = DOMAIN + Config.PATH_ARTICLE_DETAIL;
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        url = url + "?" + getMapString(map);
        OkGoManager.Builder builder = new OkGoManager.Builder()
                .setRequestType(OkGoManager.Builder.Type.TYPE_POST)
                .setUrl(url)
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .setCacheKey(url + id)
                .setCls(RspArticleDetail.class)
                .setCallback(callback);
        OkGoManager.doRequest(builder);
    }

    /**
     * RspNewsList does not extend BaseEntity, so any reply that parses goes to onSuccess with no
     * result check. No cache key is set, so Builder.build falls back to the URL plus reqId 0.
     */
    public void getNewsList(String cate_id,int page, int limit, OnRequestcallback callback) {
        try {
            String url = DOMAIN_NEWS + Config.PATH_NES_LIST;
            Map<String, Object> map = new HashMap<>();
            map.put("page", page);
            map.put("limit", limit);
            map.put("cate_id", cate_id);
            url = url + "?" + getMapString(map);
            OkGoManager.Builder builder = new OkGoManager.Builder()
                    .setRequestType(OkGoManager.Builder.Type.TYPE_GET)
                    .setUrl(url)
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCls(RspNewsList.class)
                    .setCallback(callback);
            OkGoManager.doRequest(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
