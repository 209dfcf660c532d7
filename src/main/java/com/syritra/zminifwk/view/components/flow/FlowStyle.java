/*
 * Bundles the layout-manager choices for the flow adapter behind IFlowStyle. onAttach creates the
 * manager on first use through init and installs it on the RecyclerView.
 * getLastVisibleItemPosition then reads from that manager and falls back to 0 before init. One
 * column uses a vertical linear list, FlowStyle2C a two-span vertical staggered grid, and
 * FlowStyle2C1 a two-span grid whose span per position depends on header and footer bounds.
 */
package com.syritra.zminifwk.view.components.flow;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Arrays;

public class FlowStyle {
    public static final int STYLE_1CN = 0;
    public static final int STYLE_2CN = 1;
    public static final int STYLE_1CH1N = 2;
    
    public interface IFlowStyle {

        void init(Context context);

        void onAttach(RecyclerView recyclerView);

        int getLastVisibleItemPosition();
    }

    static abstract class Base implements IFlowStyle {
        protected RecyclerView.LayoutManager mLayoutManager;

        /**
         * Position bounds read by FlowStyle2C1's span lookup; -1 switches each bound off.
         */
        protected int mMaxHeaderPosition = -1;
        protected int mMinFooterPosition = -1;

        @Override
        public void onAttach(RecyclerView recyclerView) {
            if (recyclerView != null) {
                // init is guarded by a null check, so repeated attaches reuse the first manager
                // this style created.
                init(recyclerView.getContext());

                recyclerView.setLayoutManager(mLayoutManager);
            }
        }

        @Override
        public int getLastVisibleItemPosition() {
            // Fallback when no manager exists yet. Returning 0 makes the adapter's end check pass
            // only for lists of at most one row.
            return 0;
        }
    }
    
    static class FlowStyle1C extends Base {
        private LinearLayoutManager mLinearLayoutManager;

        public void init(Context context) {
            if (mLayoutManager == null) {
                mLinearLayoutManager = new LinearLayoutManager(context);
                mLayoutManager = mLinearLayoutManager;
            }
        }

        @Override
        public int getLastVisibleItemPosition() {
            if (mLinearLayoutManager != null) {
                return mLinearLayoutManager.findLastVisibleItemPosition();
            } else {
                return super.getLastVisibleItemPosition();
            }
        }
    }

    static class FlowStyle2C extends Base {
        private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

        @Override
        public void init(Context context) {
            if (mLayoutManager == null) {
                mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                mLayoutManager = mStaggeredGridLayoutManager;
            }
        }

        @Override
        public int getLastVisibleItemPosition() {
            if (mStaggeredGridLayoutManager != null) {
                // Returns one entry per span; passing null lets the manager allocate the array.
                // Sorting and taking the last entry gives the largest, e.g. [7, 9] yields 9.
                int[] lastVisiblePositions = mStaggeredGridLayoutManager.findLastVisibleItemPositions(null);
                if (lastVisiblePositions != null && lastVisiblePositions.length > 0) {
                    Arrays.sort(lastVisiblePositions);
                    return lastVisiblePositions[lastVisiblePositions.length - 1];
                }
            }
            return super.getLastVisibleItemPosition();
        }
    }

    static class FlowStyle2C1 extends Base {

        @Override
        public void init(Context context) {
            if (mLayoutManager == null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                mLayoutManager = gridLayoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Rows up to mMaxHeaderPosition, and rows from mMinFooterPosition onward,
                        // take one span; all others take both. With a max header of 1, positions 0
                        // and 1 take one span and position 2 takes two.
                        if (mMaxHeaderPosition >= 0 && position <= mMaxHeaderPosition) {
                            return 1;
                        } else if (mMinFooterPosition >= 0 && position >= mMinFooterPosition){
                            return 1;
                        } else {
                            return 2;
                        }
                    }
                });
            }
        }
    }
}
