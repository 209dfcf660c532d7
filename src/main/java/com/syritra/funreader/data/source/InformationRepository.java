/*
 * Builds the request URLs for article lists, article details, related articles, deal lists and
 * category lists, and sends each one through the shared NetRepository with the parser that fits
 * that response; results reach the caller's callback. One instance is reached through getInstance.
 * init hands a Context to DeviceInfo, and the width, height and android id from DeviceInfo later
 * go into Baidu article list URLs. The endpoint strings in ServerUrl are read each time a URL is
 * built. The numeric constants in Constant choose both the endpoint and the parser.
 */
package com.syritra.funreader.data.source;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.syritra.funreader.data.info.ArticleData;
import com.syritra.funreader.data.info.BdArticleData;
import com.syritra.funreader.data.info.InformationTypeData;
import com.syritra.funreader.data.info.QingBaoData;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.util.DeviceInfo;
import com.syritra.zminifwk.util.Singleton;

public class InformationRepository {

    private static final String TAG = "InformationRepository";
    /**
     * getInstance returns INSTANCE.get(), which builds the repository through create().
     */
    private static final Singleton<InformationRepository> INSTANCE = new Singleton<InformationRepository>() {
        @Override
        protected InformationRepository create() {
            return new InformationRepository();
        }
    };

    private final DeviceInfo mDeviceInfo = new DeviceInfo();

    public static InformationRepository getInstance() {
        return INSTANCE.get();
    }

    /**
     * Private, so instances come only from the singleton.
     */
    private InformationRepository() {

    }

