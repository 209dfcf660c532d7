/*
 * Binds poets as cells showing each name and poem count; tapping a cell opens that poet's PoemList
 * page. In grid mode (isList false) only the first 8 poets show, and in list mode all of them do.
 */
package com.syritra.funreader.view.page.poem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsavia.R;
import com.syritra.funreader.data.poem.PoetData;
import com.syritra.funreader.view.PageConfig;
import com.syritra.zminifwk.view.ui.UiCenterV2;

import java.util.ArrayList;

public class PoetAdapter extends RecyclerView.Adapter<PoetAdapter.flexViewHolder>{
    private Context mContext;
    /**
     * Holds the caller's own list, not a copy, so a caller that later changes its list sees the
     * change here once it notifies.
     */
    private ArrayList<PoetData> list = new ArrayList<>();
    private boolean mIsList = false;

    public PoetAdapter(Context context,boolean isList){
        this.mContext = context;
        this.mIsList = isList;
    }

    /**
     * This does not notify; callers call notifyDataSetChanged after it, as SubMainPoem does on
     * each bind.
     */
    public void setList(ArrayList<PoetData> list){
        this.list = list;
    }

    @NonNull
    @Override
    public flexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new flexViewHolder(LayoutInflater.from(mContext).inflate(R.layout.sub_poet_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull flexViewHolder holder, int position) {
        holder.mPoet.setText(list.get(position).getName());
        holder.mCount.setText(list.get(position).getPoetryCountZh());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cell opens the poem list of its poet.
                UiCenterV2.getInstance().redirectTo(PageConfig.PAGE_POEMS_DETAIL, PoemList.pageData(list.get(position).getName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 12 poets give 8 cells in grid mode and 12 in list mode; 5 poets give 5 in
        // either mode.
        return list.size()>8 && !mIsList?8:list.size();
    }

    class flexViewHolder extends RecyclerView.ViewHolder {
        private TextView mCount;
        private TextView mPoet;

        public flexViewHolder(@NonNull View itemView) {
            super(itemView);
            mCount = itemView.findViewById(R.id.count);
            mPoet = itemView.findViewById(R.id.poet);

        }
    }
}
