/*
 * Navigation payload for detail pages, holding a type id, a sub-type id, a detail url and a detail
 * id, and converting itself to and from a Bundle.
 */
package com.syritra.funreader.view;

import android.os.Bundle;

public class PageData {
    public int typeId;
    public String subTypeId;
    public String detailUrl;
    public String detailId;
    public PageData() {
    }

    /**
     * The parameters map in order: infoType to typeId, source to subTypeId, infoId to detailId.
     */
    public PageData(int infoType, String source, String detailUrl, String infoId) {
        this.typeId = infoType;
        this.subTypeId = source;
        this.detailUrl = detailUrl;
        this.detailId = infoId;
    }

    @Override
    public String toString() {
        return "DetailInfo{" +
                ", typeId=" + typeId +
                ", subTypeId='" + subTypeId + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", detailId='" + detailId + '\'' +
                '}';
    }

    /**
     * The keys "1" to "4" must match those read in fromBundle.
     */
    public Bundle toBundle() {
        Bundle data = new Bundle();
        data.putInt("1", typeId);
        data.putString("2", subTypeId);
        data.putString("3", detailUrl);
        data.putString("4", detailId);
        return data;
    }

    /**
     * A null bundle leaves every field as it was; an absent key gives 0 for typeId and null for
     * the strings.
     */
    public void fromBundle(Bundle data) {
        if (data != null) {
            typeId = data.getInt("1");
            subTypeId = data.getString("2");
            detailUrl = data.getString("3");
            detailId = data.getString("4");
        }
    }
}
