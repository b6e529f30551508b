/*
 * Ties a view to its presenter type T while keeping the untyped attach route available.
 */
package com.telnenor.news.base;

/**
 * MVP view. The presenter reaches it either typed (setPresenter) or as Object (attachPresenter).
 */
public interface BaseView<T> extends BaseAttachable {

    void setPresenter(T presenter);
}
