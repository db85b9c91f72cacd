/*
 * Implements ApiClient on top of ApiHttpClient, which enqueues OkHttp calls. Each request pairs
 * its ResponseCallback with an OkCallback that runs on an OkHttp background thread. OkCallback
 * reads the body, parses the JSON envelope, and passes either the data field or an error code
 * through a new MainThreadCallback, so callers are notified on the main thread. Error codes come
 * from four sources: -1000 for transport failure or cancellation, -1001 for a body that is not
 * JSON, the envelope's code when it is not a success, and the HTTP status for a non-2xx reply.
 */
package com.talbetia.repair.net.callback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.talbetia.repair.model.api.BaseApiRequest;
import com.talbetia.repair.model.api.BaseApiResponse;
import com.talbetia.repair.net.okhttp.ApiHttpClient;
import com.talbetia.repair.util.JsonUtil;
import com.talbetia.repair.util.LogUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkHttp 客户端实现
 * 切换到主线程在回调实现中，不必在请求时回调。
 */

public class OkHttpApiClient implements ApiClient {

    /**
     * Each client owns its own ApiHttpClient and so its own OkHttpClient, which means cancel only
     * reaches calls started through this instance.
     */
    private ApiHttpClient httpClient = new ApiHttpClient();

    @Override
    public <T> void request(BaseApiRequest request, ResponseCallback<T> callback) {
        String url = request.getUrl();
        // Only parameter names are logged, not their values.
        LogUtil.info("NetClient", String.format(" request: (url=%s), %s", url, request.getParams().keySet()));
        Callback okCallback = new OkCallback(callback, request);
        httpClient.post(url, request.getParams(), request.getTag(), okCallback);
    }

    @Override
    public <T> void requestJson(BaseApiRequest request, ResponseCallback<T> callback) {
        // The parameter map is serialized to a JSON string by JsonUtil and sent as the request
        // body instead of form fields.
        String params = JsonUtil.toJson(request.getParams());
        LogUtil.info("NetClient", "dev--request url: " + request.getUrl());
        LogUtil.info("NetClient", "dev--request param: " + request.getParams().keySet());
        Callback okCallback = new OkCallback(callback, request);
        httpClient.postJson(request.getUrl(), params, request.getTag(), okCallback);
    }

    @Override
    public void cancel(String tag) {
        httpClient.cancelByTag(tag);
    }

    /**
     * Bridges one OkHttp call to one ResponseCallback. It keeps the request so responses can be
     * logged with its URL.
     */
    private class OkCallback implements Callback {

        protected ResponseCallback callback;
        protected BaseApiRequest request;

        public OkCallback(ResponseCallback callback, BaseApiRequest request) {
            this.callback = callback;
            this.request = request;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // 注意：此回调非主线程回调，需要自行切换回主线程
            // A call cancelled while it reads fails with "Socket closed": report it as "Canceled"
            notifyError(-1000, call.isCanceled() ? "Canceled" : e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read in full before the status is checked, so it is also available for
            // the failure log.
            String body = response.body().string();
            if (response.isSuccessful()) {
                LogUtil.info("NetClient", "dev--response: " + request.getUrl());
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    BaseApiResponse baseResponse = new BaseApiResponse();
                    baseResponse.setCode(jsonObject.optInt("code"));
                    baseResponse.setMessage(jsonObject.optString("message"));
                    if (baseResponse.isSuccess()) {
                        // optString gives the data field as a String, or an empty string when it
                        // is absent, so the delegate gets a String whatever T was declared as.
                        String data = jsonObject.optString("data");
                        new MainThreadCallback<>(callback).onSuccess(data);
                    } else {
                        notifyError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON is reported as -1001 with the parser's
                    // message.
                    notifyError(-1001, e.getMessage());
                } finally {
                    // Runs after either the success or the JSON-error path.
                    response.body().close();
                }
            } else {
                LogUtil.info("NetClient", "dev--response failure: " + body);
                // A non-2xx reply passes the HTTP status code and reason phrase to onError, for
                // example 404 and "Not Found".
                notifyError(response.code(), response.message());
            }
        }

        protected void notifyError(int code, String message) {
            // A fresh wrapper for each error moves onError from the OkHttp thread onto the main
            // thread.
            new MainThreadCallback<>(callback).onError(code, message);
        }
    }
}
