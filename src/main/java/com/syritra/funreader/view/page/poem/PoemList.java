/*
 * Shows one poet: the poet's name as the title, an avatar and a dynasty-and-count summary from the
 * poet detail load, and that poet's poems from a second load. Both loads start in showPageData.
 * That method runs when the view is created and again each time the page is unhidden, and it first
 * empties the views and the list the adapter reads. Tapping a row moves to that poem's detail
 * page, and the back button goes back.
 */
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

import com.bumptech.glide.Glide;
import com.zalsavia.R;
import com.syritra.funreader.data.poem.PoemData;
import com.syritra.funreader.data.poem.PoetData;
import com.syritra.funreader.data.source.PoemRepository;
import com.syritra.funreader.view.PageConfig;
import com.syritra.zminifwk.data.repository.NetRepository;
import com.syritra.zminifwk.view.ui.FragmentPage;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;

/**
 * Page of one poet, the page data's "poet": the poet's avatar and summary over the poet's poems.
 */
public class PoemList extends FragmentPage {

    private RecyclerView mRv;
    /**
     * Rows of mAdapter. Only showPageData and its poem-list callback change this list, and each
     * change is followed by notifyDataSetChanged so the item count matches what is drawn.
     */
    private final ArrayList<PoemData> mPoems = new ArrayList<>();
    private TextView mTitle;
    private ImageView mAvatar;
    private TextView mSummary;

    /** The page data that opens this page on the poet's poems. */
    public static Bundle pageData(String poet) {
        Bundle bundle = new Bundle();
        // The key "poet" is the one showPageData reads back through getPageData.
        bundle.putString("poet", poet);
        return bundle;
    }

    /**
     * Row adapter: each row shows a poem's title and content.
     */
    private final RecyclerView.Adapter<DetailViewHolder> mAdapter = new RecyclerView.Adapter<DetailViewHolder>() {
        @NonNull
        @Override
        public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // The row is inflated with the parent for layout params but not attached, since
            // RecyclerView attaches rows itself.
            return new DetailViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.poem_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
            // The click listener is set again on every bind, so a recycled row opens the poem it
            // now shows rather than the one it held before.
            PoemData poem = mPoems.get(position);
            holder.mTitle.setText(poem.getTitle());
            holder.mDetail.setText(poem.getContent());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row opens the detail of its poem.
                    UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_POEM_DETAIL, PoemDetail.pageData(poem.getId()));
                }
            });

        }

        @Override
        public int getItemCount() {
            return mPoems.size();
        }
    };
    public PoemList() {
        super(R.layout.page_poem_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitle = view.findViewById(R.id.title);
        ImageView back = view.findViewById(R.id.back_btn);
        mAvatar = view.findViewById(R.id.avater);
        mSummary = view.findViewById(R.id.summery);
        back.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiCenterV2.getInstance().onPressBack();
            }
        });

        view.findViewById(R.id.baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mRv = view.findViewById(R.id.rv);
        // A vertical list, the default orientation of LinearLayoutManager.
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(mAdapter);
        // The adapter is already set here, so the first load's callback has an attached adapter to
        // notify.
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
        String poet = getPageData().getString("poet");
        mTitle.setText(poet);
        // Cleared first so the last poet shown does not stay.
        mSummary.setText("");
        mAvatar.setImageDrawable(null);
        mPoems.clear();
        mAdapter.notifyDataSetChanged();
        // Each callback touches only its own views, so neither depends on the other having run
        // first.
        PoemRepository.getInstance().loadPoetDetail(poet, new NetRepository.ILoadDataCallback<PoetData>() {
            @Override
            public void onLoad(PoetData data) {
                // Example: a dynasty text X and a count text Y give "X · Y".
                mSummary.setText(data.getDynasty() + " · " + data.getPoetryCountZh());
                // Glide is bound to the avatar view and loads the photo URL into it; the drawable
                // cleared above stays empty until then.
                Glide.with(mAvatar).load(data.getPhotoUrl()).into(mAvatar);
            }

            @Override
            public void onNoNewData() {
            }
        });
        // Only this one request, with the arguments 1 and 20, is made; no more poems are loaded as
        // the list scrolls.
        PoemRepository.getInstance().loadPoemList(poet, null, null, 1, 20, new NetRepository.ILoadDataListCallback<PoemData>() {
            @Override
            public void onLoad(ArrayList<PoemData> list) {
                // Appends to the list emptied earlier in the same showPageData call, then notifies
                // so the new rows are drawn.
                mPoems.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNoNewData() {
            }
        });
    }

    /**
     * Holds the title and content views of one row, found once when the row is inflated.
     */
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
