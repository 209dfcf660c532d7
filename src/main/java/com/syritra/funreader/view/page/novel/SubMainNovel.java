/*
 * Builds the novel home page: a today block of three rows, a category grid, and two ranked blocks
 * of four rows each, all filled through callbacks of a NovelMainPresenter. Loading starts in
 * getData, either at once when a network is present or later on the first connect reported to this
 * page as an observer. The sex tab sets the value passed to the presenter and restarts it. Each
 * row callback writes both the visible row and a NovelData entry into one shared list, which the
 * bottom sheet reads when a row is clicked, mapping the clicked block and child index back to that
 * entry.
 */
package com.syritra.funreader.view.page.novel;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.zalsavia.R;
import com.syritra.funreader.data.SearchActivity;
import com.syritra.funreader.data.novel.NovelCategoryData;
import com.syritra.funreader.data.novel.NovelData;
import com.syritra.funreader.net.NetWorkChangeObserver;
import com.syritra.funreader.net.NetWorkChangeReceiver;
import com.syritra.funreader.net.NetworkType;
import com.syritra.funreader.net.NetworkUtil;
import com.syritra.funreader.utils.GlideRoundTransform;
import com.syritra.funreader.view.BottomSheetControl;
import com.syritra.funreader.view.PageConfig;
import com.syritra.funreader.vp.novel.NovelMainContract;
import com.syritra.zminifwk.view.ui.FragmentPage;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;

public class SubMainNovel extends FragmentPage implements NetWorkChangeObserver {

    /**
     * Stays null until getData runs, so tab changes before the first load only record mSex, which
     * getData then hands to the presenter.
     */
    private NovelMainContract.NovelMainPresenter mPresenter = null;

    /**
     * Guards getData so it runs once per view: it is set before loading on view creation or on
     * connect, and cleared in onDestroyView.
     */
    private boolean isLoad;
    private TodayViewHolder mTodayRead = null;
    private CategoryViewHolder mCategory = null;
    private RankListViewHolder mRank = null;
    private RankListViewHolder mAllComplete = null;
    private BottomSheetControl mBottomSheetControl = null;
    private BottomSheetViewHolder mBottomSheet;

    /**
     * Row counts of each ranked block and of the today block. They size the holder arrays and set
     * the offsets in the bottom sheet list, so with 3 and 4 the list has 3 + 4 + 4 = 11 entries:
     * the net rank block at 3 to 6 and the all complete block at 7 to 10.
     */
    private static final int rankLen = 4;
    private static final int todayLen = 3;
    /**
     * Value sent to the presenter and to the list page; tab 0 sets this first value and tab 1 the
     * other.
     */
    private String mSex = "男生";

    public SubMainNovel() {
        super(R.layout.page_novel_main);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver is registered with the activity here and removed in onDestroyView, while
        // this page joins it as an observer only between onResume and onPause.
        NetWorkChangeReceiver.registerReceiver(getActivity());
        mTodayRead = new TodayViewHolder((ViewGroup) view.findViewById(R.id.today_read));
        mCategory = new CategoryViewHolder((ViewGroup) view.findViewById(R.id.category));
        // The second argument picks the block: 0 for the net rank block and 1 for the all complete
        // block, which changes its titles and the flag its clicks send to the bottom sheet.
        mRank = new RankListViewHolder((ViewGroup) view.findViewById(R.id.rank_all_network),0);
        mAllComplete = new RankListViewHolder((ViewGroup) view.findViewById(R.id.all_complete),1);
        // Every row click and the close button toggle this control, and Read toggles it after
        // redirecting.
        mBottomSheetControl= new BottomSheetControl(view.findViewById(R.id.sheet_container),view.findViewById(R.id.bottom_sheet));
        mBottomSheet = new BottomSheetViewHolder(view);

        view.findViewById(R.id.edittext).setOnClickListener(v -> {
            // 我要搜索
            startActivity(new Intent(getActivity(), SearchActivity.class));
        });

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        mSex = "男生";
                        break;
                    case 1:
                        mSex = "女生";
                        break;
                    default:
                        break;
                }
                // Clearing the list first drops entries of the previous sex, so a click before a
                // row's new callback finds an empty or null slot and setData leaves the sheet as
                // it was.
                if (mPresenter != null) {
                    mBottomSheet.list.clear();
                    mPresenter.updateSex(mSex);
                    mPresenter.start();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Without a network the load waits for onNetConnected; isLoad is set first so that
        // callback does not load a second time.
        if (!NetworkUtil.getNetworkType(getActivity()).equals(NetworkType.NETWORK_NO)) {
            isLoad = true;
            getData();
        }
    }

