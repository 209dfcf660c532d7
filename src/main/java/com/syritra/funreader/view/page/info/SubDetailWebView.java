/*
 * Loads the URL from mDetailInfo into the layout's WebView and mirrors each received page title
 * into mTitle. checkLoad may run before the view exists; doLoadUrl then does nothing, and
 * onViewCreated calls checkLoad again once the controller is there.
 */
package com.syritra.funreader.view.page.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalsavia.R;
import com.syritra.funreader.view.ContentWebViewCtrl;
import com.syritra.funreader.view.SubDetailBase;

public class SubDetailWebView extends SubDetailBase {
	private static final String TAG = "SubDetailWebView";
	protected ContentWebViewCtrl mContentWebViewCtrl = null;
	private String mCurUrl = null;

	public SubDetailWebView() {
		super(R.layout.page_infomation_detail_web_view);
	}

	@Override
	protected void checkLoad() {
		Log.w(TAG, "start " + mDetailInfo);
		if (mDetailInfo != null) {
			mCurUrl = mDetailInfo.detailUrl;
			doLoadUrl();
		}
		super.checkLoad();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContentWebViewCtrl = new ContentWebViewCtrl((WebView) view.findViewById(R.id.content)) {
			@Override
			protected void onReceivedTitle(String title) {
				if (SubDetailWebView.this.mTitle != null) {
					SubDetailWebView.this.mTitle.setText(title);
				}
			}
		};
		checkLoad();
	}

	private void doLoadUrl() {
		// Skips the load while there is no controller or the URL is null or empty.
		if (mContentWebViewCtrl != null && !TextUtils.isEmpty(mCurUrl)) {
			Log.w(TAG, "mCurUrl " + mCurUrl);
			mContentWebViewCtrl.getWebView().loadUrl(mCurUrl);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private void clear() {
		if (mContentWebViewCtrl != null) {
			// Back clears the history and loads about:blank before the base handling, so the old
			// page does not stay shown in the WebView.
			mContentWebViewCtrl.getWebView().clearHistory();
			mContentWebViewCtrl.getWebView().loadUrl("about:blank");
		}
	}

	@Override
	public boolean onBackPressed() {
		clear();
		return super.onBackPressed();
	}
}
