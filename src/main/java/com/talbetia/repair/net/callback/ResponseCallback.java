package com.talbetia.repair.net.callback;

/**
 * 响应回调
 */

public interface ResponseCallback<T> {

    /**
     * 正常时回调
     */
    void onSuccess(T t);

    /**
     * 异常时回调
     */
    void onError(int errCode, String errMessage);
}
