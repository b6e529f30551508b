/*
 * A presenter contract with a single lifecycle hook, start, and nothing else shared.
 */
package com.telnenor.news.base;

/**
 * MVP presenter.
 */
public interface BasePresenter {

    void start();
}
