/*
 * Shows one article followed by a paged feed of news items in a single RecyclerView. The activity
 * opens through start with an id extra. init wires the list and asks NetAPI for the article
 * detail, and only when that succeeds are the header and body blocks added and refresh called to
 * fetch the first news page. mDataList is shared between the adapter and the network callbacks:
 * the article header sits at index 0, then the body blocks, then news items appended page by page.
 * page and noMore track paging, and loadMore and refresh both go through requestData and
 * handleResp.
 */
package com.n.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.n.net.NetAPI;
import com.n.net.OnRequestcallback;
import com.n.net.bean.RspArticleDetail;
import com.n.net.bean.RspNewsList;
import com.n.utils.PictureLoader;
import com.n.utils.Utils;
import com.n.view.base.BaseActivity;
import com.n.view.recyclerview.ViewHolder;
import com.n.view.recyclerview.WNTypeAdapter;
import com.zalsavia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleActivity extends BaseActivity
{
    /**
     * View type keys. Each is mapped to a layout in init and returned by getItemType, so a new
     * type needs both a layoutIds entry and a branch in setData.
     */
    static final int VIEW_TYPE_TXT = 1;
    static final int VIEW_TYPE_IMG = 2;
    static final int VIEW_TYPE_TOP = 3;
    static final int VIEW_TYPE_SMALL_IMG = 4;
    static final int VIEW_TYPE_THREE_IMG = 5;
    static final int VIEW_TYPE_VIDEO = 6;
    static final int VIEW_TYPE_BIG_IMG = 7;
    /**
     * Holds mixed objects: a RspArticleDetail.DataBean at index 0, then its DetailBean2 blocks,
     * then RspNewsList.MsgBean items. The adapter is built over it and is told of each change
     * through notify calls.
     */
    private List<Object> mDataList = new ArrayList<>();
    private WNTypeAdapter mWNAdapter;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Set only after the detail request succeeds; setData reads it to fill the header row.
     */
    RspArticleDetail.DataBean mArticleInfo;

    /**
     * The id extra is read back in init and passed to getArticleDetail.
     */
    public static void start(Activity ctx, String id)
    {
        Intent intent = new Intent(ctx, ArticleActivity.class);
        intent.putExtra("id", id);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.activity_article;
    }

    @Override
    protected void init(Bundle savedInstanceState)
    {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        mRecyclerView = findViewById(R.id.recyclerview);
        mSmartRefreshLayout = findViewById(R.id.smart_refreshlayout);

        // Each view type that getItemType can return needs an entry here, or the adapter has no
        // layout for it.
        Map<Integer, Integer> layoutIds = new HashMap<>();
        layoutIds.put(VIEW_TYPE_TXT, R.layout.article_item_txt);
        layoutIds.put(VIEW_TYPE_IMG, R.layout.article_item_img);
        layoutIds.put(VIEW_TYPE_TOP, R.layout.article_item_top);
        layoutIds.put(VIEW_TYPE_SMALL_IMG, R.layout.information_item_normal);
        layoutIds.put(VIEW_TYPE_THREE_IMG, R.layout.information_item_three_image);
        layoutIds.put(VIEW_TYPE_VIDEO, R.layout.information_item_video);
        layoutIds.put(VIEW_TYPE_BIG_IMG, R.layout.information_item_big_img);
        mWNAdapter = new WNTypeAdapter<Object>(mContext, layoutIds, mDataList)
        {
            @Override
            public int getItemType(int position)
            {
                // Position 0 holds mArticleInfo itself and is drawn as the header; the body
                // blocks follow it.
                if (position == 0) return VIEW_TYPE_TOP;

                Object obj = mDataList.get(position);
                if (obj instanceof RspArticleDetail.DataBean.DetailBean2)
                {
                    // type "1" is drawn as an image whose content holds the picture address; "3"
                    // and any other value, including null, is drawn as text.
                    String type = ((RspArticleDetail.DataBean.DetailBean2)obj).type;
                    if ("3".equals(type))
                    {
                        return VIEW_TYPE_TXT;
                    } else if ("1".equals(type))
                    {
                        return VIEW_TYPE_IMG;
                    } else
                    {
                        return VIEW_TYPE_TXT;
                    }
                }

                // Anything that is not a body block is cast to a news item. The checks run in
                // order, so a video with three or more images still uses the video layout.
                RspNewsList.MsgBean msgBean = (RspNewsList.MsgBean)obj;
                if ("video".equals(msgBean.content_type))
                {
                    return VIEW_TYPE_VIDEO;
                } else if (msgBean.images != null && msgBean.images.size() > 2)
                {
                    return VIEW_TYPE_THREE_IMG;
                } else if (!TextUtils.isEmpty(msgBean.big_pic_url))
                {
                    return VIEW_TYPE_BIG_IMG;
                }
                // The small and video layouts show images.get(0); an item with a null or empty
                // images list shows no picture there.
                return VIEW_TYPE_SMALL_IMG;
            }

            @Override
            public void setData(ViewHolder holder, int position, int viewType, Object item)
            {
                // Branches follow viewType, not the item's class, so the casts below rely on
                // getItemType having picked the type from the same object.
                if (VIEW_TYPE_TOP == viewType)
                {
                    holder.setText(R.id.tv_title, mArticleInfo.title);
                    holder.setText(R.id.tv_autor, mArticleInfo.author);
                    holder.setText(R.id.tv_time, mArticleInfo.create_at);
                } else if (VIEW_TYPE_TXT == viewType)
                {
                    holder.setText(R.id.tv_txt, ((RspArticleDetail.DataBean.DetailBean2)item).content);
                } else if (VIEW_TYPE_IMG == viewType)
                {
                    RspArticleDetail.DataBean.DetailBean2 bean2 = (RspArticleDetail.DataBean.DetailBean2)item;
                    PictureLoader.load(mContext, (ImageView)holder.getView(R.id.iv), bean2.content);
                } else if (item instanceof RspNewsList.MsgBean)
                {
                    RspNewsList.MsgBean msgBean = (RspNewsList.MsgBean)item;
                    holder.setText(R.id.title, msgBean.title);
                    // Computed once for the small and video layouts. The three-image branch reads
                    // indexes 0 to 2 directly, and getItemType only picks that branch when images
                    // holds more than two entries.
                    String firstImage = msgBean.images == null || msgBean.images.isEmpty() ? null : msgBean.images.get(0);
                    if (VIEW_TYPE_SMALL_IMG == viewType)
                    {
                        PictureLoader.load(mContext, (ImageView)holder.getView(R.id.image), firstImage);
                        holder.setText(R.id.source, msgBean.author);
                    } else if (VIEW_TYPE_THREE_IMG == viewType)
                    {
                        PictureLoader.load(mContext, (ImageView)holder.getView(R.id.iv_0), msgBean.images.get(0));
                        PictureLoader.load(mContext, (ImageView)holder.getView(R.id.iv_1), msgBean.images.get(1));
                        PictureLoader.load(mContext, (ImageView)holder.getView(R.id.iv_2), msgBean.images.get(2));
                        holder.setText(R.id.source, msgBean.author);
                    } else if (VIEW_TYPE_VIDEO == viewType)
                    {
                        PictureLoader.load(mContext, (ImageView)holder.getView(R.id.image), firstImage);

                        // A null or non-numeric play_counts leaves c at 0, and the raw string is
                        // then shown as received.
                        int c = 0;
                        try
                        {
                            c = Integer.parseInt(msgBean.play_counts);
                        } catch (Throwable throwable)
                        {
                            throwable.printStackTrace();
                        }

                        String cStr = "";
                        // Counts above 10000 are scaled down: c = 25000 gives 2.5, which
                        // Utils.numFortmat formats before the unit suffix is added. Smaller counts
                        // show play_counts unchanged.
                        if (c > 10000)
                        {
                            cStr = Utils.numFortmat(c * 1F / 10000F) + "万";
                        } else
                        {
                            cStr = msgBean.play_counts + "";
                        }
                        holder.setText(R.id.tv_play_count, "播放：" + cStr);

                        // A null or non-numeric duration throws NumberFormatException, leaves d at
                        // 0 and shows as "00:00".
                        int d = 0;
                        try
                        {
                            d = Integer.parseInt(msgBean.duration);
                        } catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                        // m is the minutes left after whole hours. For example, d = 3725 shows
                        // as "1:02:05" and d = 125 as "02:05".
                        int h = d / 3600;
                        int m = d % 3600 / 60;
                        int s = d % 60;
                        // Minutes and seconds are zero-padded to two digits. Hours are prefixed
                        // only when nonzero and are not padded.
                        String dStr = "" + (m > 9 ? "" : "0") + m + ":" + (s > 9 ? "" : "0") + s;
                        if (h > 0) dStr = h + ":" + dStr;

                        holder.setText(R.id.tv_duration, dStr);
                    } else if (VIEW_TYPE_BIG_IMG == viewType)
                    {
                        PictureLoader.load(mContext, (ImageView)holder.getView(R.id.image), msgBean.big_pic_url);
                        holder.setText(R.id.source, msgBean.author);
                    }
                }
            }
        }.setOnItemClickListener(new WNTypeAdapter.OnItemClickListener()
        {
            // Only news items open WebActivity with their click_url. Taps on the header or body
            // blocks do nothing, and errors such as a position past the list end are caught and
            // logged.
            @Override
            public void onItemClick(View view, int position)
            {
                try
                {
                    Object obj = mDataList.get(position);
                    if (obj != null)
                    {
                        if (obj instanceof RspNewsList.MsgBean)
                        {
                            RspNewsList.MsgBean msgBean = (RspNewsList.MsgBean)obj;

                            WebActivity.start(mContext,msgBean.click_url);
                        }
                    }
                } catch (Throwable throwable)
                {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position)
            {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mWNAdapter);

        // Load-more is the only gesture because pull-to-refresh is off, so refresh runs only from
        // the detail callback below.
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                refresh();
            }
        });

        NetAPI netAPI = new NetAPI();
        String id = getIntent().getStringExtra("id");
        // A failed detail request adds nothing and starts no news request, so the list stays
        // empty.
        netAPI.getArticleDetail(id, new OnRequestcallback()
        {
            @Override
            public void onFailure(String msg)
            {

            }

            @Override
            public void onSuccess(String result, Object data)
            {
                try
                {
                    RspArticleDetail rspArticleDetail = (RspArticleDetail)data;
                    if (rspArticleDetail.success())
                    {
                        // The header object goes in before its detail blocks, so it lands at
                        // position 0 as getItemType expects, provided the list was still empty.
                        mArticleInfo = rspArticleDetail.data;
                        mDataList.add(mArticleInfo);
                        // If detail is null, addAll throws and the catch below logs it, after the
                        // header was already added. Neither the notify nor the news request then
                        // runs.
                        mDataList.addAll(rspArticleDetail.data.detail);

                        mWNAdapter.notifyDataSetChanged();

                        // The news feed is fetched only after the article is in place, so news
                        // items are appended behind it.
                        refresh();
                    }
                } catch (Throwable throwable)
                {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * page is 1-based; noMore is set when a page brings fewer than the 10 asked for.
     */
    int page = 1;
    boolean noMore;

    /**
     * Advances page before asking, so each call fetches the next page. Once a short page has set
     * noMore, it does nothing.
     */
    private void loadMore()
    {
        if (noMore)
        {
            return;
        }
        page++;
        requestData();
    }

    /**
     * Resets paging, re-enables load-more and fetches page 1. It does not clear mDataList, so the
     * results are appended to what is already shown.
     */
    private void refresh()
    {
        page = 1;
        noMore = false;
        mSmartRefreshLayout.setEnableLoadMore(!noMore);
        requestData();
    }

    private void requestData()
    {
        NetAPI netAPI = new NetAPI();

        // Asks with the fixed first argument "1001", the current page and a page size of 10.
        // handleResp compares the result size against the same 10.
        netAPI.getNewsList("1001", page, 10, new OnRequestcallback()
        {
            @Override
            public void onFailure(String msg)
            {
                // Both finish calls are made so that whichever indicator is active stops.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(String result, Object data)
            {
                try
                {
                    // Any exception from handleResp, such as a null msg list or a result of
                    // another type, ends the indicators and leaves the list unchanged.
                    handleResp(data);
                } catch (Throwable throwable)
                {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void handleResp(Object data) throws Exception
    {
        RspNewsList rspNewsList = (RspNewsList)data;
        // The insert range starts at the old size. With 12 items shown and 10 arriving, positions
        // 12 to 21 are announced.
        int originalSize = mDataList.size();
        int count = rspNewsList.msg.size();
        mDataList.addAll(rspNewsList.msg);
        mWNAdapter.notifyItemRangeInserted(originalSize, count);
        // A page shorter than 10 marks the end. For example, 7 items set noMore and turn load-more
        // off, while exactly 10 leave it on even if the next page is empty.
        noMore = count < 10;
        mSmartRefreshLayout.setEnableLoadMore(!noMore);

        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

}
