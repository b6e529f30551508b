/*
 * toastMsg is also the exception message, so getMessage returns the same text, and the original
 * failure stays as the cause.
 */
package com.telnenor.news.network.retrofit.exception;

/**
 * A failed request, with the text to show the user.
 */
public class NetException extends Exception {

    public String toastMsg;

    public NetException(Throwable cause, String toastMsg) {
        super(toastMsg, cause);
        this.toastMsg = toastMsg;
    }
}
