/*
 * Main poem page with two tabs: a today's-poem panel and a list of dynasties, each with its poets.
 * The today's-poem load fills in the author and the poem's first line split into two halves, and
 * keeps the poem in mPoem for the click handler. The dynasty load fills dynastyList. Its adapter
 * gives each dynasty row its own PoetAdapter grid, capped at 8 poets, plus a more link. Clicks go
 * to a dynasty's SubPoetList page or to the poem's PoemDetail page.
 */
package com.syritra.funreader.view.page.poem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.tabs.TabLayout;
import com.zalsavia.R;
import com.syritra.funreader.data.poem.DynastyPoetData;
import com.syritra.funreader.data.poem.PoemData;
import com.syritra.funreader.data.source.PoemRepository;
import com.syritra.funreader.net.NetWorkChangeObserver;
import com.syritra.funreader.net.NetworkType;
import com.syritra.funreader.view.PageConfig;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.view.ui.FragmentPage;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;

public class SubMainPoem extends FragmentPage implements NetWorkChangeObserver, View.OnClickListener {
    /**
     * Rows of mDynastyAdapter, replaced as a whole by the dynasty load.
     */
    private ArrayList<DynastyPoetData> dynastyList = new ArrayList<>();
    /**
     * Set by the today's-poem load; onClick reads its dynasty and its id.
     */
    private PoemData mPoem;

    public SubMainPoem() {
        super(R.layout.page_poem_main);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        FrameLayout fm_poem = view.findViewById(R.id.fm_poem);
        RecyclerView rv_dynasty = view.findViewById(R.id.rv_dynasty);
        TextView author = view.findViewById(R.id.author);
        TextView left = view.findViewById(R.id.left);
        TextView right = view.findViewById(R.id.right);

        author.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        // The page starts in the state that tab 0 selects: poem panel visible, dynasty list gone.
        fm_poem.setVisibility(View.VISIBLE);
        rv_dynasty.setVisibility(View.GONE);
        rv_dynasty.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_dynasty.setAdapter(mDynastyAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the poem panel and 1 is the dynasty list; any other position
                // changes nothing.
                switch (tab.getPosition()) {
                    case 0:
                        fm_poem.setVisibility(View.VISIBLE);
                        rv_dynasty.setVisibility(View.GONE);
                        break;
                    case 1:
                        fm_poem.setVisibility(View.GONE);
                        rv_dynasty.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Only the first poem of the loaded list is used.
        PoemRepository.getInstance().loadToadyPoem(1, null, null, null, 1, new NetRepository.ILoadDataListCallback<PoemData>() {
            @Override
            public void onLoad(ArrayList<PoemData> list) {
                mPoem = list.get(0);
                author.setText(mPoem.getPoet());
                // The first line of the poem, up to its first full stop.
                String firstLine = mPoem.getContent().split("。")[0] + "。";
                // The split is on the full-width comma. Example: content "A，B。C，D。" gives
                // firstLine "A，B。" and split ["A", "B。"], so left shows "A，" and right shows "B。".
                String [] split = firstLine.split("，");
                left.setText(split[0]+"，");
                right.setText(split[1]);
            }

            @Override
            public void onNoNewData() {
            }
        });
        // Cleared before refilling, so a recreated view does not double the rows.
        PoemRepository.getInstance().loadDynastyPoetList(new NetRepository.ILoadDataListCallback<DynastyPoetData>() {
            @Override
            public void onLoad(ArrayList<DynastyPoetData> list) {
                dynastyList.clear();
                dynastyList.addAll(list);
                mDynastyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNoNewData() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The author view opens the poet list for the poem's dynasty. The left and right views,
        // the two halves of the line, open the poem's detail.
        switch (v.getId()) {
            case R.id.author:
                UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_POEM_LIST, SubPoetList.pageData(mPoem.getDynasty()));
                break;
            case R.id.left:
            case R.id.right:
                UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_POEM_DETAIL, PoemDetail.pageData(mPoem.getId()));
                break;
        }
    }

    @Override
    public void onNetDisconnected() {

    }

    @Override
    public void onNetConnected(NetworkType networkType) {

    }

    @Override
    public boolean isMainPage() {
        return true;
    }

    private final RecyclerView.Adapter<poetViewHolder> mDynastyAdapter = new RecyclerView.Adapter<poetViewHolder>() {
        @NonNull
        @Override
        public poetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            return new poetViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.sub_main_poem_item,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull poetViewHolder holder, int position) {
            if(dynastyList == null || dynastyList.size()==0) {
                return;
            }
            DynastyPoetData dynasty = dynastyList.get(position);
            holder.mDynasty.setText(dynasty.getDynasty());
            // The holder's adapter is pointed at this dynasty's poets and then notified, because
            // setList alone does not redraw.
            holder.mPoetAdapter.setList(dynasty.getPoetList());
            holder.mPoetAdapter.notifyDataSetChanged();
            // The more link shows only when there are more poets than PoetAdapter's grid-mode cap
            // of 8. Example: 10 poets show 8 cells and the link, which opens SubPoetList with all
            // 10; 8 poets show all 8 cells and no link.
            if(dynasty.getPoetList().size()>8) {
                holder.mMore.setVisibility(View.VISIBLE);
            } else {
                holder.mMore.setVisibility(View.GONE);
            }
            // The listener is set on each bind so a recycled row opens the dynasty it now shows.
            holder.mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_POEM_LIST, SubPoetList.pageData(dynasty.getDynasty()));
                }
            });

        }

        @Override
        public int getItemCount() {
            return dynastyList.size();
        }
    };

    /**
     * Holds one dynasty row: the dynasty name, the more link and a nested grid of poet cells.
     */
    class poetViewHolder extends RecyclerView.ViewHolder {
        private TextView mMore;
        private TextView mDynasty;
        private RecyclerView mRv;
        private PoetAdapter mPoetAdapter;

        public poetViewHolder(@NonNull View itemView) {
            super(itemView);
            mMore = itemView.findViewById(R.id.more);
            mDynasty = itemView.findViewById(R.id.dynasty);
            mRv = itemView.findViewById(R.id.item_rv);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            layoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);//项目从主轴起点开始排列

            mRv.setLayoutManager(layoutManager);
            // Each holder has its own adapter, given its dynasty's poets on bind.
            mPoetAdapter = new PoetAdapter(getContext(),false);
            mRv.setAdapter(mPoetAdapter);

        }
    }
}