    private void getData() {
        // The callbacks below write into the holders built in onViewCreated, so getData must run
        // after them.
        NovelMainContract.MvpView mvpView = new NovelMainContract.MvpView() {

            @Override
            public void updateTodayRead(int position, String title, String tip, String desc, String tag, String coverUrl, String theme) {
                // getNovel returns null for a position outside 0 to 2, so such a callback is
                // dropped and nothing is stored.
                NovelViewHolder novel = mTodayRead.getNovel(position);
                if (novel != null) {
                    novel.update(title, tip, desc, tag, coverUrl);
                    NovelData data = new NovelData();
                    data.setData(title,tip,theme,desc,coverUrl);
                    // Each row takes its own place in the bottom sheet list (today rows first,
                    // then net rank, then all complete), as setData reads it, in any callback order.
                    mBottomSheet.put(position, data);
                }
            }

            @Override
            public void updateCategory(int size, ArrayList<NovelCategoryData> data) {
                // The data list is not kept; the adapter only learns the count, and each cell asks
                // the presenter to bind itself through onBindCategoryView.
                mCategory.mDataSize = size;
                mCategory.mAdapter.notifyDataSetChanged();
            }

            @Override
            public void updateNetRank(int position, String title, String tip, String desc, String tag, String coverUrl, String theme) {
                NovelViewHolder rank = mRank.getRank(position);
                if (rank != null) {
                    rank.update(title, tip, desc, tag, coverUrl);
                    NovelData data = new NovelData();
                    data.setData(title,tip,theme,desc,coverUrl);
                    // Offset past the three today rows, so net rank position 2 is stored at entry
                    // 5.
                    mBottomSheet.put(todayLen + position, data);
                }
            }

            @Override
            public void updateAllComplete(int position, String title, String tip, String desc, String tag, String coverUrl, String theme) {
                NovelViewHolder rank = mAllComplete.getRank(position);
                if (rank != null) {
                    rank.update(title, tip, desc, tag, coverUrl);
                    NovelData data = new NovelData();
                    data.setData(title,tip,theme,desc,coverUrl);
                    // Offset past the today and net rank rows, so all complete position 0 lands at
                    // entry 3 + 4 + 0 = 7.
                    mBottomSheet.put(todayLen + rankLen + position, data);
                }
            }

            @Override
            public void setPresenter(NovelMainContract.Presenter presenter) {
                // Only starts the presenter; the fragment already holds it in mPresenter, assigned
                // just before.
                presenter.start();
            }
        };
        mPresenter = new NovelMainContract.NovelMainPresenter(mvpView);
        // The sex is set before setPresenter starts the presenter, so the first load already uses
        // the tab chosen so far.
        mPresenter.updateSex(mSex);
        mvpView.setPresenter(mPresenter);
    }


    @Override
    public void onResume() {
        super.onResume();
        NetWorkChangeReceiver.registerObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetWorkChangeReceiver.unRegisterObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetWorkChangeReceiver.unRegisterReceiver(getActivity());
        // A recreated view loads again, at once or on the next connect.
        isLoad = false;
    }

