/*
 * Holds one dynasty name and the poets listed under it, read from JSON. The nested parser keeps
 * the "msg" array of a response, and each element of that array becomes one DynastyPoetData.
 * parseResponse has to run before asList, because asList reads the array that parseResponse
 * stored.
 */
package com.syritra.funreader.data.poem;

import com.syritra.zminifwk.data.CommonParser;
import com.syritra.zminifwk.data.IDataBase;
import com.syritra.zminifwk.data.IDataListParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 诗词朝代作者列表
 */
public class DynastyPoetData implements IDataBase {

    private String dynasty = "";
    private final ArrayList<PoetData> poetList;

    public DynastyPoetData() {
        poetList = new ArrayList<>();
    }

    @Override
    public boolean readFromJson(JSONObject dataJsonObject) {
        boolean succeed = false;
        try {
            // A null dataJsonObject throws here; the catch below turns that into a false return.
            dynasty = dataJsonObject.optString("dynasty");
            JSONArray arrPoet = dataJsonObject.optJSONArray("poets");
            // Cleared before refilling, so reading a second object replaces the poets instead of
            // appending to them.
            poetList.clear();
            if (null != arrPoet) {
                for (int i = 0; i < arrPoet.length(); i++) {
                    PoetData poetData = new PoetData();
                    // Elements that are not JSON objects give a null here, PoetData rejects them,
                    // and they are skipped.
                    if (poetData.readFromJson(arrPoet.optJSONObject(i)))
                        poetList.add(poetData);
                }
                // Success needs only the "poets" array to be present, so an empty array still
                // returns true.
                succeed = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return succeed;
    }

    public String getDynasty() {
        return dynasty;
    }

    public ArrayList<PoetData> getPoetList() {
        // Returns the same list that readFromJson fills, not a copy.
        return poetList;
    }

    public static class DynastyPoetListParser extends CommonParser implements IDataListParser<DynastyPoetData> {
        /**
         * Stays null until parseResponse finds a "msg" array.
         */
        private JSONArray mArrayData = null;

        @Override
        public ArrayList<DynastyPoetData> asList() {
            return parseAsList(DynastyPoetData::new, mArrayData);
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
}
