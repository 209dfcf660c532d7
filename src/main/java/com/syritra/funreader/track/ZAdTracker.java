/*
 * Ad tracker that fixes a page type and source at construction and exposes them through getters.
 * It has one callback per ad lifecycle stage: the request (with slot, code id and size), a request
 * error or timeout, fill, show, skip, time-over and click.
 */
package com.syritra.funreader.track;

import com.syritra.funreader.ad.ZAdSlot;

public class ZAdTracker {
    private final int pageType;
    private final String source;

    /**
     * Event ids for request and fill outcomes; the show and click ids follow below.
     */
    public static final String EVENT_REQ = "AdReq";
    public static final String EVENT_FILL_SUCCESS = "AdFillSuccess";
    public static final String EVENT_FILL_FAIL = "AdFillFail";

    public static final String EVENT_SHOW = "AdShowSuccess";
    public static final String EVENT_CLICK = "AdClick";


    private ZAdSlot adSlot;

    public void onAdReq(ZAdSlot adSlot, String codeId, int reqWidth, int reqHeight) {
    }

    public void onAdReqError(int code, String msg) {
    }

    public void onAdReqTimeOut() {

    }

    public void onAdFill() {
    }

    public void onAdShow() {
    }

    public void onAdSkip() {

    }

    public void onAdTimeOver() {
    }

    public void onAdClick() {
    }

    public int getPageType() {
        return pageType;
    }

    public String getSource() {
        return source;
    }


    public ZAdTracker(int pageType, String source) {
        this.pageType = pageType;
        this.source = source;
    }

}
