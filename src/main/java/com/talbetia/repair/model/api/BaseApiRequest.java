/*
 * Holds what one API call needs: an address, a tag, and named parameters kept in the order they
 * were added.
 */
package com.talbetia.repair.model.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One API call: its address, its parameters and the tag that cancels it.
 */
public class BaseApiRequest {

    private String url;
    private String tag;
    /**
     * A LinkedHashMap keeps the order of addParam calls. Adding an existing key replaces its value
     * but keeps its first position.
     */
    private Map<String, Object> params = new LinkedHashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * Returns the map itself, not a copy, so changes made through it change this request.
     */
    public Map<String, Object> getParams() {
        return params;
    }
}