    /**
     * Any Throwable from DeviceInfo.init is printed and swallowed, so the caller gets no failure
     * signal.
     */
    public void init(Context context) {
        try {
            mDeviceInfo.init(context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Chooses the endpoint by infoType. For example, SELF with typeId "12", page 2 and size 20
     * gives SELF_ARTICLE_LIST_URL + "?cate_id=12&page_num=2&page_size=20". RE_DIAN and HUA_TI
     * return their fixed URL and ignore typeId and paging.
     */
    private String makeArticleListUrl(int infoType, String typeId, int pageNumber, int pageSize) {
        String url;
        switch (infoType) {
            case Constant.INFO_TYPE_RE_DIAN:
                url = ServerUrl.RE_DIAN_URL;
                break;
            case Constant.INFO_TYPE_HUA_TI:
                url = ServerUrl.HUA_TI_URL;
                break;
            case Constant.INFO_TYPE_SELF:
                url = ServerUrl.SELF_ARTICLE_LIST_URL + "?cate_id=" + typeId +
                        "&page_num=" + pageNumber + "&page_size=" + pageSize;
                break;
            // The Baidu list adds fixed deviceType=1 and osType=1, the OS release, the board and
            // model from Build, and the screen size and android id from mDeviceInfo.
            case Constant.INFO_TYPE_BAI_DU: {
                String params = "?page=" + pageNumber + "&limit=" + pageSize + "&cate_id=" + typeId;
                // Later parameters are appended with "&" because the first group already opened
                // the query with "?".
                params += "&deviceType=1&osType=1";
                params += "&osVersion=" + Build.VERSION.RELEASE;
                params += "&vendor=" + Build.BOARD;
                params += "&model=" + Build.MODEL;
                params += "&width=" + mDeviceInfo.getWidth();
                params += "&height=" + mDeviceInfo.getHeight();
                params += "&androidId=" + mDeviceInfo.getAndroidId();
                url = ServerUrl.BAI_DU_ARTICLE_LIST_URL + params;
                break;
            }
            // QING_BAO and any unknown type fall here and get the same URL as SELF.
            default:
                url = ServerUrl.SELF_ARTICLE_LIST_URL + "?cate_id=" + typeId +
                        "&page_num=" + pageNumber + "&page_size=" + pageSize;
                break;
        }

        Log.w(TAG, "makeUrl " + url);

        return url;
    }

    /**
     * 加载文章摘要列表
     *
     * @param infoType 信息列表类型
     * @param typeId 分类标识
     * @param pageNumber 页码
     * @param pageSize 分页大小
     * @param callback 结果回调
     */
    public void loadArticleList(int infoType, String typeId,
                                int pageNumber, int pageSize,
                                NetRepository.ILoadDataListCallback<ArticleData> callback) {

        String url = makeArticleListUrl(infoType, typeId, pageNumber, pageSize);

        // Only Baidu responses use BdArticleListParser, and every other type uses
        // ArticleListParser; the URL choice above must stay matched to this choice.
        if (infoType == Constant.INFO_TYPE_BAI_DU) {
            NetRepository.getInstance().loadAsDataList(new BdArticleData.BdArticleListParser(), url, callback);
        } else {
            NetRepository.getInstance().loadAsDataList(new ArticleData.ArticleListParser(), url, callback);
        }
    }

    /**
     * 加载文章详情
     *
     * @param articleId 文章id
     * @param callback 结果回调
     */
    public void loadArticleDetail(String articleId,
                                  NetRepository.ILoadDataCallback<ArticleData> callback) {
        // articleId is concatenated as given, with no encoding.
        String url = ServerUrl.SELF_ARTICLE_DETAIL_URL + "?news_id=" + articleId;

        NetRepository.getInstance().loadAsData(new ArticleData.DetailArticleParser(), url, callback);
    }


    /**
     * 加载相关文章摘要列表
     *
     * @param articleId 文章id
     * @param pageNumber 页码
     * @param pageSize 分页大小
     * @param callback 结果回调
     */
    public void loadRelatedArticleList(String articleId, int pageNumber, int pageSize,
                                       NetRepository.ILoadDataListCallback<ArticleData> callback) {
        // Related articles use the same list parser as the SELF article lists.
        String url = ServerUrl.SELF_RELATED_ARTICLE_URL + "?news_id=" + articleId +
                "&page_num=" + pageNumber + "&page_size=" + pageSize;

        NetRepository.getInstance().loadAsDataList(new ArticleData.ArticleListParser(), url, callback);
    }

    /**
     * 加载清报列表
     *
     * @param sourceType 清报平台
     * @param pageNumber 页码
     * @param pageSize 分页大小
     * @param callback 结果回调
     */
    public void loadQingBaoList(String sourceType, int pageNumber, int pageSize,
                                NetRepository.ILoadDataListCallback<QingBaoData> callback) {
        // en_type is fixed at 0. sourceType is meant to be one of the INFO_SOURCE values in
        // Constant, such as "jd" or "tmall".
        String url = ServerUrl.QING_BAO_URL + "?en_type=0&source_type=" + sourceType +
                "&page=" + pageNumber + "&limit=" + pageSize;

        NetRepository.getInstance().loadAsDataList(new QingBaoData.QingBaoListParser(), url, callback);
    }

    /**
     * 加载资讯分类列表
     *
     * @param infoType 信息列表类型
     * @param callback 结果回调
     */
    public void loadInformationTypeList(int infoType,
                                        NetRepository.ILoadDataListCallback<InformationTypeData> callback) {
        // Only SELF and BAI_DU have category endpoints. Any other infoType sends no request, and
        // the callback is never called.
        if (infoType == Constant.INFO_TYPE_SELF) {
            NetRepository.getInstance().loadAsDataList(new InformationTypeData.InformationTypeListParser(),
                    ServerUrl.SELF_INFORMATION_TYPE_LIST_URL, callback);

        } else if (infoType == Constant.INFO_TYPE_BAI_DU) {
            NetRepository.getInstance().loadAsDataList(new InformationTypeData.InformationTypeListParser(),
                    ServerUrl.BAI_DU_INFORMATION_TYPE_LIST_URL, callback);
        }
    }

    /**
     * The RE_DIAN and HUA_TI endpoints use plain http. HUA_TI_URL already contains a query string.
     * Public and non-final, so a run can repoint them; each request reads them when its URL is built.
     */
    public static class ServerUrl {
        // 自定义分类列表接口
        public static String SELF_INFORMATION_TYPE_LIST_URL = "https://feed.example/news/cate/list";

        // 自定义文章列表接口
        public static String SELF_ARTICLE_LIST_URL = "https://feed.example/news/info/list";

        // 自定义文章详情接口
        public static String SELF_ARTICLE_DETAIL_URL = "https://feed.example/news/info/detail";

        // 自定义相关文章列表接口
        public static String SELF_RELATED_ARTICLE_URL = "https://feed.example/news/remod/list";

        // 百度分类列表接口
        public static String BAI_DU_INFORMATION_TYPE_LIST_URL = "https://feed.example/api/cate/list";

        // 百度文章列表接口
        public static String BAI_DU_ARTICLE_LIST_URL = "https://feed.example/api/data/list";

        // 百度相关文章列表
        public static String BAI_DU_ARTICLE_RELATED_LIST_URL = "https://feed.example/api/data/related";

        // 热点列表
        public static String RE_DIAN_URL = "http://feed.example/hot/news/list";

        // 话题列表
        public static String HUA_TI_URL = "http://feed.example/hot/weibo/list?type=topicband";

        // 清报列表
        public static String QING_BAO_URL = "https://deals.example/api/v1/dataoke/list";
    }

    /**
     * The INFO_TYPE values are the cases in makeArticleListUrl and the checks in the load methods;
     * changing one changes which endpoint and parser a caller gets.
     */
    public static class Constant {
        public final static int INFO_TYPE_RE_DIAN = 0;
        public final static int INFO_TYPE_HUA_TI = 1;
        public final static int INFO_TYPE_SELF = 2;
        public final static int INFO_TYPE_QING_BAO = 3;
        public final static int INFO_TYPE_BAI_DU = 4;
        //清报模块用的来源平台
        public final static String INFO_SOURCE_JD= "jd";
        public final static String INFO_SOURCE_TM= "tmall";

    }

}
