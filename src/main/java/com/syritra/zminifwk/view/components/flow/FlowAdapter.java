/*
 * RecyclerView adapter base for a feed made of an optional top loading row, header rows, content
 * rows and an optional bottom loading row. getItemCount, getItemViewType and findFlowItem map
 * positions onto these sections in that order, and they must agree. Content rows are FlowItem
 * pairs of category and index that subclasses resolve to their own data. The chosen FlowStyle
 * installs the layout manager on attach and reports the last visible position; the scroll listener
 * uses that position to call onBottomPullUp at the end of the list. Holders are inflated per view
 * type, and header and loading rows are flagged full-span.
 */
package com.syritra.zminifwk.view.components.flow;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalsavia.R;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FlowAdapter<T extends FlowViewHolder> extends RecyclerView.Adapter<FlowViewHolder> {

    private static final String TAG = "FlowAdapter";

    /**
     * Built-in view types. onGetItemViewLayoutId maps each one to a layout; any other value gets
     * no layout unless a subclass maps it.
     */
    public static final int VIEW_TYPE_TOP_REFRESH = 1;
    public static final int VIEW_TYPE_BOTTOM_REFRESH = 2;
    public static final int VIEW_TYPE_CONTENT = 3;
    public static final int VIEW_TYPE_CONTENT_FRAME = 4;
    public static final int VIEW_TYPE_HEADER_CONTENT = 5;

    public static final int VIEW_TYPE_CUSTOM_BASE = 10;


    protected final ArrayList<FlowItem> mHeaderFlowItemList = new ArrayList<>();
    protected final ArrayList<FlowItem> mContentFlowItemList = new ArrayList<>();

    /**
     * The constructor replaces this through setStyle; until then it is a single column.
     */
    protected FlowStyle.IFlowStyle mFlowStyle = new FlowStyle.FlowStyle1C();

    /**
     * When true, position 0 is the top loading row and all other positions shift down by one.
     */
    protected boolean mIsTopRefreshShowing = false;
    // 只起一个占位作用，数据的更新不受影响(分页).
    protected boolean mIsBottomRefreshShowing = false;

    /**
     * 根据 view type 为 itemView 创建对应的 Holder;
     * 子类可以先创建 itemView, 在本方法中再创建 Holder.
     */
    protected abstract T createFlowViewHolder(View itemView, int viewType);

    /**
     * Checks on drag start and on scroll stop. When the last visible position reaches the final
     * adapter position, it asks for more; with 20 rows, seeing position 19 triggers it.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mFlowStyle != null) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final int pos = mFlowStyle.getLastVisibleItemPosition();
                    final int itemCount = getItemCount();
                    if (pos >= itemCount - 1) {
                        onBottomPullUp();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Hook for loading the next page; empty by default. It fires on each drag or stop while the
     * end stays visible, so it can repeat.
     */
    protected void onBottomPullUp() {

    }

    public FlowAdapter(int style) {
        setStyle(style);
    }

    public void addHeader() {
        // Headers carry -1 for both category and index.
        FlowItem item = new FlowItem(-1, -1);
        mHeaderFlowItemList.add(item);

        // A full refresh is used because a new header shifts every content position after it.
        notifyDataSetChanged();
    }

    /**
     * Content rows are appended after all headers.
     */
    public void addContent(int category, int index) {
        FlowItem item = new FlowItem(category, index);
        mContentFlowItemList.add(item);

        // The new item is the last content row, just above the loading row when that shows.
        notifyItemInserted(getItemCount() - 1 - (mIsBottomRefreshShowing ? 1 : 0));
    }

    /**
     * Does not notify the adapter; call a notify method afterwards.
     */
    public void removeAllContent() {
        this.mContentFlowItemList.clear();
    }

    /**
     * Drops every content item of that category, e.g. all CATEGORY_AD rows, without notifying the
     * adapter.
     */
    public void removeContentByType(int category) {
        Iterator<FlowItem> iterator = mContentFlowItemList.iterator();
        while (iterator.hasNext()) {
            FlowItem item = iterator.next();
            if (item.category == category) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns true only when the flag actually changes. On show, the new row is the last position.
     * On hide, the count has already dropped, so getItemCount() is the index the row used: with 10
     * rows plus loading, hiding removes position 10.
     */
    public boolean setShowLoading(boolean isBottomRefreshShowing) {
        boolean hasChanged = false;
        if (mIsBottomRefreshShowing != isBottomRefreshShowing) {
            hasChanged = true;
        }
        mIsBottomRefreshShowing = isBottomRefreshShowing;
        if (hasChanged) {
            if (isBottomRefreshShowing) {
                final int pos = getItemCount() - 1;
                notifyItemInserted(pos);
            } else {
                notifyItemRemoved(getItemCount());
            }
        }
        return hasChanged;
    }

    /**
     * Only STYLE_2CN picks the two-column staggered style; any other value, including STYLE_1CH1N,
     * gives one column.
     */
    private void setStyle(int style) {
        if (style == FlowStyle.STYLE_2CN) {
            mFlowStyle = new FlowStyle.FlowStyle2C();
        } else {
            mFlowStyle = new FlowStyle.FlowStyle1C();
        }
    }

    @Override
    public void onBindViewHolder(FlowViewHolder holder, int position) {
        // item is null for the top loading row and for positions past headers and content, such as
        // the bottom loading row.
        FlowItem item = findFlowItem(position);
        holder.onBindView(position, item);
    }

    /**
     * adapter 实现了 FlowViewHolder 的创建;
     * 子类先实现 onCreateItemView() 创建特定的 view type;
     * 然后每个业务在子类 createFlowViewHolder() 中根据 view type 创建对应的逻辑类;
     */
    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // If the type has no layout, an empty FrameLayout holder with view type 0 is returned, so
        // RecyclerView never gets null. That holder keeps mIsFullSpan false.
        View itemView = onCreateItemView(parent, viewType);
        if (itemView != null) {
            T viewHolder = createFlowViewHolder(itemView, viewType);
            viewHolder.mIsFullSpan = isViewTypeFullSpan(viewType);
            return viewHolder;
        } else {
            Log.e(TAG, "onCreateViewHolder error no res id for viewType " + viewType);
            return createFlowViewHolder(new FrameLayout(parent.getContext()), 0);
        }
    }

    /**
     * Returns -1 for unknown types, which onCreateItemView reads as no layout. Both loading rows
     * share one layout.
     */
    protected int onGetItemViewLayoutId(int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case VIEW_TYPE_BOTTOM_REFRESH:
            case VIEW_TYPE_TOP_REFRESH: {
                layoutId = R.layout.flow_item_load_more;
                break;
            }
            case VIEW_TYPE_CONTENT_FRAME: {
                layoutId = R.layout.flow_item_empty;
                break;
            }
            case VIEW_TYPE_CONTENT: {
                layoutId = R.layout.flow_item_content_default;
                break;
            }
            case VIEW_TYPE_HEADER_CONTENT: {
                layoutId = R.layout.flow_item_header_default;
                break;
            }
            default: {
                break;
            }
        }
        return layoutId;
    }

    /**
     * onViewAttachedToWindow makes these types fill every column in a staggered grid.
     */
    protected boolean isViewTypeFullSpan(int viewType) {
        return viewType == VIEW_TYPE_TOP_REFRESH || viewType == VIEW_TYPE_BOTTOM_REFRESH
                || viewType == VIEW_TYPE_HEADER_CONTENT;
    }

    protected View onCreateItemView(ViewGroup parent, int viewType) {
        View itemView = null;
        int resId = onGetItemViewLayoutId(viewType);
        if (resId != -1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        }
        return itemView;
    }

    @Override
    public int getItemCount() {
        Log.i(TAG, "getItemCount" + " " + this + " " + mContentFlowItemList.size() + " " + mIsBottomRefreshShowing + " " + mIsTopRefreshShowing);

        // Headers plus content, plus one for each loading row that is showing.
        int count = mHeaderFlowItemList.size() + mContentFlowItemList.size();
        if (mIsTopRefreshShowing) {
            count += 1;
        }
        if (mIsBottomRefreshShowing) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions that fall outside every section keep this empty-frame type.
        int viewType = VIEW_TYPE_CONTENT_FRAME;

        // Position 0 is the top loading row, and later positions shift by one so that headers
        // start at 0.
        if (mIsTopRefreshShowing) {
            if (position == 0) {
                return VIEW_TYPE_TOP_REFRESH;
            }
            --position;
        } else if (mIsBottomRefreshShowing) {
            // While the bottom row shows, the final position is that loading row.
            if (position >= getItemCount() - 1) {
                return VIEW_TYPE_BOTTOM_REFRESH;
            }
        }

        // With two headers and three content items, positions 0-1 are headers and 2-4 map to
        // content entries 0-2.
        if (position < mHeaderFlowItemList.size()) {
            viewType = getHeaderViewType();
        } else if (position < mHeaderFlowItemList.size() + mContentFlowItemList.size()) {
            FlowItem item = mContentFlowItemList.get(position - mHeaderFlowItemList.size());
            viewType = getContentViewType(item.category, item.index);
        } else {
            Log.w(TAG, "VIEW_TYPE_CONTENT_FRAME" + "  =============================================");
        }
        return viewType;
    }

    protected int getContentViewType(int category, int index) {
        return VIEW_TYPE_CONTENT;
    }

    protected int getHeaderViewType() {
        return VIEW_TYPE_HEADER_CONTENT;
    }

    /**
     * Follows the same position mapping as getItemViewType. Returns null for the top loading row
     * and for any position past the content.
     */
    private FlowItem findFlowItem(int position) {
        FlowItem item = null;
        if (mIsTopRefreshShowing) {
            --position;
            if (position < 0) {
                return null;
            }
        }
        if (position < mHeaderFlowItemList.size()) {
            item = mHeaderFlowItemList.get(position);
        } else if (position < mHeaderFlowItemList.size() + mContentFlowItemList.size()) {
            item = mContentFlowItemList.get(position - mHeaderFlowItemList.size());
        }
        return item;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The style sets the RecyclerView's layout manager here, so the list has no layout from
        // this adapter until it is attached.
        if (mFlowStyle != null) {
            mFlowStyle.onAttach(recyclerView);
        }
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Removing the listener stops onBottomPullUp calls from a RecyclerView that no longer uses
        // this adapter.
        recyclerView.removeOnScrollListener(mOnScrollListener);
    }

    /**
     * 一般的，在 onBindViewHolder/onCreateViewHolder 中定义;
     * 但是ItemView 的实例会复用, 所以只能定义在 onViewAttached 中;
     */
    @Override
    public void onViewAttachedToWindow(FlowViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only staggered-grid params have a full-span flag; rows under other layout managers are
        // left unchanged.
        if (holder.itemView != null && holder.mIsFullSpan) {
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams sLp = (StaggeredGridLayoutManager.LayoutParams) lp;
                sLp.setFullSpan(true);
            }
        }
    }

}
