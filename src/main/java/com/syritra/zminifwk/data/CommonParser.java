/*
 * Holds the shared response-parsing steps. parseCommon reads the code/desc envelope and hands back
 * the whole JSON object only when code is 200. parseAsList and parseAsData then turn its payload
 * into IDataBase objects made by a factory the caller supplies.
 */
package com.syritra.zminifwk.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器返回值数据的公共解析逻辑.
 * 基础格式:
 * {
 *      "code": 200,
 *      "desc": "",
 *      "data": [] or {}
 * }
 */
public abstract class CommonParser {
    private static final int CODE_OK = 200;

    public int code = 0;
    public String desc = null;

    protected JSONArray mArrayData = null;
    protected JSONObject mObjectData = null;

    /**
     * Sets code and desc as a side effect. Returns null for a non-200 code, and also for text that
     * is not a JSON object; in that case desc holds the exception text and code keeps its earlier
     * value.
     */
    public JSONObject parseCommon(String data) {
        try {
            JSONObject json = new JSONObject(data);
            code = json.optInt("code", 0);
            desc = json.optString("desc", "");
            if (code == CODE_OK) {
                return json;
            }
        } catch (Throwable throwable) {
            desc = throwable.toString();
        }
        return null;
    }

    /**
     * Each element gets a fresh factory object, and elements whose readFromJson returns false are
     * dropped, so [a, bad, c] yields a list of two. A null factory or array gives an empty list,
     * never null.
     */
    public <T extends IDataBase> ArrayList<T> parseAsList(IDataFactory<T> factory, JSONArray arrayData) {
        ArrayList<T> list = new ArrayList<>();
        if (factory != null && arrayData != null) {
            for (int i = 0; i < arrayData.length(); ++i) {
                T data = factory.create();
                if (data.readFromJson(arrayData.optJSONObject(i))) {
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * The factory must not be null. A failed read returns null rather than a half-filled object.
     */
    public <T extends IDataBase> T parseAsData(IDataFactory<T> factory, JSONObject data) {
        T result = factory.create();
        if (result.readFromJson(data)) {
            return result;
        }
        return null;
    }

    public interface IDataFactory<T extends IDataBase> {
        T create();
    }
}
