/*
 * Plain value for one adapter row: a category such as content or ad, plus an index into that
 * category's data, with -1 meaning unset.
 */
package com.syritra.zminifwk.view.components.flow;

/**
 * 单个条目的类型，category 一般用来枚举类型，比如 内容/广告等;
 * index 一般来标识对应的数据的下标;
 */
public class FlowItem {

    public static final int CATEGORY_CONTENT = 0;
    public static final int CATEGORY_AD = 1;

    public int category = -1;
    public int index = -1;

    public FlowItem(int category, int index) {
        this.category = category;
        this.index = index;
    }

    @Override
    public String toString() {
        // Prints as {category, index}, e.g. {1, 3}.
        return "{" + category
                + ", " + index + "}";
    }
}
