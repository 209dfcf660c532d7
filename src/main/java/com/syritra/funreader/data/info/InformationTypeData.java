/*
 * Reads category entries (an id and a name) from a response whose "msg" key holds an array. Each
 * field accepts one of two key names, so both layouts land in the same record. The parser stores
 * the array in parseResponse, and asList then builds one record per object element.
 */
package com.syritra.funreader.data.info;

import android.text.TextUtils;

import com.syritra.zminifwk.data.CommonParser;
import com.syritra.zminifwk.data.IDataBase;
import com.syritra.zminifwk.data.IDataListParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationTypeData implements IDataBase {
    /**
     * Start as empty strings, so the getters never return null, even before any reading.
     */
    private String typeId = "";
    private String typeName = "";

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public boolean readFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            typeId = jsonObject.optString("id");
            // "cate_id" is used only when "id" is missing or empty. For example, {"cate_id":"7"}
            // gives a typeId of "7".
            if (TextUtils.isEmpty(typeId)) {
                typeId = jsonObject.optString("cate_id");
            }
            typeName = jsonObject.optString("name");
            // "cate" is used as the name fallback in the same way.
            if (TextUtils.isEmpty(typeName)) {
                typeName = jsonObject.optString("cate");
            }
            return true;
        }
        return false;
    }

    public static class InformationTypeListParser extends CommonParser implements IDataListParser<InformationTypeData> {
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
        public ArrayList<InformationTypeData> asList() {
            ArrayList<InformationTypeData> list = new ArrayList<>();
            if (mDataArray != null) {
                for (int i = 0; i < mDataArray.length(); i++) {
                    InformationTypeData newData = new InformationTypeData();
                    if (newData.readFromJson(mDataArray.optJSONObject(i))) {
                        list.add(newData);
                    }
                }
            }
            return list;
        }
    }
}
