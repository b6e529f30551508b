/*
 * The fields are public and mutable, so subscribers read msg and extra directly. extra is null
 * when the one-argument constructor is used.
 */
package com.telnenor.news.event;

/**
 * An app-wide EventBus message: a name (EVENT_NIGHT, EVENT_MESSAGE, EVENT_NEWS, CLOSE_POP) and an
 * optional extra value.
 */
public class EventMessage {

    public String msg;
    public String extra;

    public EventMessage(String msg) {
        this.msg = msg;
    }

    public EventMessage(String msg, String extra) {
        this.msg = msg;
        this.extra = extra;
    }
}
