/*
 * Defines the contract for a paged novel list of one sex and category. NovelListPresenter is
 * configured by init, and then load, which start also calls, requests one page of completed novels
 * at a time from the repository. Each page is appended to a backing list, and the view gets the
 * old and new sizes so it can insert the new rows. Row views pull their data back by position
 * through onBindAtPosition, and a click opens the detail page for that novel's title. A loading
 * flag blocks overlapping requests, and a no-more-data flag stops paging once the repository
 * reports nothing new.
 */
package com.syritra.funreader.vp.novel;

import android.util.Log;
import android.util.SparseArray;

import com.syritra.funreader.data.novel.NovelData;
import com.syritra.funreader.data.source.NovelRepository;
import com.syritra.funreader.utils.utils;
import com.syritra.funreader.view.PageConfig;
import com.syritra.funreader.view.page.novel.SubNovelDetail;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.mvp.BasePresenter;
import com.syritra.zminifwk.mvp.BaseView;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;
import java.util.HashMap;

public class NovelListContract {
    public interface Presenter extends BasePresenter {
        void load();

        /**
         * 初始化 presenter 为 rowView bind 数据
         */
        void init(String sex, String category);

        /**
         * 标记 presenter 需要为 rowView bind 位置在 position 的数据
         */
        void onBindAtPosition(int position, RowView rowView);

        /**
         * 点击在 position 位置上的数据
         */
        void onClickAtPosition(int position);
    }

    public interface MvpView extends BaseView<Presenter> {
        void updateNovelList(int oldSize, int newSize);
        void showLoading(boolean isShow);
    }

    public interface RowView extends BaseView<Presenter> {
        void updateRowData(String title, String info, String webName, String summary, String coverLink);
    }

    /**
     * Per-sex cache, keyed first by status code and then by category name, holding the most recent
     * page received for that pair.
     */
    private static class DataCache {
        static final int STATUS_COMPLETE = 1;
        static final int STATUS_TO_BE_CONTINUED = 2;
        private final String mSex;

        final SparseArray<HashMap<String, ArrayList<NovelData>>> mNovelCache = new SparseArray<>();

        DataCache(String sex) {
            mSex = sex;
        }

        /**
         * Creates both map levels lazily, so it never returns null and the returned list is live:
         * callers clear and fill it in place. For example, the first call with status 1 and
         * category "x" stores an empty map under 1 and an empty list under "x" inside it.
         */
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
         * Maps a status code to the label string passed to the repository; any other code yields
         * an empty string.
         */
        static String getStatusName(int status) {
            switch (status) {
                case STATUS_COMPLETE: return "已完结";
                case STATUS_TO_BE_CONTINUED: return "连载中";
                default: return "";
            }
        }
    }

    public static class NovelListPresenter implements Presenter {
        private static final String TAG = "NovelListPresenter" ;

        protected final ArrayList<NovelData> mNovelDataList = new ArrayList<>();
        protected String mSex = "" ;
        protected String mCategory = "" ;
        protected MvpView mMvpView = null ;
        protected boolean mIsLoading = false ;
        /**
         * One-based page index sent with the next request; it is advanced only after a page
         * actually arrives.
         */
        protected  int mCurPageNumber = 1 ;
        protected  final int mPageSize = 10 ;
        protected boolean mNoMoreData = false ;
        private HashMap<String, DataCache> mDataCache = new HashMap<>();

        public NovelListPresenter(MvpView mvpView) {
            mMvpView = mvpView ;
        }

        @Override
        public void init(String sex, String category) {
            mSex = sex ;
            mCategory = category ;
        }

        @Override
        public void onBindAtPosition(int position, RowView rowView) {
            // Out-of-range positions are ignored, so a row bound before its data has arrived keeps
            // its old content.
            if (position < 0 || position >= mNovelDataList.size()) {
                return;
            }
            NovelData novelData = mNovelDataList.get(position);
            // The info line joins author, category and the formatted word count with middle dots,
            // then appends the word-count unit.
            rowView.updateRowData(novelData.getTitle(), novelData.getAuthor() + "·"
                    + novelData.getCategory() + "·" + utils.formatBigNum(novelData.getWordCount()) + "字", novelData.getWebName(), novelData.getSummary(), novelData.getCover());
        }

        @Override
        public void onClickAtPosition(int position) {
            NovelData novelData = mNovelDataList.get(position);
            if(novelData == null)
            {
                Log.w(TAG, "no novel for " + position + " "+mSex + " ") ;
                return;
            }

            UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_NOVEL_DETAIL, SubNovelDetail.pageData(novelData.getTitle()));
        }

        protected void markLoading(boolean isLoading) {
            mIsLoading  = isLoading;
        }

        private DataCache getCache(String sex) {
            // Creates the cache for a sex on first use; after that the same instance is reused for
            // as long as the presenter lives.
            DataCache cache = mDataCache.get(sex);
            if (cache == null) {
                cache = new DataCache(sex);
                mDataCache.put(sex, cache);
            }
            return cache;
        }

        @Override
        public void load() {
            Log.w(TAG, "load  " + mIsLoading + " "+mNoMoreData + " " + this) ;
            // Makes the call a no-op while a request is still pending or after the end of the data
            // has been reached.
            if(mIsLoading || mNoMoreData)
            {
                return ;
            }

            markLoading(true);

            DataCache cache = getCache(mSex);
            // Only completed novels are requested on this path.
            loadNovelList(cache,mSex, mCategory, DataCache.STATUS_COMPLETE);
        }

        @Override
        public void start() {
            load() ;
        }

        private void loadNovelList(final DataCache cache, final String sex, final String category, final int status) {
            // The status code is turned into its label, and the current page number and the page
            // size of 10 are sent with it.
            NovelRepository.getInstance().loadNovelList(sex, category, cache.getStatusName(status), mCurPageNumber, mPageSize, new NetRepository.ILoadDataListCallback<NovelData>() {
                @Override
                public void onLoad(ArrayList<NovelData> list) {
                    ArrayList<NovelData> cachedList = cache.getNovelList(category, status);
                    cachedList.clear();
                    cachedList.addAll(list);
                    // The page counter moves only on success, so the next load asks for the
                    // following page. The old size is read before appending so the view learns
                    // exactly which range is new: 10 existing rows plus a page of 10 gives
                    // updateNovelList(10, 20).
                    ++mCurPageNumber ;
                    int oldSize = mNovelDataList.size();
                    mNovelDataList.addAll(list) ;
                    int newSize = mNovelDataList.size() ;
                    Log.w(TAG, "updateList  " + oldSize + " " + newSize);
                    mMvpView.updateNovelList(oldSize, newSize);
                    // The flag is cleared only after the view update, so a load triggered from
                    // inside updateNovelList is still rejected.
                    markLoading(false);
                }

                @Override
                public void onNoNewData() {
                    // Once this is set, every later load returns immediately; no method of this
                    // class resets the flag.
                    mNoMoreData = true ;
                    markLoading(false);
                }
            });
        }
    }
}
