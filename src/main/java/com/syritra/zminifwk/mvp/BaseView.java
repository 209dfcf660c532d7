/*
 * View side of the MVP pair; it receives the presenter it is bound to.
 */
package com.syritra.zminifwk.mvp;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
