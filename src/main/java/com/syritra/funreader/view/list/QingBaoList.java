/*
 * Shows a padded list of "qing bao" offers from a QingBaoPresenter, with a header row at the top
 * and one ad row after each loaded batch. init builds the adapter and the presenter once each. The
 * presenter sends new data through updateQingBaoList and loading state through showLoading, and a
 * pull at the bottom asks it for more. mSourceType, set from the sub-type, chooses the icons in
 * the promotion text and header, and is also passed as the ad source.
 */
package com.syritra.funreader.view.list;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsavia.R;
import com.syritra.funreader.data.source.InformationRepository;
import com.syritra.funreader.vp.info.QingBaoListContract;
import com.syritra.zminifwk.view.components.flow.FlowAdapter;
import com.syritra.zminifwk.view.components.flow.FlowItem;
import com.syritra.zminifwk.view.components.flow.FlowList;
import com.syritra.zminifwk.view.components.flow.FlowViewHolder;

public class QingBaoList extends FlowList {
    private static final String TAG = "QingBaoList";

    protected FlowAdapter<QingBaoBaseViewHolder> mAdapter = null;
    protected QingBaoListContract.QingBaoPresenter mPresenter = null;
    /**
     * Compared with "jd" and "tmall" to choose icons; any other value gets no icon.
     */
    private String mSourceType = "";
    protected final AdListHelper mAdHelper = new AdListHelper();

    /**
     * Common base type, so the anonymous adapter can return either holder.
     */
    private static class QingBaoBaseViewHolder extends FlowViewHolder {
        public QingBaoBaseViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * Used for every non-ad row, the header included; content rows fill in from the presenter, and
     * other rows only get a cover image.
     */
    private class QingBaoViewHolder extends QingBaoBaseViewHolder {
        private final TextView mTitle;
        private final TextView mPromotion;
        private final TextView mCreateAt;
        private final ImageView mCoverImage;
        /**
         * Only setTitle checks for a missing view; the other setters assume the layout has their
         * views.
         */
        private final QingBaoListContract.RowView mRowView = new QingBaoListContract.RowView() {
            @Override
            public void setTitle(String title) {
                if (mTitle == null) {
                    return;
                }
                mTitle.setText(title);
            }

            @Override
            public void setPromotion(String promotion) {
                ImageSpan span = getSourceImageSpan();
                if (span != null) {
                    SpannableStringBuilder txt = new SpannableStringBuilder();
                    // The leading "I" is a placeholder that the span at [0, 1) draws as the store
                    // icon; the two spaces separate it from the text that follows.
                    txt.append("I  ");
                    txt.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    txt.append(promotion);
                    mPromotion.setText(txt);
                } else {
                    mPromotion.setText(promotion);
                }
            }

            @Override
            public void setCreateTime(String createTime) {
                // Prepends a fixed label before the presenter's time string.
                mCreateAt.setText("发布于 " + createTime);
            }

            @Override
            public void setCoverImageUrl(String url) {
                Glide.with(itemView.getContext()).load(url).into(mCoverImage);
            }

            @Override
            public void setPresenter(QingBaoListContract.Presenter presenter) {
            }
        };

        public QingBaoViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            mTitle = itemView.findViewById(R.id.title);
            mPromotion = itemView.findViewById(R.id.promotion_title);
            mCreateAt = itemView.findViewById(R.id.create_time);
            mCoverImage = itemView.findViewById(R.id.cover_image);
        }

