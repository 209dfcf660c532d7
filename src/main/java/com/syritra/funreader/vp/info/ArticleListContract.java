/*
 * Defines the MVP contract for a paged article list and a presenter that fetches pages from
 * InformationRepository into an in-memory list that the view renders by position. load() requests
 * the next page, appends the results and tells the view which index range was added.
 * onBindAtPosition, useSmallImage and onClickAtPosition all read that same list. Loading,
 * page-number and end-of-data state persist between calls, and init should set the type and
 * subtype before start or load issues a request. For the types matched by isReDianHuaTi, only one
 * page is fetched and no loading indicator is shown.
 */
package com.syritra.funreader.vp.info;

import android.util.Log;

import com.syritra.funreader.data.info.ArticleData;
import com.syritra.funreader.data.source.InformationRepository;
import com.syritra.funreader.view.PageConfig;
import com.syritra.funreader.view.PageData;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.mvp.BasePresenter;
import com.syritra.zminifwk.mvp.BaseView;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;

public class ArticleListContract {

    public interface RowView extends BaseView<Presenter> {
        void setTitle(String title);

        void setSource(String source);

        void setImageUrl(String url);

        void setSmallImageUrlList(ArrayList<String> urlList);
    }

    public interface Presenter extends BasePresenter {
        void init(int informationType, String informationSubType);
        boolean useSmallImage(int position);
        void onBindAtPosition(int position, RowView rowView);
        void onClickAtPosition(int position);
        void load();
    }

    public interface MvpView extends BaseView<Presenter> {
        void updateInformationList(int start, int end);
        void showLoading(boolean loading);
    }

    public static class ArticleListPresenter implements Presenter {
        private static final String TAG = "ArticleListPresenter";
        /**
         * Rows in adapter-position order; this class only ever appends to it, so a position keeps
         * pointing at the same article.
         */
        protected final ArrayList<ArticleData> mArticleDataList = new ArrayList<>();
        protected int mInformationType = -1;
        protected String mInformationSubType = "";
        protected MvpView mMvpView = null;
        protected boolean mIsLoading = false;
        /**
         * Next page to request, starting at 1; it advances only when a page arrives.
         */
        protected int mCurPageNumber = 1;
        protected final int mPageSize = 10;
        /**
         * Set once the repository reports no new data, after which load() returns immediately.
         */
        protected boolean mNoMoreData = false;

        public ArticleListPresenter(MvpView view) {
            mMvpView = view;
        }

        /**
         * True for either of the two listed types; load() uses this to stop after the first page,
         * and markLoading uses it to skip the indicator.
         */
        protected boolean isReDianHuaTi() {
            return mInformationType == InformationRepository.Constant.INFO_TYPE_HUA_TI || mInformationType == InformationRepository.Constant.INFO_TYPE_RE_DIAN;
        }

        @Override
        public void init(int informationType, String informationSubType) {
            mInformationType = informationType;
            mInformationSubType = informationSubType;
        }

        @Override
        public boolean useSmallImage(int position) {
            // Out-of-range positions return false instead of throwing.
            if (position >= 0 && position < mArticleDataList.size()) {
                ArticleData articleData = mArticleDataList.get(position);
                // A null entry gives false, and so does an entry with fewer than two small images;
                // for example, one small image falls back to the single cover image.
                return articleData != null && articleData.getSmallImageList().size() >= 2;
            }
            return false;
        }

        @Override
        public void onBindAtPosition(int position, RowView rowView) {
            // A stale or out-of-range position leaves the row untouched.
            if (position >= 0 && position < mArticleDataList.size()) {
                ArticleData articleData = mArticleDataList.get(position);
                rowView.setTitle(articleData.getTitle());
                rowView.setSource(articleData.getSource());
                if (useSmallImage(position)) {
                    rowView.setSmallImageUrlList(articleData.getSmallImageList());
                } else {
                    rowView.setImageUrl(articleData.getCoverImageUrl());
                }
            }
        }

        @Override
        public void onClickAtPosition(int position) {
            // Unlike binding, there is no range check here, so the position must be within the
            // list or ArrayList.get throws.
            ArticleData articleData = mArticleDataList.get(position);
            if (articleData == null) {
                Log.w(TAG, "no article for " + position + " " + mInformationType + " " + mInformationSubType + " ");
                return;
            }
            // The page is opened as PAGE_DETAIL_WEB_VIEW, carrying the current type and subtype so
            // the detail screen can load related content.
            PageData pageData = new PageData(mInformationType, mInformationSubType, articleData.getSearchUrl(), articleData.getArticleId());
            UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_DETAIL_WEB_VIEW, pageData.toBundle());
        }

        /**
         * Stores the flag that load() checks, and only shows or hides the view's indicator for
         * types not matched by isReDianHuaTi.
         */
        protected void markLoading(boolean loading) {
            mIsLoading = loading;
            if (!isReDianHuaTi()) {
                mMvpView.showLoading(mIsLoading);
            }
        }

        @Override
        public void load() {
            Log.w(TAG, "load " + mInformationType + " " + mIsLoading + " " + mNoMoreData + " " + this);
            // Prevents a second request while one is in flight, which would append the same page
            // twice. It also stops all requests once the end of the data has been reached.
            if (mIsLoading || mNoMoreData) {
                return;
            }
            // 热点话题只加载一次
            if (isReDianHuaTi() && !mArticleDataList.isEmpty()) {
                return;
            }
            markLoading(true);
            // Requests page mCurPageNumber with mPageSize (10) items.
            InformationRepository.getInstance().loadArticleList(mInformationType, mInformationSubType,
                    mCurPageNumber, mPageSize, new NetRepository.ILoadDataListCallback<ArticleData>() {
                        @Override
                        public void onLoad(ArrayList<ArticleData> dataList) {
                            // The page counter advances even when the returned list is empty. For
                            // example, a first page of 10 moves the counter to 2, grows the list
                            // from 0 to 10 and reports (0, 10).
                            mCurPageNumber++;
                            final int oldSize = mArticleDataList.size();
                            mArticleDataList.addAll(dataList);
                            final int newSize = mArticleDataList.size();
                            Log.w(TAG, "updateInformationList " + mInformationType + " " + oldSize + " " + newSize);
                            mMvpView.updateInformationList(oldSize, newSize);
                            // The flag is cleared only after the view has been told about the new
                            // rows.
                            markLoading(false);
                        }

                        @Override
                        public void onNoNewData() {
                            mNoMoreData = true;
                            markLoading(false);
                        }
                    });
        }

        @Override
        public void start() {
            // Loads only when the list is empty, so restarting the screen keeps the pages already
            // fetched.
            if (mArticleDataList.isEmpty()) {
                load();
            }
        }
    }
}
