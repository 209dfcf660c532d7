/*
 * Shows one detail item as a WebView placed at the top of an article list, with both fed by a
 * single DetailArticleListPresenter. onViewCreated makes the WebView controller and the list, adds
 * the list to top_view and calls checkLoad. checkLoad reads PageData from mExtraData, builds the
 * list's presenter on first use, scrolls to the top and asks the presenter to load that detail.
 * Back first walks the WebView's history, then clears it and leaves the rest to the base page.
 */
package com.syritra.funreader.view.page.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalsavia.R;
import com.syritra.funreader.view.ContentWebViewCtrl;
import com.syritra.funreader.view.PageData;
import com.syritra.funreader.view.SubDetailBase;
import com.syritra.funreader.view.list.ArticleList;
import com.syritra.funreader.vp.info.ArticleListContract;
import com.syritra.funreader.vp.info.DetailArticleListContract;
import com.syritra.zminifwk.util.ViewUtil;

public class SubDetailCustom extends SubDetailBase {
	private ContentWebViewCtrl mContentWebViewCtrl = null;
	private DetailArticleList mList = null;
	protected DetailArticleListContract.Presenter mDetailPresenter = null;

	public SubDetailCustom() {
		super(R.layout.page_infomation_detail_custom);
	}

	@Override
	protected void checkLoad() {
		if (mExtraData != null) {
			final PageData pageData = new PageData();
			pageData.fromBundle(mExtraData);
			// mList.init sets mDetailPresenter, so on the first call this block runs and the block
			// below then loads the detail in the same pass; later calls reuse the presenter.
			if (mList != null && mDetailPresenter == null) {
				mList.init(2, pageData.typeId, pageData.subTypeId);
			}
			if (mList != null) mList.scrollToPosition(0);
			if (mDetailPresenter != null) {
				mDetailPresenter.init(pageData.detailId, pageData.typeId, pageData.subTypeId);
				mDetailPresenter.load();
			}
		}
		super.checkLoad();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The WebView is made in code rather than found in the layout; it is shown only as the
		// list's header row.
		mContentWebViewCtrl = new ContentWebViewCtrl(new WebView(view.getContext()));
		mList = new DetailArticleList(view.getContext());
		final ViewGroup root = view.findViewById(R.id.top_view);
		root.addView(mList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		checkLoad();
	}

	@Override
	public boolean onBackPressed() {
		if (mContentWebViewCtrl != null && mContentWebViewCtrl.getWebView().canGoBack()) {
			mContentWebViewCtrl.getWebView().goBack();
			return true;
		}
		if (mContentWebViewCtrl != null) mContentWebViewCtrl.clear();
		return super.onBackPressed();
	}

	private class DetailArticleList extends ArticleList {
		public DetailArticleList(Context context) {
			super(context);
		}

		@Override
		protected void initAdapter(int style) {
			mAdapter = new ArticleAdapter(style) {
				private static final int VIEW_TYPE_WEB_VIEW = 20;
				@Override
				protected View onCreateItemView(ViewGroup parent, int viewType) {
					// The single WebView becomes the header row; it goes through removeFromParent
					// first, since a view can have only one parent when the row is recreated.
					if (viewType == VIEW_TYPE_WEB_VIEW) {
						return ViewUtil.removeFromParent(mContentWebViewCtrl.getWebView());
					}
					return super.onCreateItemView(parent, viewType);
				}

				@Override
				protected int getHeaderViewType() {
					return VIEW_TYPE_WEB_VIEW;
				}
			};
			mAdapter.addHeader();
			setAdapter(mAdapter);
		}

		@Override
		public void init(int style, final int infoType, final String infoSubType) {
			initAdapter(2);
			final DetailArticleListContract.MvpView mvpView = new DetailArticleListContract.MvpView() {
				@Override
				public void updateInformationList(int oldPos, int size) {
					DetailArticleList.this.updateInformationList(oldPos, size);
				}

				@Override
				public void showLoading(boolean value) {
					DetailArticleList.this.showLoading(value);
				}

				@Override
				public void updateDetail(String detail) {
					// Null mime type and encoding leave the WebView defaults. History is cleared
					// once the detail has loaded, so back does not return to the previous detail.
					mContentWebViewCtrl.getWebView().loadData(detail, null, null);
					mContentWebViewCtrl.clearHistoryOnFinish();
				}

				@Override
				public void clearInformationList() {
					mAdapter.removeAllContent();
					mAdapter.notifyDataSetChanged();
				}

				@Override
				public void setPresenter(ArticleListContract.Presenter presenter) {
					// The presenter passed in is initialised with the list type and subtype at
					// once; checkLoad later adds the detail id.
					presenter.init(infoType, infoSubType);
				}
			};
			DetailArticleListContract.DetailArticleListPresenter presenter =
					new DetailArticleListContract.DetailArticleListPresenter(mvpView);
			// The same presenter is kept as mDetailPresenter for the detail and as the inherited
			// mPresenter, so the article list and the detail share one presenter.
			mDetailPresenter = presenter;
			mPresenter = presenter;
			mvpView.setPresenter(mDetailPresenter);
		}
	}
}
