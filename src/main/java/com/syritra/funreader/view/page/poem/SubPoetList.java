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
import com.syritra.funreader.data.poem.PoemData;
import com.syritra.zminifwk.view.ui.FragmentPage;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;

/**
 * Full poet list for one dynasty. It shows all entries with no cap.
 */
public class SubPoetList extends FragmentPage {
    private PoetAdapter mAdapter;
    private ArrayList<PoemData> mPoemList = new ArrayList<>();

    private RecyclerView mRv;

    public SubPoetList() {
        super(R.layout.sub_poet_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.title);
        TextView dynasty = view.findViewById(R.id.dynasty);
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

        // Title and dynasty label are fixed text.
        title.setText("宋代");
        dynasty.setText("宋代");
        // Cleared first so a recreated view does not append a second set.
        mPoemList.clear();

        for(int i=0;i<20;i++) {
            PoemData data = new PoemData();
            data.setPoet("王安石");
            if(i%2 == 0) {
                data.setCount("十二首");
            } else {
                data.setCount("三十二首");
            }
            mPoemList.add(data);
        }

        // Row-direction flex layout, so cells wrap onto new lines from the start edge.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);//项目从主轴起点开始排列

        mRv.setLayoutManager(layoutManager);
        // List mode (true) turns off the 8-item cap, so all 20 entries show.
        mAdapter = new PoetAdapter(getContext(),true);
        // The list is set before the adapter is attached, so the first layout sees the data
        // without a notify.
        mAdapter.setList(mPoemList);
        mRv.setAdapter(mAdapter);
    }




}
