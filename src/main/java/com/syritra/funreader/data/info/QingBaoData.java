/*
 * Reads feed items (title, promotion link, source, deep link and cover image) from JSON whose
 * array sits at "msg" then "data". The parser stores that nested array in parseResponse. asList
 * then builds a record for each element and keeps it only if it has a non-empty id. toString
 * prints every field in a single line.
 */
package com.syritra.funreader.data.info;

import android.text.TextUtils;

import com.syritra.zminifwk.data.CommonParser;
import com.syritra.zminifwk.data.IDataBase;
import com.syritra.zminifwk.data.IDataListParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QingBaoData implements IDataBase {

    private String title;
    private String id;
    /**
     * Read from the "commision_title" key.
     */
    private String promotionTitle;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getFastDeepLink() {
        return fastDeepLink;
    }

    public String getDeepLinkPackageName() {
        return deepLinkPackageName;
    }

    /**
     * Read from the "commision_url" key.
     */
    private String promotionUrl;
    private String createAt;
    private String sourceType;
    private String sourceName;
    private String sourceUrl;
    /**
     * Read from "fast_deep_link". The package name next to it is read from "package".
     */
    private String fastDeepLink;
    private String deepLinkPackageName;
    private String coverImageUrl;

    @Override
    public boolean readFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            title = jsonObject.optString("title");
            id = jsonObject.optString("id");
            promotionTitle = jsonObject.optString("commision_title");
            promotionUrl = jsonObject.optString("commision_url");
            createAt = jsonObject.optString("create_at");
            sourceType = jsonObject.optString("source_type");
            sourceName = jsonObject.optString("source");
            sourceUrl = jsonObject.optString("source_url");
            fastDeepLink = jsonObject.optString("fast_deep_link");
            deepLinkPackageName = jsonObject.optString("package");
            coverImageUrl = jsonObject.optString("img_url");

            // The id acts as the required key. For example, {"title":"t"} returns false, and
            // asList leaves that item out.
            return !TextUtils.isEmpty(id);
        }
        return false;
    }

    public static class QingBaoListParser extends CommonParser implements IDataListParser<QingBaoData> {
        private JSONArray mDataArray = null;

        @Override
        public boolean parseResponse(String dataString) {
            JSONObject jsonObject = parseCommon(dataString);

            if (jsonObject != null) {
                JSONObject msg = jsonObject.optJSONObject("msg");
                if (msg != null) {
                    mDataArray = msg.optJSONArray("data");
                } else {
                    mDataArray = null;
                }
                return mDataArray != null;
            }
            return false;
        }

        @Override
        public ArrayList<QingBaoData> asList() {
            ArrayList<QingBaoData> list = new ArrayList<>();
            if (mDataArray != null) {
                for (int i = 0; i < mDataArray.length(); i++) {
                    QingBaoData newData = new QingBaoData();
                    if (newData.readFromJson(mDataArray.optJSONObject(i))) {
                        list.add(newData);
                    }
                }
            }
            return list;
        }
    }

    @Override
    public String toString() {
        return "QingBaoData{" +
                "title='" + title + '\'' +
                ", id='" + id + '\'' +
                ", promotionTitle='" + promotionTitle + '\'' +
                ", promotionUrl='" + promotionUrl + '\'' +
                ", createAt='" + createAt + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", fastDeepLink='" + fastDeepLink + '\'' +
                ", deepLinkPackageName='" + deepLinkPackageName + '\'' +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                '}';
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }
}
