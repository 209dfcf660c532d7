/*
 * Shows a pageable list of novels whose data lives in a NovelListPresenter. init installs the
 * adapter, then wires an MvpView that forwards the presenter's list updates and loading state into
 * this view. A presenter is made only when none exists or the adapter was just replaced. Each
 * content row asks the presenter to fill its RowView by item index and forwards clicks by that
 * index. Pulling up at the bottom asks the presenter to load more.
 */
package com.syritra.funreader.view.list;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsavia.R;
import com.syritra.funreader.vp.novel.NovelListContract;
import com.syritra.zminifwk.view.components.flow.FlowAdapter;
import com.syritra.zminifwk.view.components.flow.FlowItem;
import com.syritra.zminifwk.view.components.flow.FlowList;
import com.syritra.zminifwk.view.components.flow.FlowViewHolder;

public class SubNovelList extends FlowList {
	private static final String TAG = "SubNovelList";

	/**
	 * Raised by initAdapter whenever it installs a new adapter and lowered by init when it builds
	 * a presenter, so a new adapter always gets a new presenter.
	 */
	private boolean requestAgain = false;
	protected String mSex = "";
	protected NovelAdapter mAdapter;
	protected NovelListContract.NovelListPresenter mPresenter;

	public SubNovelList(Context context) {
		super(context);
	}

	/**
	 * Appends one content item per index from oldPos up to size minus one; oldPos 10 and size 15
	 * add items for indices 10 to 14.
	 */
	protected void updateNovelList(int oldPos, int size) {
		for (int i = oldPos; i < size; ++i) {
			mAdapter.addContent(FlowItem.CATEGORY_CONTENT, i);
		}
	}

	protected void showLoading(boolean isLoading) {
		// Posted to the view's queue so the adapter change runs on the UI thread after the current
		// work; while loading, it then scrolls to the last position, item count minus one.
		post(new Runnable() {
			@Override
			public void run() {
				if (mAdapter != null) {
					mAdapter.setShowLoading(isLoading);
					if (isLoading) {
						scrollToPosition(mAdapter.getItemCount() - 1);
					}
				}
			}
		});
	}

	public void init(final String sex, final String category) {
		initAdapter(sex);
		final NovelListContract.MvpView mvpView = new NovelListContract.MvpView() {
			@Override
			public void setPresenter(NovelListContract.Presenter presenter) {
				// Reads the mPresenter field, not its argument, so the field must be assigned
				// before this is called, as init does.
				mPresenter.init(sex, category);
				mPresenter.start();
			}

			@Override
			public void updateNovelList(int oldPos, int size) {
				SubNovelList.this.updateNovelList(oldPos, size);
			}

			@Override
			public void showLoading(boolean isLoading) {
				SubNovelList.this.showLoading(isLoading);
			}
		};
		if (mPresenter == null || requestAgain) {
			requestAgain = false;
			mPresenter = new NovelListContract.NovelListPresenter(mvpView);
			mvpView.setPresenter(mPresenter);
		}
	}

	protected NovelListContract.NovelListPresenter createPresenter(NovelListContract.MvpView mvpView) {
		return new NovelListContract.NovelListPresenter(mvpView);
	}

	protected void initAdapter(String sex) {
		// Sex is compared with !=, that is by reference; a new adapter also forces init to make a
		// new presenter.
		if (mAdapter == null || mSex != sex) {
			mSex = sex;
			requestAgain = true;
			mAdapter = new NovelAdapter();
			setAdapter(mAdapter);
		}
	}

	protected abstract class NovelBaseViewHolder extends FlowViewHolder {
		public NovelBaseViewHolder(View view, int viewType) {
			super(view, viewType);
		}
	}

	protected class NovelViewHolder extends NovelBaseViewHolder {
		protected NovelListContract.RowView mRowView;
		protected TextView mTitle;
		protected TextView mSource;
		protected TextView mWebName;
		protected TextView mSummery;
		protected ImageView mImage;
		protected TextView mTip;

		public NovelViewHolder(View root, int viewType) {
			super(root, viewType);
			mTitle = root.findViewById(R.id.title);
			mSource = root.findViewById(R.id.author);
			mWebName = root.findViewById(R.id.source);
			mSummery = root.findViewById(R.id.summary);
			mImage = root.findViewById(R.id.cover);
			mTip = root.findViewById(R.id.tip);
			init();
		}

		protected void init() {
			mRowView = new NovelListContract.RowView() {
				@Override
				public void updateRowData(String title, String source, String webName, String summary, String imgUrl) {
					// The tip is hidden whenever row data arrives; each other view is set only if
					// findViewById found it.
					mTip.setVisibility(View.GONE);
					if (mTitle != null) mTitle.setText(title);
					if (mSource != null) mSource.setText(source);
					if (mWebName != null) mWebName.setText(webName);
					if (mSummery != null) mSummery.setText(summary);
					if (mImage != null) {
						Glide.with(SubNovelList.this).load(imgUrl).into(mImage);
					}
				}

				@Override
				public void setPresenter(NovelListContract.Presenter presenter) {

				}
			};
		}

		@Override
		public void onBindView(final int position, final FlowItem item) {
			super.onBindView(position, item);
			// Only content items are bound through the presenter; null items and other categories
			// keep just the base binding.
			if (item == null || item.category != FlowItem.CATEGORY_CONTENT) {
				return;
			}
			mPresenter.onBindAtPosition(item.index, mRowView);
			// The listener is replaced on every bind, so a recycled row reports the index of the
			// item it now shows.
			this.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mPresenter.onClickAtPosition(item.index);
				}
			});
		}
	}

	protected class NovelAdapter extends FlowAdapter<NovelBaseViewHolder> {
		public NovelAdapter() {
			super(0);
		}

		@Override
		protected NovelBaseViewHolder createFlowViewHolder(View root, int viewType) {
			return new NovelViewHolder(root, viewType);
		}

		@Override
		protected int onGetItemViewLayoutId(int viewType) {
			switch (viewType) {
				// View type 3 uses the novel row layout; other types fall back to the base adapter's
				// layout.
				case VIEW_TYPE_CONTENT: {
					return R.layout.novel_row_item;
				}
				default:
					return super.onGetItemViewLayoutId(viewType);
			}
		}

		@Override
		protected void onBottomPullUp() {
			Log.i(TAG, "onBottomPullUp");
			// Asks the presenter for the next page before the base adapter handles the pull-up.
			mPresenter.load();
			super.onBottomPullUp();
		}
	}
}
