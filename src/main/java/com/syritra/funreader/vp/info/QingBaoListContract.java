/*
 * Pages the items for one source type into mDataCache, reports each appended range to the view,
 * binds rows by position, and opens a detail web page when an item is clicked. Unlike the article
 * list presenter, it has no end-of-data flag: every loadMore() sends a request unless one is
 * already in flight, and start() always asks for the next page. The loading flag and the view's
 * indicator are always set and cleared together.
 */
package com.syritra.funreader.vp.info;

import android.util.Log;

import com.syritra.funreader.data.info.QingBaoData;
import com.syritra.funreader.data.source.InformationRepository;
import com.syritra.funreader.view.PageConfig;
import com.syritra.funreader.view.PageData;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.mvp.BasePresenter;
import com.syritra.zminifwk.mvp.BaseView;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;

public class QingBaoListContract {
    public interface RowView extends BaseView<Presenter> {
        void setTitle(String title);

        void setPromotion(String promotion);

        void setCreateTime(String createTime);

        void setCoverImageUrl(String url);
    }

    public interface Presenter extends BasePresenter {
        void loadMore();

        void onClickAtPosition(int position);

        void onBindAtPosition(int position, RowView rowView);
    }

    public interface MvpView extends BaseView<Presenter> {
        void showLoading(boolean isLoading);

        void updateQingBaoList(int start, int end);
    }

    public static class QingBaoPresenter implements Presenter {
        private static final String TAG = "QingBaoPresenter";
        protected final MvpView mMvpView;
        /**
         * Sent with every list request to select which source's items are fetched.
         */
        protected final String mSourceType;

        protected final ArrayList<QingBaoData> mDataCache = new ArrayList<>();
        /**
         * Next page to request, starting at 1; it advances only when a non-empty page arrives.
         */
        protected int mCurPage = 1;
        protected boolean mIsLoading = false;

        public QingBaoPresenter(MvpView mvpView, String sourceType) {
            mSourceType = sourceType;
            mMvpView = mvpView;
        }

        @Override
        public void start() {
            // Not guarded by an empty check, so each start() appends another page to whatever is
            // already cached.
            loadMore();
        }

        @Override
        public void loadMore() {
            // Ignores calls while a request is pending, so the same page is not appended twice.
            if (mIsLoading) {
                return;
            }
            mIsLoading = true;
            mMvpView.showLoading(true);
            // Requests page mCurPage with a page size of 10.
            InformationRepository.getInstance().loadQingBaoList(mSourceType, mCurPage, 10,
                    new NetRepository.ILoadDataListCallback<QingBaoData>() {
                        @Override
                        public void onLoad(ArrayList<QingBaoData> dataList) {
                            // A null or empty result changes neither the page nor the cache, so
                            // the next call asks for the same page again. Otherwise, with 10
                            // cached items and 10 new ones, the view is told (10, 20).
                            if (dataList != null && !dataList.isEmpty()) {
                                mCurPage++;
                                final int oldSize = mDataCache.size();
                                mDataCache.addAll(dataList);
                                mMvpView.updateQingBaoList(oldSize, mDataCache.size());
                            }
                            mIsLoading = false;
                            mMvpView.showLoading(false);
                        }

                        @Override
                        public void onNoNewData() {
                            mIsLoading = false;
                            mMvpView.showLoading(false);
                        }
                    });
        }

        @Override
        public void onBindAtPosition(int position, RowView rowView) {
            // Out-of-range positions leave the row untouched.
            if (position >= 0 && position < mDataCache.size()) {
                final QingBaoData qingBaoData = mDataCache.get(position);
                rowView.setTitle(qingBaoData.getTitle());
                rowView.setPromotion(qingBaoData.getPromotionTitle());
                rowView.setCreateTime(qingBaoData.getCreateAt());
                rowView.setCoverImageUrl(qingBaoData.getCoverImageUrl());
            }
        }

        @Override
        public void onClickAtPosition(int position) {
            // Clicks on positions outside the cache are ignored.
            if (position >= 0 && position < mDataCache.size()) {
                final QingBaoData qingBaoData = mDataCache.get(position);
                Log.w(TAG, "onClickAtPosition " + position + " " + qingBaoData);
                // Builds the page data from the fixed type constant and the clicked item's own
                // source type, id and promotion URL, not from mSourceType.
                PageData pageData = new PageData(
                        InformationRepository.Constant.INFO_TYPE_QING_BAO, qingBaoData.getSourceType(), qingBaoData.getPromotionUrl(), qingBaoData.getId());
                UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_DETAIL_WEB_VIEW, pageData.toBundle());
            }
        }
    }
}
