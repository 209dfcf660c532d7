/*
 * Reuses the article list presenter for a detail screen. load() fetches one article's content
 * once, then pages through articles related to it using the inherited list, paging fields and row
 * binding. init(articleId, ...) resets the detail, paging and end-of-data state and clears the
 * view's list, so the same presenter can switch to another article. For the types matched by
 * isReDianHuaTi, load() does nothing.
 */
package com.syritra.funreader.vp.info;

import android.util.Log;

import com.syritra.funreader.data.info.ArticleData;
import com.syritra.funreader.data.source.InformationRepository;
import com.syritra.zminifwk.data.repository.NetRepository;

import java.util.ArrayList;

public class DetailArticleListContract {

    public interface Presenter extends ArticleListContract.Presenter {
        void init(String articleId, int informationType, String informationSubType);
    }

    public interface MvpView extends ArticleListContract.MvpView {
        void updateDetail(String content);
        void clearInformationList();
    }

    public static class DetailArticleListPresenter extends ArticleListContract.ArticleListPresenter implements Presenter {
        private static final String TAG = "DetailArticleList";
        /**
         * Typed reference to reach updateDetail and clearInformationList. The constructor also
         * stores the same view in the inherited field, which markLoading and updateInformationList
         * use.
         */
        private final MvpView mMvpView;
        private boolean mHasDetailLoaded = false;
        private String mArticleId = null;

        public DetailArticleListPresenter(DetailArticleListContract.MvpView view) {
            super(view);
            mMvpView = view;
            super.mMvpView = view;
        }

        @Override
        public void init(String articleId, int informationType, String informationSubType) {
            super.init(informationType, informationSubType);
            mArticleId = articleId;
            // Resets the state so that the next load() fetches the new article's detail and starts
            // again from page 1.
            mHasDetailLoaded = false;
            mNoMoreData = false;
            mCurPageNumber = 1;
            mMvpView.clearInformationList();
        }

        @Override
        public void load() {
            Log.w(TAG, "load " + mInformationType + " " + mIsLoading + " " + mNoMoreData + " " + this);
            if (mIsLoading || mNoMoreData || isReDianHuaTi()) {
                return;
            }
            // The flag is set before the request, so the detail is requested at most once per
            // init, even if it returns no data or load() runs again.
            if (!mHasDetailLoaded) {
                mHasDetailLoaded = true;
                InformationRepository.getInstance().loadArticleDetail(mArticleId, new NetRepository.ILoadDataCallback<ArticleData>() {
                    @Override
                    public void onLoad(ArticleData data) {
                        mMvpView.updateDetail(data.getContent());
                    }

                    @Override
                    public void onNoNewData() {

                    }
                });
            }
            // The related-list request is sent on every accepted call, whether or not the detail
            // request is still pending.
            markLoading(true);
            InformationRepository.getInstance()
                    .loadRelatedArticleList(mArticleId, mCurPageNumber, mPageSize, new NetRepository.ILoadDataListCallback<ArticleData>() {
                        @Override
                        public void onLoad(ArrayList<ArticleData> dataList) {
                            // Unlike the base presenter, loading is cleared before the view is
                            // notified.
                            markLoading(false);
                            // The page advances only when items arrive. For example, an empty page
                            // 3 leaves the counter at 3, so the next call asks for page 3 again.
                            mCurPageNumber += dataList.isEmpty() ? 0 : 1;
                            final int oldSize = mArticleDataList.size();
                            mArticleDataList.addAll(dataList);
                            final int newSize = mArticleDataList.size();
                            Log.w(TAG, "updateInformationList " + mArticleId + " " + oldSize + " " + newSize);
                            mMvpView.updateInformationList(oldSize, newSize);
                        }

                        @Override
                        public void onNoNewData() {
                            Log.w(TAG, "onNoNewData");
                            mNoMoreData = true;
                            markLoading(false);
                        }
                    });
        }
    }
}
