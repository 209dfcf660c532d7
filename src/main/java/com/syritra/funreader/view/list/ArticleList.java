/*
 * Shows a scrolling list of articles from an ArticleListPresenter and places one ad row after each
 * batch. init stores the info type and source, builds the adapter, then creates the presenter and
 * starts it through the MvpView. The presenter reports new data through updateInformationList and
 * loading state through showLoading. The adapter picks a layout per item from its category and
 * index. Content holders pull their text and images from the presenter through a RowView, while ad
 * holders hand their root to the shared AdListHelper.
 */
package com.syritra.funreader.view.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsavia.R;
import com.syritra.funreader.data.source.InformationRepository;
import com.syritra.funreader.vp.info.ArticleListContract;
import com.syritra.zminifwk.view.components.flow.FlowAdapter;
import com.syritra.zminifwk.view.components.flow.FlowItem;
import com.syritra.zminifwk.view.components.flow.FlowList;
import com.syritra.zminifwk.view.components.flow.FlowViewHolder;

import java.util.ArrayList;

public class ArticleList extends FlowList {
    private static final String TAG = "ArticleList";

    /**
     * With STYLE_H1N the first content item (index 0) uses the H1 header layout; any other style
     * value leaves every item to the normal rules.
     */
    public final static int STYLE_H1N = 1;
    public final static int STYLE_N = 2;

    /**
     * Passed as the ad source to AdListHelper; set by init.
     */
    protected String mSource = "";
    /**
     * Stays -1 until init; holders read it in their constructor, so it must be set before the
     * adapter creates any holder.
     */
    protected int mInfoType = -1;
    /**
     * One helper per list, so ad caches and ad indexes are not shared between lists.
     */
    protected final AdListHelper mAdHelper = new AdListHelper();

    protected ArticleAdapter mAdapter;
    protected ArticleListContract.ArticleListPresenter mPresenter;

    /**
     * Common base type, so the adapter can return either the article holder or the ad holder.
     */
    protected abstract class ArticleBaseViewHolder extends FlowViewHolder {
        public ArticleBaseViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Serves the H1, H2, three-image and normal layouts; each layout may lack some views, so every
     * lookup may be null and each use checks for it.
     */
    protected class ArticleViewHolder extends ArticleBaseViewHolder {
        protected TextView mTitle;
        protected TextView mSource;
        protected ImageView mImage;
        protected final ArrayList<ImageView> mSmallImageList = new ArrayList<>();
        protected ArticleListContract.RowView mRowView;

        public ArticleViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            mTitle = itemView.findViewById(R.id.title);
            mSource = itemView.findViewById(R.id.source);
            mImage = itemView.findViewById(R.id.image);
            // Collects the ImageView children in layout order; the i-th image view later shows the
            // i-th URL.
            ViewGroup list = itemView.findViewById(R.id.small_image_list);
            if (list != null) {
                for (int i = 0; i < list.getChildCount(); ++i) {
                    View v = list.getChildAt(i);
                    if (v instanceof ImageView) {
                        mSmallImageList.add((ImageView) v);
                    }
                }
            }
            // The header row gets its background, icon and title colour from the info type;
            // RE_DIAN changes the colour, HUA_TI keeps the default, and any other type leaves res
            // at 0, so the icon is not set.
            if (viewType == ArticleAdapter.VIEW_TYPE_H1) {
                int res = 0;
                int textColor = getResources().getColor(R.color.top_hua_ti_source_text_color);
                if (mInfoType == InformationRepository.Constant.INFO_TYPE_RE_DIAN) {
                    res = R.mipmap.top_redian_icon;
                    itemView.setBackgroundResource(R.mipmap.top_redian);
                    textColor = getResources().getColor(R.color.top_re_dian_source_text_color);
                } else if (mInfoType == InformationRepository.Constant.INFO_TYPE_HUA_TI) {
                    res = R.mipmap.top_huati_icon;
                    itemView.setBackgroundResource(R.mipmap.top_huati);
                }
                ImageView icon = itemView.findViewById(R.id.top_icon);
                if (icon != null && res != 0) {
                    icon.setImageResource(res);
                }
                if (mTitle != null) {
                    mTitle.setTextColor(textColor);
                }
            }
            // Runs last because the RowView captures the views found above.
            init();
        }

