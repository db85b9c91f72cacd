package com.talbetia.repair.net.okhttp;

import a.aa;
import a.e;
import a.f;
import a.q;
import a.v;
import a.w;
import a.z;

import com.talbetia.repair.util.LogUtil;
import com.talbetia.repair.util.PrefsCache;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.a.a.c;

/**
 * Http客户端
 */

public class ApiHttpClient {

    private w okHttpClient = OkHttpClientFactory.create();

    public static final v jsonMediaType = v.a("application/json; charset=utf-8");

    private String getToken() {
        return PrefsCache.getString("token");
    }

    private z.a_2 buildHeaders() {
        z.a_2 builder = new z.a_2();
        String token = getToken();
        if (c.c(token)) {
            builder.b("token", token);
        }
        return builder;
    }

    public void post(String url, Map<String, Object> paramMap, String tag, f callback) {
        q.a_2 formBuilder = new q.a_2();
        if (paramMap != null && paramMap.size() > 0) {
            Set<Map.Entry<String, Object>> paramSet = paramMap.entrySet();
            for (Map.Entry<String, Object> entry : paramSet) {
                Object value = entry.getValue();
                String val;
                if (value == null) {
                    val = "";
                } else {
                    val = String.valueOf(value);
                }
                formBuilder.a(entry.getKey(), val);
            }
        }
        aa requestBody = formBuilder.a();
        execute(url, tag, requestBody, callback);
    }

    public void postJson(String url, String json, String tag, f callback) {
        aa requestBody = aa.a(jsonMediaType, json);
        z request = buildHeaders()
                .a(url)
                .a((Object) tag)
                .a(requestBody)
                .a();
        w httpClient = okHttpClient;
        e call = httpClient.a(request);
        call.a(callback);
    }

    private void execute(String url, String tag, aa requestBody, f callback) {
        z request = buildHeaders()
                .a(url)
                .a(requestBody)
                .a((Object) tag)
                .a();
        w httpClient = okHttpClient;
        e call = httpClient.a(request);
        call.a(callback);
    }

    public void cancelByTag(String tag) {
        List<e> callList = okHttpClient.s().b();
        if (callList != null && callList.size() > 0) {
            for (e call : callList) {
                z request = call.a();
                Object obj = request.e();
                if (obj == null) {
                    continue;
                }
                String val = String.valueOf(obj);
                if (c.a(tag, val)) {
                    call.b();
                    LogUtil.info("ApiHttpClient", "dev--cancel network request...tag: " + tag);
                }
            }
        }
    }
}
