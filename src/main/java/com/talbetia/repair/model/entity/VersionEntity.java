/*
 * Read-only description of an app version: its number, name, notes, a url and a forced-update
 * flag. Nothing in this class sets these fields.
 */
package com.talbetia.repair.model.entity;

/**
 * 版本信息
 */
public class VersionEntity extends BaseEntity {

    private int versionCode;
    private String versionName;
    private String content;
    private String url;
    private boolean forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
