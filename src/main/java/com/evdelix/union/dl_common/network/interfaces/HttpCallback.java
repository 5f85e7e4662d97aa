/*
 * Receives a request's parsed result, or a failure code and message.
 */
package com.evdelix.union.dl_common.network.interfaces;

public interface HttpCallback<T> {

    void onSuccess(T t);

    void onFail(int code, String msg);
}