        protected void init() {
            // The presenter writes one article into this row through these setters; setPresenter
            // is left empty.
            mRowView = new ArticleListContract.RowView() {
                @Override
                public void setTitle(String title) {
                    if (mTitle != null) {
                        mTitle.setText(title);
                    } else {
                        Log.e(TAG, "mTitle is null");
                    }
                }

                @Override
                public void setSource(String source) {
                    if (mSource != null) {
                        mSource.setText(source);
                    } else {
                        Log.e(TAG, "mSource is null");
                    }
                }

                @Override
                public void setImageUrl(String imageUrl) {
                    Log.w(TAG, "setImageUrl " + imageUrl);
                    if (mImage != null) {
                        // Glide is bound to the list view, so the request follows that view's
                        // lifecycle.
                        Glide.with(ArticleList.this).load(imageUrl).into(mImage);
                    } else {
                        Log.e(TAG, "mImage is null");
                    }
                }

                @Override
                public void setSmallImageUrlList(ArrayList<String> imageUrlList) {
                    // Returns without changing visibility, so the image views keep whatever a
                    // previous bind left on them.
                    if (mSmallImageList.isEmpty() || imageUrlList == null || imageUrlList.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < mSmallImageList.size(); ++i) {
                        ImageView iv = mSmallImageList.get(i);
                        // Extra views get null: with 3 image views and 2 URLs, the third view is
                        // hidden with GONE.
                        String url = i < imageUrlList.size() ? imageUrlList.get(i) : null;
                        if (iv != null) {
                            if (!TextUtils.isEmpty(url)) {
                                Glide.with(ArticleList.this).load(url).into(iv);
                                iv.setVisibility(View.VISIBLE);
                            } else {
                                iv.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void setPresenter(ArticleListContract.Presenter presenter) {
                }
            };
        }

        @Override
        public void onBindView(int position, FlowItem item) {
            super.onBindView(position, item);
            // Only content items ask the presenter; item.index is the article's index in the
            // presenter's data, not the adapter position.
            if (item != null && item.category == FlowItem.CATEGORY_CONTENT) {
                mPresenter.onBindAtPosition(item.index, mRowView);
                // A new listener is set on every bind, replacing the old one, so a recycled row
                // always reports the item it shows now.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.onClickAtPosition(item.index);
                    }
                });
            }
        }
    }

    private class ArticleAdViewHolder extends ArticleBaseViewHolder {
        private final ViewGroup mRoot;

        public ArticleAdViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            // With a non-ViewGroup root, mRoot is null and onViewBind returns at once.
            if (itemView instanceof ViewGroup) {
                mRoot = (ViewGroup) itemView;
            } else {
                mRoot = null;
            }
        }

