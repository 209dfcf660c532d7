/*
 * Builds the main tabbed page, where each tab is a ViewPager2 page holding a list for one
 * information type. The presenter reports types through addType, which appends an
 * InformationListInfo and refreshes the pager. The page adapter uses the position as view type, so
 * each page's list is built from the matching entry when its holder is created. TabLayoutMediator
 * labels tabs from the same entries, and a page callback reports leaving and entering pages to
 * ZTrackCenter.
 */
package com.syritra.funreader.view.page.info;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalsavia.R;
import com.syritra.funreader.track.ZTrackCenter;
import com.syritra.funreader.view.list.ArticleList;
import com.syritra.funreader.view.list.QingBaoList;
import com.syritra.funreader.vp.info.InformationContract;
import com.syritra.zminifwk.view.components.flow.FlowList;
import com.syritra.zminifwk.view.ui.FragmentPage;

import java.util.ArrayList;

public class SubMainInformation extends FragmentPage {
    private static final String TAG = "MainSubInformation";

    private ViewPager2 mViewPager = null;

    private final ArrayList<InformationListInfo> mInformationList = new ArrayList<>();
    private InformationContract.Presenter mPresenter = null;
    private final RecyclerView.Adapter<ViewHolder> mPageAdapter =
            new RecyclerView.Adapter<ViewHolder>() {
                @NonNull
                @Override
                public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    if (viewType >= 0 && viewType < mInformationList.size()) {
                        final View view = createList(parent.getContext(), viewType);
                        if (view != null) {
                            return new ViewHolder(view);
                        }
                    }
                    // Out-of-range types, and types createList cannot build, fall back to an empty
                    // FrameLayout so every entry still has a page.
                    return new ViewHolder(new FrameLayout(parent.getContext()));
                }

                @Override
                public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                    // Binding only logs; the list was already built and initialised when its
                    // holder was created.
                    Log.w(TAG, "onBindViewHolder " + position);
                }

                // Each page gets its own view type so that its list is created from the matching entry
                @Override
                public int getItemViewType(int position) {
                    return position;
                }

                @Override
                public int getItemCount() {
                    return mInformationList.size();
                }
            };

    public SubMainInformation() {
        super(R.layout.page_infomation_main);
    }

    /**
     * Types 0, 1, 2 and 4 get an ArticleList and type 3 a QingBaoList, each initialised with the
     * entry's style, type and subtype; any other type, or a viewType past the end, returns null.
     */
    private FlowList createList(Context context, int viewType) {
        InformationListInfo info = null;
        if (viewType < mInformationList.size()) {
            info = mInformationList.get(viewType);
        }
        if (info != null) {
            FlowList list = null;
            switch (info.mInfoType) {
                case 2:
                case 1:
                case 0:
                case 4: {
                    final ArticleList fl = new ArticleList(context);
                    fl.init(info.mStyle, info.mInfoType, info.mInfoSubType);
                    list = fl;
                    break;
                }
                case 3: {
                    final QingBaoList fl = new QingBaoList(context);
                    fl.init(info.mStyle, info.mInfoType, info.mInfoSubType);
                    list = fl;
                    break;
                }
            }
            if (list != null) {
                // ViewPager2 requires each page to fill the pager, so the list is given
                // MATCH_PARENT in both directions.
                list.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            }
            return list;
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TabLayout tl = view.findViewById(R.id.tab_layout);

        // The pager, tab mediator and page callback are set up once per view; onDestroyView drops
        // the pager, so a recreated view sets up its own.
        if (mViewPager == null) {
            mViewPager = view.findViewById(R.id.pager);
            mViewPager.setAdapter(mPageAdapter);
            final TabLayoutMediator tlm = new TabLayoutMediator(tl, mViewPager,
                    new TabLayoutMediator.TabConfigurationStrategy() {
                        @Override
                        public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                            if (position >= 0 && position < mInformationList.size()) {
                                tab.setText(mInformationList.get(position).mInfoTitle);
                            }
                        }
                    });
            tlm.attach();

            mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                private int mLastPosition = -1;

                @Override
                public void onPageSelected(int position) {
                    Log.w(TAG, "onPageSelected " + position);
                    // The first selection has no previous page, so only an enter event is sent;
                    // moving from page 0 to 2 sends leave for entry 0's name, then enter for entry
                    // 2's.
                    if (mLastPosition >= 0) {
                        ZTrackCenter.getInstance().onPageEvent(false, getPageName(mLastPosition));
                    }
                    mLastPosition = position;
                    ZTrackCenter.getInstance().onPageEvent(true, getPageName(position));
                }

                // Names are Flow_ plus type and subtype, for example type 3 with subtype abc gives
                // Flow_3_abc; positions with no entry give Flow_unknown.
                private String getPageName(int pos) {
                    if (pos >= 0 && pos < mInformationList.size()) {
                        final InformationListInfo info = mInformationList.get(pos);
                        return "Flow_" + info.mInfoType + "_" + info.mInfoSubType;
                    }
                    return "Flow_unknown";
                }
            });
        }
        // One presenter per fragment: addType appends without clearing, so a recreated view keeps
        // the types already added instead of adding them again.
        final InformationContract.MvpView mvpView = new InformationContract.MvpView() {
            @Override
            public void addType(int infoType, String infoSubType, String title) {
                final InformationListInfo info = new InformationListInfo(infoType,
                        infoSubType, title);
                mInformationList.add(info);
                // A full refresh is used, which also lets the tab mediator relabel tabs from the
                // new entries.
                mPageAdapter.notifyDataSetChanged();
            }

            @Override
            public void setPresenter(InformationContract.Presenter presenter) {
                mPresenter = presenter;
            }
        };
        // When a presenter is kept from an earlier view, this new mvpView goes unused; the old one
        // still writes to the same final list and adapter fields, so its updates reach the new
        // pager.
        if (mPresenter == null) {
            mvpView.setPresenter(new InformationContract.InformationPresenter(mvpView));
        }
        // start is called on each view creation, so it runs again for a kept presenter too.
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewPager = null;
    }

    @Override
    public boolean isMainPage() {
        return true;
    }

    private static class InformationListInfo {
        int mInfoType = 0;
        String mInfoSubType = "";
        String mInfoTitle = "";
        int mStyle = 2;

        /**
         * Types 0 and 1 use style 1 and every other type keeps style 2; type 4, for example, gives
         * style 2.
         */
        public InformationListInfo(int type, String subType, String title) {
            if (type == 1 || type == 0) {
                mStyle = 1;
            }
            mInfoType = type;
            mInfoSubType = subType;
            mInfoTitle = title;
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the page's FlowList when the item view is one; for the FrameLayout fallback it
         * stays null.
         */
        private FlowList mFlowList = null;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView instanceof FlowList) {
                mFlowList = (FlowList) itemView;
            }
        }
    }
}
