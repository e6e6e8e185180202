/*
 * Stand-in for the customer-service SDK's request callback (see Unicorn).
 */
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
