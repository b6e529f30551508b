/*
 * Lets a view receive its presenter without depending on the presenter's type.
 */
package com.telnenor.news.base;

/**
 * A view that takes its presenter as Object; the implementer casts it to its own presenter type.
 */
public interface BaseAttachable {

    void attachPresenter(Object presenter);
}
