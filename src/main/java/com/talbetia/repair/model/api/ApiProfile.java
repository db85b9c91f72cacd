package com.talbetia.repair.model.api;

/**
 * Only the environment names are defined here; no address is tied to them in this file.
 */
public enum ApiProfile {
    RELEASE,//线上环境
    DEV,//开发环境
    TEST,//测试环境
    DEBUG//调试环境
}
