/*
 * Contract for data objects that fill themselves from JSON and report success.
 */
package com.syritra.zminifwk.data;

import org.json.JSONObject;

public interface IDataBase {

    boolean readFromJson(JSONObject json);
}
