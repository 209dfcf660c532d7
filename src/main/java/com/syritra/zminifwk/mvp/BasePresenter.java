package com.syritra.zminifwk.mvp;

/**
 * 跟界面的状态，显示的调度都由 Presenter 层来实现,
 * Presenter 只依赖于 View 的接口,
 * View 来实现这个接口;
 */
public interface BasePresenter {

    /**
     * Called by the view when the presenter should begin its work.
     */
    void start();
}
