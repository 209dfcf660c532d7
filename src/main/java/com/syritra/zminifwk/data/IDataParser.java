/*
 * Parser that exposes its result as one object after a successful parseResponse.
 */
package com.syritra.zminifwk.data;

public interface IDataParser<T extends IDataBase> extends IDataBaseParser<T> {

    T asData();
}
