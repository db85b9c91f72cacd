/*
 * Creates the OkHttpClient used by ApiHttpClient, with connect, read and write timeouts each set
 * to 20000 ms, which is 20 seconds.
 */
package com.talbetia.repair.net.okhttp;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * OkHttp客户端工厂类，创建OkHttp客户端
 */

public class OkHttpClientFactory {

    /**
     * Each call builds a new client with its own connection pool and dispatcher, so callers decide
     * how many clients exist.
     */
    public static final OkHttpClient create(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .writeTimeout(20000L, TimeUnit.MILLISECONDS);
        return builder.build();
    }
}
