package com.pellemex.base.net;

/**
 * What a screen hands to a DAO: onSuccess gets the parsed answer, onFailure the error's message
 * (which may be null).
 */
public interface ApiCallback<T> {
    void onSuccess(T model);

    void onFailure(String msg);
}
