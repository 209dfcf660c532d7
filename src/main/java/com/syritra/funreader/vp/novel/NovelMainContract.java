/*
 * Defines the contract for a novel home screen that shows, for the selected sex, the category
 * list, today's new books, and short previews of ongoing and completed novels. start issues the
 * category request and the today's-books request. When categories arrive they are cached per sex
 * and pushed to the view, and the first category then drives two more requests, one for each
 * status. Category and preview responses are checked against the current sex before they touch the
 * view, so a late answer for a sex that has since been switched only updates the cache. Category
 * rows are bound from that cache by position, and a click redirects to the list page with the
 * position and the sex.
 */
package com.syritra.funreader.vp.novel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.syritra.funreader.data.novel.NovelCategoryData;
import com.syritra.funreader.data.novel.NovelData;
import com.syritra.funreader.data.source.NovelRepository;
import com.syritra.funreader.view.PageConfig;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.mvp.BasePresenter;
import com.syritra.zminifwk.mvp.BaseView;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;
import java.util.HashMap;

public class NovelMainContract {
    public interface Presenter extends BasePresenter {
        void updateSex(String sex);
        void loadTodayRead();
        void onBindCategoryView(int position, CategoryItemView categoryItemView);
        void onClickAtPosition(int position);
    }

    public interface MvpView extends BaseView<Presenter> {
        void updateCategory(int index, ArrayList<NovelCategoryData> list);

        void updateNetRank(int position, String title, String summary, String author, String webName, String cover, String category);

        void updateAllComplete(int position, String title, String summary, String author, String webName, String cover, String category);

        void updateTodayRead(int position, String title, String summary, String author, String webName, String cover, String category);
    }

    public interface CategoryItemView {
        void update(String categoryName, int count, String cover);
    }

    public static class Constant {
        public static final String SEX_WOMAN = "女生" ;
        public static final String SEX_MAN = "男生" ;
    }

    /**
     * Per-sex cache holding the latest category list and, by status code and then category name,
     * the latest preview list.
     */
    private static class DataCache {
        static final int STATUS_COMPLETE = 1;
        static final int STATUS_TO_BE_CONTINUED = 2;
        private final String mSex;

        final ArrayList<NovelCategoryData> mCategoryCache = new ArrayList<>();
        final SparseArray<HashMap<String, ArrayList<NovelData>>> mNovelCache = new SparseArray<>();


        DataCache(String sex) {
            mSex = sex;
        }

        ArrayList<NovelData> getNovelList(String category, int status) {
            HashMap<String, ArrayList<NovelData>> listsByCategory = mNovelCache.get(status);
            if (listsByCategory == null) {
                listsByCategory = new HashMap<>();
                mNovelCache.put(status, listsByCategory);
            }

            ArrayList<NovelData> list = listsByCategory.get(category);
            if (list == null) {
                list = new ArrayList<>();
                listsByCategory.put(category, list);
            }
            return list;
        }

        /**
         * Same mapping as used for the requests: known status codes give their label, and anything
         * else gives an empty string.
         */
        static String getStatusName(int status) {
            switch (status) {
                case STATUS_COMPLETE: return "已完结";
                case STATUS_TO_BE_CONTINUED: return "连载中";
                default: return "";
            }
        }
    }
    public static class NovelMainPresenter implements Presenter {
        private static final String TAG = "NovelMainPresenter" ;
        private final MvpView mMvpView ;
        /**
         * Starts as the male constant; updateSex changes it without reloading, so nothing new is
         * fetched until start or loadTodayRead runs again.
         */
        private String mSex = Constant.SEX_MAN ;
        private HashMap<String, DataCache> mDataCache = new HashMap<>();

        public NovelMainPresenter(MvpView mvpView) {
            mMvpView = mvpView ;
        }

        private DataCache getCache(String sex) {
            DataCache cache = mDataCache.get(sex);
            if (cache == null) {
                cache = new DataCache(sex);
                mDataCache.put(sex, cache);
            }
            return cache;
        }

        @Override
        public void start() {
            loadCategory() ;
            loadTodayRead();
        }

        @Override
        public void loadTodayRead() {
            // 今日新书
            NovelRepository.getInstance().loadTodayReadListBySex(mSex, 3, new NetRepository.ILoadDataListCallback<NovelData>() {
                @Override
                public void onLoad(ArrayList<NovelData> list) {
                    if (list != null) {
                        for (int i = 0; i < list.size(); ++i) {

                            NovelData data = list.get(i);
                            mMvpView.updateTodayRead(i, data.getTitle(), data.getSummary(), data.getAuthor(), data.getWebName(), data.getCover(), data.getCategory());
                        }
                    }
                }

                @Override
                public void onNoNewData() {

                }
            });
        }

