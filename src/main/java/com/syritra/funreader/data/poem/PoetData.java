/*
 * Holds a poet record read from JSON: dynasty, id, name, photo address from the "pic" key, and two
 * poem counts kept as strings. PoetListParser takes the "data" array inside a "msg" object, and
 * PoetParser takes "msg" as a single object. In both parsers parseResponse stores the payload
 * before asList or asData turns it into PoetData. DynastyPoetData also builds one PoetData for
 * each element of its "poets" array.
 */
package com.syritra.funreader.data.poem;

import com.syritra.zminifwk.data.CommonParser;
import com.syritra.zminifwk.data.IDataBase;
import com.syritra.zminifwk.data.IDataListParser;
import com.syritra.zminifwk.data.IDataParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 诗人列表
 */
public class PoetData implements IDataBase {

    /** 朝代 */
    private String dynasty;
    /** 作者id */
    private String id;
    /** 作者姓名 */
    private String name;
    /** 作者图片 */
    private String photoUrl;
    /** 诗词数量 */
    private String poetryCount;
    /** 诗词统计 */
    private String poetryCountZh;
    /** 诗人详细介绍 */
    private String url;

    public String getDynasty() {
        return dynasty;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Kept as the raw string from "poetry_count" and never converted to a number.
     */
    public String getPoetryCount() {
        return poetryCount;
    }

    /**
     * Read from "poetry_count_zh"; it sits beside poetryCount as a separate text value.
     */
    public String getPoetryCountZh() {
        return poetryCountZh;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns false only on null input. Missing keys become empty strings, so a sparse object is
     * still accepted.
     */
    @Override
    public boolean readFromJson(JSONObject dataJsonObject) {
        if (null != dataJsonObject) {
            dynasty = dataJsonObject.optString("dynasty");
            id = dataJsonObject.optString("id");
            name = dataJsonObject.optString("name");
            // The photo address comes from the JSON key "pic".
            photoUrl = dataJsonObject.optString("pic");
            poetryCount = dataJsonObject.optString("poetry_count");
            poetryCountZh = dataJsonObject.optString("poetry_count_zh");
            url = dataJsonObject.optString("url");
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "PoetData{" +
                "dynasty='" + dynasty + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", poetryCount='" + poetryCount + '\'' +
                ", poetryCountZh='" + poetryCountZh + '\'' +
                ", url='" + url + '\'' +
                '}' + '\n';
    }

    /**
     * Poet lists sit under "msg" then "data". Success is set only inside the inner check, so a
     * "msg" that is not an object gives false.
     */
    public static class PoetListParser extends CommonParser implements IDataListParser<PoetData> {

        @Override
        public boolean parseResponse(String response) {
            boolean parsed = false;
            JSONObject jsonObject = parseCommon(response);
            if (null != jsonObject) {
                jsonObject = jsonObject.optJSONObject("msg");
                if (null != jsonObject) {
                    mArrayData = jsonObject.optJSONArray("data");
                    parsed = null != mArrayData;
                }
            }
            return parsed;
        }

        @Override
        public ArrayList<PoetData> asList() {
            return parseAsList(PoetData::new, mArrayData);
        }
    }

    public static class PoetParser extends CommonParser implements IDataParser<PoetData> {

        @Override
        public PoetData asData() {
            // Builds one PoetData from the "msg" object that parseResponse stored.
            return parseAsData(PoetData::new, mObjectData);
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
