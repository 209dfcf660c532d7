/*
 * Turns server JSON into article records and parses the two response shapes that carry them. A
 * list response keeps the array under "msg", and a detail response keeps one object under "msg".
 * Each parser expects parseResponse to run first and store that part of the response, then asList
 * or asData to build records from it. A record reads its fields with optString, so a missing key
 * gives an empty string rather than null. BaseArticleListParser leaves the record type to
 * createNewData, which lets subclasses read other field layouts.
 */
package com.syritra.funreader.data.info;

import android.text.TextUtils;

import com.syritra.zminifwk.data.CommonParser;
import com.syritra.zminifwk.data.IDataBase;
import com.syritra.zminifwk.data.IDataListParser;
import com.syritra.zminifwk.data.IDataParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleData implements IDataBase {

    protected String articleId;
    protected String title;

    /**
     * Summary text, read from the "desc" key.
     */
    protected String desc;

    //封面图
    protected String coverImageUrl;

    //有的没有封面大图，但是有几张普通图
    protected final ArrayList<String> smallImageList = new ArrayList<>();

    //对应作者
    protected String source;

    /**
     * Read from the "url" key.
     */
    protected String searchUrl;

    /**
     * Read from the "detail_url" key.
     */
    protected String detailUrl;

    protected String content;

    //可能是更新时间，先这个字段
    protected String date;

    public String getArticleId() {
        return articleId;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getSmallImageList() {
        return smallImageList;
    }

    @Override
    public boolean readFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                title = jsonObject.optString("title");
                desc = jsonObject.optString("desc");

                coverImageUrl = jsonObject.optString("img");
                // Falls back to "source_img" when "img" is absent or empty. For example,
                // {"img":"","source_img":"a.jpg"} gives a cover of "a.jpg".
                if (TextUtils.isEmpty(coverImageUrl)) {
                    coverImageUrl = jsonObject.optString("source_img");
                }
                searchUrl = jsonObject.optString("url");
                detailUrl = jsonObject.optString("detail_url");
                source = jsonObject.optString("source");
                content = jsonObject.optString("content");
                articleId = jsonObject.optString("id");
                date = jsonObject.optString("date");

                // Entries are appended in array order, and optString turns non-string entries into
                // text.
                JSONArray smallImageArray = jsonObject.optJSONArray("small_imgs");
                if (smallImageArray != null) {
                    for (int i = 0; i < smallImageArray.length(); i++) {
                        smallImageList.add(smallImageArray.optString(i));
                    }
                }

                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Elements are built as T through createNewData but returned as ArticleData, so callers of
     * asList see only the base type.
     */
    public static abstract class BaseArticleListParser<T extends ArticleData> extends CommonParser implements IDataListParser<ArticleData> {
        private JSONArray mDataArray = null;

        @Override
        public boolean parseResponse(String dataString) {
            JSONObject jsonObject = parseCommon(dataString);

            if (jsonObject != null) {
                mDataArray = jsonObject.optJSONArray("msg");
                return mDataArray != null;
            }
            return false;
        }

        @Override
        public ArrayList<ArticleData> asList() {
            ArrayList<ArticleData> list = new ArrayList<>();
            if (mDataArray != null) {
                for (int i = 0; i < mDataArray.length(); i++) {
                    T newData = createNewData();
                    if (newData.readFromJson(mDataArray.optJSONObject(i))) {
                        list.add(newData);
                    }
                }
            }
            return list;
        }

        /**
         * Must return a new instance on each call, because each array element fills and keeps its
         * own record.
         */
        protected abstract T createNewData();}

    public static class ArticleListParser extends BaseArticleListParser<ArticleData> {

        @Override
        protected ArticleData createNewData() {
            return new ArticleData();
        }
    }

    public static class DetailArticleParser extends CommonParser implements IDataParser<ArticleData> {
        private JSONObject mDataObject = null;

        @Override
        public boolean parseResponse(String dataString) {
            JSONObject jsonObject = parseCommon(dataString);

            if (jsonObject != null) {
                mDataObject = jsonObject.optJSONObject("msg");
                return mDataObject != null;
            }
            return false;
        }

        @Override
        public ArticleData asData() {
            if (mDataObject != null) {
                ArticleData data = new ArticleData();
                if (data.readFromJson(mDataObject)) {
                    return data;
                }
            }
            return null;
        }
    }
}
