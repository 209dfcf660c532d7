package com.syritra.funreader.data.source;

import com.syritra.funreader.data.novel.NovelCategoryData;
import com.syritra.funreader.data.novel.NovelData;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.util.Singleton;

public class NovelRepository {

    private static final String TAG = "NovelRepository";
    /**
     * Plain http base shared by all novel endpoints. Public and non-final, so a run can repoint it.
     */
    public static String BASE_URL = "http://feed.example";

    private static final Singleton<NovelRepository> INSTANCE = new Singleton<NovelRepository>() {
        @Override
        protected NovelRepository create() {
            return new NovelRepository();
        }
    };

    public static NovelRepository getInstance() {
        return INSTANCE.get();
    }

    /**
     * 加载分类列表
     *
     * @param sex 性别频道
     * @param callback 结果回调
     */
    public void loadCategoryListBySex(String sex, NetRepository.ILoadDataListCallback<NovelCategoryData> callback) {
        // sex is URL-encoded here, unlike the parameters in InformationRepository.
        String url = BASE_URL + "/novel/today/cate" + "?sex=" + Util.safeUrlEncode(sex);
        NetRepository.getInstance().loadAsDataList(new NovelCategoryData.NovelCategoryListParser(), url, callback);
    }

    /**
     * 加载今日阅读列表
     *
     * @param sex 性别频道
     * @param limit 最大数量
     * @param callback 结果回调
     */
    public void loadTodayReadListBySex(String sex, int limit, NetRepository.ILoadDataListCallback<NovelData> callback) {
        String url = BASE_URL + "/novel/today/list" + "?sex=" + Util.safeUrlEncode(sex) +
                "&limit=" + limit;
        NetRepository.getInstance().loadAsDataList(new NovelData.NovelTodayListParser(), url, callback);
    }

    /**
     * 加载小说列表
     *
     * @param sex 性别频道
     * @param category 分类
     * @param bookStatus 连载状态
     * @param pageNumber 页码
     * @param pageSize 每页数
     * @param callback 结果回调
     */
    public void loadNovelList(String sex, String category, String bookStatus,
                              int pageNumber, int pageSize,
                              NetRepository.ILoadDataListCallback<NovelData> callback) {
        // Paging values are sent as given, with no clamping, unlike PoemRepository.loadPoemList.
        String url = BASE_URL + "/novel/rank/list" +
                "?cate=" + Util.safeUrlEncode(category) +
                "&limit=" + pageSize +
                "&page=" + pageNumber +
                "&sex=" + Util.safeUrlEncode(sex) +
                "&book_status_name=" + Util.safeUrlEncode(bookStatus);

        NetRepository.getInstance().loadAsDataList(new NovelData.NovelRankListParser(), url, callback);
    }

}
