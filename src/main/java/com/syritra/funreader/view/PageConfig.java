/*
 * Central table of page ids and the fragments behind them. init registers each id with UiCenterV2:
 * four as bottom tabs carrying a label and an unselected/selected icon pair, the rest as plain
 * pages for detail and list screens.
 */
package com.syritra.funreader.view;

import com.n.view.PlayFragment;
import com.zalsavia.R;
import com.syritra.funreader.view.page.info.SubDetailCustom;
import com.syritra.funreader.view.page.info.SubDetailWebView;
import com.syritra.funreader.view.page.info.SubMainInformation;
import com.syritra.funreader.view.page.novel.SubMainNovel;
import com.syritra.funreader.view.page.novel.SubNoveRank;
import com.syritra.funreader.view.page.novel.SubNovelDetail;
import com.syritra.funreader.view.page.poem.PoemDetail;
import com.syritra.funreader.view.page.poem.PoemList;
import com.syritra.funreader.view.page.poem.SubMainPoem;
import com.syritra.funreader.view.page.poem.SubPoetList;
import com.syritra.zminifwk.view.ui.PageInfo;
import com.syritra.zminifwk.view.ui.UiCenterV2;

public class PageConfig {
    private PageConfig(){}

    // 主页基础为1000;
    public static final int PAGE_MAIN = 1000;
    /**
     * Ids run consecutively from 1000 to 1010 with no repeats; PAGE_TEST holds the highest.
     */
    public static final int PAGE_DETAIL_WEB_VIEW = 1001;
    public static final int PAGE_DETAIL_CUSTOM = 1002;
    public static final int PAGE_MAIN_NOVEL = 1003;
    public static final int PAGE_NOVEL_LIST = 1004;
    public static final int PAGE_NOVEL_DETAIL = 1005;
    public static final int PAGE_MAIN_POEM = 1006;
    public static final int PAGE_POEM_LIST = 1007;
    /**
     * PAGE_POEMS_DETAIL is registered to PoemList, PAGE_POEM_LIST to SubPoetList and
     * PAGE_NOVEL_LIST to SubNoveRank, so these names do not match their class names.
     */
    public static final int PAGE_POEMS_DETAIL = 1008;
    public static final int PAGE_POEM_DETAIL = 1009;
    /**
     * PAGE_TEST is a tab page served by PlayFragment from another package.
     */
    public static final int PAGE_TEST = 1010;


    /**
     * Tab pages are registered in the order test, information, novel, poem; each TabPageInfo takes
     * the id, fragment class and label, then the unselected and selected icon.
     */
    public static void init() {
        UiCenterV2.getInstance().registerPage(new PageInfo.TabPageInfo(PAGE_TEST, PlayFragment.class, "测一测", R.mipmap.play_icon_test, R.mipmap.play_icon_test_select));

        UiCenterV2.getInstance().registerPage(new PageInfo.TabPageInfo(PAGE_MAIN, SubMainInformation.class, "看一看", R.mipmap.icon_information_noselect, R.mipmap.icon_information_selected));
        UiCenterV2.getInstance().registerPage(new PageInfo.TabPageInfo(PAGE_MAIN_NOVEL, SubMainNovel.class, "小说", R.mipmap.icon_novel_noselect, R.mipmap.icon_novel_selected));
        UiCenterV2.getInstance().registerPage(new PageInfo.TabPageInfo(PAGE_MAIN_POEM, SubMainPoem.class, "诗词", R.mipmap.icon_poem_noselect, R.mipmap.icon_poem_selected));
        // Non-tab pages pass only the id and fragment class.
        UiCenterV2.getInstance().registerPage(new PageInfo(PAGE_DETAIL_WEB_VIEW, SubDetailWebView.class));
        UiCenterV2.getInstance().registerPage(new PageInfo(PAGE_DETAIL_CUSTOM, SubDetailCustom.class));

        UiCenterV2.getInstance().registerPage(new PageInfo(PAGE_NOVEL_LIST, SubNoveRank.class));
        UiCenterV2.getInstance().registerPage(new PageInfo(PAGE_NOVEL_DETAIL, SubNovelDetail.class));

        UiCenterV2.getInstance().registerPage(new PageInfo(PAGE_POEM_LIST, SubPoetList.class));
        UiCenterV2.getInstance().registerPage(new PageInfo(PAGE_POEMS_DETAIL, PoemList.class));
        UiCenterV2.getInstance().registerPage(new PageInfo(PAGE_POEM_DETAIL, PoemDetail.class));
    }
}
