package com.brareto.core.server.observer;

/**
 * An event for the observers: what happened (an Integer code or a String event name) and its
 * source.
 */
public class EventMessage {

    private Object what;
    private Object obj;

    /**
     * Neither value is checked; observers must test the type of what before casting it.
     */
    public EventMessage(Object what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public Object getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }
}
