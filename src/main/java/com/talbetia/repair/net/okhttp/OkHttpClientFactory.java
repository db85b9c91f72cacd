package com.talbetia.repair.net.okhttp;

import a.w;

import java.util.concurrent.TimeUnit;

/**
 * OkHttp客户端工厂类，创建OkHttp客户端
 */

public class OkHttpClientFactory {

    public static final w create(){
        w.a_2 builder = new w.a_2();
        builder.a(20000L, TimeUnit.MILLISECONDS)
                .b(20000L, TimeUnit.MILLISECONDS)
                .c(20000L, TimeUnit.MILLISECONDS);
        return builder.a();
    }
}
