/*
 * Reads novel categories (a name, a cover picture and a count) from a response whose "msg" key
 * holds an array. The parser stores the array in parseResponse, and asList then turns each object
 * element into a record. Unlike most list parsers here, asList returns null rather than an empty
 * list when no array has been stored.
 */
package com.syritra.funreader.data.novel;

import com.syritra.zminifwk.data.CommonParser;
import com.syritra.zminifwk.data.IDataBase;
import com.syritra.zminifwk.data.IDataListParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NovelCategoryData implements IDataBase {

    private String name;

    private String cover;

    /**
     * Read with optInt, so a missing or non-numeric "count" gives 0.
     */
    private int count;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCount() {
        return count;
    }


    @Override
    public boolean readFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                name = jsonObject.optString("cate");
                cover = jsonObject.optString("pic");
                count = jsonObject.optInt("count");
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static class NovelCategoryListParser extends CommonParser implements IDataListParser<NovelCategoryData> {
        protected JSONArray mDataArray = null;

        @Override
        public ArrayList<NovelCategoryData> asList() {
            ArrayList<NovelCategoryData> list = new ArrayList<>();
            if (mDataArray != null) {
                for (int i = 0; i < mDataArray.length(); i++) {
                    NovelCategoryData newData = new NovelCategoryData();
                    if (newData.readFromJson(mDataArray.optJSONObject(i))) {
                        list.add(newData);

                    }
                }
            } else {
                return null;
            }

            return list;
        }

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
