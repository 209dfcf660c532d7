/*
 * Describes one ad placement, built through Builder and not changed afterwards. It holds the slot
 * type, the express view size to request, and extra main and sub type info that only toString
 * reads. ZAdCenter reads the slot type to pick code ids, and it reads the width and height to size
 * its requests.
 */
package com.syritra.funreader.ad;

public class ZAdSlot {
    /**
     * In ZAdCenter, types 1 and 5 rotate feed code ids, and types 3 and 4 map to banners. Types 2
     * and 6 match none of its checks.
     */
    public static final int SLOT_MAIN_INFORMATION = 1;
    public static final int SLOT_SUB_DETAIL_CUSTOM = 2;
    public static final int SLOT_SUB_DETAIL_TOP = 3;
    public static final int SLOT_SUB_DETAIL_BOTTOM = 4;
    public static final int SLOT_MAIN_QING_BAO = 5;

    public static final int SLOT_SPLASH = 6;


    /**
     * A size left at 0 is passed unchanged into the ad requests.
     */
    private int expressViewWidth = 0;
    private int expressViewHeight = 0;
    private int slotType = 0;
    private int mainType;
    private String subType;

    private ZAdSlot(Builder builder) {
        this.expressViewHeight = builder.expressViewHeight;
        this.expressViewWidth = builder.expressViewWidth;
        this.slotType = builder.slotType;
        this.mainType = builder.mainType;
        this.subType = builder.subType;
    }

    public int getSlotType() {
        return slotType;
    }

    public int getExpressViewWidth() {
        return expressViewWidth;
    }

    public int getExpressViewHeight() {
        return expressViewHeight;
    }

    @Override
    public String toString() {
        return "ZAdSlot{" +
                "expressViewWidth=" + expressViewWidth +
                ", expressViewHeight=" + expressViewHeight +
                ", slotType=" + slotType +
                ", mainType=" + mainType +
                ", subType='" + subType + '\'' +
                '}';
    }

    public static class Builder {
        private int expressViewWidth = 0;
        private int expressViewHeight = 0;
        private int slotType = 0;

        /**
         * These defaults stay in place when setExtInfo is never called.
         */
        private int mainType = -1;
        private String subType = "";

        public Builder setSlotType(int slotType) {
            this.slotType = slotType;
            return this;
        }

        public Builder setExtInfo(int mainType, String subType) {
            this.mainType = mainType;
            this.subType = subType;
            return this;
        }

        public ZAdSlot.Builder setExpressViewWidth(int width) {
            expressViewWidth = width;
            return this;
        }

        public ZAdSlot.Builder setExpressViewHeight(int height) {
            expressViewHeight = height;
            return this;
        }


        /**
         * Nothing is validated, so an unset slot type stays 0, which matches no slot type that
         * ZAdCenter checks.
         */
        public ZAdSlot build() {
            return new ZAdSlot(this);
        }
    }
}
