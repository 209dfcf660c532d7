/*
 * Generic RecyclerView adapter for lists that mix several row layouts. Subclasses return a view
 * type for each position through getItemType; onCreateViewHolder inflates the layout mapped to
 * that type and wires click and long-click listeners once per holder; onBindViewHolder passes the
 * holder, position, type and list item to setData. The data list is held by reference, so callers
 * that change it must notify the adapter themselves.
 */
package com.n.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/**
 * Multi-type adapter: each view type maps to a layout; subclasses give the type of a position and
 * bind its item. Clicks report the adapter position, which is the index into the data list.
 */
public abstract class WNTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context mContext;
    /**
     * View type to layout resource id; every type getItemType can return needs an entry, or
     * unboxing the missing value in onCreateViewHolder throws NullPointerException.
     */
    private final Map<Integer, Integer> mLayoutIds;
    private final List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public WNTypeAdapter(Context context, Map<Integer, Integer> layoutIds, List<T> datas) {
        mContext = context;
        mLayoutIds = layoutIds;
        mDatas = datas;
    }

    public abstract int getItemType(int position);

    public abstract void setData(ViewHolder holder, int position, int viewType, T item);

    public WNTypeAdapter<T> setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutIds.get(viewType), parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because the holder
                // is reused for other rows; NO_POSITION, for a row being removed or not yet laid
                // out, is skipped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemLongClick(v, position);
                    return true;
                }
                // Returning false without a listener lets the long press fall through to default
                // handling.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        setData(holder, position, holder.getItemViewType(), mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mDatas == null ? 0 : mDatas.size();
    }
}
