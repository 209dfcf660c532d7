/*
 * Builds URLs for the poem and poet APIs on BASE_URL, each starting its query with en_type=0, and
 * sends them through NetRepository with the parser that matches each response shape. Lists of
 * poems are parsed from "msg" then "data", while the daily poems come from a plain "msg" array.
 * Single poems and poets are parsed from a "msg" object. Optional poet, dynasty and tag filters
 * are added by makePoemQuery.
 */
package com.syritra.funreader.data.source;

import android.text.TextUtils;

import com.syritra.funreader.data.poem.DynastyPoetData;
import com.syritra.funreader.data.poem.PoemData;
import com.syritra.funreader.data.poem.PoetData;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.util.Singleton;

public class PoemRepository {

    private static final String TAG = "PoemRepository";
    /**
     * Public and non-final, and read each time a URL is built, so changing it moves all later
     * requests.
     */
    public static String BASE_URL = "https://verse.example";

    private static final Singleton<PoemRepository> INSTANCE = new Singleton<PoemRepository>() {
        @Override
        protected PoemRepository create() {
            return new PoemRepository();
        }
    };

    public static PoemRepository getInstance() {
        return INSTANCE.get();
    }

    /**
     * 获得查询参数
     *
     * @param poet 作者
     * @param dynasty 朝代
     * @param tag 标签
     * @return 查询字符串
     */
    private String makePoemQuery(String poet, String dynasty, String tag) {
        // Each filter that is null or empty is left out. For example, poet "X", dynasty "" and tag
        // null give "&poet=" + the encoded "X". The result always starts with "&", so it has to
        // follow a URL that already has "?".
        String query = "";
        if (!TextUtils.isEmpty(poet))
            query += "&poet=" + Util.safeUrlEncode(poet);
        if (!TextUtils.isEmpty(dynasty))
            query += "&dynasty=" + Util.safeUrlEncode(dynasty);
        if (!TextUtils.isEmpty(tag))
            query += "&tag=" + Util.safeUrlEncode(tag);
        return query;
    }

    /**
     * 加载每日诗词
     * @param random 随机数
     * @param poet 作者
     * @param dynasty 朝代
     * @param tag 标签
     * @param numberLimit 最大数目
     * @param callback 结果回调
     */
    public void loadToadyPoem(int random, String poet, String dynasty, String tag, int numberLimit,
                              NetRepository.ILoadDataListCallback<PoemData> callback) {
        // random and numberLimit are passed through as given, with no clamping.
        String url = BASE_URL + "/api/v1/poetry/random?en_type=0" +
                "&random=" + random +
                "&limit=" + numberLimit;
        url += makePoemQuery(poet, dynasty, tag);

        NetRepository.getInstance().loadAsDataList(new PoemData.PoemTodayListParser(), url, callback);
    }

    /**
     * 加载诗词列表
     *
     * @param poet 作者
     * @param dynasty 朝代
     * @param tag 标签
     * @param pageNumber 页码
     * @param pageSize 分页大小
     * @param callback 结果回调
     */
    public void loadPoemList(String poet, String dynasty, String tag, int pageNumber, int pageSize,
                             NetRepository.ILoadDataListCallback<PoemData> callback) {
        // Both values are clamped to at least 1, so page 0 or size 0 is sent as page=1 or limit=1;
        // paging starts at 1.
        String url = BASE_URL + "/api/v1/poetry/list?en_type=0" +
                "&limit=" + Math.max(1, pageSize) +
                "&page=" + Math.max(1, pageNumber);
        url += makePoemQuery(poet, dynasty, tag);

        // Uses PoemListParser because this endpoint nests the poems under "msg" then "data".
        NetRepository.getInstance().loadAsDataList(new PoemData.PoemListParser(), url, callback);
    }

    /**
     * 加载诗词详情
     *
     * @param id 诗词id
     * @param callback 结果回调
     */
    public void loadPoemDetail(String id, NetRepository.ILoadDataCallback<PoemData> callback) {
        String url = BASE_URL + "/api/v1/poetry/detail?en_type=0" +
                "&id=" + Util.safeUrlEncode(id);

        // The id is encoded, and the single poem is read from the "msg" object.
        NetRepository.getInstance().loadAsData(new PoemData.PoemParser(), url, callback);
    }

    /**
     * 加载朝代诗人列表
     *
     * @param callback 结果回调
     */
    public void loadDynastyPoetList(NetRepository.ILoadDataListCallback<DynastyPoetData> callback) {
        String url = BASE_URL + "/api/v1/poet/index?en_type=0";

        // This endpoint takes no filters; each element of the "msg" array is one dynasty with its
        // poets.
        NetRepository.getInstance().loadAsDataList(new DynastyPoetData.DynastyPoetListParser(), url, callback);
    }

    /**
     * 加载作者列表
     *
     * @param dynasty 朝代
     * @param callback 结果回调
     */
    public void loadPoetListByDynasty(String dynasty, NetRepository.ILoadDataListCallback<PoetData> callback) {
        String url = BASE_URL + "/api/v1/poet/list?en_type=0" +
                "&dynasty=" + Util.safeUrlEncode(dynasty);

        // Poets are nested under "msg" then "data", which PoetListParser expects.
        NetRepository.getInstance().loadAsDataList(new PoetData.PoetListParser(), url, callback);
    }

    /**
     * 加载诗人详情
     *
     * @param poet 诗人
     * @param callback 结果回调
     */
    public void loadPoetDetail(String poet, NetRepository.ILoadDataCallback<PoetData> callback) {
        // The poet is looked up by name, not by id.
        String url = BASE_URL + "/api/v1/poet/detail?en_type=0" +
                "&name=" + Util.safeUrlEncode(poet);

        NetRepository.getInstance().loadAsData(new PoetData.PoetParser(), url, callback);
    }

}
