/*
 * Parser that exposes its result as a list after a successful parseResponse.
 */
package com.syritra.zminifwk.data;

import java.util.ArrayList;

public interface IDataListParser<T extends IDataBase> extends IDataBaseParser<T> {

    ArrayList<T> asList();
}