    @Override
    public void onNetDisconnected() {
        // Shown on each disconnect reported while the page is resumed; nothing already loaded is
        // cleared.
        Toast.makeText(getActivity(), getActivity().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        // Loads only if nothing has loaded for this view yet; later connects do nothing.
        if (!isLoad) {
            isLoad = true;
            getData();
        }
    }

    /**
     * Cell of the category grid. The presenter fills it through update with a title, a count
     * followed by a volume suffix, and a cover loaded by Glide with rounded corners.
     */
    private static class ItemCategoryViewHolder implements NovelMainContract.CategoryItemView {
        private final TextView mTitle;
        private final TextView mTip;
        private final ImageView mCover;

        ItemCategoryViewHolder(View root) {
            mCover = root.findViewById(R.id.iv);
            mTitle = root.findViewById(R.id.title);
            mTip = root.findViewById(R.id.tip);
        }

        @Override
        public void update(String title, int nums, String coverUrl) {
            mTitle.setText(title);
            mTip.setText(nums + "册");
            Glide.with(mCover)
                    .load(coverUrl)
                    .transform(new GlideRoundTransform(mCover.getResources().getString(R.string.item_image_radio)))
                    .into(mCover);
        }
    }

    private class CategoryViewHolder {
        private final GridView mContainer;
        /**
         * Item count of the grid, set by updateCategory; it is 0 until the first category
         * callback, so the grid stays empty until then.
         */
        private int mDataSize = 0;
        private final BaseAdapter mAdapter;

        CategoryViewHolder(ViewGroup root) {
            mContainer = root.findViewById(R.id.category_container);
            mAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return mDataSize;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    ItemCategoryViewHolder viewHolder;
                    // A new cell keeps its holder in the view tag, and a recycled one reuses it.
                    // The click listener is replaced on every bind because the position it
                    // captures changes.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.novel_category_item, parent, false);
                        viewHolder = new ItemCategoryViewHolder(convertView);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ItemCategoryViewHolder) convertView.getTag();
                    }

                    if (viewHolder != null) {
                        mPresenter.onBindCategoryView(position, viewHolder);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.onClickAtPosition(position);
                            }
                        });
                    }
                    return convertView;
                }
            };
            mContainer.setAdapter(mAdapter);

            TextView all = root.findViewById(R.id.all);
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sex", mSex);
                    // Opens PAGE_NOVEL_LIST with the current mSex under the "sex" key, which is the
                    // key SubNoveRank reads.
                    UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_NOVEL_LIST, bundle);
                }
            });
        }
    }

    /**
     * One novel row. mTagIndex picks the badge: -1 for the today rows and 0 to 3 for ranks one to
     * four; any other value makes update throw.
     */
    private static class NovelViewHolder {
        private final TextView mAuthor;
        private final TextView mTip;
        private final TextView mTitle;
        private final TextView mSummary;
        private final TextView mSource;
        private final ImageView mCover;
        private final ImageView mTag;
        private final int mTagIndex;

        NovelViewHolder(ViewGroup root, int index) {
            mCover = root.findViewById(R.id.cover);
            mTitle = root.findViewById(R.id.title);
            mSummary = root.findViewById(R.id.summary);
            mSource = root.findViewById(R.id.source);
            mAuthor = root.findViewById(R.id.author);
            mTip = root.findViewById(R.id.tip);

            mTag = root.findViewById(R.id.tag);
            mTagIndex = index;
        }

        /**
         * Callers pass desc and tag as the third and fourth arguments, so those values fill the
         * author and source views.
         */
        void update(String title, String tip, String author, String source, String coverUrl) {
            mTitle.setText(title);
            mSummary.setText(tip);
            mAuthor.setText(author);
            mSource.setText(source);
            mTip.setText(title);
            Resources res = mTag.getContext().getResources();
            Drawable tagIcon;
            switch (mTagIndex) {
                case -1:
                    tagIcon = res.getDrawable(R.mipmap.icon_new);
                    break;
                case 0:
                    tagIcon = res.getDrawable(R.mipmap.icon_top1);
                    break;
                case 1:
                    tagIcon = res.getDrawable(R.mipmap.icon_top2);
                    break;
                case 2:
                    tagIcon = res.getDrawable(R.mipmap.icon_top3);
                    break;
                case 3:
                    tagIcon = res.getDrawable(R.mipmap.icon_top4);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + mTagIndex);
            }
            mTag.setImageDrawable(tagIcon);
            Glide.with(mCover)
                    .load(coverUrl)
                    .transform(new GlideRoundTransform(mCover.getResources().getString(R.string.item_image_radio)))
                    .into(mCover);

        }
    }


    private class RankListViewHolder {
        final NovelViewHolder[] rankList = new NovelViewHolder[rankLen];
        final TextView all_rank;

        RankListViewHolder(ViewGroup root,int index) {
            rankList[0] = new NovelViewHolder((ViewGroup) root.findViewById(R.id.row1), 0);
            rankList[1] = new NovelViewHolder((ViewGroup) root.findViewById(R.id.row2), 1);
            rankList[2] = new NovelViewHolder((ViewGroup) root.findViewById(R.id.row3), 2);
            rankList[3] = new NovelViewHolder((ViewGroup) root.findViewById(R.id.row4), 3);
            // Starts at child 1, past the header strip, as the today block does. Child i of root
            // is passed as the row index. Clicks map into the bottom sheet list as index +
            // todayLen, so with todayLen 3, child 2 of the net rank block gives pos 5 and entry 4.
            for (int i = 1; i < root.getChildCount(); i++) {
                int finalI = i;
                root.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Block 0 sends flag 1 and block 1 sends flag 2, so setData adds todayLen,
                        // or todayLen plus rankLen, to the child index.
                        mBottomSheet.setData(index==0?1:2, finalI);
                        mBottomSheetControl.toggle();
                    }
                });
            }

            LinearLayout rank_titles = root.findViewById(R.id.ranks);
            for (int i = 0; i < rank_titles.getChildCount(); i++) {
                rank_titles.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            // The first child of the ranks strip shows the block title chosen by index.
            TextView rank = (TextView) rank_titles.getChildAt(0);
            rank.setText(getResources().getText(index==0?R.string.text_all_rank:R.string.text_all_novel));
            all_rank = root.findViewById(R.id.all_rank);
            // The link text depends on index, but both blocks open the same list page with the
            // current mSex.
            all_rank.setText(getResources().getText(index==0?R.string.complete_rank:R.string.more));
            all_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("sex",mSex);
                    UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_NOVEL_LIST, bundle);
                }
            });

        }

        /**
         * Out-of-range positions give null, which the callbacks check before touching the row.
         */
        NovelViewHolder getRank(int position) {
            if (position >= 0 && position < rankList.length) {
                return rankList[position];
            }
            return null;
        }
    }

    private class TodayViewHolder {
        final NovelViewHolder[] novelList = new NovelViewHolder[todayLen];


        TodayViewHolder(ViewGroup root) {

            // All today rows use badge index -1, so each shows the new badge.
            novelList[0] = new NovelViewHolder((ViewGroup) root.findViewById(R.id.row1), -1);
            novelList[1] = new NovelViewHolder((ViewGroup) root.findViewById(R.id.row2), -1);
            novelList[2] = new NovelViewHolder((ViewGroup) root.findViewById(R.id.row3), -1);

            TextView change = root.findViewById(R.id.change);
            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Flag 0 adds no offset: child 1 gives pos 1 and entry 0, and child 3 gives entry 2.
            for (int i = 1; i < root.getChildCount(); i++) {
                int finalI = i;
                root.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheet.setData(0, finalI);
                        mBottomSheetControl.toggle();
                    }
                });
            }

        }

        NovelViewHolder getNovel(int position) {
            if (position >= 0 && position < novelList.length) {
                return novelList[position];
            }
            return null;
        }
    }

    /**
     * Detail panel inside the bottom sheet; put stores entries as callbacks arrive, and setData
     * copies one entry into the panel's views.
     */
    private class BottomSheetViewHolder {
        private ImageView mCover;
        private TextView mTitle;
        private TextView mAuthor;
        private TextView mCategory;
        private TextView mSummary;
        private TextView mRead;
        private TextView mSearch;
        private TextView mCollect;
        /**
         * One flat list shared by all three blocks and filled only by the callbacks. Switching
         * the sex tab clears it before the reload.
         */
        private ArrayList<NovelData> list = new ArrayList<>();
        private int mFlag;
        private int mIndex;

        BottomSheetViewHolder(View view) {
            mCover = view.findViewById(R.id.bottom_cover);
            mTitle = view.findViewById(R.id.bottom_title);
            mAuthor = view.findViewById(R.id.bottom_author);
            mCategory = view.findViewById(R.id.bottom_theme);
            mSummary = view.findViewById(R.id.bottom_tip);
            mRead = view.findViewById(R.id.bottom_read);
            mSearch = view.findViewById(R.id.bottom_search);
            mCollect = view.findViewById(R.id.bottom_collect);
            // Close only toggles the sheet; the panel keeps its last content.
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetControl.toggle();
                }
            });
            mRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens PAGE_NOVEL_DETAIL named for the novel shown, then closes the sheet.
                    UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_NOVEL_DETAIL, SubNovelDetail.pageData(mTitle.getText().toString()));
                    mBottomSheetControl.toggle();
                }
            });
            mSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        /**
         * Pads with nulls so entries can arrive in any order: on an empty list, put(5, d) adds six
         * nulls and then sets slot 5.
         */
        private void put(int index, NovelData data) {
            while (list.size() <= index) {
                list.add(null);
            }
            list.set(index, data);
        }

        // Maps a clicked row to its entry in the combined list: today rows first, then net rank, then all complete
        private void setData(int flag, int index) {
            int pos = 0;
            switch (flag) {
                case 0:
                    pos = index;
                    break;
                case 1:
                    pos = index + todayLen;
                    break;
                case 2:
                    pos = index + todayLen + rankLen;
                    break;
                default:
                    break;
            }
            mFlag = flag;
            // Child indexes start at 1 because child 0 is the header, so one is taken off. For
            // example, all complete child 4 gives pos 4 + 3 + 4 = 11 and entry 10.
            mIndex = pos - 1;

            // A row whose entry has not arrived stops here or at the null check below, leaving the
            // last shown novel in place, while the caller still toggles the sheet.
            if (list == null || list.size() == 0 || pos > list.size()) {
                return;
            }
            NovelData data = list.get(mIndex);
            if (data != null) {
                mTitle.setText(data.getTitle());
                mSummary.setText(data.getSummary());
                // The author line puts the text_author string before the stored author.
                mAuthor.setText(getString(R.string.text_author) + data.getAuthor());
                mCategory.setText(data.getCategory());
                Glide.with(mCover)
                        .load(data.getCover())
                        .transform(new GlideRoundTransform(mCover.getResources().getString(R.string.item_image_radio)))
                        .into(mCover);
            }
        }
    }

}
