package com.pellemex.base.net;

/**
 * Result of a payment. resultStatus is the pay SDK's status code.
 */
public interface PayCallback {

    void onSuccess(int resultStatus, Object data);

    void onFailure(int resultStatus, String errorMsg);
}
