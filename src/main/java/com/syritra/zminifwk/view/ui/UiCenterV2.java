/*
 * Singleton navigator that keeps a page stack on top of a tab bar. Pages are registered as
 * PageInfo records, built by reflection on first use and cached by id, and every switch goes
 * through doChangeTo, which gives the old and new page to the delegate. registerPage must run
 * before init, because init reports only the tabs already registered to onTabCreate. navigateTo
 * pushes, redirectTo replaces the top, switchTab clears the stack under a new base tab, and
 * navigateBack pops back toward that tab.
 */
package com.syritra.zminifwk.view.ui;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.syritra.zminifwk.util.Singleton;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 优化了的页面管理
 * 提供栈行为：navigateTo，navigateBack等
 * 提供Tab行为：switchTab
 *
 * 页面切换的使用流程：
 * 1.业务方定义Page，继承{@link UiCenter.IPage}，同时管理并定义一个唯一id
 * 2.注册Page，{@link UiCenterV2#registerPage(PageInfo)}，
 * 3.初始化UiCenter，{@link UiCenterV2#init(IDelegate)}，初始化delegate和Tab创建
 * 4.调用navigateTo，redirectTo或switchTab等以切换页面
 *
 * 和具体的页面注册、UI注册无关
 */
public class UiCenterV2 {
    private static final String TAG = "UiCenter";
    private static final Singleton<UiCenterV2> INSTANCE = new Singleton<UiCenterV2>() {
        @Override
        protected UiCenterV2 create() {
            return new UiCenterV2();
        }
    };

    /**
     * Built pages keyed by id. Registering the same id again replaces its info in mPageInfoCache
     * but keeps any page already built here.
     */
    private final SparseArray<UiCenter.IPage> mPageCache = new SparseArray<>();
    private final SparseArray<PageInfo> mPageInfoCache = new SparseArray<>();
    /**
     * Tabs in registration order; getTabInfo and onTabChanged use the index into this list.
     */
    private final ArrayList<PageInfo.TabPageInfo> mTabBar = new ArrayList<>();
    private PageInfo.TabPageInfo mCurTab = null;
    /**
     * Ids pushed by navigateTo or redirectTo since the last switchTab; the top entry is the page
     * that should be showing.
     */
    private final Stack<Integer> mPageStack = new Stack<>();

    private UiCenter.IPage mCurrentPage = null;

    private IDelegate mDelegate = null;

    protected long mLastBackPressedTimeStamp = 0;

    public static UiCenterV2 getInstance() {
        return INSTANCE.get();
    }

    private UiCenterV2(){}
    /**
     * The delegate is stored before onInit, so calls made from onInit already find it. getTabInfo
     * returns null for an index outside the list, for example -1 or the list size.
     */
    public void init(IDelegate delegate){
        mDelegate = delegate;
        delegate.onInit(new IControl() {
            @Override
            public PageInfo.TabPageInfo getTabInfo(int index) {
                if(index < 0 || index >= mTabBar.size()){
                    return null;
                }
                return mTabBar.get(index);
            }
        });
        for(int i = 0; i < mTabBar.size(); i++){
            mDelegate.onTabCreate(mTabBar.get(i));
        }
    }

    public void registerPage(PageInfo pageInfo){
        mPageInfoCache.put(pageInfo.getPageId(), pageInfo);
        if(pageInfo instanceof PageInfo.TabPageInfo){
            PageInfo.TabPageInfo tabInfo = (PageInfo.TabPageInfo) pageInfo;
            mTabBar.add(tabInfo);
        }
    }

    /**
     * 导航到指定页面，每次进入将pageId压入页面栈，
     * 调用navigateBack回退上一个页面
     * @param pageId pageId
     * @param args 参数
     */
    public void navigateTo(int pageId, Bundle args) {
        // The id is pushed only after a real switch, so the page already showing, or one that is
        // unregistered or cannot be built, leaves the stack as it was.
        PageInfo pageInfo = mPageInfoCache.get(pageId);
        if(pageInfo != null && doChangeTo(pageInfo, args)){
            mPageStack.push(pageId);
        }
    }

    /**
     * 导航到指定页面
     * 覆盖当前session的pageId
     * @param pageId pageId
     * @param args 参数
     */
    public void redirectTo(int pageId, Bundle args) {
        PageInfo pageInfo = mPageInfoCache.get(pageId);
        if(pageInfo != null && doChangeTo(pageInfo, args)){
            // With an empty stack, as right after switchTab, this works like navigateTo and leaves
            // the tab underneath.
            if(!mPageStack.empty()){
                mPageStack.pop();
            }
            mPageStack.push(pageId);
        }
    }

    // 暂未实现
    public void reLaunch(int pageId, Bundle args) {
    }

    /**
     * 切换tab页
     * 会切换到对应的tab页并清空所有session中的pageId
     * @param pageId pageId
     * @param args 参数
     */
    public void switchTab(int pageId, Bundle args) {
        // Ids that are not registered tabs are ignored. For a matching tab, the stack is cleared
        // and onTabChanged fires even when the tab is already showing and doChangeTo returns
        // false.
        for(int i = 0; i < mTabBar.size(); i++){
            PageInfo.TabPageInfo tabPageInfo = mTabBar.get(i);
            if(tabPageInfo.getPageId() == pageId){
                mCurTab = tabPageInfo;
                mPageStack.clear();
                doChangeTo(tabPageInfo, args);
                if(mDelegate != null){
                    mDelegate.onTabChanged(i);
                }
                break;
            }
        }
    }

    /**
     * 尝试返回到上一个页面
     * @param stepNum 返回步长，有效范围 [1,当前session页面总数]
     * @return 是否成功
     */
    public boolean navigateBack(int stepNum){
        // Negative steps count as 0. Example: stack [3,5,7] with stepNum 2 pops 7 and 5 and shows
        // page 3; stepNum 5 empties the stack and falls back to the current tab.
        stepNum = Math.max(stepNum, 0);
        while(stepNum > 0 && !mPageStack.empty()){
            mPageStack.pop();
            stepNum--;
        }

        if(!mPageStack.empty()){
            int newPageId = mPageStack.peek();

            // A page that is already shown or can't be created is passed over to the one below.
            return doChangeTo(mPageInfoCache.get(newPageId), null) || navigateBack(1);
        }else if(mCurTab != null){
            // This returns false when that tab is already showing, and onPressBack reads that as
            // nothing left to go back to.
            return doChangeTo(mCurTab, null);
        }else{
            return false;
        }
    }

    /**
     * Returns true only when the delegate was asked to switch. A null target, a missing delegate,
     * a page that fails to build, or the page already current each return false and leave the
     * current page unchanged.
     */
    private boolean doChangeTo(PageInfo targetInfo, Bundle arg) {
        if(targetInfo == null || !logCheckDelegate()){
            return false;
        }
        int newPageId = targetInfo.getPageId();
        UiCenter.IPage targetPage = mPageCache.get(newPageId);
        if(targetPage == null){
            targetPage = onCreatePage(targetInfo);
            Log.i(TAG, "no page find, create it " + newPageId + " " + targetPage);
            if(targetPage != null){
                mPageCache.put(newPageId, targetPage);
            }
        }
        if(targetPage == null){
            Log.i(TAG, "page create failed " + newPageId);
            return false;
        }else if(mCurrentPage == targetPage){
            return false;
        }else{
            UiCenter.IPage old = mCurrentPage;
            mCurrentPage = targetPage;
            // markAdded is used only here, so firstOpen is true on the first successful switch to
            // this registration and false afterwards; navigateBack always passes null args.
            mDelegate.onChangePage(old, targetPage, targetInfo.markAdded(), targetInfo instanceof PageInfo.TabPageInfo, arg);
            return true;
        }
    }

    /**
     * 按下返回键事件
     */
    public void onPressBack(){
        if(!logCheckDelegate()){
            return;
        }

        // The one-second double press applies only when going back changes nothing; for example,
        // two presses 400 ms apart at the base tab move the app to back.
        if(navigateBack(1)){
            return;
        }

        long cur = System.currentTimeMillis();
        if (cur - mLastBackPressedTimeStamp < 1000) {
            mDelegate.moveToBack();
        } else {
            mDelegate.showToast("再按一次退出");
            mLastBackPressedTimeStamp = cur;
        }
    }

    private boolean logCheckDelegate(){
        if(mDelegate == null){
            Log.e(TAG, "delegate is null");
            return false;
        }
        return true;
    }

    /**
     * This needs a public no-argument constructor. Any failure, including an exception thrown by
     * that constructor, is printed and returns null, which doChangeTo logs as a failed creation.
     */
    private UiCenter.IPage onCreatePage(PageInfo pageInfo) {
        try {
            return pageInfo.getPageClass().getConstructor().newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    public interface IControl{
        PageInfo.TabPageInfo getTabInfo(int index);
    }


    public interface IDelegate{
        void onInit(IControl iControl);

        /**
         * 切换页面回调，进行对应的页面切换到动作
         * @param newPage 目标页面
         * @param ext 别的数据
         */
        void onChangePage(UiCenter.IPage oldPage, UiCenter.IPage newPage, boolean firstOpen, boolean isTab, Bundle ext);
        void onTabCreate(PageInfo.TabPageInfo tab);
        void onTabChanged(int newIndex);

        void moveToBack();

        void showToast(String msg);
    }
}
