/*
 * Shows a novel ranking page with one swipeable list per category tab, where the tab titles come
 * from a NoveRankPresenter through addTab. The page data supplies the sex and the tab to
 * preselect. onViewCreated wires the ViewPager2 adapter and a TabLayoutMediator, then hands the
 * sex to the presenter and starts it. Each page is a SubNovelList initialised with the sex and its
 * tab title, and showing the hidden page again rereads the page data and restarts the presenter.
 */
package com.syritra.funreader.view.page.novel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalsavia.R;
import com.syritra.funreader.view.list.SubNovelList;
import com.syritra.funreader.vp.novel.NoveRankContract;
import com.syritra.zminifwk.view.components.flow.FlowList;
import com.syritra.zminifwk.view.ui.FragmentPage;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;

public class SubNoveRank extends FragmentPage  {
    private static final String TAG = "SubNoveRank";
    private ViewPager2 mViewPager = null;
    private TabLayout tabLayout;
    private final ArrayList<String> tabList = new ArrayList<>();
    private NoveRankContract.Presenter mPresenter = null;
    private String mSex = "男生";
    private int mPosition;

    public SubNoveRank() {
        super(R.layout.activity_novel_list);
    }

    /**
     * Returns null when the position has no title yet, which makes the adapter fall back to an
     * empty FrameLayout.
     */
    private FlowList createList(Context context, int position) {
        String title = null;
        if (position < tabList.size()) {
            title = tabList.get(position);
        }
        if (title != null) {
            FlowList list = new SubNovelList(context);
            list.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            return list;
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBundleData();
        tabLayout = view.findViewById(R.id.tab_layout);
        TextView textView = view.findViewById(R.id.title);
        textView.setText(getString(R.string.text_novel_rank));
        ImageView backView = view.findViewById(R.id.back_btn);
        backView.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiCenterV2.getInstance().onPressBack();
            }
        });
        // The adapter and mediator are wired only while mViewPager is still null; the mediator
        // labels each tab from tabList at the same position.
        if (mViewPager == null) {
            mViewPager = view.findViewById(R.id.pager);
            mViewPager.setAdapter(mPageAdapter);
            new TabLayoutMediator(tabLayout, mViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                    if (position >= 0 && position < tabList.size()) {
                        tab.setText(tabList.get(position));
                    }
                }
            }).attach();
        }

        NoveRankContract.MvpView mvpView = new NoveRankContract.MvpView() {
            @Override
            public void addTab(String title) {
                // Each new title adds a page; the mediator rebuilds the tabs on the adapter
                // change, and selectTab then tries the requested tab again.
                tabList.add(title);
                mPageAdapter.notifyDataSetChanged();
                selectTab();
            }

            @Override
            public void removeTab() {
                // Clears the titles so the next addTab calls count from page 0 again.
                tabList.clear();
            }

            @Override
            public void setPresenter(NoveRankContract.Presenter presenter) {
                mPresenter = presenter;
            }
        };
        // setPresenter stores the presenter in mPresenter, which the next two calls need; the sex
        // is set before start so the first tabs load for it.
        mvpView.setPresenter(new NoveRankContract.NoveRankPresenter(mvpView));
        mPresenter.updateSex(mSex);
        mPresenter.start();
    }

    private void selectTab() {

        // getTabAt returns null until that many tabs exist, so with mPosition 2 nothing happens
        // until the third addTab.
        TabLayout.Tab tab = tabLayout.getTabAt(mPosition);
        if (tab != null) {
            tab.select();
        }
    }

    private void getBundleData() {
        Bundle bundle = getPageData();
        if (bundle != null) {
            // A missing "sex" keeps the current one; a missing "position" gives 0.
            mSex = bundle.getString("sex", mSex);
            mPosition=bundle.getInt("position");
        }

    }

    private final RecyclerView.Adapter<ViewHolder> mPageAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type equals the position, so each position gets its own holder type and its
            // position is known here; holders are never shared across positions.
            if (viewType >= 0 && viewType < tabList.size()) {
                FlowList list = createList(parent.getContext(), viewType);
                if (list != null) {
                    return new ViewHolder(list);
                }
            }
            return new ViewHolder(new FrameLayout(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A FrameLayout holder has a null mFlowList and is left unbound.
            SubNovelList novelList = (SubNovelList) holder.mFlowList;
            if (novelList != null) {
                novelList.init(mSex, tabList.get(position));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return tabList.size();
        }
    };

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private FlowList mFlowList = null;

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof FlowList) {
                mFlowList = (FlowList) itemView;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again, it rereads the page data, which may carry a new sex or
        // tab, then selects that tab and reloads with the sex.
        if(!hidden){
            getBundleData();
            selectTab();
            if(mPresenter!=null){
                mPresenter.updateSex(mSex);
                mPresenter.start();
            }

        }
    }
}
