/*
 * Reads novel entries (ids, title, summary, status, source site, cover, word count, author,
 * category and push settings) from JSON. setData can also fill the display fields directly. Two
 * parsers share one asList through the protected mDataArray field and differ only in where they
 * find the array. The rank parser reads it from "msg" then "data", and the today parser reads it
 * straight from "msg".
 */
package com.syritra.funreader.data.novel;

import com.syritra.zminifwk.data.CommonParser;
import com.syritra.zminifwk.data.IDataBase;
import com.syritra.zminifwk.data.IDataListParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NovelData implements IDataBase {

    private String id;
    private String bookId;
    private String title;
    private String summary;
    private String bookStatusName;
    private String webName;
    private String cover;
    /**
     * Kept as the raw "words_cnt" text, not converted to a number.
     */
    private String wordCount;
    private String searchUrl;

    private String author;
    private String category;
    /**
     * Read from "is_push" with a default of 0 when the key is missing or not numeric.
     */
    private int isPush;
    private String pushUrl;


    public String getId() {
        return id;
    }

    public String getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getBookStatusName() {
        return bookStatusName;
    }

    public String getWebName() {
        return webName;
    }

    public String getCover() {
        return cover;
    }

    public String getWordCount() {
        return wordCount;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public int getIsPush() {
        return isPush;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    /**
     * Sets only the five display fields. Ids, URLs and push settings keep their current values,
     * which are null on a new instance.
     */
    public void setData(String title, String summary, String category, String author, String cover) {
        this.title = title;
        this.summary = summary;
        this.category = category;
        this.author = author;
        this.cover = cover;
    }

    @Override
    public String toString() {
        return "NovelData{" +
                "id='" + id + '\'' +
                ", bookId='" + bookId + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", bookStatusName='" + bookStatusName + '\'' +
                ", webName='" + webName + '\'' +
                ", cover='" + cover + '\'' +
                ", wordCount='" + wordCount + '\'' +
                ", searchUrl='" + searchUrl + '\'' +
                ", author='" + author + '\'' +
                ", category='" + category + '\'' +
                ", isPush=" + isPush +
                ", pushUrl='" + pushUrl + '\'' +
                '}';
    }

    @Override
    public boolean readFromJson(JSONObject jsonObject) {
        try {
            id = jsonObject.optString("id");
            bookId = jsonObject.optString("book_id");
            title = jsonObject.optString("title");
            summary = jsonObject.optString("descr");
            bookStatusName = jsonObject.optString("book_status_name");

            webName = jsonObject.optString("web_name");
            cover = jsonObject.optString("pic");
            wordCount = jsonObject.optString("words_cnt");
            searchUrl = jsonObject.optString("url");

            author = jsonObject.optString("author");
            category = jsonObject.optString("cate");
            isPush = jsonObject.optInt("is_push", 0);
            pushUrl = jsonObject.optString("push_url");


            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public static class NovelRankListParser extends CommonParser implements IDataListParser<NovelData> {
        /**
         * Protected so that NovelTodayListParser can fill it in its own parseResponse and reuse
         * this asList.
         */
        protected JSONArray mDataArray = null;

        @Override
        public ArrayList<NovelData> asList() {
            ArrayList<NovelData> list = new ArrayList<>();
            if (mDataArray != null) {
                for (int i = 0; i < mDataArray.length(); i++) {
                    NovelData newData = new NovelData();
                    if (newData.readFromJson(mDataArray.optJSONObject(i))) {
                        list.add(newData);

                    }
                }
            }
            return list;
        }

        @Override
        public boolean parseResponse(String dataString) {
            JSONObject jsonObject = parseCommon(dataString);

            if (jsonObject != null) {
                jsonObject = jsonObject.optJSONObject("msg");
                if (jsonObject != null) {
                    mDataArray = jsonObject.optJSONArray("data");
                    return mDataArray != null;
                }
            }
            return false;
        }
    }

    /**
     * Same items as the rank list, but the response keeps the array directly under "msg" instead
     * of under "msg" then "data".
     */
    public static class NovelTodayListParser extends NovelRankListParser {
        @Override
        public boolean parseResponse(String dataString) {
            JSONObject jsonObject = parseCommon(dataString);

            if (jsonObject != null) {
                mDataArray = jsonObject.optJSONArray("msg");
                return mDataArray != null;
            }
            return false;
        }
    }

}
