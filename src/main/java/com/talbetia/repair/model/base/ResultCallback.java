package com.talbetia.repair.model.base;

/**
 * Commands here pass null to onSuccess when nothing could be parsed.
 */
public interface ResultCallback<T> {
    /**
     * Successful HTTP response.
     */
    void onSuccess(T data);

    /**
     * HTTP request or response error.
     */
    void onError(int code, String message);
}