        @Override
        public void onBindView(int position, final FlowItem item) {
            super.onBindView(position, item);
            // Non-content items, here the header, show a cover image chosen by source type; with
            // any other source type the image is left unchanged.
            if (item != null && item.category == FlowItem.CATEGORY_CONTENT) {
                mPresenter.onBindAtPosition(item.index, mRowView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.onClickAtPosition(item.index);
                    }
                });
            } else if (item != null) {
                if (mCoverImage != null) {
                    if (TextUtils.equals(mSourceType, "jd")) {
                        mCoverImage.setImageResource(R.mipmap.top_jd);
                    } else if (TextUtils.equals(mSourceType, "tmall")) {
                        mCoverImage.setImageResource(R.mipmap.top_taobao);
                    }
                }
            }
        }

        /**
         * Builds a new span on each call, centred with CompatImageSpan; it returns null for
         * unknown sources, and setPromotion then shows plain text.
         */
        private ImageSpan getSourceImageSpan() {
            ImageSpan span = null;
            if (TextUtils.equals(mSourceType, "jd")) {
                span = new CompatImageSpan(QingBaoList.this.getContext(), R.mipmap.icon_jd, CompatImageSpan.ALIGN_CENTER);
            } else if (TextUtils.equals(mSourceType, "tmall")) {
                span = new CompatImageSpan(QingBaoList.this.getContext(), R.mipmap.icon_taobao, CompatImageSpan.ALIGN_CENTER);
            }
            return span;
        }
    }

    /**
     * Binds only from a posted runnable, after layout, so the container has a measured width when
     * AdListHelper builds the slot.
     */
    private class QingBaoAdViewHolder extends QingBaoBaseViewHolder {
        public QingBaoAdViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void onBindView(final int position, final FlowItem item) {
            super.onBindView(position, item);
            if (itemView instanceof ViewGroup) {
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The info type is fixed to QING_BAO, so the helper always asks for the
                        // qing bao slot type.
                        mAdHelper.onViewBind((ViewGroup) itemView, position, item, InformationRepository.Constant.INFO_TYPE_QING_BAO, mSourceType);
                    }
                });
            }
        }
    }


    public QingBaoList(Context context) {
        super(context);
    }

    public QingBaoList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QingBaoList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(int style, final int infoType, final String infoSubType) {
        // The same dimension is used as padding on all four sides, and it is applied again on
        // every call.
        int padding = (int) getResources().getDimension(R.dimen.qing_bao_padding);
        setPadding(padding, padding, padding, padding);
        mSourceType = infoSubType;
        if (mAdapter == null) {
            (mAdapter = new FlowAdapter<QingBaoBaseViewHolder> (1) {
                // Local to this adapter; the value only has to differ from the framework's view
                // types.
                private static final int VIEW_TYPE_AD = 11;

                @Override
                protected QingBaoBaseViewHolder createFlowViewHolder(View itemView, int viewType) {
                    if (viewType == VIEW_TYPE_AD) {
                        return new QingBaoAdViewHolder(itemView, viewType);
                    }
                    return new QingBaoViewHolder(itemView, viewType);
                }

                @Override
                protected int onGetItemViewLayoutId(int viewType) {
                    switch (viewType) {
                        case VIEW_TYPE_AD:
                            return R.layout.information_item_qing_bao_ad;
                        case VIEW_TYPE_CONTENT:
                            return R.layout.information_item_qing_bao;
                        case VIEW_TYPE_HEADER_CONTENT:
                            return R.layout.information_item_top;
                    }
                    return super.onGetItemViewLayoutId(viewType);
                }


                @Override
                protected int getContentViewType(int category, int index) {
                    if (category == FlowItem.CATEGORY_AD) {
                        return VIEW_TYPE_AD;
                    }
                    return super.getContentViewType(category, index);
                }

                // Asks the presenter for the next batch, which comes back through
                // updateQingBaoList.
                @Override
                protected void onBottomPullUp() {
                    mPresenter.loadMore();
                }
            }).addHeader();
            mAdapter.setShowLoading(true);
            setAdapter(mAdapter);
        }
        if (mPresenter == null) {
            QingBaoListContract.MvpView mvpView = new QingBaoListContract.MvpView() {
                @Override
                public void updateQingBaoList(int oldSize, int newSize) {
                    Log.i(TAG, "updateQingBaoList " + oldSize + " " + newSize);
                    // Example: oldSize 0 and newSize 20 add content items 0 to 19, then one ad
                    // item with the next ad index.
                    for (int i = oldSize; i < newSize; ++i) {
                        mAdapter.addContent(FlowItem.CATEGORY_CONTENT, i);
                    }
                    mAdapter.addContent(FlowItem.CATEGORY_AD, mAdHelper.getNextId());
                }

                @Override
                public void showLoading(boolean isShow) {
                    mAdapter.setShowLoading(isShow);
                }

                @Override
                public void setPresenter(QingBaoListContract.Presenter presenter) {
                    // Starts the presenter; it is called once, right after the presenter is built
                    // below.
                    presenter.start();
                }
            };
            mPresenter = new QingBaoListContract.QingBaoPresenter(mvpView, infoSubType);
            mvpView.setPresenter(mPresenter);
        }
    }
}
