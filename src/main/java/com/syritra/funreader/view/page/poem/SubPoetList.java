package com.syritra.funreader.view.page.poem;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zalsavia.R;
import com.syritra.funreader.data.poem.PoetData;
import com.syritra.funreader.data.source.PoemRepository;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.view.ui.FragmentPage;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;

/**
 * Full poet list for one dynasty, the page data's "dynasty". It shows all entries with no cap.
 */
public class SubPoetList extends FragmentPage {
    private PoetAdapter mAdapter;
    private ArrayList<PoetData> mPoetList = new ArrayList<>();

    private RecyclerView mRv;
    private TextView mTitle;
    private TextView mDynasty;

    /** The page data that opens this page on the dynasty's poets. */
    public static Bundle pageData(String dynasty) {
        Bundle bundle = new Bundle();
        bundle.putString("dynasty", dynasty);
        return bundle;
    }

    public SubPoetList() {
        super(R.layout.sub_poet_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = view.findViewById(R.id.title);
        mDynasty = view.findViewById(R.id.dynasty);
        ImageView back = view.findViewById(R.id.back_btn);
        mRv = view.findViewById(R.id.recycleview);
        // Back button with a solid background and back navigation.
        back.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiCenterV2.getInstance().onPressBack();
            }
        });

        // Row-direction flex layout, so cells wrap onto new lines from the start edge.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);//项目从主轴起点开始排列

        mRv.setLayoutManager(layoutManager);
        // List mode (true) turns off the 8-item cap, so every poet shows.
        mAdapter = new PoetAdapter(getContext(),true);
        mAdapter.setList(mPoetList);
        mRv.setAdapter(mAdapter);
        showPageData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page is kept, so each showing reads the page data again.
        if (!hidden) {
            showPageData();
        }
    }

    private void showPageData() {
        String dynasty = getPageData().getString("dynasty");
        mTitle.setText(dynasty);
        mDynasty.setText(dynasty);
        // Cleared first so the poets of the last dynasty shown do not stay.
        mPoetList.clear();
        mAdapter.notifyDataSetChanged();
        PoemRepository.getInstance().loadPoetListByDynasty(dynasty, new NetRepository.ILoadDataListCallback<PoetData>() {
            @Override
            public void onLoad(ArrayList<PoetData> list) {
                mPoetList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNoNewData() {
            }
        });
    }
}
