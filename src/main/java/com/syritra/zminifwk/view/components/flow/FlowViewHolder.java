/*
 * Base holder that records its view type and whether its row spans all columns. Subclasses
 * override onBindView, which the adapter calls with the position and its FlowItem; that item can
 * be null for loading rows.
 */
package com.syritra.zminifwk.view.components.flow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * FlowViewHolder 主要负责 onBindViewHolder 等，能够复用;
 * 逻辑实现到这里;
 */
public class FlowViewHolder extends RecyclerView.ViewHolder {
    protected boolean mIsFullSpan = false;
    protected int mViewType = 0;

    public FlowViewHolder(View itemView, int viewType) {
        super(itemView);
        mViewType = viewType;
    }

    public void onBindView(int position, FlowItem item) {

    }
}
