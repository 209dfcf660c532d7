/*
 * Registration record that ties a page id to the IPage class to build, with a flag that reports
 * whether this is the first time the page is opened; the nested tab variant also carries a title
 * and normal and selected icon resource ids for a tab bar.
 */
package com.syritra.zminifwk.view.ui;

/**
 * 页面信息
 * 注册后 用于创建/缓存页面
 */
public class PageInfo {
    private int pageId = -1;
    private boolean isAdded = false;
    private Class<? extends UiCenter.IPage> pageClass;

    public PageInfo(int pageId, Class<? extends UiCenter.IPage> pageClass) {
        this.pageId = pageId;
        this.pageClass = pageClass;
    }

    /**
     * Returns true only on the first call and false after that. For example, the first call sees
     * isAdded false, returns true and sets the flag, and the second call returns false; UiCenterV2
     * passes this value as firstOpen.
     */
    public boolean markAdded(){
        boolean ret = !isAdded;
        isAdded = true;
        return ret;
    }

    public int getPageId() {
        return pageId;
    }

    public Class<? extends UiCenter.IPage> getPageClass() {
        return pageClass;
    }

    public static class TabPageInfo extends PageInfo{
        private String title = "";
        private int iconResId = 0;
        private int iconSelectedResId = 0;

        public String getTitle() {
            return title;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getIconSelectedResId() {
            return iconSelectedResId;
        }

        public TabPageInfo(int pageId, Class<? extends UiCenter.IPage> pageClass, String title, int iconResId, int iconSelectedResId) {
            super(pageId, pageClass);
            this.title = title;
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
        }
    }
}