        @Override
        public void onBindView(final int position, final FlowItem item) {
            super.onBindView(position, item);
            // Binds twice: once now and once after the next layout pass, when the container has a
            // measured width for the ad slot; the second call finds the cached control if the
            // first load has finished, and asks for nothing while it is still loading.
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    mAdHelper.onViewBind(mRoot, position, item, mInfoType, mSource);
                }
            });
            mAdHelper.onViewBind(mRoot, position, item, mInfoType, mSource);
        }
    }

    /**
     * Chooses a layout and holder for each item from its category, its index and the list style.
     */
    public class ArticleAdapter extends FlowAdapter<ArticleBaseViewHolder> {
        private int mListStyle = 0;
        private final static int VIEW_TYPE_H1 = 11;
        private final static int VIEW_TYPE_H2 = 12;
        private final static int VIEW_TYPE_3IMAGE = 13;
        private final static int VIEW_TYPE_AD = 14;

        public ArticleAdapter(int style) {
            super(0);
            mListStyle = style;
        }

        @Override
        protected ArticleBaseViewHolder createFlowViewHolder(View itemView, int viewType) {
            // Only the ad type gets the ad holder; header, content and all other types get
            // ArticleViewHolder.
            if (viewType == VIEW_TYPE_AD) {
                return new ArticleAdViewHolder(itemView, viewType);
            }
            return new ArticleViewHolder(itemView, viewType);
        }

        @Override
        protected int onGetItemViewLayoutId(int viewType) {
            switch (viewType) {
                case VIEW_TYPE_H1: return R.layout.information_item_h1;
                case VIEW_TYPE_H2: return R.layout.information_item_h2;
                case VIEW_TYPE_3IMAGE: return R.layout.information_item_three_image;
                // Ad rows reuse the framework's content frame layout as an empty container for the
                // ad view.
                case VIEW_TYPE_AD: return super.onGetItemViewLayoutId(VIEW_TYPE_CONTENT_FRAME);
                case VIEW_TYPE_CONTENT: return R.layout.information_item_normal;
            }
            return super.onGetItemViewLayoutId(viewType);
        }

        @Override
        protected void onBottomPullUp() {
            Log.i(TAG, "onBottomPullUp");
            // end of list, now loading
            mPresenter.load();
            // The presenter is asked to load before the base class handles the pull-up.
            super.onBottomPullUp();
        }

        @Override
        protected int getContentViewType(int category, int index) {
            if (category == FlowItem.CATEGORY_CONTENT) {
                if (mListStyle == STYLE_H1N && index == 0) {
                    return VIEW_TYPE_H1;
                }
                if (mPresenter.useSmallImage(index)) {
                    return VIEW_TYPE_3IMAGE;
                }
            } else if (category == FlowItem.CATEGORY_AD) {
                return VIEW_TYPE_AD;
            }
            return super.getContentViewType(category, index);
        }

    }

    public ArticleList(Context context) {
        super(context);
    }

    public ArticleList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends one ad item with a fresh ad index, which AdListHelper uses as its cache key.
     */
    protected void createAd() {
        mAdapter.addContent(FlowItem.CATEGORY_AD, mAdHelper.getNextId());
    }

    /**
     * Example: oldSize 10 and newSize 20 add content items 10 to 19, then one ad; if the sizes are
     * equal, only the ad is added.
     */
    protected void updateInformationList(int oldSize, int newSize) {
        // add mAdapter content
        for (int i = oldSize; i < newSize; ++i) {
            mAdapter.addContent(FlowItem.CATEGORY_CONTENT, i);
        }
        createAd();
    }

    /**
     * Posted, so the adapter changes run on the UI thread after the current work; when loading
     * starts, the list scrolls to the last row to show the loading row.
     */
    protected void showLoading(final boolean isLoading) {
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

    /**
     * The fields are set before initAdapter because holder constructors read mInfoType. The
     * presenter is created only on the first call, so later calls change the fields but do not
     * start a new presenter.
     */
    public void init(int style, final int infoType, final String infoSubType) {
        mSource = infoSubType;
        mInfoType = infoType;
        initAdapter(style);
        // setPresenter ignores its argument and uses mPresenter, so it only works after mPresenter
        // has been assigned.
        ArticleListContract.MvpView mvpView = new ArticleListContract.MvpView() {
            @Override
            public void setPresenter(ArticleListContract.Presenter presenter) {
                mPresenter.init(infoType, infoSubType);
                mPresenter.start();
            }

            @Override
            public void updateInformationList(int oldSize, int newSize) {
                ArticleList.this.updateInformationList(oldSize, newSize);
            }

            @Override
            public void showLoading(boolean show) {
                ArticleList.this.showLoading(show);
            }
        };
        if (mPresenter == null) {
            mPresenter = new ArticleListContract.ArticleListPresenter(mvpView);
            mvpView.setPresenter(mPresenter);
        }
    }

    protected ArticleListContract.ArticleListPresenter createPresenter(
            ArticleListContract.MvpView mvpView) {
        return new ArticleListContract.ArticleListPresenter(mvpView);
    }

    /**
     * Only the first call creates and attaches the adapter, so a style passed on a later call has
     * no effect.
     */
    protected void initAdapter(int style) {
        if (mAdapter == null) {
            mAdapter = new ArticleAdapter(style);
            setAdapter(mAdapter);
        }
    }
}
