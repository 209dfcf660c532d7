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
import com.syritra.funreader.data.poem.PoemData;
import com.syritra.funreader.net.NetWorkChangeObserver;
import com.syritra.funreader.net.NetworkType;
import com.syritra.zminifwk.view.ui.FragmentPage;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;

/**
 * Main poem page with two tabs: a featured panel and a list of dynasties with poet previews.
 */
public class SubMainPoem extends FragmentPage implements NetWorkChangeObserver, View.OnClickListener {
    private PoetAdapter mPoetAdapter;
    private ArrayList<String> dynastyList = new ArrayList<>();
    private ArrayList<PoemData> mPoetList = new ArrayList<>();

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
        // Both lists are cleared before refilling, so a recreated view does not double them.
        dynastyList.clear();
        dynastyList.add("唐代");
        dynastyList.add("先秦");
        dynastyList.add("宋代");
        mPoetList.clear();
        // Sample data of 20 entries with alternating counts. Even indexes get one count and odd
        // indexes the other.
        for(int i=0;i<20;i++) {
            PoemData data = new PoemData();
            data.setPoet("王安石");
            if(i%2 == 0) {
                data.setCount("十二首");
            } else {
                data.setCount("三十二首");
            }
            mPoetList.add(data);
        }
        // The start state matches tab 0, the featured panel.
        fm_poem.setVisibility(View.VISIBLE);
        rv_dynasty.setVisibility(View.GONE);
        rv_dynasty.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_dynasty.setAdapter(mDynastyAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 switch panels. Any other tab leaves the visibility as it
                // is.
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

        author.setText("王安石");
        String s ="好鸟无恶声，仁兽肯狂噬。";
        // Splits on the full-width comma. The text must contain one, or split[1] throws.
        String [] split = s.split("，");
        // The comma is put back, because split removes it.
        left.setText(split[0]+"，");
        right.setText(split[1]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.author:
                UiCenterV2.getInstance().redirectTo(1007,null);
                break;
            // Both halves of the line lead to the same redirect.
            case R.id.left:
            case R.id.right:
                UiCenterV2.getInstance().redirectTo(1009,null);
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


            poetViewHolder holder = new poetViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.sub_main_poem_item,parent,false));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull poetViewHolder holder, int position) {
            // Guard for an empty list. getItemCount already returns 0 in that case.
            if(dynastyList == null || dynastyList.size()==0) {
                return;
            }
            holder.mDynasty.setText(dynastyList.get(position));
            // The "more" link shows only when there are more than 8 poets. This matches the 8-item
            // cap in PoetAdapter's preview mode.
            if(mPoetList!=null && mPoetList.size()>8) {
                holder.mMore.setVisibility(View.VISIBLE);
            } else {
                holder.mMore.setVisibility(View.GONE);
            }
            holder.mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiCenterV2.getInstance().redirectTo(1007,null);
                }
            });

        }

        @Override
        public int getItemCount() {
            return dynastyList.size();
        }
    };

    /**
     * Each dynasty row holds its own nested grid of poets.
     */
    class poetViewHolder extends RecyclerView.ViewHolder {
        private TextView mMore;
        private TextView mDynasty;
        private RecyclerView mRv;

        public poetViewHolder(@NonNull View itemView) {
            super(itemView);
            mMore = itemView.findViewById(R.id.more);
            mDynasty = itemView.findViewById(R.id.dynasty);
            mRv = itemView.findViewById(R.id.item_rv);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            layoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);//项目从主轴起点开始排列

            mRv.setLayoutManager(layoutManager);
            // A new adapter is made for each holder, and the field keeps only the last one. All
            // rows share mPoetList, so every dynasty shows the same poets.
            mPoetAdapter = new PoetAdapter(getContext(),false);
            mRv.setAdapter(mPoetAdapter);
            mPoetAdapter.setList(mPoetList);

        }
    }
}
