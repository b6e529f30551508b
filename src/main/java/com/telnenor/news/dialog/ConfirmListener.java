/*
 * Implementers must define both callbacks, leaving one empty when it is not needed.
 */
package com.telnenor.news.dialog;

/**
 * Answer of a confirm dialog: confirm or cancel was tapped.
 */
public interface ConfirmListener {
    void confirm();

    void cancel();
}
