package com.syritra.zminifwk.view.components.flow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView base of the flow lists; its FlowAdapter installs the layout manager on attach.
 */
public class FlowList extends RecyclerView {

    public FlowList(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls the AttributeSet constructor. Without it, the list cannot be declared
     * in XML.
     */
    public FlowList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
