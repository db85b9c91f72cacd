/*
 * Builds and enqueues OkHttp POST requests, either as form fields or as a JSON string. Both paths
 * start from buildHeaders, which reads the stored token on each call, and they tag the request so
 * cancelByTag can find it later. Calls are enqueued asynchronously, so the given Callback runs on
 * an OkHttp thread. The one OkHttpClient built by the factory is shared by every request from this
 * instance.
 */
package com.talbetia.repair.net.okhttp;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.talbetia.repair.util.LogUtil;
import com.talbetia.repair.util.PrefsCache;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Http客户端
 */

public class ApiHttpClient {

    private OkHttpClient okHttpClient = OkHttpClientFactory.create();

    /**
     * UTF-8 JSON content type for bodies sent by postJson.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * The token is read again for every request, so a stored token that changes takes effect on
     * the next call.
     */
    private String getToken() {
        return PrefsCache.getString("token");
    }

    private Request.Builder buildHeaders() {
        Request.Builder builder = new Request.Builder();
        String token = getToken();
        // A null or empty token sends no token header rather than an empty one.
        if (StringUtils.isNotEmpty(token)) {
            builder.addHeader("token", token);
        }
        return builder;
    }

    public void post(String url, Map<String, Object> paramMap, String tag, Callback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        // A null or empty map produces an empty form body, and the request is still sent.
        if (paramMap != null && paramMap.size() > 0) {
            Set<Map.Entry<String, Object>> paramSet = paramMap.entrySet();
            for (Map.Entry<String, Object> entry : paramSet) {
                Object value = entry.getValue();
                String val;
                // Null values are sent as empty fields. For example, {id=5, note=null} becomes
                // id=5 and note= (empty).
                if (value == null) {
                    val = "";
                } else {
                    val = String.valueOf(value);
                }
                formBuilder.add(entry.getKey(), val);
            }
        }
        RequestBody requestBody = formBuilder.build();
        // The form body goes through execute, which adds the same headers and tag as postJson.
        execute(url, tag, requestBody, callback);
    }

    public void postJson(String url, String json, String tag, Callback callback) {
        RequestBody requestBody = RequestBody.create(jsonMediaType, json);
        Request request = buildHeaders()
                .url(url)
                .tag(tag)
                .post(requestBody)
                .build();
        // enqueue returns at once. The callback fires later on a dispatcher thread.
        okHttpClient.newCall(request).enqueue(callback);
    }

    private void execute(String url, String tag, RequestBody requestBody, Callback callback) {
        Request request = buildHeaders()
                .url(url)
                .post(requestBody)
                .tag(tag)
                .build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    public void cancelByTag(String tag) {
        // Only calls the dispatcher is currently running are searched, so calls still waiting in
        // its queue are not matched here.
        List<Call> callList = okHttpClient.dispatcher().runningCalls();
        if (callList != null && callList.size() > 0) {
            for (Call call : callList) {
                Request request = call.request();
                Object obj = request.tag();
                // Calls without a tag can never match, so they are skipped before the comparison.
                if (obj == null) {
                    continue;
                }
                // Tags are compared as strings via String.valueOf, so any non-null tag object is
                // matched by its text form.
                String val = String.valueOf(obj);
                if (StringUtils.equals(tag, val)) {
                    // A cancelled call fails through onFailure, where OkHttpApiClient reports it
                    // as "Canceled".
                    call.cancel();
                    LogUtil.info("ApiHttpClient", "dev--cancel network request...tag: " + tag);
                }
            }
        }
    }
}
