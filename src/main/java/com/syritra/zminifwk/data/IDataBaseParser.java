package com.syritra.zminifwk.data;

/**
 * 数据解析的接口抽象.
 */
public interface IDataBaseParser<T extends IDataBase> {

    /**
     * 解析服务器返回的数据.
     * 返回true表示解析成功, false表示失败.
     */
    boolean parseResponse(String response);
}
