/*
 * Holds a poem record filled from a fixed set of JSON keys, with three parsers for the different
 * response shapes. PoemTodayListParser keeps the top-level "msg" array. PoemListParser reuses that
 * parser's asList but takes the "data" array inside a "msg" object. PoemParser keeps the "msg"
 * object itself. In each parser parseResponse stores the payload in an inherited field, and asList
 * or asData later turns that payload into PoemData instances, so the parse call must come first.
 */
package com.syritra.funreader.data.poem;

import com.syritra.zminifwk.data.CommonParser;
import com.syritra.zminifwk.data.IDataBase;
import com.syritra.zminifwk.data.IDataListParser;
import com.syritra.zminifwk.data.IDataParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 诗词详情
 */
public class PoemData implements IDataBase {

    /** 诗词id,用于获取诗词详情 */
    private String id;
    /** 作者 */
    private String poet;
    /**
     * readFromJson has no key for this field, so it only changes through setCount.
     */
    private String count;
    /** 所属朝代 */
    private String dynasty;
    /** 诗词类型 */
    private String category;
    /** 诗词标签 */
    private String tag;
    /** 诗词标题 */
    private String title;
    /** 诗人详情地址 */
    private String poetInfoUrl;
    /** 诗词详情 */
    private String url;
    /** 诗词内容 */
    private String content;
    /** 诗词赏析 */
    private String appreciativeAnalysis;

    public String getId() {
        return id;
    }

    public void setPoet(String poet) {
        this.poet = poet;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPoet() {
        return poet;
    }

    public String getCount() {
        return count;
    }

    public String getDynasty() {
        return dynasty;
    }

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getPoetInfoUrl() {
        return poetInfoUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getAppreciativeAnalysis() {
        return appreciativeAnalysis;
    }

    @Override
    public String toString() {
        // Prints every field except appreciativeAnalysis, and ends with a newline so that lists of
        // records print one per line.
        return "PoemData{" +
                "id='" + id + '\'' +
                ", poet='" + poet + '\'' +
                ", count='" + count + '\'' +
                ", dynasty='" + dynasty + '\'' +
                ", category='" + category + '\'' +
                ", tag='" + tag + '\'' +
                ", title='" + title + '\'' +
                ", poetInfoUrl='" + poetInfoUrl + '\'' +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                '}' + '\n';
    }

    /**
     * optString gives an empty string for a missing key, so after a true return every parsed field
     * is non-null; count is not touched.
     */
    @Override
    public boolean readFromJson(JSONObject dataJsonObject) {
        if (null != dataJsonObject) {
            id = dataJsonObject.optString("id");
            poet = dataJsonObject.optString("poet");
            dynasty = dataJsonObject.optString("dynasty");
            category = dataJsonObject.optString("category");
            tag = dataJsonObject.optString("tag");
            title = dataJsonObject.optString("title");
            poetInfoUrl = dataJsonObject.optString("poet_info_url");
            url = dataJsonObject.optString("url");
            content = dataJsonObject.optString("content");
            appreciativeAnalysis = dataJsonObject.optString("appreciative_analysis");
            return true;
        }
        // On null input nothing is assigned, and the earlier field values stay.
        return false;
    }

    /**
     * Inherits asList, so only the location of the array in the response differs from the parent.
     */
    public static class PoemListParser extends PoemTodayListParser {

        @Override
        public boolean parseResponse(String response) {
            boolean parsed = false;
            JSONObject jsonObject = parseCommon(response);
            if (null != jsonObject) {
                // jsonObject is replaced by the nested "msg" object, and the "data" array is
                // looked up inside it.
                jsonObject = jsonObject.optJSONObject("msg");
                if (null != jsonObject) {
                    mArrayData = jsonObject.optJSONArray("data");
                }
                // This check sits outside the inner if, so the result reflects whatever mArrayData
                // holds at this point.
                parsed = null != mArrayData;
            }
            return parsed;
        }
    }

    /**
     * Reads the simpler shape, where "msg" is itself the array of poems.
     */
    public static class PoemTodayListParser  extends CommonParser implements IDataListParser<PoemData> {

        @Override
        public ArrayList<PoemData> asList() {
            // Each array element goes to a fresh PoemData through the constructor reference.
            return parseAsList(PoemData::new, mArrayData);
        }

        @Override
        public boolean parseResponse(String response) {
            boolean parsed = false;
            JSONObject jsonObject = parseCommon(response);
            if (null != jsonObject) {
                mArrayData = jsonObject.optJSONArray("msg");
                parsed = null != mArrayData;
            }
            return parsed;
        }
    }

    /**
     * Reads a single poem; "msg" must be an object for parseResponse to report success.
     */
    public static class PoemParser extends CommonParser implements IDataParser<PoemData> {

        @Override
        public PoemData asData() {
            return parseAsData(PoemData::new, mObjectData);
        }

        @Override
        public boolean parseResponse(String response) {
            boolean parsed = false;
            JSONObject jsonObject = parseCommon(response);
            if (null != jsonObject) {
                mObjectData = jsonObject.optJSONObject("msg");
                parsed = null != mObjectData;
            }
            return parsed;
        }
    }

}
