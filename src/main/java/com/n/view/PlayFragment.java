/*
 * Shows a paged list of quiz entries, with a header row for the app and, once the last page is
 * reached, a footer row. init wires the adapter and pull gestures, then calls autoRefresh, whose
 * onRefresh resets page and noMore and calls requestData; onLoadMore advances page. handleResp
 * checks the response and works out noMore from total, page and limit. It clears the list when the
 * response reports page "1", flattens the nested groups into mDataList and fills each entry with
 * random display values before announcing the inserted range. Each row's local_type decides its
 * layout and whether a tap opens WebGameActivity.
 */
package com.n.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.utils.CommonUtils;
import com.n.net.NetAPI;
import com.n.net.OnRequestcallback;
import com.n.net.bean.RspPlayList;
import com.n.utils.PictureLoader;
import com.n.view.base.BaseLazyFragment;
import com.n.view.recyclerview.ViewHolder;
import com.n.view.recyclerview.WNTypeAdapter;
import com.zalsavia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.syritra.funreader.net.NetworkType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayFragment extends BaseLazyFragment
{
    static final int VIEW_TYPE_1 = 1;
    static final int VIEW_TYPE_TOP = 2;
    static final int VIEW_TYPE_BOTTOM = 3;
    /**
     * Every entry, including the header and footer marker rows, carries the local_type that
     * getItemType returns as its view type.
     */
    private List<RspPlayList.DataBean.DataBean2.DataBean3> mDataList = new ArrayList<>();
    private WNTypeAdapter mWNAdapter;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Indexed by the values in local_select, which random(4) keeps within 0 to 3 to match these
     * four icons.
     */
    int[] childs = {
            R.mipmap.play_icon_child1, R.mipmap.play_icon_child2, R.mipmap.play_icon_child3, R.mipmap.play_icon_child4
    };

    @Override
    protected int getLayoutID()
    {
        return R.layout.fragment_play;
    }

    @Override
    protected void init(View view)
    {
        mSmartRefreshLayout = findViewById(R.id.smart_refreshlayout);
        mRecyclerView = findViewById(R.id.recyclerview);

        initRecyclerView();
        initSmartRefreshLayout();

        mSmartRefreshLayout.autoRefresh();
    }

    private void initRecyclerView()
    {
        Map<Integer, Integer> layoutIds = new HashMap<>();
        layoutIds.put(VIEW_TYPE_1, R.layout.play_item_1);
        layoutIds.put(VIEW_TYPE_TOP, R.layout.play_item_top);
        layoutIds.put(VIEW_TYPE_BOTTOM, R.layout.play_item_bottom);
        mWNAdapter = new WNTypeAdapter<RspPlayList.DataBean.DataBean2.DataBean3>(mContext, layoutIds, mDataList)
        {
            @Override
            public int getItemType(int position)
            {
                // local_type must be 1, 2 or 3, the keys in layoutIds.
                return mDataList.get(position).local_type;
            }

            @Override
            public void setData(ViewHolder holder, int position, int viewType, RspPlayList.DataBean.DataBean2.DataBean3 item)
            {
                if (VIEW_TYPE_TOP == viewType)
                {
                    ImageView iv_app_icon = holder.getView(R.id.iv_app_icon);
                    // The header shows the app's own icon and name rather than data from the
                    // response.
                    iv_app_icon.setImageDrawable(CommonUtils.getAppIcon(mContext));
                    holder.setText(R.id.tx_app_name, CommonUtils.getAppName(mContext) + "#");
                } else if (VIEW_TYPE_1 == viewType)
                {
                    PictureLoader.load(mContext, (ImageView)holder.getView(R.id.iv_prev), item.prev_url);
                    holder.setText(R.id.tv_title, item.title);
                    // A null desc hides the content view like an empty one.
                    if (item.desc != null && !TextUtils.isEmpty(item.desc.trim()))
                    {
                        holder.setText(R.id.tv_content, item.desc);
                        holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
                    } else
                    {
                        holder.getView(R.id.tv_content).setVisibility(View.GONE);
                    }

                    // Icons are set only when exactly three indices are present; handleResp
                    // assigns three to each entry it adds.
                    if (item.local_select != null && item.local_select.size() == 3)
                    {
                        holder.setResImage(R.id.iv_c1, childs[item.local_select.get(0)]);
                        holder.setResImage(R.id.iv_c2, childs[item.local_select.get(1)]);
                        holder.setResImage(R.id.iv_c3, childs[item.local_select.get(2)]);
                    }

                    holder.setText(R.id.tx_count, item.local_count + "");
                    holder.setText(R.id.tv_time, item.local_time + "");
                }
            }
        }.setOnItemClickListener(new WNTypeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Only quiz rows open the game; header and footer rows carry no jump_to.
                if (mDataList.get(position).local_type == VIEW_TYPE_1)
                    WebGameActivity.start(mContext, mDataList.get(position).jump_to);
            }

            @Override
            public void onItemLongClick(View view, int position)
            {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mWNAdapter);
    }

    private void initSmartRefreshLayout()
    {
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                // handleResp also turns load-more off when noMore is set, so this guard is a
                // second stop.
                if (noMore)
                {
                    return;
                }
                page++;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                // Resets paging before requestData so the request is for page 1. handleResp clears
                // the list when the response reports page "1".
                page = 1;
                noMore = false;
                mSmartRefreshLayout.setEnableLoadMore(!noMore);
                requestData();
            }
        });
    }

    int page = 1;
    boolean noMore;

    private void requestData()
    {
        NetAPI netAPI = new NetAPI();
        // Asks for ten entries per page at the current page number.
        netAPI.getPlayList(page, 10, new OnRequestcallback()
        {
            @Override
            public void onFailure(String msg)
            {
                // The page asked for didn't come, so the next load asks for it again.
                page--;
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(String result, Object data)
            {
                try
                {
                    handleResp(data);
                } catch (Throwable throwable)
                {
                    page--;
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void handleResp(Object data) throws Exception
    {
        RspPlayList rspPlayList = (RspPlayList)data;
        if (!rspPlayList.success())
        {
            page--;
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            return;
        }

        // All three fields are parsed from strings. For total 25, page 3 and limit 10, 25 <= 30
        // sets noMore. A non-numeric value throws here, and the catch in requestData steps page
        // back.
        noMore = Integer.parseInt(rspPlayList.data.total) <= Integer.parseInt(rspPlayList.data.page) * Integer.parseInt(rspPlayList.data.limit);
        mSmartRefreshLayout.setEnableLoadMore(!noMore);

        // The list is cleared only when the response itself says page "1". The header marker goes
        // in first, so it sits at position 0.
        if ("1".equals(rspPlayList.data.page))
        {
            mDataList.clear();
            mDataList.add(new RspPlayList.DataBean.DataBean2.DataBean3(VIEW_TYPE_TOP));
            mWNAdapter.notifyDataSetChanged();
        }

        // notifyDataSetChanged above covers the clear and header, and the range announced below
        // covers only the rows added after this point.
        int originalSize = mDataList.size();
        int count = 0;

        for (RspPlayList.DataBean.DataBean2 d : rspPlayList.data.data)
        {
            for (RspPlayList.DataBean.DataBean2.DataBean3 d3 : d.data)
            {

                // three distinct child icon indices out of four
                List<Integer> select = new ArrayList<>();

                // Picks three distinct indices from 0 to 3 by redoing any draw that repeats; i--
                // repeats that step. With four values and three picks the loop ends, though the
                // number of draws varies.
                for (int i = 0; i < 3; i++)
                {
                    int idx = random(4);
                    if (!select.contains(idx))
                    {
                        select.add(idx);
                    } else
                    {
                        i--;
                    }
                }

                d3.local_select = select;
                // The count and time texts are made up for each entry on every load, so they
                // change whenever the list is reloaded.
                d3.local_count = random(10) + "." + random(10) + "w人已测#";
                String[] times = {"30秒", "5分钟", "20分钟"};
                d3.local_time = times[random(times.length)] + "前参与测试";

                mDataList.add(d3);
            }
            // count adds each group's size, so it matches the rows added in the inner loop.
            count += d.data.size();
        }
        // The footer row goes in only on the last page and is counted in the inserted range.
        if (noMore)
        {
            count++;
            mDataList.add(new RspPlayList.DataBean.DataBean2.DataBean3(VIEW_TYPE_BOTTOM));
        }

        mWNAdapter.notifyItemRangeInserted(originalSize, count);

        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // Pull-to-refresh stays on only while the list is empty; once rows are shown it is turned
        // off.
        mSmartRefreshLayout.setEnableRefresh(mDataList.isEmpty());
    }

    /**
     * Returns a value from 0 to max - 1, so random(4) gives 0 to 3.
     */
    private static int random(int max)
    {
        return (int)(Math.random() * max);
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onNetConnected(NetworkType networkType)
    {

    }

    @Override
    public void onNetDisconnected()
    {

    }
}
