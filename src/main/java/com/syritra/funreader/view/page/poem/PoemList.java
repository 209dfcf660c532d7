package com.syritra.funreader.view.page.poem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsavia.R;
import com.syritra.zminifwk.view.ui.FragmentPage;
import com.syritra.zminifwk.view.ui.UiCenterV2;

/**
 * Page listing poems. Rows come from the fixed strings, not from data.
 */
public class PoemList extends FragmentPage {

    private RecyclerView mRv;

    /**
     * Row adapter. It always reports 3 rows, and every row binds the same title and summary
     * strings.
     */
    private final RecyclerView.Adapter<DetailViewHolder> mAdapter = new RecyclerView.Adapter<DetailViewHolder>() {
        @NonNull
        @Override
        public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            DetailViewHolder holder = new DetailViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.poem_list_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
            // Every position gets identical text, so position is not used.
            holder.mTitle.setText(getResources().getString(R.string.title));
            holder.mDetail.setText(getResources().getString(R.string.test_summary));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row sends the same redirect code 1009 with no arguments, whichever row
                    // was tapped.
                    UiCenterV2.getInstance().redirectTo(1009,null);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Fixed count, so the list always shows exactly three rows.
            return 3;
        }
    };
    public PoemList() {
        super(R.layout.page_poem_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.title);
        ImageView back = view.findViewById(R.id.back_btn);
        ImageView avatar = view.findViewById(R.id.avater);
        TextView summery = view.findViewById(R.id.summery);
        back.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        title.setText("王安石");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiCenterV2.getInstance().onPressBack();
            }
        });

        // The click listener is set but does nothing.
        view.findViewById(R.id.baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mRv = view.findViewById(R.id.rv);
        // A vertical list. The adapter is attached after the layout manager so the first layout
        // has one.
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(mAdapter);
    }

    private class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView mDetail;
        private TextView mTitle;
        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            mDetail = itemView.findViewById(R.id.detail);
            mTitle = itemView.findViewById(R.id.title);

        }
    }
}