        @Override
        public void updateSex(String sex) {
            // Only the two Constant values are stored; any other value, including null, is logged
            // and the current sex is kept.
            if (TextUtils.equals(sex, Constant.SEX_MAN) || TextUtils.equals(sex, Constant.SEX_WOMAN)) {
                mSex = sex;
            } else {
                Log.w(TAG, "unknown sex " + sex);
            }
        }

        private void loadNovelList(final DataCache cache, final String sex, final String category, final int status) {
            // Always requests page 1 with 4 items, so only a short preview is fetched for each
            // status.
            NovelRepository.getInstance().loadNovelList(sex, category, cache.getStatusName(status), 1, 4, new NetRepository.ILoadDataListCallback<NovelData>() {
                @Override
                public void onLoad(ArrayList<NovelData> list) {
                    // The cache is refreshed whatever the current sex is, while the view is
                    // updated only if the sex this request was made for is still the selected one.
                    ArrayList<NovelData> cachedList = cache.getNovelList(category, status);
                    cachedList.clear();
                    cachedList.addAll(list);
                    if (TextUtils.equals(mSex, sex)) {
                        for (int i = 0; i < list.size(); ++i) {
                            NovelData data = list.get(i);
                            // Ongoing novels fill the net-rank section and completed ones fill the
                            // all-complete section, each item with its index; any other status
                            // code is cached but not shown.
                            if (status == DataCache.STATUS_TO_BE_CONTINUED) {
                                mMvpView.updateNetRank(i, data.getTitle(), data.getSummary(), data.getAuthor(), data.getWebName(), data.getCover(), data.getCategory());
                            } else if (status == DataCache.STATUS_COMPLETE) {
                                mMvpView.updateAllComplete(i, data.getTitle(), data.getSummary(), data.getAuthor(), data.getWebName(), data.getCover(), data.getCategory());
                            }

                        }
                    }
                }

                @Override
                public void onNoNewData() {

                }
            });
        }

        private void loadCategory() {
            // With an empty sex nothing is requested, and the view keeps its current content.
            if (TextUtils.isEmpty(mSex)) {
                return;
            }
            // The cache is taken before the request, so the callback writes into the cache of the
            // sex that was requested even if mSex changes while the request is pending.
            final DataCache cache = getCache(mSex);
            NovelRepository.getInstance().loadCategoryListBySex(mSex, new NetRepository.ILoadDataListCallback<NovelCategoryData>() {
                @Override
                public void onLoad(ArrayList<NovelCategoryData> list) {
                    cache.mCategoryCache.clear();
                    cache.mCategoryCache.addAll(list);
                    // Comparing against the cache's own sex drops view updates from a response
                    // that arrives after the sex was switched.
                    if (TextUtils.equals(mSex, cache.mSex)) {
                        mMvpView.updateCategory(cache.mCategoryCache.size(), list);

                        // With at least one category, the first category's name is used to request
                        // both the ongoing and the completed previews; an empty list updates the
                        // view and requests no previews.
                        if (!list.isEmpty()) {
                            loadNovelList(cache, cache.mSex, list.get(0).getName(), DataCache.STATUS_TO_BE_CONTINUED);
                            loadNovelList(cache, cache.mSex, list.get(0).getName(), DataCache.STATUS_COMPLETE);
                        }

                    }
                }

                @Override
                public void onNoNewData() {

                }
            });
        }

        @Override
        public void onBindCategoryView(int position, CategoryItemView categoryItemView) {
            // Binds from the current sex's cache; if loadCategory has never run for that sex there
            // is no cache entry and the row is left unchanged.
            DataCache cache = mDataCache.get(mSex);
            if (cache != null) {
                NovelCategoryData data = cache.mCategoryCache.get(position);
                if (data != null) {
                    categoryItemView.update(data.getName(), data.getCount(), data.getCover());
                }
            }
        }

        @Override
        public void onClickAtPosition(int position) {
            // The list page receives the clicked position and the current sex in a bundle under
            // the keys "position" and "sex".
            Bundle bundle = new Bundle() ;
            bundle.putInt("position", position);
            bundle.putString("sex", mSex);
            UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_NOVEL_LIST,bundle) ;
        }
    }

}
