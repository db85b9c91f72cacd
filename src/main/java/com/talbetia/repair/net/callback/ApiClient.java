/*
 * Network contract: send form or JSON requests with results on a ResponseCallback, and cancel
 * in-flight calls by request tag.
 */
package com.talbetia.repair.net.callback;

import com.talbetia.repair.model.api.BaseApiRequest;

/**
 * API客户端请求接口
 */

public interface ApiClient {
    <T> void request(BaseApiRequest request, ResponseCallback<T> callback);

    void cancel(String tag);

    <T> void requestJson(BaseApiRequest request, ResponseCallback<T> callback);
}
