/*
 * Singleton page switcher that keeps one instance per page id. changePage looks up the page or
 * asks the delegate to create it, records it as current and lets the delegate perform the switch.
 * init must run first, because every entry point logs an error and returns while no delegate is
 * set. Back presses go to the current page first, then to the main page, and otherwise need a
 * second press within one second to send the app to the background.
 */
package com.syritra.zminifwk.view.ui;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.syritra.zminifwk.util.Singleton;

/**
 * 页面切换管理器
 * 页面切换的流程：
 * 1.业务方定义页面，继承{@link IPage}
 * 2.完成IDelegate的接口
 * 3.初始化时调用init
 * 4.调用changePage以切换页面
 *
 * 和具体的页面注册、UI注册无关
 */
public class UiCenter {
    private static final String TAG = "UiCenter";
    private static final Singleton<UiCenter> INSTANCE = new Singleton<UiCenter>() {
        @Override
        protected UiCenter create() {
            return new UiCenter();
        }
    };

    /**
     * A page is created once and reused on later changes; a null result from onCreatePage is not
     * cached, so creation is tried again on the next call.
     */
    private final SparseArray<IPage> mPageCache = new SparseArray<>();
    private IPage mCurrentPage = null;
    private IDelegate mDelegate = null;

    protected long mLastBackPressedTimeStamp = 0;

    public static UiCenter getInstance() {
        return INSTANCE.get();
    }

    public void init(IDelegate delegate){
        mDelegate = delegate;
    }

    private boolean logCheckDelegate(){
        if(mDelegate == null){
            Log.e(TAG, "delegate is null");
            return false;
        }
        return true;
    }

    /**
     * 切换到目标页面
     * @param pageId 目标页面pageid
     * @param ext 别的数据
     */
    public void changePage(int pageId, Bundle ext){
        if(!logCheckDelegate()){
            return;
        }
        IPage page = mPageCache.get(pageId);
        if(page == null){
            Log.i(TAG, "no page find, create it " + pageId);
            page = mDelegate.onCreatePage(pageId);
            if(page != null){
                mPageCache.put(pageId, page);
            }
        }
        if(page == null){
            Log.i(TAG, "page create failed " + pageId);
            return;
        }
        IPage old = mCurrentPage;
        mCurrentPage = page;
        // The delegate receives null as the old page on the first change, and it is called even
        // when the new page is the same instance as the current one.
        mDelegate.onChangePage(old, page, ext);
    }

    public void onPressBack(){
        if(!logCheckDelegate()){
            return;
        }
        if(mCurrentPage != null && mCurrentPage.onBackPressed()){
            return;
        }
        if(mCurrentPage != null && !mCurrentPage.isMainPage()){
            mDelegate.goToMainPage();
            return;
        }
        long cur = System.currentTimeMillis();
        // Example: presses at 5000 ms and 5600 ms are 600 ms apart, so the second press moves to
        // back; a press at 6700 ms after one at 5000 ms only shows the toast again and restarts
        // the window.
        if (cur - mLastBackPressedTimeStamp < 1000) {
            mDelegate.moveToBack();
        } else {
            mDelegate.showToast("再按一次退出");
            mLastBackPressedTimeStamp = cur;
        }
    }

    public interface IPage{
        void setPageData(Bundle data);
        Bundle getPageData();
        boolean isMainPage();
        boolean onBackPressed();
    }

    public interface IDelegate{

        /**
         * 切换页面回调，进行对应的页面切换到动作
         * @param oldPage 切换前的页面
         * @param newPage 目标页面
         * @param ext 别的数据
         */
        void onChangePage(IPage oldPage, IPage newPage, Bundle ext);
        IPage onCreatePage(int pageId);

        void moveToBack();
        void goToMainPage();

        void showToast(String msg);
    }
}
